package unnamed;

/**
 * When enabled is false, VideoAvailability.isReady reads neither track.
 */
final class Subtitles {
    boolean enabled;
    PrimaryTrack primaryTrack;
    SecondaryTrack secondaryTrack;
}
