/*
 * Defines the three roles of the search screen's model-view-presenter split. Model doubles as a
 * Retrofit service interface whose POST endpoints each take a JSON request body and return an
 * RxJava Observable of the server's BaseResponse wrapper. Presenter is what the screen calls to
 * read, add or clear local history and to start search, hot-word and suggestion requests, and View
 * receives each outcome as a callback. Control goes from View to Presenter to Model and the
 * network, and results come back through the Presenter into View callbacks.
 */
package hz.laboratory.com.cmy.search.contract;

import hz.laboratory.com.cmy.search.bean.HotList;
import hz.laboratory.com.cmy.search.bean.SearchResult;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.IBaseView;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchContract {

    /**
     * Because the methods carry Retrofit annotations, a proxy can be built straight from this
     * interface, and SearchModel delegates to such a proxy.
     */
    interface Model {

        /**
         * 获取热搜
         *
         * @param body RequestBody
         * @return Observable<BaseResponse < HotList>>
         */
        @POST("verify/getHotSearch")
        Observable<BaseResponse<HotList>> getHotList(@Body RequestBody body);

        /**
         * 搜索
         */
        @POST("verify/searchIndex")
        Observable<BaseResponse<SearchResult>> searchGet(@Body RequestBody body);

        /**
         * 模糊搜索（联想）
         */
        @POST("verify/SearchIndexName")
        Observable<BaseResponse<List<String>>> fuzzySearch(@Body RequestBody body);
    }

    /**
     * searchSuccess receives the result as a JSON string rather than an object, so it can be
     * passed on as a plain string.
     */
    interface View extends IBaseView {

        /**
         * 获取历史记录 成功
         */
        void getHistorySuccess(List<String> historyList);

        /**
         * 获取历史记录 失败（没有历史记录）
         */
        void getHistoryFailure();

        /**
         * 清空历史记录成功
         */
        void cleanHistorySuccess();

        /**
         * 添加历史记录成功
         *
         * @param historyList 历史记录
         */
        void addHistorySuccess(List<String> historyList);

        /**
         * 搜索结果
         */
        void searchSuccess(String resultJson);

        /**
         * 搜索Bar 搜索不到
         */
        void searchNotFound();

        /**
         * 获取热搜
         */
        void getHotSuccess(List<String> list);

        /**
         * 模糊搜索（联想）
         */
        void fuzzySearchGet(List<String> list);

        /**
         * 搜索联想接口 请求失败
         */
        void fuzzySearchFailure();

    }

    /**
     * search also records its keyword in history before it sends the request, so callers need not
     * call addSearchHistory themselves.
     */
    interface Presenter extends IBasePresenter {

        /**
         * 获取搜索记录
         */
        void getSearchHistory();

        /**
         * 清除搜索记录
         */
        void cleanHistory();

        /**
         * 添加一个搜索记录
         */
        void addSearchHistory(String indexName);

        /**
         * 搜索
         */
        void search(String keywords);

        /**
         * 搜索热词
         */
        void getSearchHot();

        /**
         * 模糊搜索（联想）
         */
        void fuzzySearch(String indexName);
    }
}
