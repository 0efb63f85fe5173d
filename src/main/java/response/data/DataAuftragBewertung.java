/*
 * Adds an order number and key to the fields inherited from DataBaseResponse; unset values stay 0
 * and null.
 */
package response.data;

public class DataAuftragBewertung extends DataBaseResponse {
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
