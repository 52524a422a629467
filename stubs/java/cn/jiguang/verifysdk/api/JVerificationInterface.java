// A small stand-in for the outside JVerification SDK (cn.jiguang), which no registry serves.
// It holds only the members this app calls. Carrier sign-in works only when the device has a ready
// SIM that knows its phone number. Tokens name that number: "login:<phone>:<nonce>" for sign-in,
// "verify:<phone>:<nonce>" for checking a number. Every answer comes later on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.security.SecureRandom;

public final class JVerificationInterface {

    private static Context appContext;

    private JVerificationInterface() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** True when the device has a ready SIM with a phone number. */
    public static boolean checkVerifyEnable(Context context) {
        return phoneNumber(context) != null;
    }

    /** Checks ahead that sign-in can work here. */
    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final String phone = phoneNumber(context);
        post(new Runnable() {
            @Override
            public void run() {
                if (phone != null) {
                    listener.onResult(7000, "preLogin success");
                } else {
                    listener.onResult(7001, "preLogin failed: no ready SIM with a phone number");
                }
            }
        });
    }

    /** Nothing is cached ahead here, so there is nothing to clear. */
    public static void clearPreLoginCache() {
    }

    /** The sign-in page is not drawn by this stand-in, so its look is not kept. */
    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    /** Signs in with the device's number: answers 6000 with a login token, or 6001. */
    public static void loginAuth(Context context, final boolean autoFinish, final VerifyListener listener,
                                 final AuthPageEventListener eventListener) {
        final String phone = phoneNumber(context);
        final String operator = operator(context);
        post(new Runnable() {
            @Override
            public void run() {
                if (phone == null) {
                    listener.onResult(6001, "fetch loginToken failed: no ready SIM with a phone number", operator);
                    return;
                }
                if (eventListener != null) {
                    eventListener.onEvent(1, "auth page opened");
                }
                listener.onResult(6000, "login:" + phone + ":" + nonce(), operator);
                if (autoFinish && eventListener != null) {
                    eventListener.onEvent(2, "auth page closed");
                }
            }
        });
    }

    /** Gets a token that vouches for the device's number: answers 2000 with the token, or 2016. */
    public static void getToken(Context context, int timeout, final VerifyListener listener) {
        final String phone = phoneNumber(context);
        final String operator = operator(context);
        post(new Runnable() {
            @Override
            public void run() {
                if (phone == null) {
                    listener.onResult(2016, "network not supported: no ready SIM with a phone number", operator);
                } else {
                    listener.onResult(2000, "verify:" + phone + ":" + nonce(), operator);
                }
            }
        });
    }

    /** The SIM's phone number, or null when there is no ready SIM, no number, or no permission. */
    private static String phoneNumber(Context context) {
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return null;
        }
        try {
            if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return null;
            }
            String number = tm.getLine1Number();
            return number == null || number.trim().isEmpty() ? null : number.trim();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The carrier of the SIM by its MCC+MNC: CM, CU or CT; CM when unknown. */
    private static String operator(Context context) {
        TelephonyManager tm = telephony(context);
        String code = tm == null ? null : tm.getSimOperator();
        if (code != null) {
            switch (code) {
                case "46001": case "46006": case "46009":
                    return "CU";
                case "46003": case "46005": case "46011":
                    return "CT";
                default:
                    break;
            }
        }
        return "CM";
    }

    private static TelephonyManager telephony(Context context) {
        Context c = context != null ? context : appContext;
        return c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonce() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
