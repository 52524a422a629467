/*
 * Drives SearchActivity and SearchResultActivity under Robolectric and checks what each user step
 * leaves on screen: which groups are shown or hidden, the text of RecyclerView rows, the stored
 * search history, dialogs, toasts and the activity started next. Each test starts after logIn()
 * with the "SP_NAME_SEARCH_HISTORY" store emptied, and history can be seeded as a JSON array
 * string before a screen opens. Row helpers force a fixed layout so that view holders exist, and
 * the history helper returns an empty list when the history group is hidden. Tests check what was
 * saved by calling open() a second time and reading the new screen.
 */
package hz.laboratory.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import hz.laboratory.com.cmy.search.SearchActivity;
import hz.laboratory.com.cmy.search_result.SearchResultActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The encyclopedia search screen (history, hot words, suggestions) and its result screen.
 */
public class SearchTest extends AppTestBase {
    /**
     * The hot words in the order the screen must list them. The first test compares the whole
     * list, so both order and count matter, and later tests tap positions 0 and 2.
     */
    private static final List<String> HOT = Arrays.asList("白细胞计数", "血红蛋白", "谷丙转氨酶", "血小板计数", "总胆固醇", "空腹血糖");

    @Before
    public void setUp() {
        // Emptying the store keeps one test's history out of the next; true asks SPUtils to commit
        // rather than apply.
        SPUtils.getInstance("SP_NAME_SEARCH_HISTORY").clear(true);
        logIn();
    }

