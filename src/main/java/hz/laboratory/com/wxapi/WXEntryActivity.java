/*
 * Login screen offering three routes: carrier one-tap login through the JVerification SDK, WeChat
 * OAuth through the WeChat open SDK, and a separate SMS login activity. One-tap login runs
 * loginAuth, which passes a 6000 result's token to presenter.getPhone. The presenter answers
 * through notifyView: type 1 stores the phone and calls getToken, whose 2000 result goes to
 * presenter.verifyPhone, and type 2 opens HomeActivity. WeChat login sends a SendAuth request, the
 * reply reaches onResp through api.handleIntent, and a successful code goes to
 * presenter.access_token. initData must run before onNewIntent, since it creates api.
 */
package hz.laboratory.com.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.base.BaseAct;
import hz.laboratory.com.cmy.home.HomeActivity;
import hz.laboratory.com.cmy.login.phone.PhoneLoginActivity;
import hz.laboratory.com.mvp.MvpView;
import hz.laboratory.com.util.MyConstant;
import hz.laboratory.com.util.MyLog;

public class WXEntryActivity extends BaseAct implements View.OnClickListener, MvpView,IWXAPIEventHandler {

    /**
     * Bundle keys under which loginAuth stores the SDK's result code, content and operator in
     * savedLoginState.
     */
    private static final String LOGIN_CODE = "login_code";
    private static final String LOGIN_CONTENT = "login_content";
    private static final String LOGIN_OPERATOR = "login_operator";
    /**
     * Static, so one bundle is shared by every instance of this activity. loginAuth replaces it
     * with its latest result, while the getToken and preLogin callbacks set it to null, so any
     * reader must handle null.
     */
    private static Bundle savedLoginState = new Bundle();
    private static final int CENTER_ID = 1000;
    private static final int LOGIN_CODE_UNSET = -1562;

    private Button btnLogin;
    private String phone;
    private AlertDialog alertDialog;
    /**
     * Passed to JVerificationInterface.loginAuth; it stays true, as nothing in this class
     * reassigns it.
     */
    private boolean autoFinish = true;
    /**
     * Built when the activity is constructed, so it is bound to the main thread's looper; preLogin
     * posts its result here so the dialog is touched on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Carrier token from the last successful getToken, forwarded to presenter.verifyPhone.
     */
    private String token;
    private TextView tv_short_message_login;
    private TextView tvAgreement;
    private ImageView iv_wx;
    /**
     * Created in initData and used again by onNewIntent; onClick builds its own separate instance
     * for the OAuth request.
     */
    private IWXAPI api;

    /**
     * Only delegates; view lookup and SDK setup happen in initData.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the launch
        // intent; handleIntent then hands any WeChat reply in it to onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected boolean getIsShowBack() {
        return false;
    }

    @Override
    protected String getMyTitle() {
        return getString(R.string.login);
    }

    @Override
    protected int getMyLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        btnLogin=findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        iv_wx=findViewById(R.id.iv_wx);
        iv_wx.setOnClickListener(this);

        tv_short_message_login=findViewById(R.id.tv_short_message_login);
        tv_short_message_login.setOnClickListener(this);

        tvAgreement = findViewById(R.id.tv_agreement);
        initAgreement();

        presenter.attachView(this);
        // The WeChat API is created and given the launch intent, so a reply carried by the intent
        // that started this activity is handled at once through onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);


        // 检查当前网络环境是否支持一键登录
        if (JVerificationInterface.checkVerifyEnable(this)) {
            // The one-tap button is made visible only when the SDK reports that the network
            // supports it; otherwise its visibility stays as the layout defines.
            btnLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the JVerification pre-login cache, then logs.
     */
    private void delPreLoginCache() {
        JVerificationInterface.clearPreLoginCache();
        MyLog.d("删除成功");
    }

