/*
 * Screen that shows a web page whose address comes from the launching intent's "url" extra. It
 * loads that page into a WebView with JavaScript enabled and binds no presenter.
 */
package hz.laboratory.com.cmy;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import hz.laboratory.com.R;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.BaseActivity;

public class PrivacyActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Set by callers such as the about screen's agreement and privacy handlers, which pass
        // full page addresses.
        String url = getIntent().getStringExtra("url");
        Log.d("PrivacyActivity", url);
        webView = findViewById(R.id.webView);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    public IBasePresenter onBindPresenter() {
        // No presenter is created for this screen.
        return null;
    }
}
