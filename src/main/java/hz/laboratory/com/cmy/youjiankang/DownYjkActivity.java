/*
 * Shows a web page in a WebView with JavaScript enabled, plus two buttons: one opens the
 * app-market listing for a fixed package name and the other closes the screen. Each click logs an
 * action code through BigDataUtil before it acts. goToMarket is static and takes any Context, so
 * other code can call it without this activity. No presenter is bound. Each resume appends a
 * segment to the app-wide alley string.
 */
package hz.laboratory.com.cmy.youjiankang;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.bigdata.BigDataUtil;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.BaseActivity;

public class DownYjkActivity extends BaseActivity {

    WebView webView;
    Context context;
    Button btn;
    ImageView imgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_yjk);

        webView = findViewById(R.id.webView);
        webView.loadUrl("https://download.example/verify/yjkDownload/yjk_download.html");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Kept so the click lambda can pass the activity as the Context for goToMarket.
        context = this;

        btn = findViewById(R.id.btn);
        btn.setOnClickListener(v -> {
            BigDataUtil.sendActionLog("12.1");
            goToMarket(context, "com.ihaozhuo.youjiankang");
        });

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(v -> {
            BigDataUtil.sendActionLog("12.2");
            finish();
        });
    }

    @Override
    public IBasePresenter onBindPresenter() {
        // No presenter is bound for this screen.
        return null;
    }

    public static void goToMarket(Context cxt, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the intent start even when cxt is not an Activity context.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cxt.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // If no installed app handles market: URIs, the exception is caught and a short toast
            // says no Android app market is installed, instead of crashing.
            e.printStackTrace();
            Toast.makeText(cxt, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Appends "/12" on every resume, so leaving and returning twice adds the segment twice.
        MyApp.getIns().setAlley(MyApp.getIns().getAlley() + "/12");
    }
}
