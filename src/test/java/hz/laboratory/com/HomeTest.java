/*
 * Drives HomeActivity under Robolectric against the stub server that AppTestBase starts, with the
 * seeded user logged in first by home(). Tests find the pager's fragments through the fragment
 * manager with tab, follow started screens with next, and read the server's recorded action logs
 * through lastLog to see which user and path each tap reported. Several tests swap global state
 * (the security manager, RxJava plugin hooks, the stub server itself) and restore or reset it in
 * finally blocks, or rely on AppTestBase's @After, so later tests run unaffected.
 */
package hz.laboratory.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.PathUtils;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import hz.laboratory.com.cmy.PrivacyActivity;
import hz.laboratory.com.cmy.about.AboutActivity;
import hz.laboratory.com.cmy.consult.ConsultActivity;
import hz.laboratory.com.cmy.home.HomeActivity;
import hz.laboratory.com.cmy.home.after.AfterFragment;
import hz.laboratory.com.cmy.home.before.BeforeFragment;
import hz.laboratory.com.cmy.home.mid.MidFragment;
import hz.laboratory.com.cmy.message.MsgActivity;
import hz.laboratory.com.cmy.search.SearchActivity;
import hz.laboratory.com.cmy.vid_list.VidListAct;
import hz.laboratory.com.util.MyConstant;
import hz.laboratory.com.wxapi.WXEntryActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The home screen, its three tabs and the screens the middle tab opens. */
public class HomeTest extends AppTestBase {

    /**
     * The user is saved and set as current before the activity is built, so the screen sees a
     * logged-in user when it is created; settle then lets the requests made on opening, such as
     * the unread count and the version check, come back before any assertion.
     */
    private ActivityController<HomeActivity> home() {
        logIn();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        return c;
    }

