/*
 * Fetches and submits agreement texts through the mobileBooking/agreement/ endpoints on the
 * secondary base. initRequest sets the version URL parameter and the base choice. retrieveText and
 * requestText each set task and path, wipe the agreement-related body parameters with clearParams,
 * add their own and then send. task is state shared with handleError, which picks the user message
 * from the task set last. Errors the base class leaves unhandled are shown in the activity's
 * dialogs when the context is a MainActivity or BaseActivity.
 */
package app.request;

import activity.MainActivity;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.callbacks.BaseActivity;

import net.gefos.deintaxideutschland.R;

import response.AgreementResponse;
import response.HttpError;

public class AgreementRequest extends BaseRequest<AgreementResponse> {

  /**
   * Prefix for path; the task name is appended to it, e.g. basePath + "new" gives
   * mobileBooking/agreement/new.
   */
  public String basePath = "mobileBooking/agreement/";
  /**
   * Last task started. handleError compares it with retrieve_text to choose its message, so it
   * must be set before sending.
   */
  public String task = "";

  public AgreementRequest(Context c, Response.Listener<AgreementResponse> callback) {
    super(c, callback, AgreementResponse.class);
  }

  @Override
  public void initRequest() {
    super.initRequest();
    String vn = "7.17.66";
    // Only the first two dot-separated parts are kept: "7.17.66" splits into 7, 17 and 66, and
    // majorVer becomes "7.17".
    String[] parts = vn.split("\\.");
    String majorVer = parts[0] + "." + parts[1];
    request.urlParams.put("version", majorVer);
    request.requestName = "AgreementRequest";
    useSecondaryBase = true;
  }

  /**
   * Removes thirteen known keys from request.params, so one request object can be reused across
   * tasks without earlier values carrying over. Keys that are absent are skipped.
   */
  public final void clearParams() {
    if (request.params.containsKey("heimat_zentrale")) {
      request.params.remove("heimat_zentrale");
    }
    if (request.params.containsKey("version")) {
      request.params.remove("version");
    }
    if (request.params.containsKey("osname")) {
      request.params.remove("osname");
    }
    if (request.params.containsKey("osversion")) {
      request.params.remove("osversion");
    }
    if (request.params.containsKey("benutzer")) {
      request.params.remove("benutzer");
    }
    if (request.params.containsKey("device_id")) {
      request.params.remove("device_id");
    }
    if (request.params.containsKey("model")) {
      request.params.remove("model");
    }
    if (request.params.containsKey("hardware")) {
      request.params.remove("hardware");
    }
    if (request.params.containsKey("product")) {
      request.params.remove("product");
    }

    if (request.params.containsKey("agreement_task")) {
      request.params.remove("agreement_task");
    }
    if (request.params.containsKey("device_class")) {
      request.params.remove("device_class");
    }
    if (request.params.containsKey("text_id")) {
      request.params.remove("text_id");
    }
    if (request.params.containsKey("agreement_id")) {
      request.params.remove("agreement_id");
    }
  }

  public void retrieveText() {
    task = "retrieve_text";
    path = basePath + task;
    clearParams();
    request.params.put("agreement_task", "1");
    sendRequest(true);
  }

  public void requestText(int textId) {
    task = "new";
    path = basePath + task;
    clearParams();
    // Runs after clearParams, so the parameters that initRequest sets are put back before the text
    // fields are added; retrieveText does not do this.
    initRequest();
    request.params.put("text_id", String.valueOf(textId));
    request.params.put("agreement_task", "1");
    request.params.put("device_class", "TD_android");
    sendRequest(true);
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    // Only errors the base class left unhandled reach the UI here; a true from super is returned
    // unchanged.
    if (!b) {
      HttpError e = new HttpError(error);
      String errmsg = e.getErrmsg();
      if (errmsg.length() == 0) {
        errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);
      }
      String message = getString(R.string.abfrage) + " " + getString(R.string.fehlgeschlagen) + " (" + path + ") \n\nStatus: " + e.getStatus() + "\nErrmsg: " + errmsg;
      // MainActivity is tested before BaseActivity, so a MainActivity context always takes this
      // branch. Any other context leaves b false.
      if (context instanceof MainActivity) {
        MainActivity activity = (MainActivity) context;
        // A failed retrieve_text closes the progress dialog and shows the error in the agreement
        // dialog; any other task reports that the answer could not be sent.
        if (task.compareTo("retrieve_text") == 0) {
          activity.progressDialog.hideFragment(false);
          activity.agreementDialog.showError(activity.getResources().getString(R.string.service_nicht_verfuegbar_nochmal));
        } else {
          activity.progressDialog.showInfo(activity.getResources().getString(R.string.deine_antwort_konnte_nicht_gesendet_werden));
        }
      } else if (context instanceof BaseActivity) {
        BaseActivity activity = (BaseActivity) context;
        String s;
        if (task.compareTo("retrieve_text") == 0) {
          s = activity.getResources().getString(R.string.service_nicht_verfuegbar_nochmal);
        } else {
          s = activity.getResources().getString(R.string.deine_antwort_konnte_nicht_gesendet_werden);
        }
        activity.progressDialog.showInfo(s);
      } else {
        return b;
      }
      b = true;
    }
    return b;
  }
}
