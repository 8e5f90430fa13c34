// Stand-in for the AdColony-like SDK's text reader over a file.
package unnamed;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

final class TextFileReader extends InputStreamReader {
    TextFileReader(FileInputStreamWrapper input) {
        super(input, StandardCharsets.UTF_8);
    }
}
