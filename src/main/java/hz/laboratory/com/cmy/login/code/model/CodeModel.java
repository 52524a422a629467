/*
 * Turns the contract's log-in endpoint into a call on HttpManager's shared Retrofit. The request
 * runs on the io scheduler and the reply arrives on the main thread, where the presenter can
 * update the screen.
 */
package hz.laboratory.com.cmy.login.code.model;

import hz.laboratory.com.bean.UserBn;
import hz.laboratory.com.cmy.login.code.contract.CodeContract;
import hz.laboratory.common.net.HttpManager;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CodeModel implements CodeContract.Model {
    @Override
    public Observable<BaseResponse<UserBn>> loginByCode(RequestBody body) {
        return HttpManager.composeRequest(HttpManager.create(CodeContract.Model.class).loginByCode(body));
    }
}
