/*
 * Fragment for the third home page. Its one button logs action "17.1" and then opens a release
 * mini program through the WeChat open SDK. If WeChat is not installed, it shows a long toast
 * asking the user to install it.
 */
package hz.laboratory.com.cmy.home.after;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hz.laboratory.com.R;
import hz.laboratory.com.cmy.bigdata.BigDataUtil;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.BaseFragment;

public class AfterFragment extends BaseFragment {

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_after, container, false);
        // The context is cached here for the click handler, which builds a new API object on each
        // tap.
        context = getContext();
        initView(view);
        return view;
    }

    private void initView(View view) {
        Button button = view.findViewById(R.id.btn);

        //  小程序
        button.setOnClickListener(v -> {

            // This is logged before the install check, so the action is recorded even when WeChat
            // is absent and nothing opens.
            BigDataUtil.sendActionLog("17.1");

            String appId = "YOUR_WECHAT_APP_ID";
            String miniId = "YOUR_AFTER_MINI_PROGRAM_ID";
            // This uses the two-argument form, unlike BeforeFragment, which passes true as a third
            // argument.
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
            if (!iwxapi.isWXAppInstalled()) {
                ToastUtils.showLong("您手机尚未安装微信，请安装后再操作");
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniId;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            iwxapi.sendReq(req);
        });
    }

    @Override
    public IBasePresenter onBindPresenter() {
        return null;
    }
}
