// Stand-in for the AdColony-like SDK's configured zone, which owns its statistics.
package unnamed;

final class AdZoneOwner {
    String id;
    AdStatsHandler statsHandler;

    AdZoneOwner(String id) {
        this.id = id;
    }
}
