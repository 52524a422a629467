/*
 * Reply data of verify/getNoReadNum: the count shown on MidFragment's badge.
 */
package hz.laboratory.com.cmy.main.model;

public class MsgNumBean {
    private int noRead;

    public int getNoRead() {
        return noRead;
    }
}
