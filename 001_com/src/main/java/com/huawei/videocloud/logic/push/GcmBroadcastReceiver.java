/*
 * Turns incoming GCM push intents into user notifications. onReceive stores the context and
 * classifies the message type: send errors and deleted-message notices are only logged. Any other
 * message must carry a JSON "content" extra with title, body and vodID. A valid message becomes a
 * notification that opens the VOD detail screen, and a delayed task cancels it one hour later; bad
 * or missing content shows a toast instead.
 */
package com.huawei.videocloud.logic.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.huawei.android.cmpak.R;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodBlackActivity;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push收到推送消息之后，会走到这里
 * 在此收到消息后，Notification界面
 *
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    /**Push tag*/
    private final static String TAG = "GcmBroadcastReceiver";

    /**
     * 60 × 60 × 1000 = 3,600,000 ms, one hour, before a posted notification is cancelled.
     */
    private final static int NOTIFICATION_LIVE_TIME_MILLISECONDS = 60 * 60 * 1000;
    public GcmBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.handleReceive(context, intent);
    }

    /**
     * Set by handleReceive on each broadcast before any other step reads it, because the parse,
     * notify and cancel steps use this field instead of a parameter.
     */
    Context context;

    protected void handleReceive(Context context, Intent intent) {
        this.context = context;
        handleGcmReceive(intent);
    }

    private void handleGcmReceive(Intent intent) {
        Logger.d(TAG, "onReceive action:" + intent.getAction());
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String messageType = gcm.getMessageType(intent);
        // The extras Bundle as text, used only in logs and error toasts.
        String msg = intent.getExtras().toString();

        Logger.d(TAG, "onReceive messageType:" + messageType + " msg:" + msg);
        if ("send_error".equals(messageType)) {
            Logger.w(TAG, "Send error: " + msg);
        } else if ("deleted_messages".equals(messageType)) {
            Logger.w(TAG, "Deleted messages on server: " + msg);
        } else {
            String data = intent.getExtras().getString("content");
            if (data == null || data.isEmpty()) {
                Logger.e(TAG, "Data must be in following format:{\n" + " \"body\" : \"<Message to be sent>\"\n"
                        + " , \"title\": \"<Title of notification>\"\n" + " , \"vodID\": \"<vod id>\"\n}");
                Toast.makeText(context, "Error-> " + msg, Toast.LENGTH_LONG).show();
            } else {
                try {
                    // JSONObject.getString throws JSONException when a key is absent, so a payload
                    // missing title, body or vodID ends in the catch and shows the invalid-JSON
                    // toast. An empty title falls back to the app name, and an empty body falls
                    // back to a fixed text.
                    JSONObject jObject = new JSONObject(data);
                    String title = jObject.getString("title");
                    if (title == null || title.isEmpty()) {
                        title = context.getString(R.string.app_name);
                    }
                    String message = jObject.getString("body");
                    if (message == null || message.isEmpty()) {
                        message = "Test message";
                    }
                    String vodId = jObject.getString("vodID");
                    if (vodId == null || vodId.isEmpty()) {
                        Logger.e(TAG, "Vod Id can't be null");

                    } else {
                        sendNotification(title, message, vodId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Invalid Json > " + data, Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    private void sendNotification(String title, String message, String vodId) {
        // Seconds since the epoch reduced modulo Integer.MAX_VALUE, so the result always fits in
        // an int; for example, 3,000,000,000 s gives 852,516,353. The value serves as both the
        // PendingIntent request code and the notification id, so two pushes in the same second
        // share an id and the later one replaces the earlier.
        int requestCode = (int)((long)(new java.util.Date().getTime() / 1000 % Integer.MAX_VALUE));
        Intent notificationIntent = null;
        PendingIntent pendingIntent = null;
        // An empty id sends the broadcast that BringToFrontReceiver handles instead of opening a
        // detail screen.
        if(TextUtils.isEmpty(vodId)) {
            notificationIntent = new Intent(BringToFrontReceiver.ACTION_BRING_TO_FRONT);
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, notificationIntent, 0);
        } else {
            notificationIntent = new Intent(context, PhoneVodBlackActivity.class);
            Bundle bundle = new Bundle();
            
            // A Vod with only its id, type and vodType set, passed to PhoneVodBlackActivity under
            // the "mvod" key.
            Vod vod = new Vod();
            vod.setVodType(0);
            vod.setType("VIDEO_VOD");
            vod.setId(vodId);
            
            bundle.putSerializable("mvod", vod);
            notificationIntent.putExtras(bundle);
            StaticClass.saveSPData(App.getContext(), "isStartVodDetail", true);
            pendingIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, 0 );
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_logo).setContentTitle(title)
                .setContentText(message).setAutoCancel(true).setContentIntent(pendingIntent);

        Logger.d("Test","notification id: " + requestCode + ", vod id :" + vodId);
        final NotificationManager notificationcManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationcManager.notify(requestCode, mBuilder.build());

        removeNotification(notificationcManager,requestCode);
    }
    private void removeNotification(final NotificationManager notificationcManager, final int requestCode) {
        // A Handler created here posts to the looper of the thread running onReceive. The Runnable
        // cancels the notification using the same id it was posted with.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationcManager.cancel(requestCode);
            }
        }, NOTIFICATION_LIVE_TIME_MILLISECONDS);
    }
}
