/*
 * Turns message-screen actions into network requests and passes results back to the view. Each
 * public method puts its arguments into a map, has RequestHelper turn it into a RequestBody, and
 * subscribes to a new MsgModel call with an ApiObserver bound to the current view. Fetching the
 * list and marking all entries both deliver their result through the view's getMsgList, so marking
 * all also refreshes the shown list. No state is held between calls beyond the view passed to the
 * constructor.
 */
package hz.laboratory.com.cmy.message.presenter;

import hz.laboratory.com.cmy.message.contract.MsgContract;
import hz.laboratory.com.cmy.message.model.MsgList;
import hz.laboratory.com.cmy.message.model.MsgModel;
import hz.laboratory.common.mvp.presenter.BasePresenter;
import hz.laboratory.common.net.ApiObserver;
import hz.laboratory.common.net.bean.BaseResponse;
import hz.laboratory.common.net.bean.RequestHelper;

import java.util.WeakHashMap;

public class MsgPresenter extends BasePresenter<MsgContract.View> implements MsgContract.Presenter {
    public MsgPresenter(MsgContract.View view) {
        super(view);
    }

    @Override
    public void getMsgList(String userId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // The key names here must match what the server expects in the request body.
        map.put("userId", userId);
        new MsgModel()
                .getMsgList(RequestHelper.requestBody(map))
                .subscribe(new ApiObserver<BaseResponse<MsgList>>(getView()) {
                    @Override
                    public void success(BaseResponse<MsgList> response) {
                        getView().getMsgList(response.getData().getInformList());
                    }
                });
    }

    @Override
    public void alterInformStatus(String userId, String informId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("userId", userId);
        // The id sent to the server is the inform entry to change, alongside the user it belongs
        // to.
        map.put("id", informId);
        new MsgModel()
                .alterInformStatus(RequestHelper.requestBody(map))
                .subscribe(new ApiObserver<BaseResponse>(getView()) {
                    // No view callback runs after a single status change, so the shown list is not
                    // refreshed by this request.
                    @Override
                    public void success(BaseResponse response) {

                    }
                });
    }

    @Override
    public void alterInformAll(String userId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("userId", userId);
        new MsgModel()
                .alterInformAll(RequestHelper.requestBody(map))
                .subscribe(new ApiObserver<BaseResponse<MsgList>>(getView()) {
                    @Override
                    public void success(BaseResponse<MsgList> response) {
                        // The mark-all response carries a MsgList, which is pushed to the same
                        // view method as a normal list fetch.
                        getView().getMsgList(response.getData().getInformList());
                    }
                });
    }
}
