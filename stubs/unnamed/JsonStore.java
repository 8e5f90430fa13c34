// Stand-in for the AdColony-like SDK's JSON object, over org.json.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonStore {
    final JSONObject json;

    JsonStore() {
        this(new JSONObject());
    }

    JsonStore(JSONObject json) {
        this.json = json;
    }

    boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    double getDouble(String key) {
        return json.optDouble(key);
    }

    // org.json refuses only a null key.
    void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    void put(String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
