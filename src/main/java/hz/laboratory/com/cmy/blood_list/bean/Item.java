package hz.laboratory.com.cmy.blood_list.bean;

import java.util.List;

/**
 * Response data of verify/getItem: the item names of one report.
 */
public class Item {
    private List<String> itemList;

    public List<String> getItemList() {
        return itemList;
    }
}
