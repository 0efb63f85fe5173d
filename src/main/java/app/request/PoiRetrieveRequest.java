/*
 * Looks up the hotel type with a distance of 1000 on poi/retrieve against the alternate base.
 * Coordinates are sent only while the stored latitude is positive.
 */
package app.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import response.PoiRetrieveResponse;

public class PoiRetrieveRequest extends BaseRequest<PoiRetrieveResponse> {

  public double latitude;

  public void setLatitude(double latitude) {
    this.latitude = latitude;
    // Only a latitude above zero is sent; zero or a negative value removes the key, e.g. 0.0
    // clears it.
    if (latitude > 0d) {
      request.params.put("latitude", Double.toString(latitude));
    } else {
      if (request.params.containsKey("latitude")) {
        request.params.remove("latitude");
      }
    }
  }

  // longitude is only sent when a latitude has been set
  public void setLongitude(double longitude) {
    // Reads the latitude field, so setLatitude must run first. A longitude paired with a
    // non-positive latitude is removed instead of sent.
    if (latitude > 0d) {
      request.params.put("longitude", Double.toString(longitude));
    } else {
      if (request.params.containsKey("longitude")) {
        request.params.remove("longitude");
      }
    }
  }

  public PoiRetrieveRequest(Context c, Response.Listener<PoiRetrieveResponse> callback) {
    super(c, callback, PoiRetrieveResponse.class);
  }

  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "PoiRetrieveRequest";
    useAlternateBase = true;
    path = "poi/retrieve";
    request.params.put("key", "YOUR_POI_API_KEY");

    // Sent as the distance parameter in the string form "1000".
    int distance = 1000;
    request.params.put("distance", Integer.toString(distance));
    request.params.put("type", "hotel");
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    return b;
  }
}
