package hz.laboratory.com.util;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;

public class MyConstant {

    /**
     * The server's address, ending in "/", from the base_url setting.
     */
    public static String getBaseUrl() {
        return MyApp.getIns().getString(R.string.base_url);
    }
}
