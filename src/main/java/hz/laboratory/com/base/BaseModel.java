/*
 * Older network layer on RxJava 1: each BaseModel builds its own Retrofit service on the base URL,
 * with Gson for bodies and Observables as results. Subclasses get an Observable from mApi and pass
 * it to toSubscribe, and no request is sent until that subscribe happens.
 */
package hz.laboratory.com.base;

import hz.laboratory.com.bean.AccessTokenBn;
import hz.laboratory.com.bean.RetDataBn;
import hz.laboratory.com.util.MyConstant;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseModel {

    /**
     * Built as each model object is created, so every instance makes its own Retrofit; reading the
     * base URL needs MyApp to be created already.
     */
    protected Api mApi = new Retrofit.Builder()
            .baseUrl(MyConstant.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(Api.class);

    /**
     * The request runs off the main thread and the observer gets its result on it.
     */
    protected <T> void toSubscribe(Observable<T> observable, Observer<T> observer) {
        // unsubscribeOn keeps the cancelling of the HTTP call on the io scheduler as well, off the
        // main thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public interface Api {
        /**
         * Each POST here takes a RequestBody built by the caller and answers with the shared
         * RetDataBn envelope.
         */
        @POST("verify/loginByCode")
        Observable<RetDataBn> loginByCode(@Body RequestBody body);

        @POST("verify/getPhone")
        Observable<RetDataBn> getPhone(@Body RequestBody body);

        @POST("verify/verifyPhone")
        Observable<RetDataBn> verifyPhone(@Body RequestBody body);

        @POST("verify/loginByAccredit")
        Observable<RetDataBn> loginByAccredit(@Body RequestBody body);

        /**
         * WeChat's token endpoint, reached on the same base address.
         */
        @GET("sns/oauth2/access_token")
        Observable<AccessTokenBn> access_token(@QueryMap Map<String, Object> params);

        /**
         * Same path as MainContract's getNoReadNum, served here through the older envelope and
         * RxJava 1.
         */
        @POST("verify/getNoReadNum")
        Observable<RetDataBn> getNoReadNum(@Body RequestBody body);
    }
}
