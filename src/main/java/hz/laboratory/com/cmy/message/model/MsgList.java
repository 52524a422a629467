/*
 * Holds the list of inform entries as MsgBean objects, read and written by a getter and setter.
 */
package hz.laboratory.com.cmy.message.model;

import java.util.List;

public class MsgList {
    private List<MsgBean> informList;

    public List<MsgBean> getInformList() {
        return informList;
    }

    public void setInformList(List<MsgBean> informList) {
        this.informList = informList;
    }
}
