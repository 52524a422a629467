/*
 * Runs the search screen, where the user types a query, sees live suggestions, and can pick from
 * search history or hot terms; all data work goes to SearchContract.Presenter and results come
 * back through the View callbacks. onCreate binds views, wires listeners and asks the presenter
 * for history and hot terms. Every text change calls fuzzySearch, whose callbacks switch between
 * the suggestion list and the history and hot groups. Submitting from the keyboard or tapping any
 * term calls search, and searchSuccess or searchNotFound opens SearchResultActivity. Whether
 * rvFuzzySearch is visible is the shared state that decides if history may be shown.
 */
package hz.laboratory.com.cmy.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.bigdata.BigDataUtil;
import hz.laboratory.com.cmy.search.contract.SearchContract;
import hz.laboratory.com.cmy.search.presenter.SearchPresenter;
import hz.laboratory.com.cmy.search_result.SearchResultActivity;
import hz.laboratory.com.util.ExpandViewTouchDelegateUtil;
import hz.laboratory.common.mvp.view.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Unit;

public class SearchActivity extends BaseActivity<SearchContract.Presenter> implements SearchContract.View {
    private EditText etSearch;
    private RecyclerView rvSearchHistory;
    private RecyclerView rvSearchHot;
    private RecyclerView rvFuzzySearch;
    private ImageView imgSearchHistory;
    private TextView tvCancel, tvRemove;
    private Group groupHistory, groupHot;
    /**
     * These two flags tell SearchAdapter which click behaviour a row gets, history or hot.
     */
    private static final String SEARCH = "search", HOT = "hot";
    private SearchAdapter searchAdapter, hotAdapter;
    /**
     * The suggestion adapter is built once with the activity and keeps its instance; later results
     * only replace its data through setNewData.
     */
    private FuzzySearchAdapter adapter = new FuzzySearchAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // rvFuzzySearch is only looked up inside initView, so this call must come after it.
        initRvFuzzySearch();
    }

    @Override
    public SearchContract.Presenter onBindPresenter() {
        return new SearchPresenter(this);
    }

    private void initView() {
        etSearch = findViewById(R.id.et_search);
        rvSearchHistory = findViewById(R.id.rv_search_history);
        rvSearchHot = findViewById(R.id.rv_search_hot);
        imgSearchHistory = findViewById(R.id.img_search_history);
        groupHistory = findViewById(R.id.group_history);
        groupHot = findViewById(R.id.group_hot);
        tvCancel = findViewById(R.id.tv_cancel);
        rvFuzzySearch = findViewById(R.id.rv_fuzzy_search);
        tvRemove = findViewById(R.id.tv_remove);

        // Clearing the field also fires the textChanges stream below, which hides this button and
        // runs fuzzySearch with an empty string.
        tvRemove.setOnClickListener(v -> {
            etSearch.setText("");
        });

        // Any scroll state change on the suggestion or history list hides the soft keyboard; the
        // hot list gets no such listener.
        RxRecyclerView.scrollStateChanges(rvFuzzySearch)
                .subscribe(integer -> KeyboardUtils.hideSoftInput(this));

        RxRecyclerView.scrollStateChanges(rvSearchHistory)
                .subscribe(integer -> KeyboardUtils.hideSoftInput(this));

        tvCancel.setOnClickListener(v -> {
            // 大数据上报
            BigDataUtil.sendActionLog("15.1");
            finish();
        });

        imgSearchHistory.setOnClickListener(v -> {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("是否清空搜索记录")
                    .setPositiveButton("确定", (dialog, which) -> {
                        // 清除搜索历史
                        // 大数据上报
                        BigDataUtil.sendActionLog("15.5");
                        getPresenter().cleanHistory();
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                    }).show();
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Appending an empty string turns the editable text into a String; a query of only
                // spaces is not equal to "" and is still searched.
                String key = v.getText() + "";
                if ("".equals(key)) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("搜索内容不能为空")
                            .setPositiveButton("确定", (dialog, which) -> {
                            })
                            .setNegativeButton("取消", (dialog, which) -> {
                            }).show();
                } else {
                    // 搜索
                    getPresenter().search(key);
                }
                // The field is cleared in both branches, and that change goes through textChanges,
                // so fuzzySearch is called with an empty string after every submit.
                v.setText("");
            }
            // Returning false lets the editor carry on with its default handling of the action.
            return false;
        });
        RxTextView.textChanges(etSearch)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (!TextUtils.isEmpty(etSearch.getText())) {
                        tvRemove.setVisibility(View.VISIBLE);
                    } else {
                        tvRemove.setVisibility(View.GONE);
                    }
                    // fuzzySearch runs on every edit, including deletions down to an empty field.
                    getPresenter().fuzzySearch(charSequence.toString());
                });
        ExpandViewTouchDelegateUtil.expand(imgSearchHistory);
        ExpandViewTouchDelegateUtil.expand(tvCancel);
        // Both requests are made once at creation; history is asked for again when a fuzzy search
        // fails.
        getPresenter().getSearchHistory();
        getPresenter().getSearchHot();
    }

    /**
     * Each call builds a new layout manager and adapter, so the history list is fully replaced
     * rather than updated in place.
     */
    private void initRvSearch(List<String> list) {
        rvSearchHistory.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW));
        searchAdapter = new SearchAdapter(SEARCH, list, this);
        rvSearchHistory.setAdapter(searchAdapter);
    }

    private void initRvFuzzySearch() {
        rvFuzzySearch.setLayoutManager(new LinearLayoutManager(mContext));
        rvFuzzySearch.setAdapter(adapter);
    }

    @Override
    public void getHistorySuccess(List<String> list) {
        // History is shown only while the suggestion list is hidden, so incoming history never
        // sits on top of live suggestions.
        if (rvFuzzySearch.getVisibility() != View.VISIBLE) {
            groupHistory.setVisibility(View.VISIBLE);
            initRvSearch(list);
        } else {
            groupHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void getHistoryFailure() {
        groupHistory.setVisibility(View.GONE);
    }

    @Override
    public void cleanHistorySuccess() {
        groupHistory.setVisibility(View.GONE);
    }

    @Override
    public void addHistorySuccess(List<String> list) {
        if (rvFuzzySearch.getVisibility() != View.VISIBLE) {
            groupHistory.setVisibility(View.VISIBLE);
            initRvSearch(list);
            // The insert notice goes to the adapter created just above, which already holds the
            // full list.
            searchAdapter.notifyItemInserted(0);
        } else {
            groupHistory.setVisibility(View.GONE);
        }

    }

    @Override
    public void getHotSuccess(List<String> list) {
        // The hot list uses a row-wise flex layout so terms wrap like tags, the same as history.
        rvSearchHot.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW));
        hotAdapter = new SearchAdapter(HOT, list, this);
        rvSearchHot.setAdapter(hotAdapter);
    }

    @Override
    public void searchSuccess(String content) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        // The found content is passed under the key "searchResult" for the result screen to read.
        intent.putExtra("searchResult", content);
        startActivity(intent);
    }

    @Override
    public void searchNotFound() {
        Intent intent = new Intent(this, SearchResultActivity.class);
        // No extra is put on this intent, which is how the result screen receives the not-found
        // case.
        startActivity(intent);
    }

    @Override
    public void fuzzySearchGet(List<String> list) {
        // Showing suggestions hides both the history and hot groups, so only the suggestion list
        // is on screen.
        rvFuzzySearch.setVisibility(View.VISIBLE);
        groupHistory.setVisibility(View.GONE);
        groupHot.setVisibility(View.GONE);
        adapter.setNewData(list);
    }

    @Override
    public void fuzzySearchFailure() {
        rvFuzzySearch.setVisibility(View.GONE);
        groupHot.setVisibility(View.VISIBLE);
        // Asking for history again lets getHistorySuccess show the history group, since
        // rvFuzzySearch is now GONE and passes its visibility check.
        getPresenter().getSearchHistory();
    }

    /**
     * Renders history or hot terms as tappable rows; the flag given at construction picks what a
     * tap does.
     */
    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
        private String mFlag;
        private List<String> mData;
        private Context mContext;

        SearchAdapter(String flag, List<String> mData, Context mContext) {
            this.mFlag = flag;
            this.mData = mData;
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_search, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.textView.setText(mData.get(position));
            // The term is read per bind so each row's click listener searches the text of its own
            // position.
            String data = mData.get(position);
            holder.constraintLayout.setOnClickListener(v -> {
                switch (mFlag) {
                    // A history tap searches straight away, because the term is already in
                    // history.
                    case SEARCH:
                        // 搜索
                        // 大数据上报
                        BigDataUtil.sendActionLog("15.3");
                        getPresenter().search(data);
                        break;
                    case HOT:
                        // 大数据上报
                        BigDataUtil.sendActionLog("15.4");
                        // A hot tap first adds the term to history and then searches it.
                        getPresenter().addSearchHistory(data);
                        getPresenter().search(data);
                        break;
                    default:
                        break;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the list passed in, so that list must not be null when the
            // adapter is set.
            return mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView textView;
            final ConstraintLayout constraintLayout;

            ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_title);
                constraintLayout = itemView.findViewById(R.id.constraintLayout);
            }
        }
    }

    /**
     * Shows fuzzy suggestions using BaseQuickAdapter, which calls convert for each row with its
     * string.
     */
    private class FuzzySearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        FuzzySearchAdapter() {
            super(R.layout.item_fuzzy_search);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView textView = helper.getView(R.id.tv_fuzzy);
            ConstraintLayout constraintLayout = helper.getView(R.id.cl);
            textView.setText(item);
            // The click reads the row's current text at the moment of the tap rather than the item
            // captured at bind time.
            Consumer<Unit> consumer = unit -> getPresenter().search(textView.getText().toString());
            // A new clicks subscription is made each time a row is bound.
            RxView.clicks(constraintLayout)
                    .subscribe(consumer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 大数据日志
        MyApp.getIns().setAlley(MyApp.getIns().getAlley() + "/" + "15");
    }
}