    /**
     * Returns the first attached fragment of the requested type; if none is attached it throws an
     * AssertionError carrying the type's simple name.
     */
    private static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Walks the logs from newest to oldest, so a repeated id yields its latest entry, joined as
     * "userId alley". For example, an entry with id 7.1, userId 10001 and alley /6/7 gives "10001
     * /6/7". Returns null when the id was never logged, which waitFor uses as "not arrived yet".
     */
    private static String lastLog(StubServer server, String id) {
        List<Map<String, String>> logs = server.actionLogs();
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (id.equals(logs.get(i).get("id"))) {
                return logs.get(i).get("userId") + " " + logs.get(i).get("alley");
            }
        }
        return null;
    }

    /**
     * Home opens on index 1; tapping a navigation item moves the pager, and moving the pager
     * checks the matching item, so the binding is checked in both directions.
     */
    @Test
    public void homeOpensOnTheMiddleTabAndTabsAndPagesFollowEachOther() {
        HomeActivity home = home().get();
        ViewPager pager = home.findViewById(R.id.ViewPager);
        BottomNavigationViewEx nav = home.findViewById(R.id.BottomNavigationView);
        Menu menu = nav.getMenu();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(menu.getItem(1).isChecked());
        assertFalse(menu.getItem(0).isChecked());

        nav.getBottomNavigationItemView(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(menu.getItem(0).isChecked());
        nav.getBottomNavigationItemView(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(menu.getItem(1).isChecked());
        assertFalse(menu.getItem(2).isChecked());

        // A second screen is opened first so the back-key exit can be shown to finish screens
        // other than home.
        tab(home, MidFragment.class).getView().findViewById(R.id.cl_consult).performClick();
        ConsultActivity consult = next(home, ConsultActivity.class);
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission check but turns System.exit into a
        // SecurityException carrying the status, so the test process survives the exit call and
        // can read the status it was given.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if onKeyDown returned without calling System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so the following tests run under the original manager even when
            // an assertion here fails.
            System.setSecurityManager(before);
        }
        // Both screens are already finishing when exit is called, not only home.
        assertTrue(home.isFinishing());
        assertTrue(consult.isFinishing());
    }

    /**
     * Taps a button that needs WeChat, which the test environment lacks: the screen must show the
     * not-installed toast, start nothing, and still send an action log under the given id with
     * user 10001 and alley /6.
     */
    private void assertWeChatMissing(View button, String id) {
        button.performClick();
        settle();
        // The toast carries its own view, so its text is read from the message TextView inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("您手机尚未安装微信，请安装后再操作", toast.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The log is sent off the main thread, so wait until it has reached the server before
        // comparing.
        waitFor(() -> lastLog(server, id) != null);
        assertEquals("10001 /6", lastLog(server, id));
    }

    @Test
    public void beforeAndAfterTabsWithoutWeChatOnlyToastAndLog() {
        HomeActivity home = home().get();
        assertWeChatMissing(tab(home, BeforeFragment.class).getView().findViewById(R.id.btn), "16.1");
        // Without the reset, the first tab's identical toast would still be the latest and would
        // hide a second tap that showed nothing.
        ShadowToast.reset();
        assertWeChatMissing(tab(home, AfterFragment.class).getView().findViewById(R.id.btn), "17.1");
    }

    /**
     * The screens array pairs index by index with the ids array; getNextStartedActivity consumes
     * each started intent, so every click is checked against its own screen.
     */
    @Test
    public void middleTabEntriesOpenTheirScreensAndUnreadCountFollowsTheServer() {
        ActivityController<HomeActivity> c = home();
        HomeActivity home = c.get();
        View mid = tab(home, MidFragment.class).getView();
        Class<?>[] screens = {VidListAct.class, SearchActivity.class, ConsultActivity.class, AboutActivity.class};
        int[] ids = {R.id.cl_report, R.id.cl_search, R.id.cl_consult, R.id.cl_about};
        for (int i = 0; i < ids.length; i++) {
            mid.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        TextView num = mid.findViewById(R.id.tv_msg_num);
        // The stub data gives this user one unread message, so the badge shows 1 and is visible.
        assertEquals("1", num.getText().toString());
        assertEquals(View.VISIBLE, num.getVisibility());

        mid.findViewById(R.id.cl_msg).performClick();
        // Home is paused and stopped as the system would do once the messages screen covers it, so
        // the later restart and resume refresh the count.
        c.pause().stop();
        MsgActivity msg = next(home, MsgActivity.class);
        msg.findViewById(R.id.tv_allRead).performClick();
        settle();
        // Returning home to the front asks for the count again; the badge is hidden once it
        // reaches zero, and waitFor covers the reply arriving on another thread.
        c.restart().start().resume();
        waitFor(() -> num.getVisibility() == View.GONE);
        assertEquals("0", num.getText().toString());
    }

    @Test
    public void newerServerVersionIsOfferedAndDownloaded() throws Exception {
        // Any earlier download is deleted so the wait below sees this test's file grow and not a
        // leftover.
        File apk = new File(PathUtils.getExternalAppCachePath(), "jyk.apk");
        apk.delete();
        home();
        // The stub's versionCode 2 is above the app's own, so the check after opening shows an
        // update dialog with the server's name and notes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V1.1.0", shadowOf(dialog).getTitle().toString());
        assertEquals("1.优化报告查看\n2.修复已知问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the download; wait until the file has bytes.
        waitFor(() -> apk.length() > 0);
        // APK files are zip archives, so a finished download starts with the zip signature "PK".
        assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).substring(0, 2));
    }

    /**
     * With the server stopped the download must fail. The io scheduler is replaced by trampoline
     * so the download runs on the clicking thread, and the error handler collects any error that
     * no subscriber received; an empty list shows the app's own error path dealt with the failure.
     */
    @Test
    public void aFailedUpdateDownloadIsHandled() {
        home();
        server.stop();
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs anything the failed download posted to the main thread before the check.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Resets both hooks in finally so other tests get RxJava's default schedulers and
            // error handling.
            RxJavaPlugins.reset();
        }
        // Compared with an empty list so a failure prints the throwables that escaped.
        assertEquals(new ArrayList<Throwable>(), unhandled);
    }

    @Test
    public void sameServerVersionOffersNothing() throws Exception {
        // The stub is restarted on the same port with a copy of its data in which versionCode 2
        // becomes 1, the version the app already has; the reassigned field is what AppTestBase
        // stops afterwards.
        server.stop();
        File data = File.createTempFile("server-data", ".json");
        data.deleteOnExit();
        String json = new String(Files.readAllBytes(new File("stubs/server-data.json").toPath()), StandardCharsets.UTF_8);
        // The replace only matches the exact text with one space after the colon; if the data file
        // were formatted otherwise the copy would keep version 2 and the dialog would appear.
        Files.write(data.toPath(), json.replace("\"versionCode\": 2", "\"versionCode\": 1").getBytes(StandardCharsets.UTF_8));
        server = new StubServer(java.net.URI.create(MyConstant.getBaseUrl()).getPort(), data).start();
        home();
        // Null means no alert dialog at all was shown while home opened.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The consult screen's WebView loads the chat page; its back button finishes the screen and
     * logs 7.1 with alley /6/7, home's /6 followed by consult's 7.
     */
    @Test
    public void consultationLoadsTheChatAndBackLogsThePath() {
        HomeActivity home = home().get();
        tab(home, MidFragment.class).getView().findViewById(R.id.cl_consult).performClick();
        ConsultActivity consult = next(home, ConsultActivity.class);
        String url = shadowOf((WebView) consult.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("phone_webChat.html"));
        consult.findViewById(R.id.img_back).performClick();
        assertTrue(consult.isFinishing());
        waitFor(() -> lastLog(server, "7.1") != null);
        assertEquals("10001 /6/7", lastLog(server, "7.1"));
    }

    /**
     * No logIn here, so there is no current user: the log still goes out with an empty user id,
     * and the alley holds only this screen's /7 because it was opened directly.
     */
    @Test
    public void actionLogWithoutAUserSendsAnEmptyUser() {
        ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class).setup().get();
        consult.findViewById(R.id.img_back).performClick();
        waitFor(() -> lastLog(server, "7.1") != null);
        assertEquals(" /7", lastLog(server, "7.1"));
    }

    /**
     * Taps an icon on the About screen, follows the PrivacyActivity it starts, and returns the URL
     * that page's WebView loaded.
     */
    private String pageOf(AboutActivity about, int icon) {
        about.findViewById(icon).performClick();
        PrivacyActivity page = next(about, PrivacyActivity.class);
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * The negative answer to the re-log-in dialog changes nothing: one saved user, still current,
     * screen open, nothing started. The positive answer deletes every saved user, clears the
     * current one, finishes the screen and opens the log-in screen.
     */
    @Test
    public void aboutShowsVersionOpensPagesAndReLogInAsks() {
        logIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text is the app's version name 1.0.0 shown after the app's name and a V.
        assertEquals("码上检V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(MyConstant.getBaseUrl() + "verify/agreement/index.html", pageOf(about, R.id.iv_registration));
        assertEquals(MyConstant.getBaseUrl() + "verify/privacy/index.html", pageOf(about, R.id.iv_privacy));

        about.findViewById(R.id.btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, MyApp.getIns().getDaoSession().getUserBnDao().count());
        assertEquals("10001", MyApp.getIns().getCurrentUser().getUserId());
        assertFalse(about.isFinishing());
        assertNull(shadowOf(about).getNextStartedActivity());

        about.findViewById(R.id.btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, MyApp.getIns().getDaoSession().getUserBnDao().count());
        assertNull(MyApp.getIns().getCurrentUser());
        assertTrue(about.isFinishing());
        next(about, WXEntryActivity.class);
    }
}
