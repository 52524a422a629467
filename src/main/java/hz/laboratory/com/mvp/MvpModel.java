/*
 * Singleton gateway that turns call arguments into request payloads and passes each API observable
 * from mApi, together with the caller's observer, to toSubscribe (both inherited from BaseModel).
 * Most calls put string parameters into a HashMap and serialize it with Gson into a JSON body.
 * access_token instead passes its map directly to the API call. Results arrive only through the
 * observer given to each method.
 */
package hz.laboratory.com.mvp;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.base.BaseModel;
import hz.laboratory.com.bean.AccessTokenBn;
import hz.laboratory.com.bean.RetDataBn;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observer;

public class MvpModel extends BaseModel {

    private MvpModel() {

    }

    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance.
     */
    private static MvpModel instance = new MvpModel();

    public static MvpModel getInstance() {
        return instance;
    }

    public void loginByCode(String phone, String code, String openId, Observer<RetDataBn> observer) {
        HashMap<String, String> p = new HashMap<>();
        p.put("phone", phone);
        p.put("code", code);
        p.put("openId", openId);
        toSubscribe(mApi.loginByCode(createRequestBody(p)), observer);
    }

    public void getPhone(String loginToken, Observer<RetDataBn> observer) {
        HashMap<String, String> p = new HashMap<>();
        p.put("loginToken", loginToken);
        toSubscribe(mApi.getPhone(createRequestBody(p)), observer);
    }

    public void verifyPhone(String token, String phone, String deviceId, Observer<RetDataBn> observer) {
        HashMap<String, String> p = new HashMap<>();
        p.put("token", token);
        p.put("phone", phone);
        // phoneSystem is fixed at "1", as in loginByAccredit.
        p.put("phoneSystem", "1");
        p.put("deviceId", deviceId);
        toSubscribe(mApi.verifyPhone(createRequestBody(p)), observer);
    }

    public void loginByAccredit(String openId, Observer<RetDataBn> observer) {
        HashMap<String, String> p = new HashMap<>();
        p.put("openId", openId);
        p.put("phoneSystem", "1");
        // Here the device id comes from the JPush registration ID of the application, whereas
        // verifyPhone takes it from the caller.
        p.put("deviceId", JPushInterface.getRegistrationID(MyApp.getIns()));
        toSubscribe(mApi.loginByAccredit(createRequestBody(p)), observer);
    }

    public void access_token(String appid, String secret, String code, Observer<AccessTokenBn> observer) {
        // The map is handed to mApi.access_token as-is rather than turned into a JSON body.
        // grant_type is always authorization_code.
        HashMap<String, Object> p = new HashMap<>();
        p.put("appid", appid);
        p.put("secret", secret);
        p.put("code", code);
        p.put("grant_type", "authorization_code");
        toSubscribe(mApi.access_token(p), observer);
    }

    /**
     * Sends the JSONObject's string form as a UTF-8 JSON body.
     */
    private RequestBody createRequestBody(JSONObject object) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), object.toString());
    }

    /**
     * Gson serializes the map entries into a JSON object. With default Gson settings, null values
     * are left out, so loginByCode with openId null sends only phone and code.
     */
    private RequestBody createRequestBody(HashMap hashMap) {
        Gson gson = new Gson();
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(hashMap));
    }

    /**
     * Each entry becomes its own multipart/form-data part, and a null value is sent as an empty
     * string.
     */
    private static Map<String, RequestBody> generateRequestBody(Map<String, String> requestData) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        Set<String> keyset = requestData.keySet();
        for (String key : keyset) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data")
                    , requestData.get(key) == null ? "" : requestData.get(key));
            requestBodyMap.put(key, body);
        }
        return requestBodyMap;
    }

    /**
     * Unlike the other calls, this one requires a MyObserver rather than any rx Observer.
     */
    public void getNoReadNum(String userId, MyObserver<RetDataBn> observer) {
        HashMap<String, String> p = new HashMap<>();
        p.put("userId", userId);
        toSubscribe(mApi.getNoReadNum(createRequestBody(p)), observer);
    }
}
