// Stand-in for the AdColony-like SDK's zone ad: its configuration (none without a server) and
// state.
package unnamed;

final class ZoneAd {
    ZoneConfig config;
    boolean started;
    boolean shown;
    String id;
}
