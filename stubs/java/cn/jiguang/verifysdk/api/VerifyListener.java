// A small stand-in for the outside JVerification SDK (cn.jiguang), which no registry serves.
// It holds only the members this app calls.
package cn.jiguang.verifysdk.api;

/** Gets the result of a sign-in or verification: code, token or message, and carrier. */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
