// Stand-in for the AdColony-like SDK's availability listener: told whether a zone can show.
package unnamed;

public interface AdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
