/*
 * Asks the payment service for a transaction and, on failure, drives the PayPal confirmation
 * dialog of MainActivity. handleError works out a message and an error status. While attempts is
 * below 12, it restarts the dialog's focus timer. At the limit, it either moves the dialog to
 * state 2 or shows the message in the progress dialog.
 */
package app.request;

import activity.MainActivity;

import dialog.PaypalConfirmDialog;
import dialog.ProgressDialog;

import net.gefos.deintaxideutschland.R;

import response.HttpError;
import response.PaymentRetrieveResponse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.BaseDialog;
import app.ui.PaypalConfirmTimer;

public class PaymentRetrieveRequest extends BaseRequest<PaymentRetrieveResponse> {

    public int taxi;

    public void setTaxiId(int taxiId) {
        this.taxi = taxiId;

        // The id is sent as decimal text, for example taxi=42, and it replaces any earlier taxi
        // value.
        request.params.put("taxi", String.valueOf(taxiId));
    }

    public PaymentRetrieveRequest(android.content.Context context, final Response.Listener<PaymentRetrieveResponse> responseListener) {
        super(context, responseListener, PaymentRetrieveResponse.class);
    }

    @Override
    public void initRequest() {

        super.initRequest();
        request.requestName = "PaymentRetrieveRequest";
        // This points the request at the payment base instead of the default one.
        baseUrl = appConfig.paymentBaseUrl;
        path = "passenger/transaction/payment/retrieve";

    }

    @Override
    public boolean handleError(VolleyError error) {
        boolean consumed = super.handleError(error);

        if (!consumed) {
            HttpError httpError = new HttpError(error);
            int eStatus = 0;

            String message;
            // With an HTTP response, the text and the status come from its body, and the fixed
            // text is used when no message is found.
            if (error.networkResponse != null) {
                message = parseErrorMessage(error);
                if (message == null) {
                    message = "Transaktion nicht gefunden";
                }
                eStatus = parseErrorStatus(error);
            } else {
                // Without a response eStatus stays 0, so the state-2 branch below cannot be taken.
                String errorText = httpError.getErrmsg();
                if (errorText.length() == 0) {
                    errorText = getString(R.string.service_nicht_verfuegbar_nochmal);
                }

                message = getString(R.string.abfrage)
                        + " 'PaymentRetrieve' "
                        + getString(R.string.fehlgeschlagen)
                        + "\n\n"
                        + "Status: " + httpError.getStatus() + "\n"
                        + "Errmsg: " + errorText
                        + "";
            }


            // retry the PayPal confirmation until the attempt limit is reached
            MainActivity mainActivity = ((MainActivity) this.context);
            BaseDialog.BaseDialogListener pendingListener = new BaseDialog.BaseDialogListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onHide() {

                }
            };

            PaypalConfirmDialog dialog = mainActivity.paypalConfirmDialog;

            if (dialog.attempts < 12) {
                // Any earlier timer is cancelled first so that only one runs; the new one is built
                // with 5000 and 5000 and then started.
                if (dialog.focusTimer != null) {
                    dialog.focusTimer.cancel();
                    dialog.focusTimer = null;
                }
                dialog.focusTimer = new PaypalConfirmTimer(dialog, 5000, 5000).start();
            } else {
                // For example, with at least one payment counted, no pending payment and eStatus
                // 10, the dialog goes to state 2; in every other case the message is shown.
                if (mainActivity.session.countPayments(0L, null) > 0 && !dialog.paymentPending && eStatus == 10) {
                    dialog.setState(2, true);
                    mainActivity.paypalConfirmDialog.refreshState(true);
                } else {
                    ProgressDialog progressDialog = mainActivity.progressDialog;
                    progressDialog.listener = pendingListener;
                    progressDialog.showInfo(message);
                }
                // This is cleared in either branch once the attempt limit is reached.
                mainActivity.paypalConfirmDialog.paymentPending = false;
            }


            // Every error that reaches this point is consumed, so the method returns true even
            // when the base did not consume it.
            consumed = true;


        }

        return consumed;
    }
}
