/*
 * Names a file inside the controller's paths.directory and can write a whole string to it, open a
 * reader on it or delete it. The path is fixed at construction, so Globals.controller must already
 * be set.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

final class SessionFileManager {
    private String path;

    SessionFileManager(String name) {
        this.path = Globals.controller.paths.directory + name;
    }

    final FileWriter createWriter() {
        return new FileWriter(this.path);
    }

    final void writeString(String text) {
        FileWriter fileWriter = this.createWriter();
        int length = text.length();
        // Characters go to the writer one at a time, and the writer is closed after the last one.
        for (int i = 0; i < length; ++i) {
            fileWriter.write(text.charAt(i));
        }
        fileWriter.close();
    }

    final TextFileReader openReader() {
        TextFileReader fileReader = null;
        try {
            fileReader = new TextFileReader(new FileInputStreamWrapper(this.path));
        }
        catch (IOException ignored) {}
        return fileReader;
    }

    final void delete() {
        new File(this.path).delete();
    }
}
