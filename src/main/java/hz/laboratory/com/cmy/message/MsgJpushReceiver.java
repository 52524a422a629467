package hz.laboratory.com.cmy.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Receives JPush broadcasts. Only the notification-opened action does more than log.
 */
public class MsgJpushReceiver extends BroadcastReceiver {
    private static final String TAG = "MsgJpushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is caught and dropped, so a missing extras bundle or a null log message
        // never crashes the receiver.
        try{
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                receivingNotification(context,bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                Intent msgIntent = new Intent(context,MsgActivity.class);
                // The push extras are forwarded to MsgActivity. NEW_TASK is required because a
                // receiver context is not an activity. CLEAR_TOP reuses an existing MsgActivity
                // and finishes whatever sits above it.
                msgIntent.putExtras(bundle);
                msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(msgIntent);
            }else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())){
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            }
            else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }catch (Exception e){

        }

    }

    private void receivingNotification(Context context, Bundle bundle) {
        // Log.d throws on a null message, so a missing title, alert or extra ends this method
        // early through the catch in onReceive.
        Log.d("标题",bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        Log.d("内容",bundle.getString("cn.jpush.android.ALERT"));
        Log.d("可选字段",bundle.getString("cn.jpush.android.EXTRA"));
        Log.d("通知ID",""+bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));

    }
}
