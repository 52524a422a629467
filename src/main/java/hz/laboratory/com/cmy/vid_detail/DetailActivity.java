/*
 * Shows a report page in a WebView and, in the same step, posts the report code and user id
 * through DetailPresenter, which answers through vidGet with the server's vid. That vid is held in
 * mVid and passed to BloodListActivity when the button is tapped, while the back image closes the
 * screen.
 */
package hz.laboratory.com.cmy.vid_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.bigdata.BigDataUtil;
import hz.laboratory.com.cmy.blood_list.BloodListActivity;
import hz.laboratory.com.cmy.vid_detail.contract.DetailContract;
import hz.laboratory.com.cmy.vid_detail.presenter.DetailPresenter;
import hz.laboratory.com.util.MyConstant;
import hz.laboratory.common.mvp.view.BaseActivity;

public class DetailActivity extends BaseActivity<DetailContract.Presenter> implements DetailContract.View {

    private WebView webView;
    private String reportCode = "";
    private Button btn;
    private Context context;
    private ImageView imageView;

    /**
     * Starts as "" and later holds the vid from the intent or from the server reply, whichever the
     * order of onCreate and vidGet leaves in place.
     */
    private String mVid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        reportCode = getIntent().getStringExtra("reportCode");
        // The presenter sends the text after the last '=' of this URL as "vid". For code "abc"
        // that is "abc". If reportCode itself contains '=', only its last segment is sent.
        String url = MyConstant.getBaseUrl() + "/verify/report/page?code=" + reportCode;

        webView= findViewById(R.id.webView);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);

        // The upload starts before mVid is read from the intent, so a non-empty intent vid set
        // below replaces any value from a reply already received.
        getPresenter().uploadVid(MyApp.getIns().getCurrentUser().getUserId(), url);
        context = this;
        initView();
        // The intent's vid is stored after the request has started; from then on vidGet keeps it
        // unless it is empty.
        mVid = getIntent().getStringExtra("vid");
    }



    private void initView() {
        btn = findViewById(R.id.btn);
        // Tapping the button logs action "11.3" and then opens the next screen with the current
        // mVid.
        btn.setOnClickListener((v)->{
            BigDataUtil.sendActionLog("11.3");
            goToMarket(context);
        });
        imageView = findViewById(R.id.img_back);
        // The back image logs "11.2" before closing the activity.
        imageView.setOnClickListener((v)->{
            BigDataUtil.sendActionLog("11.2");
            finish();
        });
    }

    @Override
    public DetailContract.Presenter onBindPresenter() {
        return new DetailPresenter(this);
    }

    public void goToMarket(Context context) {
        Intent intent = new Intent(context, BloodListActivity.class);
        intent.putExtra("vid", mVid);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Appends "/11" on every resume, so a value "x" becomes "x/11" and then "x/11/11" after a
        // second resume.
        MyApp.getIns().setAlley(MyApp.getIns().getAlley() + "/11");
    }

    @Override
    public void vidGet(String vid) {
        // A vid already present wins, and the server's vid only fills an empty slot.
        if (mVid.isEmpty()) {
            mVid = vid;
        }
    }
}
