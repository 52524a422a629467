/*
 * Drives the report, item, result and message screens against the stub server, plus the JPush
 * broadcasts the app receives. The screens show a loading dialog during their request; answered
 * waits for the latest one to close, and rows waits for a recycler adapter to be set (other than a
 * given old one) and lays the list out at a fixed size so holders exist for every position read.
 * Some tests rebind a holder to another position to check that reused rows drop earlier state. One
 * test stops the stub and answers on its port with a JDK HttpServer sending canned replies.
 */
package hz.laboratory.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import hz.laboratory.com.bean.UserBn;
import hz.laboratory.com.cmy.blood_list.BloodListActivity;
import hz.laboratory.com.cmy.blood_result.BloodResultActivity;
import hz.laboratory.com.cmy.home.HomeActivity;
import hz.laboratory.com.cmy.message.MsgActivity;
import hz.laboratory.com.cmy.vid_detail.DetailActivity;
import hz.laboratory.com.cmy.vid_list.VidListAct;
import hz.laboratory.com.cmy.youjiankang.DownYjkActivity;
import hz.laboratory.com.util.MyConstant;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reports (list, page, items, results), the download page, messages and JPush openings.
 */
public class ReportMessageTest extends AppTestBase {

    /**
     * The intent may be null for screens that need no extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the request of the screen shown last has come back. */
    private static void answered() {
        // The dialog is captured before waiting, so the wait follows the dialog the screen just
        // showed; a dialog must have been shown, or the null would fail inside waitFor.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    /** The list once a new adapter (other than old) is set, laid out. */
    private static RecyclerView rows(Activity screen, Object old) {
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        // Passing the previous adapter makes the wait last until a reload has set a new one.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter() != old);
        // Measuring and laying out at an exact 1080 by 4000 px makes the list create and bind its
        // rows; the tall height leaves room for every row these tests read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(RecyclerView rv, int i) {
        // Fails with a NullPointerException if that position has no bound holder.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int resId(View v) {
        // The resource id the background drawable was inflated from tells which drawable a view
        // shows.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static int noData(Activity screen) {
        return screen.findViewById(R.id.noData).getVisibility();
    }

    @Test
    public void reportListOpensAReportWithItsCodeAndVid() {
        logIn();
        VidListAct list = open(VidListAct.class, null);
        RecyclerView rv = rows(list, null);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("VID : V202405010001", text(row(rv, 0), R.id.text));
        assertEquals("VID : V202406120002", text(row(rv, 1), R.id.text));
        assertEquals(View.GONE, noData(list));
        row(rv, 1).performClick();
        Intent intent = shadowOf(list).peekNextStartedActivity();
        assertEquals("RPT20240612B", intent.getStringExtra("reportCode"));
        assertEquals("V202406120002", intent.getStringExtra("vid"));
        next(list, DetailActivity.class);
    }

    @Test
    public void reportPageBindsTheReportToTheUser() throws Exception {
        logIn();
        DetailActivity page = open(DetailActivity.class,
                new Intent().putExtra("reportCode", "RPT20240720C").putExtra("vid", "V202407200003"));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The shadow WebView renders nothing, so the page is fetched from the stub directly; the
        // \A delimiter makes next return the whole body.
        try (Scanner html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(html.next().contains("报告编号：V202407200003"));
        }
        answered();
        page.findViewById(R.id.btn).performClick();
        assertEquals("V202407200003", shadowOf(page).peekNextStartedActivity().getStringExtra("vid"));
        next(page, BloodListActivity.class);

        RecyclerView rv = rows(open(VidListAct.class, null), null);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("VID : V202407200003", text(row(rv, 2), R.id.text));
    }

    @Test
    public void unknownReportCodeShowsTheServerMessage() {
        logIn();
        DetailActivity page = open(DetailActivity.class,
                new Intent().putExtra("reportCode", "RPT19990101X").putExtra("vid", "V199901010000"));
        waitFor(() -> "未找到该报告".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.btn).performClick();
        assertEquals("V199901010000", next(page, BloodListActivity.class).getIntent().getStringExtra("vid"));
    }

    @Test
    public void noDataViewsStayWhereTheServerHasNothing() {
        UserBn nobody = new UserBn("10099", "13800000099", "", "");
        MyApp.getIns().getDaoSession().getUserBnDao().insertOrReplace(nobody);
        MyApp.getIns().setUser(nobody);
        VidListAct list = open(VidListAct.class, null);
        answered();
        assertEquals(View.VISIBLE, noData(list));
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter());

        BloodListActivity items = open(BloodListActivity.class, new Intent().putExtra("vid", "V000"));
        answered();
        assertEquals(View.VISIBLE, noData(items));

        BloodResultActivity results = open(BloodResultActivity.class,
                new Intent().putExtra("vid", "V202405010001").putExtra("itemName", "尿常规"));
        answered();
        assertEquals(View.VISIBLE, noData(results));
    }

