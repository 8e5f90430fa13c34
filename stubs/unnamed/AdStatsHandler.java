// Stand-in for the AdColony-like SDK's zone statistics: counts the shows.
package unnamed;

final class AdStatsHandler {
    int shows;

    void recordShow(String adId) {
        shows++;
        Logger.info.log("shown " + adId);
    }
}
