/*
 * Model, View and Presenter of the middle home tab. MainModel serves the Model through HttpManager
 * and MidFragment implements the View.
 */
package hz.laboratory.com.cmy.main.contract;

import hz.laboratory.com.cmy.main.model.MsgNumBean;
import hz.laboratory.com.cmy.main.model.UpdateBean;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.IBaseView;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The middle home tab: unread count and app update.
 */
public interface MainContract {
    interface Model {
        @POST("verify/getNoReadNum")
        Observable<BaseResponse<MsgNumBean>> getNoReadNum(@Body RequestBody body);

        @POST("verify/getLastVersion")
        Observable<BaseResponse<UpdateBean>> getLastVersion(@Body RequestBody body);

        @Streaming
        @GET
        Observable<ResponseBody> getUpdateApk(@Url String fileUrl);
    }

    interface View extends IBaseView {
        /**
         * Receives the unread count taken from MsgNumBean.
         */
        void showMsg(int noRead);

        void showUpdateDialog(UpdateBean updateBean);
    }

    interface Presenter extends IBasePresenter {
        void getNoReadNum(String userId);

        /**
         * Asks for the server's latest version; the View's showUpdateDialog decides whether to
         * offer it.
         */
        void getUpdateMsg(String userId);

        void getUpdateApk(String fileUrl);
    }
}
