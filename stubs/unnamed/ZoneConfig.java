// Stand-in for the AdColony-like SDK's zone configuration, which a server would send.
package unnamed;

final class ZoneConfig {
    boolean enabled;
}
