// Stand-in for the ad video model's resource: ready when its file is in the ad file store.
package unnamed;

final class Resource {
    String file;

    boolean isReady() {
        return Globals.instance.files.exists(file);
    }
}
