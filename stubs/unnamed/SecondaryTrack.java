// Stand-in for the ad video model's secondary subtitle track.
package unnamed;

final class SecondaryTrack {
    String file;
    Resource resource;
    TrackDetails details;
}
