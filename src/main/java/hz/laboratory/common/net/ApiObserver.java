/*
 * Drives one RxJava request stream for a view. Subscribing shows the view's loading indicator.
 * Each emitted IResult goes to the abstract success(result) or the inherited failure(code,
 * message), chosen by isSuccess. Loading is dismissed on a result, an error or completion. Stream
 * errors are sorted by exception type into an ExceptionReason and logged through the view, and
 * only connection and unknown-host errors also show a toast.
 */
package hz.laboratory.common.net;

import com.google.gson.JsonParseException;

import hz.laboratory.common.mvp.view.IBaseView;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public abstract class ApiObserver<T extends IResult> extends DisposableObserver<T> implements ICallBack {
    private IBaseView apiAction;
    /**
     * Defaults to true and is overridden only by the two-argument constructor; it must not be
     * null, because onStart unboxes it.
     */
    private Boolean isShowLoading = true;

    protected ApiObserver(IBaseView apiAction) {
        this.apiAction = apiAction;
    }

    protected ApiObserver(IBaseView apiAction, Boolean isShowLoading) {
        this.apiAction = apiAction;
        this.isShowLoading = isShowLoading;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isShowLoading) {
            apiAction.showLoading();

        }
    }

    @Override
    public void onNext(T result) {
        // For example, a result with code "404" is not a success, so failure("404", msg) runs, and
        // its default logs and forwards to failure(msg).
        if (result.isSuccess()) {
            success(result);
        } else
            failure(result.getCode(), result.getMessage());
        apiAction.dismissLoading();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Loading is cleared before classification, so every error type dismisses the indicator.
        apiAction.dismissLoading();
        error(e);
        //网络
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
            apiAction.log(e.getMessage());
            //连接错误
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
            apiAction.log(e.getMessage());
            apiAction.toast("网络异常");
            //连接超时
        } else if (e instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
            apiAction.log(e.getMessage());
            //解析错误
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
            apiAction.log(e.getMessage());
        } else {
            apiAction.log(e.getMessage());
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {
        // On a normal stream this runs after onNext has already dismissed loading, so
        // dismissLoading is called twice.
        apiAction.dismissLoading();
    }

    private void onException(ExceptionReason reason) {
        // Only logs a fixed label for each reason; UNKNOWN_ERROR shares the default branch.
        switch (reason) {
            case CONNECT_ERROR:
                apiAction.log("连接错误");
                break;

            case CONNECT_TIMEOUT:
                apiAction.log("连接超时");
                break;

            case BAD_NETWORK:
                apiAction.log("网络问题");
                break;

            case PARSE_ERROR:
                apiAction.log("解析数据失败");
                break;

            case UNKNOWN_ERROR:
            default:
                apiAction.log("未知错误");
                break;
        }
    }

    private void error(Throwable e) {

    }

    public abstract void success(T result);

    public enum ExceptionReason {
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR
    }


}
