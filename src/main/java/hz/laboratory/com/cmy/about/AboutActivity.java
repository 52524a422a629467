/*
 * About screen that shows the app version and opens the registration agreement or privacy policy
 * page in PrivacyActivity, passing the address as the "url" extra. It also offers a re-login that
 * deletes every stored user, clears the current user, starts WXEntryActivity and closes itself.
 * All views and click handlers are wired once in onCreate, after the layout is set. The presenter
 * comes from onBindPresenter.
 */
package hz.laboratory.com.cmy.about;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.PrivacyActivity;
import hz.laboratory.com.cmy.about.contract.AboutContract;
import hz.laboratory.com.cmy.about.presenter.AboutPresenter;
import hz.laboratory.com.util.MyConstant;
import hz.laboratory.com.wxapi.WXEntryActivity;
import hz.laboratory.common.mvp.view.BaseActivity;

public class AboutActivity extends BaseActivity<AboutContract.Presenter> implements AboutContract.View {
    /**
     * Both addresses are built from the base address when this activity instance is created, so
     * each screen uses the base address current at that moment.
     */
    final String agreementUrl = MyConstant.getBaseUrl() + "verify/agreement/index.html";
    final String privacyUrl = MyConstant.getBaseUrl() + "verify/privacy/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, since initView finds its views in that layout.
        initView();
    }

    private void initView() {
        Button btn = findViewById(R.id.btn);
        btn.setOnClickListener(v -> new AlertDialog.Builder(AboutActivity.this)
                .setTitle("提示")
                .setMessage("是否重新登录")
                .setPositiveButton("确定", (di, i) -> {
                    //清空用户表并清除当前用户
                    MyApp.getIns().getDaoSession().getUserBnDao().deleteAll();
                    // Both the stored user table and the in-memory current user are cleared before
                    // the login screen starts.
                    MyApp.getIns().setUser(null);
                    //重新登入
                    startActivity(new Intent(AboutActivity.this, WXEntryActivity.class));
                    // Removes this screen from the back stack, so going back from login does not
                    // return here.
                    finish();
                })
                .setNegativeButton("取消", (di, i) -> {
                })
                .show());
        //用户注册协议
        ImageView ivRegistration = findViewById(R.id.iv_registration);
        ivRegistration.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("url", agreementUrl);
            intent.setClass(this, PrivacyActivity.class);
            startActivity(intent);
        });
        //用户隐私政策
        ImageView ivPrivacy = findViewById(R.id.iv_privacy);
        ivPrivacy.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("url", privacyUrl);
            intent.setClass(this, PrivacyActivity.class);
            startActivity(intent);
        });
        //返回
        ImageView imageView = findViewById(R.id.img_back);
        imageView.setOnClickListener(v -> finish());
        //版本号
        TextView tv = findViewById(R.id.tv_version);
        // The version name comes from the installed app's package info, prefixed with the app's
        // display text.
        tv.setText("码上检V" + AppUtils.getAppVersionName());
    }

    @Override
    public AboutContract.Presenter onBindPresenter() {
        // Creates the about presenter with this activity as its view.
        return new AboutPresenter(this);
    }
}
