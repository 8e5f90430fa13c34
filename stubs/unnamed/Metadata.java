// Stand-in for the ad video model's metadata (nothing read from it).
package unnamed;

final class Metadata {
}
