/*
 * Walks the log-in paths against the stub server, reading the picture and SMS codes it issued
 * (pictureCode, smsCode, lastPictureId) so the tests can type right or wrong codes. The helpers
 * chain: freshPicture feeds tapGetCode, toCodeScreen uses both to reach the code screen, and
 * enterSmsCode goes on to home, after which saved finds the stored user by phone. WeChat answers
 * are delivered by calling onResp with a built SendAuth.Resp. The lastTap field is shared by every
 * tapGetCode call within one test to space the taps out.
 */
package hz.laboratory.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import hz.laboratory.com.bean.UserBn;
import hz.laboratory.com.cmy.PrivacyActivity;
import hz.laboratory.com.cmy.home.HomeActivity;
import hz.laboratory.com.cmy.login.code.CodeActivity;
import hz.laboratory.com.cmy.login.phone.PhoneLoginActivity;
import hz.laboratory.com.view.backspace.BackspaceEditText;
import hz.laboratory.com.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log-in: SMS with picture code, carrier one-click, WeChat, and the backspace-aware code field. */
public class LoginTest extends AppTestBase {
    /**
     * Time of the last get-code tap in this test; it starts at 0, so the first tap waits for
     * nothing.
     */
    private long lastTap;

    private static WXEntryActivity launcher() {
        return Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the pictures asked for on opening arrive, asks for a new one and returns its id once shown. */
    private String freshPicture(PhoneLoginActivity screen) {
        // Settling first matters: a picture asked for on opening that came back after the click
        // would be taken for the new one.
        settle();
        String old = server.lastPictureId();
        screen.findViewById(R.id.tv_change_image).performClick();
        // Wait until the server has issued a new id, then settle again so the image reaches the
        // screen; the id returned is then the one the screen will send with its code.
        waitFor(() -> !old.equals(server.lastPictureId()));
        settle();
        return server.lastPictureId();
    }

    /** Taps "get code" as a user would, waiting out the 2 s the button ignores repeated taps. */
    private void tapGetCode(PhoneLoginActivity screen, String phone, String pictureCode) {
        ((TextView) screen.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) screen.findViewById(R.id.et_image_verification)).setText(pictureCode);
        // Example: a tap at time t makes the next one wait until after t + 2100 ms, 100 ms beyond
        // the button's 2 s guard.
        long ready = lastTap + 2100;
        waitFor(() -> System.currentTimeMillis() > ready);
        // Recorded before the click, so the next wait counts from this tap.
        lastTap = System.currentTimeMillis();
        screen.findViewById(R.id.bt_login).performClick();
        settle();
    }

    private CodeActivity toCodeScreen(PhoneLoginActivity screen, String phone) {
        // The right code for the picture now on screen is read from the server, so this always
        // reaches the code screen for a valid phone.
        tapGetCode(screen, phone, server.pictureCode(freshPicture(screen)));
        CodeActivity code = next(screen, CodeActivity.class);
        assertEquals(phone, text(code, R.id.tv_phone));
        return code;
    }

    private HomeActivity enterSmsCode(CodeActivity code, String sms) {
        ((TextView) code.findViewById(R.id.et_code)).setText(sms);
        code.findViewById(R.id.bt_login).performClick();
        // Verification replies asynchronously; peek leaves the started intent in place for next to
        // consume and check.
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        return next(code, HomeActivity.class);
    }

    /**
     * Scans every saved user; returns null when none has this phone.
     */
    private static UserBn saved(String phone) {
        for (UserBn u : MyApp.getIns().getDaoSession().getUserBnDao().loadAll()) {
            if (phone.equals(u.getPhone())) {
                return u;
            }
        }
        return null;
    }

