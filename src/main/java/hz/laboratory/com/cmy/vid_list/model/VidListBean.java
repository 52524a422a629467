/*
 * Wraps the vid list from the getVidList reply; vidList is null until setVidList runs.
 */
package hz.laboratory.com.cmy.vid_list.model;

import java.util.List;

public class VidListBean {

    private List<VidBean> vidList;

    public List<VidBean> getVidList() {
        return vidList;
    }

    public void setVidList(List<VidBean> vidList) {
        this.vidList = vidList;
    }


}
