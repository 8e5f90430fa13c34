// Stand-in for the AdColony-like SDK's session: its times, kept in session_info.txt.
package unnamed;

final class SessionState {
    boolean active;
    boolean allowResume;
    boolean newSession;
    double startTime;
    double finishTime;
    double sessionTime;
    int slotCount;
    SessionConfig config = new SessionConfig();
    double totalTime;
    int sessions;

    void saveState() {
        new SessionFileManager("session_info.txt").writeString("{\"allow_resume\":" + allowResume
                + ",\"start_time\":" + startTime + ",\"finish_time\":" + finishTime
                + ",\"session_time\":" + sessionTime + "}");
    }

    void addSessionTime(double seconds) {
        totalTime += seconds;
    }

    void startSession() {
        sessions++;
        sessionTime = 0;
    }
}
