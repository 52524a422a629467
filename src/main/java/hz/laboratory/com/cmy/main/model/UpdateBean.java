package hz.laboratory.com.cmy.main.model;

/**
 * The latest version on the server and the address of its APK.
 */
public class UpdateBean {
    private int versionCode;
    private String versionName;
    private String content;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
