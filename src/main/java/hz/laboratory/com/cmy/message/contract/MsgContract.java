package hz.laboratory.com.cmy.message.contract;

import hz.laboratory.com.cmy.message.model.MsgBean;
import hz.laboratory.com.cmy.message.model.MsgList;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.IBaseView;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MsgContract {
    /**
     * Retrofit endpoints, relative to the client's base URL. Each takes a prebuilt JSON body.
     */
    interface Model{
        @POST("verify/getInformList")
        Observable<BaseResponse<MsgList>> getMsgList(@Body RequestBody body);

        /**
         * Raw BaseResponse, so no typed data is read back from a single status change.
         */
        @POST("verify/alterInformStatus")
        Observable<BaseResponse> alterInformStatus(@Body RequestBody body);

        /**
         * Returns the same MsgList shape as getInformList.
         */
        @POST("verify/alterInformAll")
        Observable<BaseResponse<MsgList>> alterInformAll(@Body RequestBody body);
    }

    interface Presenter extends IBasePresenter{
        void getMsgList(String userId);
        void alterInformStatus(String userId, String id);

        void alterInformAll(String userId);

    }

    interface View extends IBaseView {

        void getMsgList(List<MsgBean> msgList);
    }
}
