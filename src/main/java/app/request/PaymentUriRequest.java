/*
 * Requests a payment URI on passenger/transaction/payment/retrieve_uri against the payment base
 * URL, with currency EUR and type 2 preset. Error handling follows the settle request, except that
 * parseErrorStatus is also called when the server replied. The result goes to the MainActivity
 * progress dialog without hiding any other dialog.
 */
package app.request;

import activity.MainActivity;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.gefos.deintaxideutschland.R;

import response.HttpError;
import response.PaymentUriResponse;

public class PaymentUriRequest extends BaseRequest<PaymentUriResponse> {
  public PaymentUriRequest(Context c, Response.Listener<PaymentUriResponse> callback) {
    super(c, callback, PaymentUriResponse.class);
  }

  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "PaymentUriRequest";
    baseUrl = appConfig.paymentBaseUrl;

    request.params.put("currency", "EUR");
    request.params.put("type", "2");
    path = "passenger/transaction/payment/retrieve_uri";
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    if (!b) {
      HttpError e = new HttpError(error);
      String message;
      // When the server answered, the parsed body message wins over the generic transaction text
      // whenever parseErrorMessage returns non-null.
      if (error.networkResponse != null) {
        message = getString(R.string.transaktion_fehlgeschlagen);
        String errmsg = parseErrorMessage(error);
        if (errmsg != null) {
          message = errmsg;
        }
        parseErrorStatus(error);
      } else {
        String errmsg = e.getErrmsg();
        if (errmsg.length() == 0) {
          errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);
        }
        message = getString(R.string.abfrage) + " 'PaymentUri' " + getString(R.string.fehlgeschlagen) + "\n\nStatus: " + e.getStatus() + "\n" + "Errmsg: " + errmsg;
      }
      ((MainActivity) context).progressDialog.showInfo(message);
      b = true;
    }
    return b;
  }
}
