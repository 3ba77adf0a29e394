package quavinia.app;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import quavinia.QuaviNiaRequest;

/**
 * Reports to the server what the app did with a push message: data holds the "action" taken
 * and, for some actions, a "url". setData stores the map as given, and a null map is left out of
 * the JSON.
 */
public class AppDataRequest extends QuaviNiaRequest {

    private Map<String, String> data = new HashMap<String, String>();

    public AppDataRequest() {
        this.className = "AppDataRequest";
    }

    public Type getClassType() {
        return AppDataRequest.class;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
