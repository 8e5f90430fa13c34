package unnamed;

/**
 * When enabled is false, needsRefresh reads neither track.
 */
final class Subtitles {
    boolean enabled;
    PrimaryTrack primaryTrack;
    SecondaryTrack secondaryTrack;
}
