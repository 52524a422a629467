package hz.laboratory.com.bean;

/**
 * Reply of the older layer's calls; data is untyped and read back through JSON.
 */
public class RetDataBn {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
