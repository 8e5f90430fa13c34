// Stand-in for the ad video model's caption fallback: ready when its file is in the ad file store.
package unnamed;

final class CaptionFallback {
    boolean enabled;
    String file;

    boolean isReady() {
        return Globals.instance.files.exists(file);
    }
}
