/*
 * A queued action that puts a reward name and an integer amount into a JsonStore under v4vc_name
 * and v4vc_amount. It then sends the store as a reward_v4vc event, with its request, through the
 * controller's rewards sender.
 */
package unnamed;

final class V4vcRewardAction
extends SessionAction {
    private String rewardName;
    private int rewardAmount;
    private AdRequest request;

    V4vcRewardAction(AdController owner, AdController adController, String name, int amount, AdRequest adRequest) {
        this.rewardName = name;
        this.rewardAmount = amount;
        this.request = adRequest;
        super(adController);
    }

    @Override
    final void execute() {
        JsonStore jsonStore = new JsonStore();
        jsonStore.put("v4vc_name", this.rewardName);
        jsonStore.put("v4vc_amount", this.rewardAmount);
        this.controller.rewards.send("reward_v4vc", jsonStore, this.request);
    }
}
