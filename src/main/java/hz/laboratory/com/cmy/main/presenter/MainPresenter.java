package hz.laboratory.com.cmy.main.presenter;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;

import hz.laboratory.com.cmy.main.contract.MainContract;
import hz.laboratory.com.cmy.main.model.MainModel;
import hz.laboratory.com.cmy.main.model.MsgNumBean;
import hz.laboratory.com.cmy.main.model.UpdateBean;
import hz.laboratory.common.mvp.presenter.BasePresenter;
import hz.laboratory.common.net.ApiObserver;
import hz.laboratory.common.net.bean.BaseResponse;
import hz.laboratory.common.net.bean.RequestHelper;

import java.io.File;
import java.io.InputStream;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

/**
 * Presenter for the main screen. Each request builds its own MainModel and passes results straight
 * to the view.
 */
public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    public MainPresenter(MainContract.View view) {
        super(view);
    }


    @Override
    public void getNoReadNum(String userId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("userId", userId);
        RequestBody requestBody = RequestHelper.requestBody(map);
        MainModel mainModel = new MainModel();
        // The request body carries only userId. Only the noRead count from MsgNumBean reaches the
        // view.
        mainModel.getNoReadNum(requestBody).subscribe(new ApiObserver<BaseResponse<MsgNumBean>>(getView(), false) {
            @Override
            public void success(BaseResponse<MsgNumBean> response) {
                getView().showMsg(response.getData().getNoRead());
            }

        });
    }

    @Override
    public void getUpdateMsg(String userId) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("userId", userId);
        RequestBody requestBody = RequestHelper.requestBody(map);
        MainModel mainModel = new MainModel();
        mainModel.getLastVersion(requestBody).subscribe(new ApiObserver<BaseResponse<UpdateBean>>(
                getView(), false) {
            @Override
            public void success(BaseResponse<UpdateBean> response) {
                // The whole UpdateBean is handed to the view unchanged.
                getView().showUpdateDialog(response.getData());
            }

        });
    }

    @Override
    public void getUpdateApk(String fileUrl) {
        MainModel mainModel = new MainModel();
        // The body is written to disk inside the subscriber. The thread this runs on is set by how
        // getUpdateApk schedules the stream.
        mainModel.getUpdateApk(fileUrl).subscribe(body->{
            InputStream is = body.byteStream();
            // Fixed name in the app's external cache dir. Because append is false, each download
            // replaces the previous jyk.apk.
            File apkFile = new File(PathUtils.getExternalAppCachePath(),"jyk.apk");
            FileIOUtils.writeFileFromIS(apkFile,is,false);
        }, throwable -> getView().log(throwable.getMessage()));
    }
}
