// Stand-in for the ad video model's primary track info.
package unnamed;

final class TrackInfo {
    String file;
    Resource firstResource;
    Resource secondResource;
}
