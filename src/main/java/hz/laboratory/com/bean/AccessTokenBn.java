package hz.laboratory.com.bean;

/**
 * WeChat's access_token reply; only the openid is used.
 */
public class AccessTokenBn {
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
