// Stand-in for the AdColony-like SDK's file store: names of files in the controller's folder.
package unnamed;

import java.io.File;

final class FileStore {
    boolean exists(String name) {
        return new File(Globals.controller.paths.directory + name).exists();
    }

    String resolve(String name) {
        return exists(name) ? Globals.controller.paths.directory + name : "(file not found)";
    }
}
