/*
 * Declares the MVP roles for the detail screen. A Retrofit endpoint posts a JSON-style request
 * body to verify/uploadVid, and the presenter starts that upload. The view receives the vid from
 * the reply.
 */
package hz.laboratory.com.cmy.vid_detail.contract;

import hz.laboratory.com.cmy.vid_list.model.VidBean;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.IBaseView;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DetailContract {

    interface Model {
        @POST("verify/uploadVid")
        Observable<BaseResponse<VidBean>> uploadVid(@Body RequestBody request);
    }

    interface View extends IBaseView {
        void vidGet(String vid);
    }

    interface Presenter extends IBasePresenter {
        void uploadVid(String userId, String url);
    }
}
