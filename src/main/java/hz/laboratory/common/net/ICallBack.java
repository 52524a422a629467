package hz.laboratory.common.net;

import android.util.Log;

public interface ICallBack {

    default void failure(String msg) {
        Log.e("failure", msg);
    }

    /**
     * ApiObserver calls this for non-success results. By default it logs them and passes the
     * message on to failure(msg).
     */
    default void failure(String code, String msg) {
        Log.e("failure", code + msg);
        failure(msg);
    }
}
