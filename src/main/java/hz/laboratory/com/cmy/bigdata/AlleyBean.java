/*
 * Plain data holder for two string values, alleySneakerId and travelTimes, each exposed through a
 * getter and a setter.
 */
package hz.laboratory.com.cmy.bigdata;

/**
 * 踩点
 */
public class AlleyBean {

    private String alleySneakerId;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    private String travelTimes;

    public String getAlleySneakerId() {
        return alleySneakerId;
    }

    public void setAlleySneakerId(String alleySneakerId) {
        this.alleySneakerId = alleySneakerId;
    }

    public String getTravelTimes() {
        return travelTimes;
    }

    public void setTravelTimes(String travelTimes) {
        this.travelTimes = travelTimes;
    }
}
