// Stand-in for the AdColony-like SDK's video listener: hears a shown ad start and its attempt end.
package unnamed;

public interface VideoAdListener {
    void onAdColonyAdStarted(AdRequest request);

    void onAdColonyAdAttemptFinished(AdRequest request);
}
