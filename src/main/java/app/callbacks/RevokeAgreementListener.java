/*
 * Confirm-button listener that shows a loading message and sends the revoke request for the
 * session's current agreement id. AgreementResponseCallback then handles the answer under the
 * "revoke" task.
 */
package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

import net.gefos.deintaxideutschland.R;

import app.request.AgreementRequest;

public class RevokeAgreementListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;

    public RevokeAgreementListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.progressDialog.showLoading(mainActivity.getResources().getString(R.string.deine_antwort_wird_gesendet));

        AgreementRequest request = mainActivity.agreementLoader;
        String currAgreementId = mainActivity.session.agreementId;
        request.task = "revoke";
        // task must be set first, because the path is built from it and the response callback
        // reads it to choose its branch.
        request.path = request.basePath + request.task;
        request.clearParams();
        request.request.params.put("agreement_id", currAgreementId);
        request.sendRequest(true);
    }

}
