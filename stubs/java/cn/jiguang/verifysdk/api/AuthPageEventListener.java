// A small stand-in for the outside JVerification SDK (cn.jiguang), which no registry serves.
// It holds only the members this app calls.
package cn.jiguang.verifysdk.api;

/** Gets the events of the sign-in page. */
public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
