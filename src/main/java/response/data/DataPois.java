/*
 * Holds a PoiItem array, possibly null, plus status and errmsg.
 */
package response.data;

public class DataPois extends DataBaseResponse {

	public PoiItem[] pois;

	public PoiItem[] getPois() {
		return pois;
	}

	public void setPois(PoiItem[] pois) {
		this.pois = pois;
	}
}
