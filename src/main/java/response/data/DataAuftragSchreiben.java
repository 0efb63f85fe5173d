/*
 * Plain holder that adds to the inherited status and errmsg an int auftnr, which reads 0 when
 * never set, plus key, message and strasse strings that stay null until set.
 */
package response.data;

public class DataAuftragSchreiben extends DataBaseResponse {
	public int auftnr;
	public String key;
	public String message;
	public String strasse;

	public int getAuftnr() {
		return auftnr;
	}

	public String getKey() {
		return key;
	}

	public String getMessage() {
		return message;
	}

	public String getStrasse() {
		return strasse;
	}

	public void setAuftnr(int auftnr) {
		this.auftnr = auftnr;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStrasse(String strasse) {
		this.strasse = strasse;
	}
}
