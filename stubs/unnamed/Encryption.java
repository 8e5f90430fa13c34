// Stand-in for the ad video model's encryption part.
package unnamed;

final class Encryption {
    boolean enabled;
    String file;
}