    @Test
    public void itemListOpensTheResultsOfAnItem() {
        BloodListActivity items = open(BloodListActivity.class, new Intent().putExtra("vid", "V202405010001"));
        RecyclerView rv = rows(items, null);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("血常规", text(row(rv, 0), R.id.text));
        assertEquals("肝功能", text(row(rv, 1), R.id.text));
        assertEquals(View.GONE, noData(items));
        row(rv, 1).performClick();
        Intent intent = shadowOf(items).peekNextStartedActivity();
        assertEquals("肝功能", intent.getStringExtra("itemName"));
        assertEquals("V202405010001", intent.getStringExtra("vid"));
        next(items, BloodResultActivity.class);
    }

    @Test
    public void resultsMarkValuesOutsideTheirRangeAndLeadToTheMarket() {
        BloodResultActivity results = open(BloodResultActivity.class,
                new Intent().putExtra("vid", "V202405010001").putExtra("itemName", "血常规"));
        assertEquals("血常规", text(results.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rv = rows(results, null);
        assertEquals(4, rv.getAdapter().getItemCount());
        int red = Color.parseColor("#FF5531");

        View up = row(rv, 0);
        assertEquals("白细胞计数", text(up, R.id.tv_name));
        assertEquals("WBC", text(up, R.id.tv_English_name));
        assertEquals(View.VISIBLE, up.findViewById(R.id.tv_English_name).getVisibility());
        assertEquals("3.5-9.5(10^9/L)", text(up, R.id.tv_scope));
        assertEquals("11.2", text(up, R.id.tv_targetValue));
        assertEquals(View.VISIBLE, up.findViewById(R.id.iv_is_normal).getVisibility());
        assertEquals(R.drawable.blood_result_up, resId(up.findViewById(R.id.iv_is_normal)));
        assertEquals(R.drawable.blood_result_bg_red, resId(up.findViewById(R.id.tv_targetValue)));
        assertEquals(red, ((CardView) up.findViewById(R.id.img_start)).getCardBackgroundColor().getDefaultColor());

        View down = row(rv, 1);
        assertEquals("118", text(down, R.id.tv_targetValue));
        assertEquals(View.VISIBLE, down.findViewById(R.id.iv_is_normal).getVisibility());
        assertEquals(R.drawable.blood_result_down, resId(down.findViewById(R.id.iv_is_normal)));
        assertEquals(red, ((CardView) down.findViewById(R.id.img_start)).getCardBackgroundColor().getDefaultColor());

        View normal = row(rv, 2);
        assertEquals("血小板计数", text(normal, R.id.tv_name));
        assertEquals("210", text(normal, R.id.tv_targetValue));
        assertEquals(View.GONE, normal.findViewById(R.id.iv_is_normal).getVisibility());
        assertNull(normal.findViewById(R.id.tv_targetValue).getBackground());
        assertTrue(red != ((CardView) normal.findViewById(R.id.img_start)).getCardBackgroundColor().getDefaultColor());

        View foot = row(rv, 3);
        assertEquals("以上结果仅供参考，请以医生诊断为准", ((TextView) foot).getText().toString());
        // The footer is laid out below the last result.
        assertTrue(foot.getTop() >= normal.getBottom());

        // The download page then sends an ACTION_VIEW intent with the market URI for the app's
        // package.
        results.findViewById(R.id.btn).performClick();
        DownYjkActivity yjk = next(results, DownYjkActivity.class);
        yjk.findViewById(R.id.btn).performClick();
        Intent market = shadowOf(yjk).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.ihaozhuo.youjiankang"), market.getData());

        // With activity checking on, Robolectric refuses intents no installed activity handles, so
        // the same tap now fails and shows the no-market toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        yjk.findViewById(R.id.btn).performClick();
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResultRowReusedForANormalValueDropsTheAbnormalMarks() {
        BloodResultActivity results = open(BloodResultActivity.class,
                new Intent().putExtra("vid", "V202405010001").putExtra("itemName", "血常规"));
        RecyclerView rv = rows(results, null);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(0);
        rv.getAdapter().bindViewHolder(holder, 2);
        View row = holder.itemView;
        assertEquals("210", text(row, R.id.tv_targetValue));
        assertEquals(View.GONE, row.findViewById(R.id.iv_is_normal).getVisibility());
        assertNull(row.findViewById(R.id.tv_targetValue).getBackground());
        assertTrue(Color.parseColor("#FF5531") != ((CardView) row.findViewById(R.id.img_start)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void tappingAMessageMarksItReadAndTheTabCountFollows() {
        logIn();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView count = home.get().findViewById(R.id.tv_msg_num);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
        home.get().findViewById(R.id.cl_msg).performClick();
        home.pause().stop();
        ActivityController<MsgActivity> msg = Robolectric.buildActivity(MsgActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        RecyclerView rv = rows(msg.get(), null);
        assertEquals(2, rv.getAdapter().getItemCount());
        View report = row(rv, 0), system = row(rv, 1);
        assertEquals("您有一份新的检验报告", text(report, R.id.tv_title));
        assertEquals("V202405010001", text(report, R.id.tv_num));
        assertEquals("未读", text(report, R.id.bt_btn));
        assertEquals(View.VISIBLE, report.findViewById(R.id.tv_report).getVisibility());
        assertEquals("已读", text(system, R.id.bt_btn));
        assertEquals(View.INVISIBLE, system.findViewById(R.id.tv_report).getVisibility());

        system.findViewById(R.id.constraintLayout).performClick();
        answered();
        assertNull(shadowOf(msg.get()).getNextStartedActivity());
        report.findViewById(R.id.constraintLayout).performClick();
        answered();
        next(msg.get(), DownYjkActivity.class);

        // Stopping and restarting the messages screen makes it reload, so rows waits for an
        // adapter other than the old one.
        msg.pause().stop().restart().resume();
        rv = rows(msg.get(), rv.getAdapter());
        assertEquals("已读", text(row(rv, 0), R.id.bt_btn));
        assertEquals("已读", text(row(rv, 1), R.id.bt_btn));
        home.restart().resume();
        waitFor(() -> count.getVisibility() == View.GONE);
    }

    @Test
    public void allReadMarksEveryMessage() {
        logIn();
        open(DetailActivity.class, new Intent().putExtra("reportCode", "RPT20240720C").putExtra("vid", "V202407200003"));
        answered();
        MsgActivity msg = open(MsgActivity.class, null);
        RecyclerView rv = rows(msg, null);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("V202407200003", text(row(rv, 0), R.id.tv_num));
        assertEquals("未读", text(row(rv, 0), R.id.bt_btn));
        assertEquals("未读", text(row(rv, 1), R.id.bt_btn));
        msg.findViewById(R.id.tv_allRead).performClick();
        rv = rows(msg, rv.getAdapter());
        for (int i = 0; i < 3; i++) {
            assertEquals("已读", text(row(rv, i), R.id.bt_btn));
        }
    }

    @Test
    public void aMessageRowReusedForAnotherMessageShowsThatMessagesLabelAndState() {
        logIn();
        RecyclerView rv = rows(open(MsgActivity.class, null), null);
        RecyclerView.ViewHolder report = rv.findViewHolderForAdapterPosition(0), system = rv.findViewHolderForAdapterPosition(1);
        rv.getAdapter().bindViewHolder(report, 1);
        rv.getAdapter().bindViewHolder(system, 0);
        assertEquals(View.INVISIBLE, report.itemView.findViewById(R.id.tv_report).getVisibility());
        assertEquals("已读", text(report.itemView, R.id.bt_btn));
        assertEquals(View.VISIBLE, system.itemView.findViewById(R.id.tv_report).getVisibility());
        assertEquals("未读", text(system.itemView, R.id.bt_btn));
    }

    @Test
    public void messageRepliesWithoutACodeOrWithoutAListEndInTheNoDataView() throws Exception {
        logIn();
        server.stop();
        for (String reply : new String[] {"{\"msg\":\"服务维护中\"}", "{\"code\":\"200\",\"msg\":\"成功\",\"data\":{}}"}) {
            // Bound to the base URL's port on loopback once the stub has stopped; stop(0) in
            // finally frees the port for the next reply and for later tests.
            HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(MyConstant.getBaseUrl()).getPort()), 0);
            canned.createContext("/", ex -> {
                // Sends the fixed body with its exact length as Content-Length, then closes the
                // exchange.
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            canned.start();
            try {
                MsgActivity msg = open(MsgActivity.class, null);
                answered();
                assertEquals(View.VISIBLE, noData(msg));
            } finally {
                canned.stop(0);
            }
        }
    }

    @Test
    public void openingAPushNotificationOpensTheMessages() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", "您有一份新的检验报告")
                .putExtra("cn.jpush.android.EXTRA", "{\"vid\":\"V202405010001\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertEquals("{\"vid\":\"V202405010001\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
        assertEquals("您有一份新的检验报告", started.getStringExtra("cn.jpush.android.ALERT"));
    }

    @Test
    public void otherPushBroadcastsOnlyLog() {
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[] {"REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED", "CONNECTION"}) {
            app.sendBroadcast(new Intent("cn.jpush.android.intent." + action)
                    .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.MESSAGE", "m"));
            app.sendBroadcast(new Intent("cn.jpush.android.intent." + action));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
