// Stand-in for the AdColony-like SDK's text helpers: JSON from a file or a string.
package unnamed;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class StringUtils {
    /** Null where the file is missing or holds no JSON object. */
    static JsonStore readJson(SessionFileManager file) {
        TextFileReader reader = file.openReader();
        if (reader == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        try (reader) {
            for (int c = reader.read(); c != -1; c = reader.read()) {
                text.append((char) c);
            }
        } catch (IOException e) {
            return null;
        }
        return parse(text.toString());
    }

    static JsonStore parse(String text) {
        try {
            return new JsonStore(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }
}
