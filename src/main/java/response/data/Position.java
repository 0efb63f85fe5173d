package response.data;

/**
 * Position of a POI: breite = latitude, laenge = longitude (degrees).
 */
public class Position {
    public double breite;
    public double laenge;

    public double getBreite() {
        return breite;
    }

    public double getLaenge() {
        return laenge;
    }

    public void setBreite(double breite) {
        this.breite = breite;
    }

    public void setLaenge(double laenge) {
        this.laenge = laenge;
    }
}
