/*
 * SMS-code log-in screen. It reads phone and openId from the intent, shows the phone, and on login
 * passes the trimmed code with both values to the presenter; resend asks for a new code. On
 * success the user is stored, made current and Home opened, and on failure the server's message is
 * toasted.
 */
package hz.laboratory.com.cmy.login.code;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.bean.UserBn;
import hz.laboratory.com.cmy.home.HomeActivity;
import hz.laboratory.com.cmy.login.code.contract.CodeContract;
import hz.laboratory.com.cmy.login.code.presenter.CodePresenter;
import hz.laboratory.com.view.backspace.BackspaceEditText;
import hz.laboratory.common.mvp.view.BaseActivity;

/**
 * 描述:
 * 填写短信验证码登录; opened by PhoneLoginActivity with "phone" and "openId".
 */
public class CodeActivity extends BaseActivity<CodeContract.Presenter> implements CodeContract.View {
    private String phone, openId;
    private BackspaceEditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        phone = getIntent().getStringExtra("phone");
        openId = getIntent().getStringExtra("openId");

        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // The code is trimmed, e.g. " 123456 " becomes "123456"; an empty code is still sent.
        findViewById(R.id.bt_login).setOnClickListener(v ->
                getPresenter().loginByCode(phone, etCode.getText().toString().trim(), openId));
        findViewById(R.id.tv_resend).setOnClickListener(v -> getPresenter().sendVerificationCode(phone));
    }

    @Override
    public CodeContract.Presenter onBindPresenter() {
        return new CodePresenter(this);
    }

    /**
     * The user is saved, replacing any row with the same userId, and set as current.
     */
    @Override
    public void getCodeSuccess(UserBn userBn) {
        // Saved before being set as current, so after a restart getCurrentUser can load it from
        // the table.
        MyApp.getIns().getDaoSession().getUserBnDao().insertOrReplace(userBn);
        MyApp.getIns().setUser(userBn);
        startActivity(new Intent(this, HomeActivity.class));
        // Finished after Home starts, so back from Home does not return to the code screen.
        finish();
    }

    @Override
    public void getCodeFailure(String message) {
        toast(message);
    }
}
