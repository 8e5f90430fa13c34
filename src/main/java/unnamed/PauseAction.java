/*
 * A queued action run on pause: it marks the session inactive, records the finish time and saves
 * state, so the next ResumeAction can decide whether to continue the same session.
 */
package unnamed;

final class PauseAction
extends SessionAction {
    PauseAction(AdController owner, AdController adController) {
        super(adController);
    }

    @Override
    final void execute() {
        SessionState sessionState = this.controller.session;
        Logger.info.log("AdColony suspending");
        Globals.running = true;
        if (!sessionState.active) {
            Logger.warning.log("AdColony.onPause() called without initial call to onResume().");
        }
        sessionState.active = false;
        // allowResume lets the next resume continue this session if it comes within the configured
        // maximum session length.
        sessionState.allowResume = true;
        sessionState.finishTime = Clock.now();
        sessionState.saveState();
    }
}
