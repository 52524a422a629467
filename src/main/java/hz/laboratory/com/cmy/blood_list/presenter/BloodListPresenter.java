/*
 * Turns a vid into a request body, sends it through a fresh BloodListModel and, on success, hands
 * the response's item list to the view. Subscribing starts the request; the ApiObserver receives
 * the view, and only its success method is overridden here.
 */
package hz.laboratory.com.cmy.blood_list.presenter;

import hz.laboratory.com.cmy.blood_list.bean.Item;
import hz.laboratory.com.cmy.blood_list.contract.BloodListContract;
import hz.laboratory.com.cmy.blood_list.model.BloodListModel;
import hz.laboratory.common.mvp.presenter.BasePresenter;
import hz.laboratory.common.net.ApiObserver;
import hz.laboratory.common.net.bean.BaseResponse;
import hz.laboratory.common.net.bean.RequestHelper;

import java.util.WeakHashMap;

public class BloodListPresenter extends BasePresenter<BloodListContract.View> implements BloodListContract.Presenter {
    public BloodListPresenter(BloodListContract.View view) {
        super(view);
    }

    @Override
    public void getBloodList(String vid) {
        // The only entry is "vid", which may be null when the activity got no extra; RequestHelper
        // turns the map into the POST body.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("vid", vid);
        // A new model is created per request, so no model state is shared between calls.
        BloodListModel model = new BloodListModel();
        model.getBloodList(RequestHelper.requestBody(map))
                .subscribe(new ApiObserver<BaseResponse<Item>>(getView()) {
                    @Override
                    public void success(BaseResponse<Item> itemBaseResponse) {
                        // The list is passed straight to the view, which reads its size without a
                        // null check.
                        getView().getBloodListSuccess(itemBaseResponse.getData().getItemList());

                    }
                });
    }
}
