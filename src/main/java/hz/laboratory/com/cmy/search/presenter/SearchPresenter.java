/*
 * Keeps a most-recent-first list of at most ten distinct search keywords in memory and mirrors it
 * as a JSON array in a named SharedPreferences file through SPUtils. It also runs the three
 * network requests through SearchModel and reports each outcome to the bound View.
 * getSearchHistory loads the saved list into historyList and should be called before
 * addSearchHistory; otherwise the list starts empty and the first add overwrites the stored
 * history with a single entry.
 */
package hz.laboratory.com.cmy.search.presenter;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.cmy.search.bean.HotList;
import hz.laboratory.com.cmy.search.bean.SearchResult;
import hz.laboratory.com.cmy.search.contract.SearchContract;
import hz.laboratory.com.cmy.search.model.SearchModel;
import hz.laboratory.common.mvp.presenter.BasePresenter;
import hz.laboratory.common.net.ApiObserver;
import hz.laboratory.common.net.bean.BaseResponse;
import hz.laboratory.common.net.bean.RequestHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

public class SearchPresenter extends BasePresenter<SearchContract.View>
        implements SearchContract.Presenter {

    private static final String SP_KEY_SEARCH_HISTORY = "SP_KEY_SEARCH_HISTORY";
    private static final String SP_NAME_SEARCH_HISTORY = "SP_NAME_SEARCH_HISTORY";
    /**
     * Cap on stored keywords; addSearchHistory trims the list back to this size after each insert.
     */
    private static final int MAX_HISTORY_SIZE = 10;
    /**
     * Server response code that failure() below turns into View.searchNotFound().
     */
    private static final String NOT_FOUND = "402";
    /**
     * 历史纪录
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * 数据解析（序列化/反序列化）
     */
    private Gson gson = new Gson();

    public SearchPresenter(SearchContract.View view) {
        super(view);
    }

    @Override
    public void getSearchHistory() {
        String json = SPUtils.getInstance(SP_NAME_SEARCH_HISTORY)
                .getString(SP_KEY_SEARCH_HISTORY);
        // After cleanHistory has cleared the file, SPUtils returns its default empty string here,
        // so the View gets the no-history callback.
        if ("".equals(json)) {
            getView().getHistoryFailure();
        } else {
            // Replaces the in-memory list with the saved one, so later adds keep the stored order.
            historyList = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            getView().getHistorySuccess(historyList);
        }
    }

    @Override
    public void cleanHistory() {
        // Passing true makes SPUtils commit the clear synchronously before the list and View are
        // updated.
        SPUtils.getInstance(SP_NAME_SEARCH_HISTORY).clear(true);
        historyList.clear();
        getView().cleanHistorySuccess();
    }

    @Override
    public void addSearchHistory(String indexName) {
        // 不能有重复记录： 如果重复，把之前的位置删除
        if (historyList.contains(indexName)) {
            // Removing the keyword and then calling this method again sends the second call down
            // the else branch, which moves it to the front. Example: ["a","b","c"] plus "b"
            // becomes ["a","c"], then ["b","a","c"], and is then saved.
            historyList.remove(indexName);
            addSearchHistory(indexName);
        } else {
            historyList.add(0, indexName);
            // Only one entry is added per call, so at most one must go. Example: 11 entries after
            // the insert means index 10, the oldest, is removed.
            if (historyList.size() > MAX_HISTORY_SIZE) {
                historyList.remove(MAX_HISTORY_SIZE);
            }
            SPUtils.getInstance(SP_NAME_SEARCH_HISTORY)
                    .put(SP_KEY_SEARCH_HISTORY, gson.toJson(historyList));
            // The View receives the live list, so later adds or clears change what it holds.
            getView().addHistorySuccess(historyList);
        }
    }

    @Override
    public void search(String indexName) {

        // History is updated before the request, so keywords of searches that later fail are still
        // recorded.
        addSearchHistory(indexName);

        // RequestHelper turns these entries into the request body; userId comes from the app's
        // current user.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("userId", MyApp.getIns().getCurrentUser().getUserId());
        map.put("indexName", indexName);
        RequestBody requestBody = RequestHelper.requestBody(map);

        SearchModel model = new SearchModel();
        model.searchGet(requestBody)
                .subscribe(new ApiObserver<BaseResponse<SearchResult>>(getView(), true) {
                    @Override
                    public void success(BaseResponse<SearchResult> baseResponse) {
                        SearchResult searchResult = baseResponse.getData();
                        // The result is sent back out as a JSON string, the form
                        // SearchResultActivity parses from its "searchResult" extra.
                        SearchPresenter.this.getView().searchSuccess(gson.toJson(searchResult));
                    }

                    @Override
                    public void failure(String code, String msg) {
                        // Base handling runs first; only the NOT_FOUND code adds the not-found
                        // callback, and other codes get base handling alone.
                        super.failure(code, msg);
                        if (NOT_FOUND.equals(code)) {
                            SearchPresenter.this.getView().searchNotFound();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any transport or parsing error is also shown to the user as not found.
                        SearchPresenter.this.getView().searchNotFound();
                    }
                });
    }

    @Override
    public void getSearchHot() {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("userId", MyApp.getIns().getCurrentUser().getUserId());
        RequestBody requestBody = RequestHelper.requestBody(map);

        SearchModel model = new SearchModel();
        model.getHotList(requestBody)
                .subscribe(new ApiObserver<BaseResponse<HotList>>(getView(), false) {
                    @Override
                    public void success(BaseResponse<HotList> baseResponse) {
                        // Only the index list of the hot-word response is forwarded; failures fall
                        // back to ApiObserver's default handling.
                        SearchPresenter.this.getView().getHotSuccess(baseResponse.getData().getIndexList());
                    }
                });
    }

    @Override
    public void fuzzySearch(String indexName) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // Suggestion requests send only the typed text, without a userId.
        map.put("indexName", indexName);
        RequestBody requestBody = RequestHelper.requestBody(map);

        SearchModel model = new SearchModel();
        model.fuzzySearch(requestBody)
                .subscribe(new ApiObserver<BaseResponse<List<String>>>(getView(), false) {
                    @Override
                    public void success(BaseResponse<List<String>> baseResponse) {
                        List<String> list = baseResponse.getData();
                        SearchPresenter.this.getView().fuzzySearchGet(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failure callback fires only on onError; server failure codes get
                        // just the base handling.
                        SearchPresenter.this.getView().fuzzySearchFailure();
                    }
                });

    }
}
