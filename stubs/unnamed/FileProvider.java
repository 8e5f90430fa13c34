// Stand-in for the haptic content SDK's file provider: the file behind a path.
package unnamed;

import java.io.File;

public interface FileProvider {
    File getFile(String path);
}
