/*
 * Implements PhoneContract.Model by taking an implementation of that same annotated interface from
 * HttpManager.create and passing each returned Observable through HttpManager.composeRequest.
 * HttpManager.create is called again on every request.
 */
package hz.laboratory.com.cmy.login.phone.model;

import hz.laboratory.com.cmy.login.phone.bean.ImageVerification;
import hz.laboratory.com.cmy.login.phone.contract.PhoneContract;
import hz.laboratory.common.net.HttpManager;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class PhoneModel implements PhoneContract.Model {

    @Override
    public Observable<BaseResponse> sendVerificationCode(RequestBody body) {
        return HttpManager.composeRequest(HttpManager.create(PhoneContract.Model.class).sendVerificationCode(body));
    }

    @Override
    public Observable<BaseResponse<ImageVerification>> sendNumberCode() {
        return HttpManager.composeRequest(HttpManager.create(PhoneContract.Model.class).sendNumberCode());
    }
}
