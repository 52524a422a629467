/*
 * Declares the blood-result MVP contract. Model is a Retrofit interface whose single POST call
 * returns the wrapped Result as an RxJava Observable. View receives the check list, and Presenter
 * starts a lookup from a vid and an item name.
 */
package hz.laboratory.com.cmy.blood_result.contract;

import hz.laboratory.com.cmy.blood_result.bean.Result;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.IBaseView;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BloodResultContract {
    interface Model{
        @POST("verify/getResult")
        Observable<BaseResponse<Result>> getBloodResultList(@Body RequestBody requestBody);
    }

    interface View extends IBaseView {
        void getBloodResultSuccess(List<Result.CheckListBean> checkListBeanList);
    }

    interface Presenter extends IBasePresenter{
        void getBloodResult(String vid,String itemName);
    }
}
