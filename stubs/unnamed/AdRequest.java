// Stand-in for the AdColony-like SDK's ad request: one zone's ad and how its attempt went.
package unnamed;

public final class AdRequest {
    String zoneId;
    String type;
    boolean replay;
    ZoneAd ad = new ZoneAd();
    AdZoneOwner owner = Globals.zone;
    VideoAdListener listener;
    boolean finished;

    AdRequest(String zoneId, String type) {
        this.zoneId = zoneId;
        this.type = type;
        ad.id = zoneId;
    }

    public boolean wasShown() {
        return ad.shown;
    }

    // Skipped: started but not played to its end.
    public boolean wasSkipped() {
        return ad.started && !finished;
    }

    @Override
    public String toString() {
        return "AdRequest zone " + zoneId;
    }
}
