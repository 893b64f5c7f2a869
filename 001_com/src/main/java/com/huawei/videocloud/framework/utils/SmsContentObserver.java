/*
 * Watches the SMS provider and, when auto-fill is switched on by configuration, pulls a
 * verification code out of the newest inbox message. The code reaches the caller's Handler as a
 * message with what set to SMS_CODE and the code string as obj. Configuration is read once in the
 * constructor, so an existing observer never sees later config changes.
 */
package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContentObserver extends ContentObserver {
    private final String TAG = "SmsContentObserver";
    private Context context;
    private Handler handler;
    /**
     * The what value a receiving handler should check for a found code.
     */
    public static final int SMS_CODE = 0x01;
    private String autoFillSmsCode;
    private String smsCodePattern;
    private String smsVerifyCodeKey;// suffix that marks an SMS as a verification code message
    public SmsContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
        initData();
    }

    private void initData() {
        ConfigCenterWrapper configCenterWrapper = ConfigCenterWrapper.getInstance();
        autoFillSmsCode = (String) configCenterWrapper.get("cfg_top_auto_fill_sms_code");
        smsCodePattern =  (String) configCenterWrapper.get("cfg_top_sms_code_pattern");
        smsVerifyCodeKey = (String) configCenterWrapper.get("cfg_top_sms_verify_code_key");
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if (!"1".equals(autoFillSmsCode)) {
            Logger.d(TAG, "autoFillSmsCode is close.");
            return;
        }
        if (uri.toString().equals("content://sms/raw")) {
            Logger.d(TAG, "change not from inbox.");
            return;
        }
        final String inboxSms = "content://sms/inbox";
        Uri inbox = Uri.parse(inboxSms);
        // Sorted by date descending, so the first row is the newest message and only that row is
        // examined.
        Cursor cursor = context.getContentResolver().query(inbox, null, null, null, "date desc");
        if (cursor == null ) {
            Logger.d(TAG, "cursor is null.");
            return;
        }
        if (!cursor.moveToFirst()) {
            Logger.d(TAG, "cursor is empty.");
            cursor.close();
            return;
        }
        String smsBody = cursor.getString(cursor.getColumnIndex("body"));
        // The body must end with the configured key, and an empty key rejects every message.
        if(StringUtil.isEmpty(smsVerifyCodeKey) || !smsBody.endsWith(smsVerifyCodeKey)){
            Logger.d(TAG, "smsVerifyCodeKey is null or wrong sms.");
            cursor.close();
            return;
        }

        if (StringUtil.isEmpty(smsCodePattern)) {
            // Default is the first run of four or more digits, stored back in the field so later
            // calls reuse it; "Code 123456, valid 5 min" yields "123456".
            smsCodePattern = "(\\d{4,})";
        }
        Pattern pattern = Pattern.compile(smsCodePattern);
        Matcher matcher = pattern.matcher(smsBody);

        String code = null;
        if (matcher.find()) {
            // group(0) is the whole match; when nothing matches, no message is sent.
            code = matcher.group(0);
            Message message = Message.obtain();
            message.what = SMS_CODE;
            message.obj = code;
            handler.sendMessage(message);
        }
        cursor.close();
    }
}
