// Stand-in for the ad video model's playback part (nothing read from it).
package unnamed;

final class Playback {
}
