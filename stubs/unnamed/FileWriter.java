// Stand-in for the AdColony-like SDK's text writer: collects characters, writes the file on close.
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class FileWriter {
    private final String path;
    private final StringBuilder text = new StringBuilder();

    FileWriter(String path) {
        this.path = path;
    }

    void write(int c) {
        text.append((char) c);
    }

    void close() {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.warning.log("can't write " + path + ": " + e);
        }
    }
}