    /**
     * Builds the auth response the WeChat SDK would deliver, hands it to onResp, then idles the
     * main looper so the work it posts runs before the caller checks.
     */
    private static void wxAnswer(WXEntryActivity screen, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        screen.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the last toast; utilcode's ToastUtils shows its text in a view of its own. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        // Falls back to ShadowToast's text when there is no toast or it has no view of its own.
        return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * First a wrong SMS code must toast an error and start nothing; after a resend the new code
     * logs in, saves the phone as user 10002 with the JPush registration id as device id, and
     * makes that user current.
     */
    @Test
    public void smsLogInSavesTheUserAndOpensHome() {
        WXEntryActivity launcher = launcher();
        launcher.findViewById(R.id.tv_short_message_login).performClick();
        PhoneLoginActivity phone = next(launcher, PhoneLoginActivity.class);
        ImageView picture = phone.findViewById(R.id.iv_verification);
        waitFor(() -> picture.getDrawable() != null);

        CodeActivity code = toCodeScreen(phone, "13912345678");
        String sms = server.smsCode("13912345678");
        ((TextView) code.findViewById(R.id.et_code)).setText(sms.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.bt_login).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(code).getNextStartedActivity());

        code.findViewById(R.id.tv_resend).performClick();
        // Resend makes the server issue a new code; waiting until it differs keeps the old one
        // from being entered.
        waitFor(() -> !sms.equals(server.smsCode("13912345678")));
        enterSmsCode(code, server.smsCode("13912345678"));
        assertTrue(code.isFinishing());
        UserBn user = saved("13912345678");
        assertEquals("10002", user.getUserId());
        assertEquals(JPushInterface.getRegistrationID(code), user.getDeviceId());
        assertEquals("10002", MyApp.getIns().getCurrentUser().getUserId());
    }

