/*
 * Holds an order number and a key with plain accessors; unset values stay 0 and null.
 */
package response.data;

public class Auftrag {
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