    private SearchActivity open() {
        // setup() takes the activity through create, start and resume. The hot list fills later,
        // and rows() would return an empty list until it does, so open() hands waitFor a check for
        // at least one hot row.
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> adapterSize(a, R.id.rv_search_hot) > 0);
        return a;
    }

    private static int adapterSize(Activity a, int rvId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(rvId)).getAdapter();
        // A RecyclerView with no adapter yet counts as zero rows, so this can be checked before an
        // adapter is attached.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(Activity a, int rvId, int i) {
        RecyclerView rv = a.findViewById(rvId);
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind holders for the
        // positions that fit. findViewHolderForAdapterPosition gives null for a position that is
        // not laid out, and .itemView then throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static List<String> rows(Activity a, int rvId, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapterSize(a, rvId); i++) {
            // row() lays the list out again for each index. The text comes from textId inside the
            // row: tv_title for history and hot words, tv_fuzzy for suggestions.
            out.add(((TextView) row(a, rvId, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static List<String> history(Activity a) {
        // A hidden history group yields an empty list, so one assertion covers both the stored
        // entries and whether they are shown.
        return a.findViewById(R.id.group_history).getVisibility() == View.VISIBLE
                ? rows(a, R.id.rv_search_history, R.id.tv_title) : new ArrayList<>();
    }

    private static void seedHistory(String json) {
        // Must run before open() to affect the screen it opens; the value is the raw JSON array
        // text.
        SPUtils.getInstance("SP_NAME_SEARCH_HISTORY").put("SP_KEY_SEARCH_HISTORY", json);
    }

    private static void type(SearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        View fuzzy = a.findViewById(R.id.rv_fuzzy_search);
        // The suggestion list's visibility shows that the text change was handled: empty text
        // waits for GONE, any other text for VISIBLE.
        waitFor(() -> fuzzy.getVisibility() == (text.isEmpty() ? View.GONE : View.VISIBLE));
    }

    private static void searchKey(SearchActivity a) {
        ((EditText) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static SearchResultActivity result(SearchActivity a) {
        // The result screen starts later, so this waits until an intent is queued; peek leaves it
        // there for next() to take.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a, SearchResultActivity.class);
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void openingShowsHistoryOrHidesItAndHotWordsMostSearchedFirst() {
        // setUp emptied the store, so the history group stays hidden while the hot words still
        // load.
        SearchActivity empty = open();
        assertEquals(View.GONE, shown(empty, R.id.group_history));
        assertEquals(HOT, rows(empty, R.id.rv_search_hot, R.id.tv_title));

        seedHistory("[\"血红蛋白\",\"空腹血糖\"]");
        SearchActivity a = open();
        assertEquals(Arrays.asList("血红蛋白", "空腹血糖"), history(a));
        assertEquals(View.VISIBLE, shown(a, R.id.group_hot));
    }

    @Test
    public void typingShowsSuggestionsClearingBringsBackHistoryAndATapSearches() {
        seedHistory("[\"血红蛋白\"]");
        SearchActivity a = open();
        type(a, "血");
        // These three are exactly the hot words that contain "血", in hot-list order.
        assertEquals(Arrays.asList("血红蛋白", "血小板计数", "空腹血糖"), rows(a, R.id.rv_fuzzy_search, R.id.tv_fuzzy));
        assertEquals(View.GONE, shown(a, R.id.group_history));
        assertEquals(View.GONE, shown(a, R.id.group_hot));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_remove));

        // tv_remove is visible only while text is entered. Once the box is empty, the hot words
        // and history return and tv_remove hides again.
        a.findViewById(R.id.tv_remove).performClick();
        type(a, "");
        assertEquals(View.VISIBLE, shown(a, R.id.group_hot));
        assertEquals(Arrays.asList("血红蛋白"), history(a));
        assertEquals(View.GONE, shown(a, R.id.tv_remove));

        type(a, "小板");
        assertEquals(Arrays.asList("血小板计数"), rows(a, R.id.rv_fuzzy_search, R.id.tv_fuzzy));
        // The tap goes to the row's cl child, and the result screen's tv_title carries the chosen
        // term.
        row(a, R.id.rv_fuzzy_search, 0).findViewById(R.id.cl).performClick();
        assertEquals("血小板计数", ((TextView) result(a).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void searchKeyRecordsHistoryAndShowsOnlyFilledSections() {
        SearchActivity a = open();
        type(a, "血小板计数");
        searchKey(a);
        SearchResultActivity r = result(a);
        assertEquals(View.GONE, shown(r, R.id.noData));
        assertEquals(View.VISIBLE, shown(r, R.id.scrollView));
        assertEquals("血小板计数", ((TextView) r.findViewById(R.id.tv_content_index_name)).getText().toString());
        assertEquals("125-350 10^9/L", ((TextView) r.findViewById(R.id.tv_content_range)).getText().toString());
        // Only the sections this term has content for are shown: four visible, five hidden.
        for (int id : new int[]{R.id.group_index_name, R.id.group_introduction, R.id.group_range, R.id.group_clinical}) {
            assertEquals(View.VISIBLE, shown(r, id));
        }
        for (int id : new int[]{R.id.group_notice, R.id.group_detection, R.id.group_preExamine,
                R.id.group_labExamine, R.id.group_labMethod}) {
            assertEquals(View.GONE, shown(r, id));
        }
        // The search box is emptied after a search, so the test waits for the suggestions to hide
        // before reading history.
        waitFor(() -> shown(a, R.id.rv_fuzzy_search) == View.GONE);
        assertEquals("", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(Arrays.asList("血小板计数"), history(a));
        assertEquals(Arrays.asList("血小板计数"), history(open()));
    }

    @Test
    public void searchKeyOnAnEmptyBoxWarnsAndSearchesNothing() {
        SearchActivity a = open();
        searchKey(a);
        // An empty search shows this warning dialog instead of starting a search.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("搜索内容不能为空", shadowOf(dialog).getMessage().toString());
        settle();
        // No result screen was started.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.GONE, shown(a, R.id.group_history));
        // A fresh screen shows no history, so nothing was stored.
        assertEquals(View.GONE, shown(open(), R.id.group_history));
    }

    @Test
    public void anUnknownTermOpensTheNoDataView() {
        SearchActivity a = open();
        type(a, "不存在");
        searchKey(a);
        SearchResultActivity r = result(a);
        assertEquals(View.VISIBLE, shown(r, R.id.noData));
        assertEquals(View.GONE, shown(r, R.id.scrollView));
    }

    @Test
    public void aSearchThatCannotReachTheServerAlsoOpensTheNoDataView() {
        SearchActivity a = open();
        // With the server stopped, the request fails. The result screen still opens, showing
        // noData and a "网络异常" toast.
        server.stop();
        ((EditText) a.findViewById(R.id.et_search)).setText("血红蛋白");
        searchKey(a);
        SearchResultActivity r = result(a);
        assertEquals(View.VISIBLE, shown(r, R.id.noData));
        assertEquals(View.GONE, shown(r, R.id.scrollView));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyKeepsTenEntriesNewestFirstWithoutRepeats() {
        // Ten seeded entries, h0 through h9.
        seedHistory("[\"h0\",\"h1\",\"h2\",\"h3\",\"h4\",\"h5\",\"h6\",\"h7\",\"h8\",\"h9\"]");
        SearchActivity a = open();
        row(a, R.id.rv_search_history, 5).performClick();
        result(a);
        // Tapping h5 at index 5 moves it to the front without repeating it, and the list stays at
        // ten.
        assertEquals(Arrays.asList("h5", "h0", "h1", "h2", "h3", "h4", "h6", "h7", "h8", "h9"), history(a));

        row(a, R.id.rv_search_hot, 0).performClick();
        result(a);
        // The hot word 白细胞计数 goes to the front. That would make eleven entries, so the oldest one,
        // h9, drops and ten remain.
        List<String> expected = Arrays.asList("白细胞计数", "h5", "h0", "h1", "h2", "h3", "h4", "h6", "h7", "h8");
        assertEquals(expected, history(a));
        // The trimmed list is what was stored.
        assertEquals(expected, history(open()));
    }

    @Test
    public void historyAndHotTapsSearchAndClearingAsksThenEmptiesIt() {
        seedHistory("[\"血红蛋白\"]");
        SearchActivity a = open();
        row(a, R.id.rv_search_history, 0).performClick();
        assertEquals("血红蛋白", ((TextView) result(a).findViewById(R.id.tv_title)).getText().toString());

        row(a, R.id.rv_search_hot, 2).performClick();
        assertEquals("谷丙转氨酶", ((TextView) result(a).findViewById(R.id.tv_title)).getText().toString());
        // Newest first: the hot-word tap comes before the earlier history tap.
        assertEquals(Arrays.asList("谷丙转氨酶", "血红蛋白"), history(a));

        a.findViewById(R.id.img_search_history).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The history stays shown while the confirm dialog is open; only the positive button
        // clears it.
        assertEquals(View.VISIBLE, shown(a, R.id.group_history));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(View.GONE, shown(a, R.id.group_history));
        // Clearing also empties the store, so a fresh screen has no history.
        assertEquals(View.GONE, shown(open(), R.id.group_history));
    }

    @Test
    public void cancelLogsTheActionAndClosesTheScreen() {
        SearchActivity a = open();
        a.findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
        // The action log can arrive after the screen finishes, so the test waits for an entry with
        // id "15.1" before reading it.
        waitFor(() -> server.actionLogs().stream().anyMatch(m -> "15.1".equals(m.get("id"))));
        Map<String, String> log = server.actionLogs().stream().filter(m -> "15.1".equals(m.get("id"))).findFirst().get();
        assertEquals("10001", log.get("userId"));
    }
}
