// Stand-in for the ad video model's media stream: ready when its file is in the ad file store.
package unnamed;

final class Stream {
    String file;

    boolean isReady() {
        return Globals.instance.files.exists(file);
    }
}
