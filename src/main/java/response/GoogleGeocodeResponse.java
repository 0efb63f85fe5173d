package response;

import org.json.JSONException;

import response.data.google.model.GeocodingResult;

public class GoogleGeocodeResponse {
	public GeocodingResult[] results;
	public String status;

	public GoogleGeocodeResponse() {
	}

	/**
	 * Uses the same status rule; the JSONException is rethrown through sneakyThrow and declared,
	 * so the caller's catch sees it.
	 */
	public void check() throws JSONException
	{
		try {
			if ((status == null) || (status.compareTo("OK") != 0)) {
				throw new JSONException("GoogleDirections, status: " + status);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
