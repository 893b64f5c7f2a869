package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Stand-in for Google Cloud Messaging: there is no push service to register with, so register
 * fails as GCM does when the service cannot be reached; message types are read from the intent
 * as GCM sends them.
 */
public class GoogleCloudMessaging {
    private static final String MESSAGE_TYPE_MESSAGE = "gcm";
    private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * @return "send_error", "deleted_messages" or "gcm" for a plain message
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /**
     * @throws IOException always: no push token is to be had
     */
    public String register(String... senderIds) throws IOException {
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }
}
