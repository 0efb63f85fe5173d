/*
 * Holds a rating value and an optional extra text, with plain accessors.
 */
package response.data;

public class Bewertung {
    public int wert;
    public String zusatz;

    public int getWert() {
        return wert;
    }

    public String getZusatz() {
        return zusatz;
    }

    public void setWert(int wert) {
        this.wert = wert;
    }

    public void setZusatz(String zusatz) {
        this.zusatz = zusatz;
    }
}
