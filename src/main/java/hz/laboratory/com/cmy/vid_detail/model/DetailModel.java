/*
 * Makes the upload call by building the DetailContract.Model service with HttpManager.create on
 * each call. It passes the resulting Observable through HttpManager.composeRequest before
 * returning it.
 */
package hz.laboratory.com.cmy.vid_detail.model;

import hz.laboratory.com.cmy.vid_detail.contract.DetailContract;
import hz.laboratory.com.cmy.vid_list.model.VidBean;
import hz.laboratory.common.net.HttpManager;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class DetailModel implements DetailContract.Model {
    @Override
    public Observable<BaseResponse<VidBean>> uploadVid(RequestBody request) {
        return HttpManager.composeRequest(HttpManager.create(DetailContract.Model.class).uploadVid(request));
    }
}
