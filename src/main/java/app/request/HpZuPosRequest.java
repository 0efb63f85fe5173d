/*
 * Sends the hp_zu_pos command to path iPhoneAuftrag on the secondary base with fixed land, anzahl
 * and entfernung values. Errors appear in errorDialog unless the hosting Activity is finishing.
 */
package app.request;

import android.app.Activity;
import android.content.Context;

import response.HpZuPosResponse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class HpZuPosRequest extends BaseRequest<HpZuPosResponse> {
    public HpZuPosRequest(Context context, Response.Listener<HpZuPosResponse> responseListener) {
        super(context, responseListener, HpZuPosResponse.class);
    }

    @Override
    public void initRequest() {
        super.initRequest();
        // These values are set after super.initRequest(), so they are the ones in effect.
        request.requestName = "HpZuPosRequest";
        useSecondaryBase = true;
        path = "iPhoneAuftrag";
        request.params.put("cmd", "hp_zu_pos");
        request.params.put("land", "DE");
        request.params.put("anzahl", "30");
        request.params.put("entfernung", "2000");
    }

    @Override
    public void showError(String error) {
        // No dialog is shown over an Activity that is finishing, while a Context that is not an
        // Activity always gets one.
        if ((context instanceof Activity)) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        errorDialog.setMessage(error);
        errorDialog.show();
    }

    @Override
    public boolean handleError(VolleyError error) {
        boolean consumed = super.handleError(error);
        return consumed;
    }
}
