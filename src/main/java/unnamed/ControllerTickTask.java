/*
 * Wraps an AdController so that each run of this Runnable makes one call to its update method.
 */
package unnamed;

final class ControllerTickTask
implements Runnable {
    private AdController controller;

    ControllerTickTask(AdController adController) {
        this.controller = adController;
    }

    @Override
    public final void run() {
        this.controller.update();
    }
}
