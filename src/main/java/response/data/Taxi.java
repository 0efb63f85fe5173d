/*
 * Holds one taxi's position as latitude and longitude doubles plus the int fields taxinr and
 * txstatus. The getters and setters only read and write these public fields, so direct field
 * access and the accessors behave the same.
 */
package response.data;

/**
 * datentyp fuer taxi
 */
public class Taxi {

    public double latitude;
    public double longitude;
    public int taxinr;
    public int txstatus;

    //
    // getter
    //

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getTaxinr() {
        return taxinr;
    }

    public int getTxstatus() {
        return txstatus;
    }

    //
    // setter
    //

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTaxinr(int taxinr) {
        this.taxinr = taxinr;
    }

    public void setTxstatus(int txstatus) {
        this.txstatus = txstatus;
    }
}
