// Stand-in for the ad video model's captions: a track and its fallback.
package unnamed;

final class Captions {
    boolean enabled;
    CaptionFallback fallback;
    CaptionTrack track;
}
