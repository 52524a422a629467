/*
 * Model, View and Presenter of the SMS-code log-in. CodeModel serves the Model's Retrofit endpoint
 * and CodeActivity implements the View.
 */
package hz.laboratory.com.cmy.login.code.contract;

import hz.laboratory.com.bean.UserBn;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.IBaseView;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Log-in with the SMS code sent to the phone.
 */
public interface CodeContract {
    interface Model {
        /**
         * Replies with the shared BaseResponse envelope, carrying the logged-in user as its data.
         */
        @POST("verify/loginByCode")
        Observable<BaseResponse<UserBn>> loginByCode(@Body RequestBody body);
    }

    interface View extends IBaseView {
        void getCodeSuccess(UserBn userBn);

        /**
         * Receives text that CodeActivity shows as a toast.
         */
        void getCodeFailure(String message);
    }

    interface Presenter extends IBasePresenter {
        void loginByCode(String phone, String code, String openId);

        void sendVerificationCode(String phone);
    }
}
