/*
 * Requests an SMS verification code through
 * mobileBooking/verification/create_phone_validation_code on the secondary base. initRequest sets
 * the verification, app and device type URL parameters. requestVerificationCode clears earlier
 * phone_number and verify_token values, sets the new number and sends. Unhandled errors go to the
 * activity's progress dialog when the context is a BaseActivity that has one, otherwise to
 * showInfo.
 */
package app.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dialog.ProgressDialog;

import net.gefos.deintaxideutschland.R;

import response.HttpError;
import response.VerificationResponse;

import app.callbacks.BaseActivity;

public class VerificationRequest extends BaseRequest<VerificationResponse> {

  public String basePath = "mobileBooking/verification/";
  public String task = "";

  public VerificationRequest(Context c, Response.Listener<VerificationResponse> callback) {
    super(c, callback, VerificationResponse.class);
  }

  @Override
  public void initRequest() {
    super.initRequest();
    request.urlParams.put("verification_type", "SMS");
    request.urlParams.put("app_type", "TAXI_DEUTSCHLAND");
    request.urlParams.put("device_type", "ANDROID_SMARTPHONE");
    request.requestName = "VerificationRequest";
    useSecondaryBase = true;
  }

  /**
   * Removes phone_number and verify_token, so a reused request sends only the values of the
   * current call.
   */
  public final void clearParams() {
    if (request.params.containsKey("phone_number")) {
      request.params.remove("phone_number");
    }
    if (request.params.containsKey("verify_token")) {
      request.params.remove("verify_token");
    }
  }

  public void requestVerificationCode(String phone_number) {
    task = "create_phone_validation_code";
    // The path becomes basePath plus the task, e.g.
    // mobileBooking/verification/create_phone_validation_code.
    path = basePath + task;
    clearParams();
    request.params.put("phone_number", phone_number);
    sendRequest(true);
  }

  @Override
  public boolean handleError(VolleyError error) {

    boolean b = super.handleError(error);

    if (!b) {
      HttpError e = new HttpError(error);
      String errmsg = e.getErrmsg();
      if (errmsg.length() == 0) {
        errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);
      }
      String message = "'verification' " + getString(R.string.fehlgeschlagen) + " \n\nStatus: " + e.getStatus() + "\n" + "Errmsg: " + errmsg;
      // dialog stays null for contexts other than a BaseActivity or when the activity has no
      // progress dialog, and the base showInfo is used in that case.
      ProgressDialog dialog = null;
      if (context instanceof BaseActivity) {
        BaseActivity activity = (BaseActivity) context;
        dialog = activity.progressDialog;
      }
      if (dialog != null) {
        dialog.showInfo(message);
      } else {
        showInfo(message);
      }
      b = true;
    }
    return b;
  }
}
