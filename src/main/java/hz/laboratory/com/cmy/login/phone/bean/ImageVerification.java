package hz.laboratory.com.cmy.login.phone.bean;

/**
 * A picture code: its id and the picture as "data:image/png;base64,…".
 */
public class ImageVerification {
    private String id;
    private String base64Str;

    public String getId() {
        return id;
    }

    public String getBase64Str() {
        return base64Str;
    }
}
