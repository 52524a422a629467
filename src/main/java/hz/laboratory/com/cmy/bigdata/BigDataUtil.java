/*
 * Builds one action-log request: a single AlleyBean with the given id and the current time, plus
 * the current user id and MyApp's screen path, posted as a JSON body through HttpManager. The
 * result is only logged, with the server code on success and the error message on failure.
 */
package hz.laboratory.com.cmy.bigdata;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.bean.UserBn;
import hz.laboratory.com.util.MyLog;
import hz.laboratory.common.net.HttpManager;
import hz.laboratory.common.net.bean.BaseResponse;
import hz.laboratory.common.net.bean.RequestHelper;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 踩点: reports one action with the current user and the path of screens; never disturbs the UI.
 */
public class BigDataUtil {

    interface Api {
        @POST("verify/actionLog")
        Observable<BaseResponse> sendActionLog(@Body RequestBody body);
    }

    public static void sendActionLog(String id) {
        AlleyBean alleyBean = new AlleyBean();
        alleyBean.setAlleySneakerId(id);
        // Milliseconds since the epoch as text, e.g. "1700000000000".
        alleyBean.setTravelTimes(String.valueOf(System.currentTimeMillis()));

        UserBn user = MyApp.getIns().getCurrentUser();
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // With no saved user an empty id is sent, so the log call does not fail.
        map.put("userId", user == null ? "" : user.getUserId());
        map.put("alley", MyApp.getIns().getAlley());
        map.put("alleySneakerList", Collections.singletonList(alleyBean));

        // Subscribing starts the request. Errors go to the second callback, so a failed log never
        // reaches the screen.
        HttpManager.composeRequest(HttpManager.create(Api.class).sendActionLog(RequestHelper.requestBody(map)))
                .subscribe(response -> MyLog.d("actionLog " + id + " " + response.getCode()),
                        e -> MyLog.e("actionLog " + id + " " + e.getMessage()));
    }
}
