/*
 * Base for queued controller actions. The one-argument constructor registers the new action with
 * its AdController, and each subclass supplies execute.
 */
package unnamed;

abstract class SessionAction {
    AdController controller;

    SessionAction(AdController adController) {
        this(adController, true);
    }

    SessionAction(AdController adController, boolean register) {
        this.controller = adController;
        // Passing false builds the action without registering it.
        if (register) {
            adController.register(this);
        }
    }

    abstract void execute();
}
