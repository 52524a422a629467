/*
 * Builds the VidListContract.Model service with HttpManager.create on each call. It returns the
 * list request after passing it through HttpManager.composeRequest.
 */
package hz.laboratory.com.cmy.vid_list.model;

import hz.laboratory.com.cmy.vid_list.contract.VidListContract;
import hz.laboratory.common.net.HttpManager;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class VidListModel implements VidListContract.Model {
    @Override
    public Observable<BaseResponse<VidListBean>> getVidList(RequestBody request) {
        return HttpManager.composeRequest(HttpManager.create(VidListContract.Model.class).getVidList(request));
    }
}
