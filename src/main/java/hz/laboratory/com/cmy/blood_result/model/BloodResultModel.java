/*
 * Implements the contract Model by building the Retrofit service from the contract's own Model
 * interface through HttpManager. The call's Observable is passed through
 * HttpManager.composeRequest before it is returned, and the request body is forwarded unchanged.
 */
package hz.laboratory.com.cmy.blood_result.model;

import hz.laboratory.com.cmy.blood_result.bean.Result;
import hz.laboratory.com.cmy.blood_result.contract.BloodResultContract;
import hz.laboratory.common.net.HttpManager;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class BloodResultModel implements BloodResultContract.Model {
    @Override
    public Observable<BaseResponse<Result>> getBloodResultList(RequestBody requestBody) {
        return HttpManager.composeRequest(HttpManager.create(BloodResultContract.Model.class)
                .getBloodResultList(requestBody));
    }
}
