// Stand-in for the ad video model's thumbnails (nothing read from it).
package unnamed;

final class Thumbnails {
}
