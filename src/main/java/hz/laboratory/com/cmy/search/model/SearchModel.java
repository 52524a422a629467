/*
 * Implements the search Model by having HttpManager build a Retrofit proxy of the same contract
 * interface on every call, then passing the endpoint's Observable through
 * HttpManager.composeRequest before returning it.
 */
package hz.laboratory.com.cmy.search.model;

import hz.laboratory.com.cmy.search.bean.HotList;
import hz.laboratory.com.cmy.search.bean.SearchResult;
import hz.laboratory.com.cmy.search.contract.SearchContract;
import hz.laboratory.common.net.HttpManager;
import hz.laboratory.common.net.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class SearchModel implements SearchContract.Model{

    @Override
    public Observable<BaseResponse<HotList>> getHotList(RequestBody body) {
        // A new proxy is created on every call; this class keeps no fields and caches nothing
        // between requests.
        return HttpManager.composeRequest(HttpManager
                .create(SearchContract.Model.class)
                .getHotList(body));
    }

    @Override
    public Observable<BaseResponse<SearchResult>> searchGet(RequestBody body) {
        return HttpManager.composeRequest(HttpManager
                .create(SearchContract.Model.class).searchGet(body));
    }

    @Override
    public Observable<BaseResponse<List<String>>> fuzzySearch(RequestBody body) {
        return HttpManager.composeRequest(HttpManager
                .create(SearchContract.Model.class).fuzzySearch(body));
    }
}
