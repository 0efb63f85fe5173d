/*
 * Holds four int values, four String values and two doubles as public fields. Each field has a
 * getter and a setter that only read or write it.
 */
package response.data;

public class Arradr {

    /**
     * Unset ints stay 0 and unset Strings stay null, so a missing value cannot be told apart from
     * 0 or null.
     */
    public int bnr, hnr, kdnr, snr;
    public String p, o, s, ha;
    /**
     * Both doubles default to 0.0 when never set.
     */
    public double y;
    public double x;

    public int getBnr() {
        return bnr;
    }

    public String getHa() {
        return ha;
    }

    public int getHnr() {
        return hnr;
    }

    public int getKdnr() {
        return kdnr;
    }

    public String getO() {
        return o;
    }

    public String getP() {
        return p;
    }

    public String getS() {
        return s;
    }

    public int getSnr() {
        return snr;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setBnr(int bnr) {
        this.bnr = bnr;
    }

    public void setHa(String ha) {
        this.ha = ha;
    }

    public void setHnr(int hnr) {
        this.hnr = hnr;
    }

    public void setKdnr(int kdnr) {
        this.kdnr = kdnr;
    }

    public void setO(String o) {
        this.o = o;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setSnr(int snr) {
        this.snr = snr;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}
