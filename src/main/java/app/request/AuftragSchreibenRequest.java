/*
 * Holds the data of a new booking and sends it with cmd=auftrag_schreiben to the auft path. Of the
 * booking fields, only vb_zeit and merkmale are written into request.params here, through their
 * setters; the other public fields stay on the object. Unhandled errors are shown in the
 * MainActivity progress dialog as the bare error text.
 */
package app.request;

import activity.MainActivity;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.gefos.deintaxideutschland.R;

import response.AuftragSchreibenResponse;
import response.HttpError;

public class AuftragSchreibenRequest extends BaseRequest<AuftragSchreibenResponse> {
  public String pickupCity;
  /**
   * Pickup street as sent in the strasse parameter; replaced by the street the server answers
   * with.
   */
  public String strasse;
  public String destinationAddress;
  public String destinationCity;
  public String destinationZip;

  public double destinationLatitude, destinationLongitude;
  public String destinationZone = "";
  public String vbZeit = "";

  public String paymentMethod = "";
  public String voucherCode = "";


  public String contactName = "";
  public String contactPhone = "";
  public String vbZeitText = "";

  public String zentraleId;
  public String zentraleName;
  public String zentraleAddress;
  public String zentraleCity;
  public String zentralePhone;
  public double startLatitude, startLongitude;

  public String notes;

  public AuftragSchreibenRequest(Context c, Response.Listener<AuftragSchreibenResponse> callback) {
    super(c, callback, AuftragSchreibenResponse.class);
  }

  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "AuftragSchreibenRequest";
    path = "auft";
    request.params.put("cmd", "auftrag_schreiben");
  }

  /**
   * Null is treated as empty. A non-empty time is sent as vb_zeit, and an empty one removes any
   * earlier vb_zeit, e.g. setVbZeit(null) after setVbZeit("12:00") drops the key from a reused
   * request.
   */
  public void setVbZeit(String vbZeit) {
    if (vbZeit == null) {
      vbZeit = "";
    }
    this.vbZeit = vbZeit;
    if (vbZeit.length() > 0) {
      request.params.put("vb_zeit", vbZeit);
    } else {
      if (request.params.containsKey("vb_zeit")) {
        request.params.remove("vb_zeit");
      }
    }
  }

  public String merkmale;

  /**
   * Unlike setVbZeit, this puts the value even when it is null or empty.
   */
  public void setMerkmale(String merkmale) {
    this.merkmale = merkmale;
    request.params.put("merkmale", merkmale);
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
      // The message is the error text alone, with no status. The following cast throws if the
      // context is not a MainActivity.
      String message = errmsg;
      ((MainActivity) context).progressDialog.showInfo(message);
      b = true;
    }
    return b;
  }


}
