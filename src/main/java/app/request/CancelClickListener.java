/*
 * Dialog button handler that cancels its dialog; the request passed in is ignored.
 */
package app.request;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(BaseRequest req) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
