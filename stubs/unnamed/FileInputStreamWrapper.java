// Stand-in for the AdColony-like SDK's file input: opens the file at a path.
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

final class FileInputStreamWrapper extends FileInputStream {
    FileInputStreamWrapper(String path) throws IOException {
        super(path);
    }
}
