/*
 * Settles a payment on passenger/transaction/payment/settle against the payment base URL, with
 * currency EUR and type 1 preset. An unhandled error is handled differently depending on whether
 * the server replied. With a networkResponse, it shows the message parsed from the body, or a
 * generic transaction-failed text. Without one, it shows the status and the error text. The
 * message goes to the MainActivity progress dialog after the payment info dialog is hidden.
 */
package app.request;

import activity.MainActivity;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.BaseDialog;

import net.gefos.deintaxideutschland.R;

import response.HttpError;
import response.PaymentSettleResponse;

public class PaymentSettleRequest extends BaseRequest<PaymentSettleResponse> {

  public PaymentSettleRequest(Context c, Response.Listener<PaymentSettleResponse> callback) {
    super(c, callback, PaymentSettleResponse.class);
  }

  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "PaymentSettleRequest";
    // Replaces the base URL for this request, so the call goes to appConfig.paymentBaseUrl instead
    // of the default base.
    baseUrl = appConfig.paymentBaseUrl;

    request.params.put("currency", "EUR");
    request.params.put("type", "1");
    path = "passenger/transaction/payment/settle";
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    if (!b) {
      HttpError e = new HttpError(error);
      String message;
      // A non-null networkResponse means the server answered. parseErrorMessage may return null,
      // in which case the generic transaction text stays.
      if (error.networkResponse != null) {
        message = getString(R.string.transaktion_fehlgeschlagen);
        String errmsg = parseErrorMessage(error);
        if (errmsg != null) {
          message = errmsg;
        }
      } else {
        String errmsg = e.getErrmsg();
        if (errmsg.length() == 0) {
          errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);
        }
        message = getString(R.string.abfrage) + " 'PaymentSettle' " + getString(R.string.fehlgeschlagen) + " \n\nStatus: " + e.getStatus() + "\n" + "Errmsg: " + errmsg;
      }
      // The cast throws if the context is not a MainActivity. The payment info dialog is hidden
      // first, then the progress dialog's listener is replaced so that no listener set earlier
      // runs when this info is shown or hidden.
      MainActivity activity=(MainActivity)context;
      activity.paymentInfoDialog.hideFragment(false);
      // the dialog needs no action when it is shown or hidden
      activity.progressDialog.listener = new BaseDialog.BaseDialogListener() {
        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
        }
      };
      activity.progressDialog.showInfo(message);
      b = true;
    }
    return b;
  }
}
