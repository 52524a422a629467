/*
 * Sends the two requests of the SMS-code login step. loginByCode puts openId, phone, code, a fixed
 * phoneSystem of "1" and the JPush registration ID into a map. RequestHelper turns that map into a
 * body for CodeModel, and the ApiObserver then hands the view either the returned UserBn or the
 * failure message. sendVerificationCode posts just the phone through PhoneModel to ask for another
 * code.
 */
package hz.laboratory.com.cmy.login.code.presenter;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.bean.UserBn;
import hz.laboratory.com.cmy.login.code.contract.CodeContract;
import hz.laboratory.com.cmy.login.code.model.CodeModel;
import hz.laboratory.com.cmy.login.phone.model.PhoneModel;
import hz.laboratory.common.mvp.presenter.BasePresenter;
import hz.laboratory.common.net.ApiObserver;
import hz.laboratory.common.net.bean.BaseResponse;
import hz.laboratory.common.net.bean.RequestHelper;

import java.util.WeakHashMap;

public class CodePresenter extends BasePresenter<CodeContract.View> implements CodeContract.Presenter {

    /**
     * 构造方法
     *
     * @param baseView View
     */
    public CodePresenter(CodeContract.View baseView) {
        super(baseView);
    }

    @Override
    public void loginByCode(String phone, String code, String openId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("openId", openId);
        map.put("phone", phone);
        map.put("code", code);
        map.put("phoneSystem", "1");
        //JPush
        map.put("deviceId", JPushInterface.getRegistrationID(MyApp.getIns()));
        // Writes the whole request to the debug log as JSON, phone and code included.
        Log.d("loginByCode", new Gson().toJson(map));

        new CodeModel()
                .loginByCode(RequestHelper.requestBody(map))
                .subscribe(new ApiObserver<BaseResponse<UserBn>>(getView()) {
                    @Override
                    public void failure(String message) {
                        getView().getCodeFailure(message);
                    }

                    @Override
                    public void success(BaseResponse<UserBn> bnBaseResponse) {
                        // Unwraps the response, so the view receives only the UserBn from
                        // getData().
                        getView().getCodeSuccess(bnBaseResponse.getData());
                    }
                });
    }

    @Override
    public void sendVerificationCode(String phone) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // Only the phone goes in the body; no captcha text or captcha id is sent with this call.
        map.put("phone", phone);

        new PhoneModel()
                .sendVerificationCode(RequestHelper.requestBody(map))
                .subscribe(new ApiObserver<BaseResponse>(getView()) {
                    @Override
                    public void failure(String message) {

                    }

                    @Override
                    public void success(BaseResponse bnBaseResponse) {

                    }
                });
    }
}
