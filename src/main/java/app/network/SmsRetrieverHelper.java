/*
 * Turns each SMS Retriever broadcast into exactly one listener call, or none when it is filtered
 * out.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the Play services SMS Retriever broadcast and hands the SMS text, the timeout or the
 * error to listener.
 */
public class SmsRetrieverHelper extends BroadcastReceiver {

    public interface SmsListener {
        void onSmsReceived(String message);
        void onTimeout();
        void onError(String status);
    }

    /**
     * Set by the caller before broadcasts arrive; while it is null, every broadcast is dropped.
     */
    public SmsListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Broadcasts with no extras, or with any action other than SMS_RETRIEVED_ACTION, are
        // ignored.
        if (listener == null || extras == null
                || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }

        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // A missing Status is treated as ERROR, so it ends in onError.
        int statusCode = status != null ? status.getStatusCode() : CommonStatusCodes.ERROR;

        if (statusCode == CommonStatusCodes.SUCCESS) {
            // An absent message extra is passed on as "", never null.
            listener.onSmsReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, ""));
        } else if (statusCode == CommonStatusCodes.TIMEOUT) {
            listener.onTimeout();
        } else {
            // onError gets the status code's name from getStatusCodeString rather than the bare
            // number.
            listener.onError(CommonStatusCodes.getStatusCodeString(statusCode));
        }
    }
}
