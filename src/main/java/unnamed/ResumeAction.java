/*
 * Restores the session on resume. It reloads saved values from session_info.txt, then either
 * continues the paused session or starts a new one, depending on how long the app was away. It
 * finishes by calling Globals.refresh.
 */
package unnamed;

final class ResumeAction
extends SessionAction {
    ResumeAction(AdController owner, AdController adController) {
        super(adController);
    }

    @Override
    final void execute() {
        SessionState sessionState = this.controller.session;
        Logger.info.log("AdColony resuming");
        Globals.running = true;
        if (sessionState.active) {
            Logger.warning.log("AdColony.onResume() called multiple times in succession.");
        }
        sessionState.active = true;
        JsonStore jsonStore = StringUtils.readJson(new SessionFileManager("session_info.txt"));
        if (jsonStore != null) {
            sessionState.allowResume = jsonStore.getBoolean("allow_resume");
            sessionState.startTime = jsonStore.getDouble("start_time");
            sessionState.finishTime = jsonStore.getDouble("finish_time");
            sessionState.sessionTime = jsonStore.getDouble("session_time");
        } else {
            // A null result from readJson marks the session as new, and the timing fields keep
            // their in-memory values.
            sessionState.newSession = true;
        }
        double now = Clock.now();
        if (sessionState.allowResume) {
            // Example: finishTime 100.0, now 500.0 and maxSessionLength 300 give a gap of 400, so
            // the old session time is added and a new session starts. A gap of 200 keeps the old
            // session running.
            if (now - sessionState.finishTime > sessionState.config.settings.maxSessionLength) {
                sessionState.addSessionTime(sessionState.sessionTime);
                sessionState.startTime = now;
                sessionState.startSession();
            }
            // Clearing the flag and saving means a second resume with no pause between reads false
            // and starts a fresh session.
            sessionState.allowResume = false;
            sessionState.saveState();
        } else {
            sessionState.startTime = now;
            sessionState.startSession();
        }
        Globals.refresh();
    }
}
