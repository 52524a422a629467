// A small stand-in for the outside JVerification SDK (cn.jiguang), which no registry serves.
// It holds only the members this app calls.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/** Called when a custom view of the sign-in page is clicked. */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
