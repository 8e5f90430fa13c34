/*
 * A queued action that forwards a reward event to the controller's rewards sender. The stored
 * payload string is parsed with StringUtils.parse only when the action executes.
 */
package unnamed;

final class RewardAction
extends SessionAction {
    private String type;
    private String payload;
    private AdRequest request;

    RewardAction(AdController owner, AdController adController, String type, String payload, AdRequest adRequest) {
        this.type = type;
        this.payload = payload;
        this.request = adRequest;
        super(adController);
    }

    @Override
    final void execute() {
        this.controller.rewards.send(this.type, StringUtils.parse(this.payload), this.request);
    }
}
