/*
 * Turns a user id and a report URL into a request body and posts it through DetailModel. It
 * subscribes with an ApiObserver tied to the view. A successful reply's vid goes to the view's
 * vidGet, and a failure message is shown as a toast.
 */
package hz.laboratory.com.cmy.vid_detail.presenter;

import hz.laboratory.com.cmy.vid_detail.contract.DetailContract;
import hz.laboratory.com.cmy.vid_detail.model.DetailModel;
import hz.laboratory.com.cmy.vid_list.model.VidBean;
import hz.laboratory.common.mvp.presenter.BasePresenter;
import hz.laboratory.common.net.ApiObserver;
import hz.laboratory.common.net.bean.BaseResponse;
import hz.laboratory.common.net.bean.RequestHelper;

import java.util.WeakHashMap;

public class DetailPresenter extends BasePresenter<DetailContract.View> implements DetailContract.Presenter {
    public DetailPresenter(DetailContract.View view) {
        super(view);
    }

    @Override
    public void uploadVid(String userId, String url) {
        // The map's keys are string literals, so the entries stay in place until the body is
        // built.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // With no '=' in url, lastIndexOf gives -1 and the whole url is sent. A url ending in '='
        // sends an empty string.
        String reportCode = url.substring(url.lastIndexOf("=") + 1);
        params.put("vid", reportCode);
        params.put("userId", userId);

        new DetailModel()
                .uploadVid(RequestHelper.requestBody(params))
                .subscribe(new ApiObserver<BaseResponse<VidBean>>(getView()) {
                    @Override
                    public void success(BaseResponse<VidBean> rs) {
                        // The vid passed on comes from the reply data, not from the code that was
                        // sent.
                        DetailPresenter.this.getView().vidGet(rs.getData().getVid());
                    }

                    @Override
                    public void failure(String msg) {
                        DetailPresenter.this.getView().toast(msg);
                    }
                });
    }
}
