/*
 * Declares the three roles of the blood-list screen: Model is a Retrofit interface that POSTs a
 * request body to "verify/getItem" and yields a BaseResponse of Item, Presenter takes a vid, and
 * View receives the resulting item names as strings.
 */
package hz.laboratory.com.cmy.blood_list.contract;

import hz.laboratory.com.cmy.blood_list.bean.Item;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.IBaseView;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BloodListContract {

    interface Model {
        @POST("verify/getItem")
        Observable<BaseResponse<Item>> getBloodList(@Body RequestBody requestBody);
    }


    interface View extends IBaseView {
        void getBloodListSuccess(List<String> list);
    }


    interface Presenter extends IBasePresenter {
        void getBloodList(String vid);
    }

}
