/*
 * Adds an int auftnr and a key string to the inherited status and errmsg; auftnr defaults to 0.
 */
package response.data;

public class DataAuftragStorno extends DataBaseResponse {
	public int auftnr;
	public String key;

	public int getAuftnr() {
		return auftnr;
	}

	public String getKey() {
		return key;
	}

	public void setAuftnr(int auftnr) {
		this.auftnr = auftnr;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
