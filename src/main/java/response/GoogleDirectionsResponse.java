/*
 * Maps a Directions API reply's routes, waypoints and status; check throws a JSONException naming
 * the status unless it is exactly "OK", which includes a null status.
 */
package response;

import org.json.JSONException;

import response.data.google.model.DirectionsRoute;
import response.data.google.model.GeocodedWaypoint;

public class GoogleDirectionsResponse {
	public DirectionsRoute[] routes;
	public GeocodedWaypoint[] geocoded_waypoints;
	public String status;

	public GoogleDirectionsResponse() {
	}

	public void check() throws JSONException
	{
		if ((status == null) || (status.compareTo("OK") != 0)) {
			throw new JSONException("GoogleDirections, status: " + status);
		}
	}
}
