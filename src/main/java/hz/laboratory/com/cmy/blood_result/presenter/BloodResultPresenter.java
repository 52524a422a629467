/*
 * Presenter that turns a vid and an item name into a request body and subscribes to
 * BloodResultModel's Observable. It then hands the result's check list to the bound view.
 */
package hz.laboratory.com.cmy.blood_result.presenter;

import hz.laboratory.com.cmy.blood_result.bean.Result;
import hz.laboratory.com.cmy.blood_result.contract.BloodResultContract;
import hz.laboratory.com.cmy.blood_result.model.BloodResultModel;
import hz.laboratory.common.mvp.presenter.BasePresenter;
import hz.laboratory.common.net.ApiObserver;
import hz.laboratory.common.net.bean.BaseResponse;
import hz.laboratory.common.net.bean.RequestHelper;

import java.util.List;
import java.util.WeakHashMap;

public class BloodResultPresenter extends BasePresenter<BloodResultContract.View> implements BloodResultContract.Presenter {

    public BloodResultPresenter(BloodResultContract.View view) {
        super(view);
    }

    @Override
    public void getBloodResult(String vid, String itemName) {
        // Both keys are string literals, so they stay strongly reachable and this WeakHashMap acts
        // like an ordinary map when RequestHelper builds the body from it.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("vid", vid);
        map.put("itemName",itemName);
        new BloodResultModel().getBloodResultList(RequestHelper.requestBody(map))
                .subscribe(new ApiObserver<BaseResponse<Result>>(getView()) {
                    @Override
                    public void success(BaseResponse<Result> result) {
                        List<Result.CheckListBean> checkListBeanList = result.getData().getCheckList();
                        // When the check list is null the view is not called at all, so it gets no
                        // success callback rather than an empty list.
                        if(checkListBeanList!=null){
                            getView().getBloodResultSuccess(checkListBeanList);
                        }
                    }
                });
    }
}
