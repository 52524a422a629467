package hz.laboratory.com.cmy.search.bean;

import java.util.List;

/**
 * Response data of verify/getHotSearch: the most searched index names.
 */
public class HotList {
    private List<String> indexList;

    public List<String> getIndexList() {
        return indexList;
    }
}
