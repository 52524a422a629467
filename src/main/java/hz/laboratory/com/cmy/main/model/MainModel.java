/*
 * Serves the middle tab's calls. The two JSON endpoints go through composeRequest, so their
 * results arrive on the main thread, while the APK download is built apart, with both subscription
 * and observation on the io scheduler.
 */
package hz.laboratory.com.cmy.main.model;

import hz.laboratory.com.cmy.main.contract.MainContract;
import hz.laboratory.common.net.HttpManager;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class MainModel implements MainContract.Model {
    @Override
    public Observable<BaseResponse<MsgNumBean>> getNoReadNum(RequestBody body) {
        return HttpManager.composeRequest(HttpManager.create(MainContract.Model.class).getNoReadNum(body));
    }

    @Override
    public Observable<BaseResponse<UpdateBean>> getLastVersion(RequestBody body) {
        return HttpManager.composeRequest(HttpManager.create(MainContract.Model.class).getLastVersion(body));
    }

    /**
     * Stays off the main thread, so the subscriber writes the file there too.
     */
    @Override
    public Observable<ResponseBody> getUpdateApk(String fileUrl) {
        // Not passed to composeRequest, whose observeOn would move the streamed body to the main
        // thread.
        return HttpManager.create(MainContract.Model.class).getUpdateApk(fileUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
