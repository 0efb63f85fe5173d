/*
 * A Volley listener for the dialog's regularCustomerRequest. It copies the reply's Stammfahrer
 * flags and star thresholds into fields of BewertungDialog and updates the Stammfahrer layout and
 * switch from them. A failed check shows the server's errmsg, if it has one.
 */
package app.ui;

import android.view.View;

import com.android.volley.Response;

import dialog.BewertungDialog;

import org.json.JSONException;

import app.request.IstKundeMitStammfahrerRequest;

import response.IstKundeMitStammfahrerResponse;
import response.data.DataBaseResponse;
import response.data.DataIstKundeMitStammfahrer;

public class BewertungStammfahrerResponseHandler implements Response.Listener {

    public final BewertungDialog dialog;

    public BewertungStammfahrerResponseHandler(final BewertungDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {

        IstKundeMitStammfahrerResponse resp = (IstKundeMitStammfahrerResponse)response;
        BewertungDialog bd = dialog;
        IstKundeMitStammfahrerRequest req = bd.regularCustomerRequest;

        try {

            resp.check();

            DataIstKundeMitStammfahrer fdata = null;
            // A reply without data leaves all five fields and the views unchanged.
            if ((fdata = resp.getData()) != null) {
                bd.wasStammfahrer = fdata.isStammfahrer_aktiv();
                bd.stammfahrerEligible = fdata.isStammfahrer_moeglich();
                bd.stammfahrerThreshold = fdata.getStammfahrer_minimum_sterne();
                bd.driverNoteThreshold = fdata.getSperre_fahrer_bis_sterne();
                bd.vehicleNoteThreshold = fdata.getSperre_taxi_bis_sterne();

                // Shown when Stammfahrer is already active, or when it is possible and the minimum
                // stars value is 0. For example, active false, possible true, minimum 0 makes it
                // visible; minimum 3 leaves it as it was. This code never hides the layout.
                if ((bd.wasStammfahrer) || (bd.stammfahrerEligible && (bd.stammfahrerThreshold == 0))) {
                    bd.stammfahrerLayout.setVisibility(View.VISIBLE);
                }

                // The switch may be absent; when it exists, it mirrors the active flag.
                if (null != bd.stammfahrerSwitch) {
                    bd.stammfahrerSwitch.setChecked(bd.wasStammfahrer);
                }

            }

        } catch (JSONException ex) {

            // The text appears only when data exists and errmsg is non-empty; otherwise the
            // failure is silent.
            DataBaseResponse data = resp.getData();
            if (data != null) {
                if ((data.getErrmsg() != null) && (data.getErrmsg().length() > 0)) {
                    bd.errorMessage.setText(data.getErrmsg());
                    bd.errorMessage.setVisibility(View.VISIBLE);
                }

            }
        }

    }

}
