/*
 * Base rx Observer for presenter requests; it holds the presenter only weakly, so a pending
 * request does not keep it alive. Subclasses override onNext for results. On completion the shared
 * loading indicator is hidden, and on error the exception type is mapped to a localized toast.
 * Toasts are posted to the main looper, so they work from whatever thread Rx delivers on. All view
 * access first checks that the presenter still exists and has a view attached.
 */
package hz.laboratory.com.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import hz.laboratory.com.R;
import hz.laboratory.com.util.MyLog;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

/**
 * A Common Extended Observer to Observer
 * network error and data unable to load
 * General network layer exception : network error, timeout or connect refused and so on.
 */
public class MyObserver<T> implements Observer<T> {

    private WeakReference<MvpPresenter> wrf;

    public MyObserver(MvpPresenter presenter) {
        this.wrf = new WeakReference<>(presenter);
    }

    /**
     * A main-looper handler lets the toast be shown whichever thread the callback runs on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onNext(T t) {

    }

    @Override
    public void onCompleted() {
        // Hides loading only while the presenter is alive and has its view attached.
        if (isViewAttached()) {
            wrf.get().getView().hideLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The message is logged before the attachment check, so errors are still logged after the
        // view detaches.
        if (e != null) {
            MyLog.e("retrofit error : " + e.getMessage());
        }

        if (!isViewAttached()) {
            return;
        }

        wrf.get().getView().hideLoading();
        Context context = wrf.get().getView().getContext();
        if (context == null) {
            return;
        }

        // Checked in order: timeouts and refused connections give connect_timeout; HTTP errors and
        // unknown host or service give network_error; JSON or parse errors give parse_error; an
        // SSL handshake failure gives ssl_error. Anything else, including a null e (instanceof is
        // false for null), gives unknown_error.
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException
                || e instanceof ConnectException) {
            //连接超时
            showToastInUi(wrf.get().getView().getContext(), context.getString(R.string.connect_timeout));
        } else if (e instanceof HttpException || e instanceof UnknownHostException
                || e instanceof UnknownServiceException) {
            //连接错误
            showToastInUi(wrf.get().getView().getContext(), context.getString(R.string.network_error));
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof MalformedJsonException) {
            //解析异常
            showToastInUi(wrf.get().getView().getContext(), context.getString(R.string.parse_error));
        } else if (e instanceof SSLHandshakeException) {
            showToastInUi(wrf.get().getView().getContext(), context.getString(R.string.ssl_error));
        } else {
            //其他异常
            showToastInUi(wrf.get().getView().getContext(), context.getString(R.string.unknown_error));
        }
    }

    public boolean isViewAttached() {
        // False when there is no reference, the presenter has been garbage-collected or its view
        // has detached.
        return wrf != null && wrf.get() != null && wrf.get().isViewAttached();
    }

    private void showToastInUi(final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
