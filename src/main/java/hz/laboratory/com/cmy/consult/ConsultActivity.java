/*
 * Screen that shows an online consultation chat page in a WebView and offers a back button. On
 * each resume it appends "/7" to MyApp's alley string.
 */
package hz.laboratory.com.cmy.consult;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.bigdata.BigDataUtil;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.BaseActivity;

public class ConsultActivity extends BaseActivity {


    WebView webView;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consult);

        webView = findViewById(R.id.webView);
        imageView = findViewById(R.id.img_back);

        webView.loadUrl("https://im.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID");
        webView.getSettings().setJavaScriptEnabled(true);


        // 返回
        imageView.setOnClickListener(v -> {
            // The action log "7.1" is sent before finish(), so it is recorded on every back-button
            // tap.
            BigDataUtil.sendActionLog("7.1");
            finish();
        });
    }

    @Override
    public IBasePresenter onBindPresenter() {
        // Returns null because this screen uses no presenter.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: an alley of "/6" becomes "/6/7". Each resume appends another segment, so the
        // string keeps growing on every return to this screen.
        MyApp.getIns().setAlley(MyApp.getIns().getAlley() + "/" + 7);
    }
}
