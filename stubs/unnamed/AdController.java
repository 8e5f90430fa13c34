// Stand-in for the AdColony-like SDK's controller: queues the session actions, runs them in order
// on the main thread (ControllerTickTask), and plays a started ad to its end.
package unnamed;

import java.util.ArrayList;

final class AdController {
    SessionState session = new SessionState();
    RewardSender rewards = new RewardSender();
    ControllerPaths paths = new ControllerPaths();
    private final ArrayList<SessionAction> queue = new ArrayList<>();

    AdController(String directory) {
        paths.directory = directory;
    }

    void register(SessionAction action) {
        queue.add(action);
        Globals.post(new ControllerTickTask(this));
    }

    void update() {
        while (!queue.isEmpty()) {
            queue.remove(0).execute();
        }
    }

    // The stand-in network sends nothing to a server: a started ad plays through and its attempt ends.
    void sendEvent(String type, String info, AdRequest request) {
        Logger.info.log("event " + type + " " + info);
        if (type.equals("start")) {
            Globals.post(() -> request.listener.onAdColonyAdStarted(request));
            Globals.post(() -> {
                request.finished = true;
                request.listener.onAdColonyAdAttemptFinished(request);
            });
        }
    }
}
