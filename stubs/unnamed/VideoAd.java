// Stand-in for the AdColony-like SDK's video ad: a request for a zone, ready once the zone is
// configured.
package unnamed;

public final class VideoAd {
    private final AdRequest request;

    public VideoAd(String zoneId) {
        request = new AdRequest(zoneId, "fullscreen");
    }

    public boolean isReady() {
        return Globals.zone != null && Globals.zone.id.equals(request.zoneId);
    }

    public void setListener(VideoAdListener listener) {
        request.listener = listener;
    }

    public void show() {
        new ShowAdAction(Globals.controller, Globals.controller, request);
    }
}
