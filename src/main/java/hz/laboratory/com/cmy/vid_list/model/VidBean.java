package hz.laboratory.com.cmy.vid_list.model;

/**
 * One report: its vid and the address of its page, which ends in "code=<report code>".
 */
public class VidBean {
    private String vid;
    private String url;

    public String getVid() {
        return vid;
    }

    public String getUrl() {
        return url;
    }
}
