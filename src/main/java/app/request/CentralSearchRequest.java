/*
 * Runs the zentrale_suchen command on the "iPhoneAuftrag" path at appConfig.homeUrl, with land,
 * plz, nr and agreement_id as params. The setters write straight into request.params, so their
 * values go out on the next send. Every failure not handled by the base ends in an error dialog
 * with a message that names this request.
 */
package app.request;

import android.app.Activity;
import android.content.Context;

import net.gefos.deintaxideutschland.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ServerError;
import response.HttpError;
import response.ZentraleSuchenResponse;

public class CentralSearchRequest extends BaseRequest<ZentraleSuchenResponse> {
    /**
     * Holds the last value given to setStationNumber; what is sent is the nr param.
     */
    public int stationNumber = 0;

    public void setStationNumber(int stationNumber) {
        this.stationNumber = stationNumber;
        // A positive number is sent as decimal text, so 42 becomes "42". Zero or a negative number
        // stores null under nr instead of removing the key.
        if (stationNumber > 0)
        {
            String number = Integer.toString(stationNumber);
            request.params.put("nr", number);
        }
        else
            request.params.put("nr", null);
    }

    @Override
    public void initRequest() {
        super.initRequest();
        request.requestName = "ZentraleSuchenRequest";
        useSecondaryBase = true;

        path = "iPhoneAuftrag";
        request.params.put("cmd", "zentrale_suchen");
        request.params.put("land", "DE");
        // Read once, at construction. Later changes to appConfig.agreementId do not reach this
        // request.
        String agreementId = this.appConfig.agreementId;
        request.params.put("agreement_id", agreementId);
    }

    public boolean sendBugReport = false;

    /**
     * true sends a bug report for this central search through the app's error log, as the
     * report dialog does: the URL the search was sent with.
     */
    public void setSendBugReport(boolean sendBugReport) {
        // fullUrl is set only by executeRequest, so the logged URL is the one from the most recent
        // send.
        this.sendBugReport = sendBugReport;
        if (sendBugReport) {
            appConfig.logError("Bugreport zentrale_suchen: " + request.fullUrl);
        }
    }

    public void setPostcode(String postcode)
    {
        request.params.put("plz", postcode);
    }
    public void setCountry(String country)
    {
        request.params.put("land", country);
    }
    public CentralSearchRequest(Context context, Response.Listener<ZentraleSuchenResponse> listener) {
        super(context, listener, ZentraleSuchenResponse.class);
    }

    @Override
    public void showError(String message) {
        if (!(this.context instanceof Activity) || !((Activity)this.context).isFinishing())
        {
            errorDialog.setMessage(message);
            errorDialog.show();
        }
    }

    @Override
    public boolean handleError(VolleyError error) {
        // Always returns true: apart from the base ServiceException case, every error gets a
        // dialog through this class's showError.
        boolean handled = super.handleError(error);
        if(!handled)
        {
            String message;
            // ServerError gets a fixed text. Other errors get "'Zentrale suchen' ", the
            // fehlgeschlagen text, a blank line, then Status and Errmsg lines. An empty errmsg is
            // replaced by service_nicht_verfuegbar_nochmal.
            if(error instanceof ServerError)
                message = getString(R.string.error_server_request);
            else {
                HttpError httpError = new HttpError(error);
                String errmsg = httpError.getErrmsg();
                if (errmsg.length() == 0)
                    errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);

                message = new StringBuilder("'Zentrale suchen' ").append(getString(R.string.fehlgeschlagen)).append(" \n\n")
                    .append("Status: ").append(httpError.getStatus()).append("\n")
                    .append("Errmsg: ").append(errmsg).append("").toString();
            }

            showError(message);
            handled = true;
        }
        return handled;
    }
}
