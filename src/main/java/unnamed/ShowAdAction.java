/*
 * A queued action that records the start of an ad show. When its condition on the zone id and ad
 * config holds, it sends a start event with the next slot number and the replay flag. It then
 * marks the ad started and shown, refreshes Globals and counts the show in the owner's stats
 * handler.
 */
package unnamed;

final class ShowAdAction
extends SessionAction {
    private AdController owner;
    private AdRequest request;

    ShowAdAction(AdController owner, AdController adController, AdRequest adRequest) {
        this.owner = owner;
        this.request = adRequest;
        super(adController);
    }

    @Override
    final void execute() {
        if (AdColony.isEmpty(this.request.zoneId) || this.request.ad.config == null || !this.request.ad.config.enabled || this.request.ad.config.enabled && this.request.replay && this.request.type.equals("fullscreen")) {
            // The slot is the session's slotCount plus one. With slotCount 2 and replay false, the
            // payload is {"ad_slot":3, "replay":false}.
            this.owner.sendEvent("start", "{\"ad_slot\":" + (Globals.controller.session.slotCount + 1) + ", \"replay\":" + this.request.replay + "}", this.request);
            this.request.ad.started = true;
            this.request.ad.shown = true;
            Globals.refresh();
            // The stats handler is created on the first show that needs it.
            if (this.request.owner.statsHandler == null) {
                this.request.owner.statsHandler = new AdStatsHandler();
            }
            this.request.owner.statsHandler.recordShow(this.request.ad.id);
        }
    }
}
