/*
 * Builds a Retrofit implementation of the contract's Model interface through HttpManager.create,
 * calls it with the given body, and returns the resulting Observable after passing it through
 * HttpManager.composeRequest.
 */
package hz.laboratory.com.cmy.blood_list.model;

import hz.laboratory.com.cmy.blood_list.bean.Item;
import hz.laboratory.com.cmy.blood_list.contract.BloodListContract;
import hz.laboratory.common.net.HttpManager;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class BloodListModel implements BloodListContract.Model {
    @Override
    public Observable<BaseResponse<Item>> getBloodList(RequestBody body) {
        return HttpManager.composeRequest(HttpManager.create(BloodListContract.Model.class).getBloodList(body));
    }


}