    /**
     * The three failing cases are checked in the order the screen applies them (empty phone,
     * malformed phone, empty picture code), each failing on the device: the hint shows the
     * message, no new picture is fetched, no toast appears and nothing starts.
     */
    @Test
    public void getCodeChecksPhoneAndPictureCodeInTurn() {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        String id = freshPicture(screen);
        String right = server.pictureCode(id);
        List<String[]> cases = Arrays.asList(new String[] {"", right, "请输入手机号"},
                new String[] {"2381234567", right, "手机号格式不正确"},
                new String[] {"13912345678", "", "请输入图形验证码"});
        for (String[] c : cases) {
            tapGetCode(screen, c[0], c[1]);
            assertEquals(c[2], text(screen, R.id.tv_hint));
            // An unchanged picture id shows the tap never reached the server.
            assertEquals(id, server.lastPictureId());
            assertEquals(0, ShadowToast.shownToastCount());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // No SMS code for the phone means none of the failing taps sent one.
        assertNull(server.smsCode("13912345678"));

        // A wrong picture code reaches the server: it rejects it, the screen toasts the error and
        // fetches a new picture, which changes the server's last id.
        tapGetCode(screen, "13912345678", right.equals("0000") ? "1111" : "0000");
        waitFor(() -> !id.equals(server.lastPictureId()));
        assertEquals("图形验证码错误", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Lets the new picture arrive before its code is typed.
        settle();
        // the new picture is the one the screen now sends
        tapGetCode(screen, "13912345678", server.pictureCode(server.lastPictureId()));
        // The code screen receives the phone through its "phone" extra.
        assertEquals("13912345678", next(screen, CodeActivity.class).getIntent().getStringExtra("phone"));
    }

    /**
     * Each link phrase in the agreement text must carry exactly one ClickableSpan, and clicking it
     * opens PrivacyActivity with base_url plus the page path, both in its "url" extra and as the
     * URL its WebView loaded, for example base + "verify/privacy/index.html".
     */
    @Test
    public void agreementLinksOpenTheirPages() {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        TextView agreement = screen.findViewById(R.id.tv_agreement);
        Spanned text = (Spanned) agreement.getText();
        String base = screen.getString(R.string.base_url);
        String[][] links = {{"《用户注册协议》", "verify/agreement/index.html"}, {"《隐私政策》", "verify/privacy/index.html"}};
        for (String[] link : links) {
            // One character past the phrase's start, so the zero-length query cannot also catch a
            // span that ends exactly where this one begins.
            int at = text.toString().indexOf(link[0]) + 1;
            ClickableSpan[] spans = text.getSpans(at, at, ClickableSpan.class);
            assertEquals(1, spans.length);
            spans[0].onClick(agreement);
            PrivacyActivity page = next(screen, PrivacyActivity.class);
            assertEquals(base + link[1], page.getIntent().getStringExtra("url"));
            assertEquals(base + link[1], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void oneClickLogInVerifiesTheSimNumberAndOpensHome() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number("13800000001");
        WXEntryActivity screen = launcher();
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, HomeActivity.class);
        assertEquals("10001", saved("13800000001").getUserId());
        assertEquals(JPushInterface.getRegistrationID(screen), saved("13800000001").getDeviceId());
        assertEquals("13800000001", MyApp.getIns().getCurrentUser().getPhone());
        waitFor(() -> server.actionLogs().stream().anyMatch(l -> "2.1".equals(l.get("id")) && "10001".equals(l.get("userId"))));
    }

    /**
     * A first WeChat answer whose code the server ties to no user sends the user to phone log-in
     * with an openId starting with "o" and logs no one in. After SMS log-in the saved user carries
     * that openId. Answering again with the same code then goes straight to home as 10001.
     */
    @Test
    public void weChatLogInBindsTheOpenIdThroughSmsLogIn() {
        WXEntryActivity first = launcher();
        wxAnswer(first, BaseResp.ErrCode.ERR_OK, "wx-code-1");
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        PhoneLoginActivity phone = next(first, PhoneLoginActivity.class);
        String openId = phone.getIntent().getStringExtra("openId");
        assertTrue(openId.startsWith("o"));
        assertNull(MyApp.getIns().getCurrentUser());

        CodeActivity code = toCodeScreen(phone, "13800000001");
        enterSmsCode(code, server.smsCode("13800000001"));
        assertEquals(openId, saved("13800000001").getOpenId());

        // Clearing both the current user and the store means the second log-in can only come from
        // the binding held by the server.
        MyApp.getIns().setUser(null);
        MyApp.getIns().getDaoSession().getUserBnDao().deleteAll();
        WXEntryActivity second = launcher();
        wxAnswer(second, BaseResp.ErrCode.ERR_OK, "wx-code-1");
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        next(second, HomeActivity.class);
        assertEquals("10001", MyApp.getIns().getCurrentUser().getUserId());
    }

    /**
     * Each failure shows its own toast and none of them starts a screen or finishes the log-in
     * screen: WeChat missing, user cancel, auth denied, an OK answer with an empty code, and an OK
     * answer while the server is stopped.
     */
    @Test
    public void weChatFailuresShowTheirMessages() {
        WXEntryActivity screen = launcher();
        screen.findViewById(R.id.iv_wx).performClick();
        settle();
        assertEquals("您手机尚未安装微信，请安装后再操作", toast());
        wxAnswer(screen, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("发送取消", toast());
        wxAnswer(screen, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("发送被拒绝", toast());
        wxAnswer(screen, BaseResp.ErrCode.ERR_OK, "");
        waitFor(() -> "登录失败".equals(toast()));
        server.stop();
        wxAnswer(screen, BaseResp.ErrCode.ERR_OK, "wx-code-2");
        waitFor(() -> "连接超时，请稍后重试".equals(toast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /**
     * The counter sits in an array so the lambda can change it. A DEL down and up pair counts as
     * one backspace, and deleting one character before the cursor through the input connection
     * counts too; after a digit key, deleting two characters is not reported.
     */
    @Test
    public void codeFieldTellsItsListenerOfBackspace() {
        Intent intent = new Intent().putExtra("phone", "13800000001");
        CodeActivity screen = Robolectric.buildActivity(CodeActivity.class, intent).setup().get();
        BackspaceEditText field = screen.findViewById(R.id.et_code);
        int[] presses = {0};
        field.setBackspaceListener(() -> presses[0]++);
        field.requestFocus();
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals(1, presses[0]);
        input.deleteSurroundingText(1, 0);
        assertEquals(2, presses[0]);
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        input.deleteSurroundingText(2, 0);
        assertEquals(2, presses[0]);
    }
}
