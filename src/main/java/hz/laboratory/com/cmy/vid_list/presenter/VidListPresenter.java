/*
 * Posts the user id as a request body through VidListModel and subscribes with an ApiObserver
 * bound to the view. On success the reply's vid list goes to the view's getVidList.
 */
package hz.laboratory.com.cmy.vid_list.presenter;

import hz.laboratory.com.cmy.vid_list.contract.VidListContract;
import hz.laboratory.com.cmy.vid_list.model.VidListBean;
import hz.laboratory.com.cmy.vid_list.model.VidListModel;
import hz.laboratory.common.mvp.presenter.BasePresenter;
import hz.laboratory.common.net.ApiObserver;
import hz.laboratory.common.net.bean.BaseResponse;
import hz.laboratory.common.net.bean.RequestHelper;

import java.util.WeakHashMap;

public class VidListPresenter extends BasePresenter<VidListContract.View> implements VidListContract.Presenter {
    public VidListPresenter(VidListContract.View view) {
        super(view);
    }

    @Override
    public void getVidList(String userId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", userId);
        new VidListModel()
                .getVidList(RequestHelper.requestBody(params))
                .subscribe(new ApiObserver<BaseResponse<VidListBean>>(getView()) {
                    @Override
                    public void success(BaseResponse<VidListBean> rs) {
                        // Unlike DetailPresenter, failure is not overridden, so errors get
                        // whatever ApiObserver does by default.
                        VidListPresenter.this.getView().getVidList(rs.getData().getVidList());
                    }
                });
    }
}
