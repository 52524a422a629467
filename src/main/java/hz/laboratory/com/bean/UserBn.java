/*
 * Plain holder of a user's ids and phone. CodeActivity saves it through the session's UserBnDao
 * and sets it on MyApp as the current user.
 */
package hz.laboratory.com.bean;

public class UserBn {
    private String userId;
    private String phone;
    private String openId;
    private String deviceId;

    public UserBn(String userId, String phone, String openId, String deviceId) {
        this.userId = userId;
        this.phone = phone;
        this.openId = openId;
        this.deviceId = deviceId;
    }

    /**
     * No-argument constructor, for code that creates an empty user and fills it through the
     * setters.
     */
    public UserBn() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
