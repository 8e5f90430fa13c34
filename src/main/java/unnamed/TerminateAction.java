/*
 * A queued action for app termination. It passes sessionTime to addSessionTime, clears allowResume
 * so the next resume starts a new session, and saves state.
 */
package unnamed;

final class TerminateAction
extends SessionAction {
    TerminateAction(AdController owner, AdController adController) {
        super(adController);
    }

    @Override
    final void execute() {
        SessionState sessionState = this.controller.session;
        Logger.info.log("AdColony terminating");
        Globals.running = true;
        sessionState.addSessionTime(sessionState.sessionTime);
        sessionState.allowResume = false;
        sessionState.saveState();
    }
}
