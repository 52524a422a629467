/*
 * Launches whichever activity the manifest's launch intent names, as the system would, and checks
 * that it is the WeChat log-in screen. print walks the window's view tree depth first and writes
 * the text of each visible, non-empty TextView, so running the first test also prints what the
 * screen shows. The second test gives the shadow telephony service a ready SIM with a line number
 * and checks that one-click log-in appears.
 */
package hz.laboratory.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hz.laboratory.com.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen the manifest launches. Also the start command: it prints what the screen shows.
 */
public class LauncherTest extends AppTestBase {

    /**
     * The screen is resolved through the package manager instead of being named, so the test
     * follows whatever the manifest declares; Class.forName throws if that class is not on the
     * test classpath.
     */
    @SuppressWarnings("unchecked")
    private static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree, so GONE or INVISIBLE parts
     * print nothing. TextView subclasses such as Button print under their own simple name, as in "
     * [Button] text".
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(view.getClass().getSimpleName()).append("] ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launcherShowsTheLogInScreen() throws Exception {
        Activity screen = launch();
        StringBuilder shown = new StringBuilder(screen.getClass().getSimpleName() + " shows:\n");
        print(screen.getWindow().getDecorView(), shown);
        // Printed before the assertions, so the output appears even when one of them fails.
        System.out.println(shown);

        assertTrue(screen instanceof WXEntryActivity);
        assertEquals("登录", screen.getTitle().toString());
        assertTrue(shown.toString().contains("短信登录"));
        assertTrue(shown.toString().contains("《用户注册协议》、《隐私政策》"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_wx).getVisibility());
        // no SIM with a number: no one-click log-in
        assertEquals(View.GONE, screen.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void oneClickLogInShowsWhereTheSimHasANumber() throws Exception {
        // A ready SIM state plus a line number is what the launcher needs to show btn_login; the
        // first test, without them, sees it GONE.
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number("13800000001");
        assertEquals(View.VISIBLE, launch().findViewById(R.id.btn_login).getVisibility());
    }
}
