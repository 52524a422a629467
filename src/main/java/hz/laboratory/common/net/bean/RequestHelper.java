/*
 * Serializes the map to JSON with a new Gson instance and wraps it as an OkHttp request body typed
 * application/json with UTF-8.
 */
package hz.laboratory.common.net.bean;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestHelper {

    /**
     * The map as a JSON request body.
     */
    public static RequestBody requestBody(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
    }
}
