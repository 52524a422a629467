package hz.laboratory.com.cmy.login.phone.contract;

import android.graphics.Bitmap;

import hz.laboratory.com.cmy.login.phone.bean.ImageVerification;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.IBaseView;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * MVP contract for the phone login screen; Model also carries the Retrofit annotations that define
 * the HTTP calls.
 */
public interface PhoneContract {
    interface Model {
        /**
         * Send verification code observable.
         *
         * @param body the body
         * @return the observable
         */
        @POST("verify/sendVerificationCode")
        Observable<BaseResponse> sendVerificationCode(@Body RequestBody body);

        /**
         * 请求图片验证码
         */
        @POST("verify/sendNumberCode")
        Observable<BaseResponse<ImageVerification>> sendNumberCode();
    }

    interface Presenter extends IBasePresenter{
        /**
         * Send verification code.
         *
         * @param numberCode 图片验证码
         * @param phone 手机号
         * @param id 图片验证码的id
         */
        void sendVerificationCode(String numberCode, String phone, String id);

        /**
         * 图片验证码
         */
        void sendNumberCode();
    }

    /**
     * numberCodeGet receives the decoded picture together with the id that must be sent back along
     * with the typed code.
     */
    interface View extends IBaseView{
        /**
         * Gets code success.
         */
        void getCodeSuccess();

        /**
         * Gets code failure.
         *
         * @param message the message
         */
        void getCodeFailure(String message);

        //获取图片验证码
        void numberCodeGet(Bitmap bitmap, String id);
    }

}
