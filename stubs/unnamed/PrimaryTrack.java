// Stand-in for the ad video model's primary subtitle track.
package unnamed;

final class PrimaryTrack {
    String file;
    Resource resource;
    TrackInfo info;
}
