// A small stand-in for the outside JVerification SDK (cn.jiguang), which no registry serves.
// It holds only the members this app calls.
package cn.jiguang.verifysdk.api;

/** Gets the result of a pre-login: code and message. */
public interface PreLoginListener {
    void onResult(int code, String content);
}
