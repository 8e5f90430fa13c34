// Stand-in for the ad video model's caption track.
package unnamed;

final class CaptionTrack {
    boolean enabled;
    String file;
    Resource firstResource;
    Resource secondResource;
    Resource thirdResource;
    Resource fourthResource;
}
