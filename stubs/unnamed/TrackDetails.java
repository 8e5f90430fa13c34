// Stand-in for the ad video model's secondary track details.
package unnamed;

final class TrackDetails {
    String file;
    Resource firstResource;
    Resource secondResource;
}
