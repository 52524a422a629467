/*
 * Declares the MVP roles for the vid list screen. A Retrofit endpoint posts a request body to
 * verify/getVidList and returns a VidListBean. The presenter starts the request for a user id, and
 * the view receives the unwrapped list.
 */
package hz.laboratory.com.cmy.vid_list.contract;

import hz.laboratory.com.cmy.vid_list.model.VidBean;
import hz.laboratory.com.cmy.vid_list.model.VidListBean;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.IBaseView;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VidListContract {

    interface Model {
        @POST("verify/getVidList")
        Observable<BaseResponse<VidListBean>> getVidList(@Body RequestBody request);
    }


    interface View extends IBaseView {
        void getVidList(List<VidBean> vidList);
    }

    interface Presenter extends IBasePresenter {
        void getVidList(String userId);
    }
}
