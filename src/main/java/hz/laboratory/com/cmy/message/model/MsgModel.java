/*
 * Supplies the message screen's network calls by requesting an implementation of the same
 * MsgContract.Model interface from HttpManager.create and passing each resulting Observable
 * through HttpManager.composeRequest. The class keeps no state, so every call builds a fresh
 * request from the RequestBody it is given.
 */
package hz.laboratory.com.cmy.message.model;

import hz.laboratory.com.cmy.message.contract.MsgContract;
import hz.laboratory.common.net.HttpManager;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class MsgModel implements MsgContract.Model {
    @Override
    public Observable<BaseResponse<MsgList>> getMsgList(RequestBody requestBody) {
        // The returned Observable is the one composeRequest produces, and the presenter subscribes
        // to it directly.
        return HttpManager.composeRequest(HttpManager.create(MsgContract.Model.class).getMsgList(requestBody));
    }

    @Override
    public Observable<BaseResponse> alterInformStatus(RequestBody requestBody) {
        return HttpManager.composeRequest(HttpManager.create(MsgContract.Model.class).alterInformStatus(requestBody));
    }

    @Override
    public Observable<BaseResponse<MsgList>> alterInformAll(RequestBody requestBody) {
        return HttpManager.composeRequest(HttpManager.create(MsgContract.Model.class).alterInformAll(requestBody));
    }
}
