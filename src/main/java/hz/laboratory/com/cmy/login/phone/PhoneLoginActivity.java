/*
 * Screen where the user enters a phone number and an image captcha before an SMS code is
 * requested. onCreate reads openId from the intent, wires the views and asks the presenter for a
 * captcha; the captcha comes back through numberCodeGet as a bitmap plus an id kept in mId, and
 * onResume asks for one again. The login button checks the phone and the captcha text, then sends
 * the captcha text, phone and mId through the presenter. On success CodeActivity opens with openId
 * and phone; on failure a toast appears and a new captcha is fetched.
 */
package hz.laboratory.com.cmy.login.phone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;

import hz.laboratory.com.R;
import hz.laboratory.com.cmy.PrivacyActivity;
import hz.laboratory.com.cmy.login.code.CodeActivity;
import hz.laboratory.com.cmy.login.phone.contract.PhoneContract;
import hz.laboratory.com.cmy.login.phone.presenter.PhonePresenter;
import hz.laboratory.com.util.MyConstant;
import hz.laboratory.common.mvp.view.BaseActivity;

import java.util.concurrent.TimeUnit;

/**
 * 描述:
 * 填写手机号码登陆
 */
public class PhoneLoginActivity extends BaseActivity<PhoneContract.Presenter> implements PhoneContract.View {
    private EditText etPhone, etImageVerification;
    private Button bt_login;
    private TextView tv_hint;
    private TextView tvAgreement;
    private ImageView imgBack, imgVerification;
    /**
     * openId comes from the launching intent and is passed on to CodeActivity. If the intent has
     * no openId, getStringExtra returns null and replaces the "" default. mId is the captcha id
     * from the latest numberCodeGet, and mNumberCode is the captcha text taken at the last click
     * that passed all checks.
     */
    private String openId = "", phone, mId = "", mNumberCode = "";
    private Context context;
    private TextView tvChangeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);

        openId = getIntent().getStringExtra("openId");

        context = this;
        initView();
        getPresenter().sendNumberCode();
    }

    @Override
    public PhoneContract.Presenter onBindPresenter() {
        return new PhonePresenter(this);
    }

    private void initView() {
        etPhone = findViewById(R.id.et_phone);
        bt_login = findViewById(R.id.bt_login);
        tv_hint = findViewById(R.id.tv_hint);
        tvAgreement = findViewById(R.id.tv_agreement);
        imgBack = findViewById(R.id.img_back);
        imgVerification = findViewById(R.id.iv_verification);
        tvChangeImage = findViewById(R.id.tv_change_image);
        etImageVerification = findViewById(R.id.et_image_verification);
        tvChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空输入并刷新图片验证码
                mId = "";
                etImageVerification.setText("");
                getPresenter().sendNumberCode();
            }
        });

        imgBack.setOnClickListener(view -> finish());

        initAgreement();

        // phone holds the trimmed field text after every change. RxTextView also emits the current
        // text when subscribed, so phone starts as "" rather than null.
        RxTextView.textChanges(etPhone)
                .subscribe(text -> {
                    phone = text.toString().trim();
                });

        // throttleFirst lets the first click through and drops further clicks for the next 2
        // seconds, so a double tap sends one request.
        RxView.clicks(bt_login)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    log(etImageVerification.getText() + "===");
                    // Checks run in order: phone present, phone format, captcha present. The first
                    // one that fails writes its message in red to tv_hint and returns before any
                    // request is made.
                    if (TextUtils.isEmpty(phone)) {
                        tv_hint.setText(getString(R.string.require_phone));
                        tv_hint.setTextColor(Color.RED);
                        return;
                    }

                    if (!RegexUtils.isMobileSimple(phone)) {
                        tv_hint.setText(getString(R.string.invalid_phone));
                        tv_hint.setTextColor(Color.RED);
                        return;
                    }

                    if (TextUtils.isEmpty(etImageVerification.getText()) || "".contentEquals(etImageVerification.getText().toString())) {
                        tv_hint.setText("请输入图形验证码");
                        tv_hint.setTextColor(Color.RED);
                        return;
                    }

                    // An empty field has already returned above, so at this point mNumberCode
                    // always takes the typed captcha text.
                    if (!TextUtils.isEmpty(etImageVerification.getText())){
                        mNumberCode = etImageVerification.getText().toString();
                    }

                    //发送验证码
                    sendVerificationCode(mNumberCode, phone, mId);
                });
    }

    //用户注册协议
    private void initAgreement() {
        // Span offsets count characters. The prefix fills 0–10, the agreement title 10–18, the 、
        // 18–19 and the privacy title 19–25, for 25 characters in all.
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append("注册登录即表示你同意");
        spanText.append("《用户注册协议》");
        spanText.append("、");
        spanText.append("《隐私政策》");

        ForegroundColorSpan colorGray = new ForegroundColorSpan(Color.parseColor("#999999"));
        ForegroundColorSpan colorBlue = new ForegroundColorSpan(Color.parseColor("#6884AC"));
        spanText.setSpan(colorGray, 0, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The blue range 10–25 covers both titles and the 、 between them.
        spanText.setSpan(colorBlue, 10, 25, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Both page addresses hang off the base URL read here once; the click spans below capture
        // these two strings.
        String agreementUrl = MyConstant.getBaseUrl() + "verify/agreement/index.html";
        String privacyUrl = MyConstant.getBaseUrl() + "verify/privacy/index.html";

        // Covers 10–19, the agreement title plus the 、, and opens the agreement page.
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("url", agreementUrl);
                intent.setClass(mContext, PrivacyActivity.class);
                startActivity(intent);
            }
        };

        // Covers 19–25, the privacy title, and opens the privacy page.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("url", privacyUrl);
                intent.setClass(mContext, PrivacyActivity.class);
                startActivity(intent);
            }
        };
        spanText.setSpan(agreementSpan, 10, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanText.setSpan(privacySpan, 19, 25, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tvAgreement.setText(spanText);
        //此方法可以将文本点击事件传递给控件
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 发送验证码.
     *
     * @param phone the phone
     */
    private void sendVerificationCode(String numberCode, String phone, String id) {
        getPresenter().sendVerificationCode(numberCode, phone, id);
    }

    @Override
    public void getCodeSuccess() {
        // phone is the value from the text subscription, that is, the field as of its last edit.
        Intent intent = new Intent(context, CodeActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    @Override
    public void getCodeFailure(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // The old captcha is replaced, so the next attempt uses a new image and id. The typed
        // captcha text stays in the field.
        getPresenter().sendNumberCode();
    }

    @Override
    public void numberCodeGet(Bitmap bitmap, String id) {
        // mId is set in the same call that loads the image, so the id sent with the next click
        // belongs to the captcha just delivered.
        Glide.with(mContext).load(bitmap).into(imgVerification);
        mId = id;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so a fresh start requests two captchas. Each
        // numberCodeGet replaces the image and mId together, and the last response to arrive wins.
        getPresenter().sendNumberCode();
    }
}
