// Stand-in for the AdColony-like SDK's reward sender: no server here, so a reward is logged.
package unnamed;

final class RewardSender {
    void send(String type, JsonStore payload, AdRequest request) {
        Logger.info.log("reward " + type + " " + payload + " for " + request);
    }
}