    /**
     * Requests a carrier token with a 5000 ms timeout. phone must already be set by notifyView
     * type 1, because the success path sends token, phone and the JPush registration ID to
     * presenter.verifyPhone. Any code other than 2000 is only logged.
     */
    private void getToken() {
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            MyLog.d("当前网络环境不支持认证");
            return;
        }
        JVerificationInterface.getToken(this, 5000, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                // Cleared on every result, success or not, so an earlier loginAuth result is not
                // kept.
                savedLoginState = null;
                if (code == 2000) {
                    token = content;
                    MyLog.d("[" + code + "]operator=" + operator);
                    presenter.verifyPhone(token,phone, JPushInterface.getRegistrationID(MyApp.getIns()));
                } else {
                    MyLog.d("[" + code + "]message=" + content);
                }
            }
        });
    }

    /**
     * Shows the blocking loading dialog, then calls the SDK's preLogin with a 5000 ms timeout.
     */
    private void preLogin() {
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            MyLog.d("[2016],msg = 当前网络环境不支持认证");
            return;
        }
        showLoadingDialog();
        JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
            @Override
            public void onResult(final int code, final String content) {
                savedLoginState = null;
                // Posted through mHandler so the dialog is dismissed on the main thread whichever
                // thread the SDK calls back on; every code, success or failure, dismisses it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.d("[" + code + "]message=" + content);
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Entry point for the one-tap button. The auth page style must be registered before loginAuth
     * opens the page, which is why setUIConfig runs first.
     */
    private void loginAuth() {
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            MyLog.d("当前网络环境不支持认证");
            return;
        }

        setUIConfig(false);//注意不同UI设置，需要在此处修改代码

        JVerificationInterface.loginAuth(this, autoFinish, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                MyLog.d("[" + code + "]message=" + content + ", operator=" + operator);
                Bundle data = new Bundle();
                data.putInt(LOGIN_CODE, code);
                data.putString(LOGIN_CONTENT, content);
                data.putString(LOGIN_OPERATOR, operator);
                // Every result overwrites the shared bundle, failures included.
                savedLoginState = data;

                // Only 6000 carries a login token; other codes carry an error message.
                if (code == 6000) {
                    presenter.getPhone(content);
                }
            }

        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // Auth page events are only logged.
                MyLog.d("[onEvent]. [" + cmd + "]message=" + msg);
            }
        });
    }

    /**
     * => 设置授权页样式，注意不同UI设置，loginAuth需要在此处修改代码
     *
     * @param enable true 使用弹窗样式，false 使用全屏样式
     */
    private void setUIConfig(boolean enable) {
        // Both orientations are built from the same flag and registered together, so each
        // orientation has a matching layout.
        JVerifyUIConfig portConfig = getPortraitConfig(enable);

        JVerifyUIConfig landConfig = getLandscapeConfig(enable);

        JVerificationInterface.setCustomUIWithConfig(portConfig, landConfig);
    }

    /**
     * => 获取授权页竖屏样式
     */
    private JVerifyUIConfig getPortraitConfig(boolean customUI) {
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();
        if (customUI) {

            ImageButton returnImgBtnPort = new ImageButton(getApplicationContext());
            returnImgBtnPort.setImageResource(R.mipmap.umcsdk_return_bg);
            RelativeLayout.LayoutParams lpPort = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not converted with dp2Pix as the landscape margins
            // are.
            lpPort.setMargins(10, 10, 0, 0);
            returnImgBtnPort.setLayoutParams(lpPort);
            configBuilder
                    .setAuthBGImgPath("main_bg")
                    .setNavColor(0xff0086D0)
                    .setNavText("登录")
                    .setNavTextColor(0xFFFFFFFF)
                    .setNavReturnImgPath("umcsdk_return_bg")
                    .setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoHidden(false)
                    .setNumberColor(0XFF333333)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(0XFFFFFFFF)
                    .setLogBtnImgPath("umcsdk_login_btn_bg")
                    .setAppPrivacyOne("用户协议", MyConstant.getBaseUrl() + "verify/agreement/index.html")//设置开发者隐私条款1名称和URL(名称，URL)
                    .setAppPrivacyTwo("隐私协议", MyConstant.getBaseUrl() + "verify/privacy/index.html")//设置开发者隐私条款2名称和URL
                    .setAppPrivacyColor(0XFF666666, 0xFF0085D0)
                    .setUncheckedImgPath("umcsdk_uncheck_image")
                    .setCheckedImgPath("umcsdk_check_image")
                    .setSloganTextColor(0XFF999999)
                    .setLogoOffsetY(25)
                    .setLogoImgPath("logo_cm")
                    .setNumFieldOffsetY(130)
                    .setSloganOffsetY(160)
                    .setLogBtnOffsetY(184)
                    .setNumberSize(18)
                    .setPrivacyState(false)
                    .setNavTransparent(false)
                    .setPrivacyOffsetY(5)
                    .setDialogTheme(360, 390, 0, 0, false)
                    .addCustomView(returnImgBtnPort, true, null);
        } else {
            configBuilder
                    .setAuthBGImgPath("main_bg")
                    .setNavColor(0xff0086D0)
                    .setNavText("登录")
                    .setNavTextColor(0xFFFFFFFF)
                    .setNavReturnImgPath("umcsdk_return_bg")
                    .setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoHidden(false)
                    .setNumberColor(0XFF333333)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(0XFFFFFFFF)
                    .setLogBtnImgPath("umcsdk_login_btn_bg")
                    .setAppPrivacyOne("用户协议", MyConstant.getBaseUrl() + "verify/agreement/index.html")//设置开发者隐私条款1名称和URL(名称，URL)
                    .setAppPrivacyTwo("隐私协议", MyConstant.getBaseUrl() + "verify/privacy/index.html")//设置开发者隐私条款2名称和URL
                    .setAppPrivacyColor(0XFF666666, 0xFF0085D0)
                    .setUncheckedImgPath("umcsdk_uncheck_image")
                    .setCheckedImgPath("umcsdk_check_image")
                    .setSloganTextColor(0XFF999999)
                    .setLogoOffsetY(50)
                    .setLogoImgPath("logo_cm")
                    .setNumFieldOffsetY(190)
                    .setSloganOffsetY(220)
                    .setLogBtnOffsetY(254)
                    .setNumberSize(18)
                    .setPrivacyState(false)
                    .setNavTransparent(false)
                    .setPrivacyOffsetY(35);
        }
        return configBuilder.build();

    }

    /**
     * => 获取授权页横屏样式
     */
    private JVerifyUIConfig getLandscapeConfig(boolean customUI) {
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();
        final ImageView weChatImgBtn = new ImageView(WXEntryActivity.this);
        weChatImgBtn.setImageResource(R.mipmap.qq);
        RelativeLayout.LayoutParams weChatParams = new RelativeLayout.LayoutParams(dp2Pix(getApplicationContext(), 40), dp2Pix(getApplicationContext(), 40));
        weChatParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        final ImageView weiBoImgBtn = new ImageView(WXEntryActivity.this);
        weiBoImgBtn.setImageResource(R.mipmap.weixin);
        RelativeLayout.LayoutParams weiBoParams = new RelativeLayout.LayoutParams(dp2Pix(getApplicationContext(), 40), dp2Pix(getApplicationContext(), 40));
        weiBoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // Dialog mode: a 500 by 350 dialog with both image views and a back button as custom
        // views. The flag passed after each image view is true for the first and false for the
        // second, matching their toasts about whether a click finishes the auth page.
        if (customUI) {
            weChatParams.setMargins(dp2Pix(WXEntryActivity.this, 200), dp2Pix(WXEntryActivity.this, 235), 0, 0);
            weChatImgBtn.setLayoutParams(weChatParams);
            weiBoParams.setMargins(0, dp2Pix(WXEntryActivity.this, 235), dp2Pix(WXEntryActivity.this, 200), 0);
            weiBoImgBtn.setLayoutParams(weiBoParams);

            ImageButton returnImgBtnLandEasy = new ImageButton(getApplicationContext());
            returnImgBtnLandEasy.setImageResource(R.mipmap.umcsdk_return_bg);
            RelativeLayout.LayoutParams lpLandEasy = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpLandEasy.setMargins(10, 10, 0, 0);
            returnImgBtnLandEasy.setLayoutParams(lpLandEasy);
            configBuilder.setAuthBGImgPath("main_bg")
                    .setNavColor(0xff0086D0)
                    .setNavText("登录")
                    .setNavTextColor(0xFFFFFFFF)
                    .setNavReturnImgPath("umcsdk_return_bg")
                    .setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoHidden(false)
                    .setNumberColor(0XFF333333)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(0XFFFFFFFF)
                    .setLogBtnImgPath("umcsdk_login_btn_bg")
                    .setAppPrivacyOne("用户协议", MyConstant.getBaseUrl() + "verify/agreement/index.html")//设置开发者隐私条款1名称和URL(名称，URL)
                    .setAppPrivacyTwo("隐私协议", MyConstant.getBaseUrl() + "verify/privacy/index.html")//设置开发者隐私条款2名称和URL
                    .setAppPrivacyColor(0XFF666666, 0xFF0085D0)
                    .setUncheckedImgPath("umcsdk_uncheck_image")
                    .setCheckedImgPath("umcsdk_check_image")
                    .setSloganTextColor(0XFF999999)
                    .setLogoOffsetY(25)
                    .setLogoImgPath("logo_cm")
                    .setNumFieldOffsetY(120)
                    .setSloganOffsetY(155)
                    .setLogBtnOffsetY(180)
                    .setPrivacyOffsetY(10)
                    .setDialogTheme(500, 350, 0, 0, false)
                    .addCustomView(weChatImgBtn, true, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "自定义的按钮1，会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addCustomView(weiBoImgBtn, false, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "自定义的按钮2，不会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addCustomView(returnImgBtnLandEasy, true, null);

        } else {

            // Full-screen mode adds a text button to the navigation bar instead of a back button
            // and sets no dialog theme.
            weChatParams.setMargins(dp2Pix(WXEntryActivity.this, 200), dp2Pix(WXEntryActivity.this, 100), 0, 0);
            weChatImgBtn.setLayoutParams(weChatParams);
            weiBoParams.setMargins(0, dp2Pix(WXEntryActivity.this, 100), dp2Pix(WXEntryActivity.this, 200), 0);
            weiBoImgBtn.setLayoutParams(weiBoParams);
            //添加自定义导航栏控件
            Button dialogButton = new Button(this);
            dialogButton.setText("导航栏按钮");
            dialogButton.setTextColor(0xFF3A404C);
            // Given in sp so the size follows the user's font scale.
            dialogButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            dialogButton.setLayoutParams(dialogParams);

            configBuilder.setAuthBGImgPath("main_bg")
                    .setNavColor(0xff0086D0)
                    .setNavText("登录")
                    .setNavTextColor(0xFFFFFFFF)
                    .setNavReturnImgPath("umcsdk_return_bg")
                    .setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoHidden(false)
                    .setNumberColor(0XFF333333)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(0XFFFFFFFF)
                    .setLogBtnImgPath("umcsdk_login_btn_bg")
                    .setAppPrivacyOne("用户协议", MyConstant.getBaseUrl() + "verify/agreement/index.html")//设置开发者隐私条款1名称和URL(名称，URL)
                    .setAppPrivacyTwo("隐私协议", MyConstant.getBaseUrl() + "verify/privacy/index.html")//设置开发者隐私条款2名称和URL
                    .setAppPrivacyColor(0XFF666666, 0xFF0085D0)
                    .setUncheckedImgPath("umcsdk_uncheck_image")
                    .setCheckedImgPath("umcsdk_check_image")
                    .setSloganTextColor(0XFF999999)
                    .setLogoOffsetY(30)
                    .setLogoImgPath("logo_cm")
                    .setNumFieldOffsetY(150)
                    .setSloganOffsetY(185)
                    .setLogBtnOffsetY(210)
                    .setPrivacyOffsetY(10)
                    .addCustomView(weChatImgBtn, true, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "自定义的按钮1，会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addCustomView(weiBoImgBtn, false, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "自定义的按钮2，不会finish授权页", Toast.LENGTH_SHORT).show();
                        }
                    })
                    //设置自定义导航栏
                    .addNavControlView(dialogButton, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                            Toast.makeText(context, "导航栏自定义按钮", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        return configBuilder.build();
    }

    /**
     * Any dialog still showing is dismissed before a new one is made, so repeated calls never
     * stack dialogs.
     */
    public void showLoadingDialog() {
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(this).create();
        // A ColorDrawable with no color set is transparent, removing the default dialog frame so
        // only the loading layout shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        // With setCancelable(false) and setCanceledOnTouchOutside(false), consuming back and
        // search leaves dismissLoadingDialog as the only way to close the dialog.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 屏蔽搜索键和返回键
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }

        });
        alertDialog.show();
        // Set after show(), once the dialog window is built, so this layout replaces the default
        // AlertDialog content.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The null check covers calls before the first showLoadingDialog; isShowing skips a dialog
     * that is already dismissed.
     */
    public void dismissLoadingDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * => dp转px
     */
    private int dp2Pix(Context context, float dpValue) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            return (int) dpValue;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_wx:
                // A local IWXAPI with signature checking on, separate from the api field. Without
                // WeChat installed the user is told and no request is sent; otherwise the
                // snsapi_userinfo auth request goes out and its reply comes back through onResp.
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
                if (!api.isWXAppInstalled()){
                    ToastUtils.showLong("您手机尚未安装微信，请安装后再操作");
                    return;
                }
                // send oauth request
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                break;
            case R.id.tv_short_message_login:
                // Opens SMS login without finishing, so going back returns to this screen.
                startActivity(new Intent(this,PhoneLoginActivity.class));
                break;
            case R.id.btn_login:
                loginAuth();
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyView(int type, Object value) {
        if (type == 1){
            phone=value.toString();
            getToken();
        }else if (type==2){
            enterMainActivity();
            MyApp.getIns().getCurrentUser();
        }
    }

    /**
     * Finishing removes the login screen from the back stack.
     */
    private void enterMainActivity(){
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        MyLog.d("result = " + resp.errCode);
        MyLog.d("onResp()="+resp.toString());
        SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                MyLog.d("ERR_OK");
                presenter.access_token("YOUR_WX_APP_ID","YOUR_WX_APP_SECRET",sendAuthResp.code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                MyLog.d("ERR_USER_CANCEL");
                Toast.makeText(this, "发送取消", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                MyLog.d("ERR_AUTH_DENIED");
                Toast.makeText(this, "发送被拒绝", Toast.LENGTH_LONG).show();
                break;
            default:
                MyLog.d("default");
                Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Builds a 25-character agreement line from three fixed parts: the 10-character lead-in at 0
     * to 10, the 9-character user agreement title with its trailing separator at 10 to 19, and the
     * 6-character privacy title at 19 to 25. The span offsets below are hardcoded to these
     * lengths, so changing any text means recounting them.
     */
    private void initAgreement() {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("注册登录即表示你同意");
        style.append("《用户注册协议》、");
        style.append("《隐私政策》");

        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#6884AC"));


        // Grey covers the lead-in and blue both titles; EXCLUSIVE_INCLUSIVE lets text inserted at
        // a span's end join that span.
        style.setSpan(greySpan,0,10,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(blueSpan,10,25,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        String agreementUrl =MyConstant.getBaseUrl() + "verify/agreement/index.html";
        String privacyUrl =MyConstant.getBaseUrl() + "verify/privacy/index.html";

        //设置部分文字点击事件
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse(agreementUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse(privacyUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        };

        // The agreement span includes the separator at index 18, so tapping it also opens the
        // agreement.
        style.setSpan(agreementSpan,10,19,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(privacySpan,19,25,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tvAgreement.setText(style);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
