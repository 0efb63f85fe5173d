/*
 * Plain record for one Halteplatz that does not extend DataBaseResponse, so it has no status or
 * errmsg: name, telefon and strasse strings, a long nummer, a position as nord_breite and
 * ost_laenge doubles, an int zentrale and a long entfernung.
 */
package response.data;

public class Halteplatz {
	public String name;
	public String telefon;
	public long nummer;
	/**
	 * Coordinates are primitive doubles with no range check; unset ones read 0.0.
	 */
	public double nord_breite;
	public double ost_laenge;
	public int zentrale;
	public String strasse;
	/**
	 * entfernung is stored as given; nothing here computes it from the coordinates.
	 */
	public long entfernung;

	public long getEntfernung() {
		return entfernung;
	}

	public String getName() {
		return name;
	}

	public double getNord_breite() {
		return nord_breite;
	}

	public long getNummer() {
		return nummer;
	}

	public double getOst_laenge() {
		return ost_laenge;
	}

	public String getStrasse() {
		return strasse;
	}

	public String getTelefon() {
		return telefon;
	}

	public int getZentrale() {
		return zentrale;
	}

	public void setEntfernung(long entfernung) {
		this.entfernung = entfernung;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNord_breite(double nord_breite) {
		this.nord_breite = nord_breite;
	}

	public void setNummer(long nummer) {
		this.nummer = nummer;
	}

	public void setOst_laenge(double ost_laenge) {
		this.ost_laenge = ost_laenge;
	}

	public void setStrasse(String strasse) {
		this.strasse = strasse;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public void setZentrale(int zentrale) {
		this.zentrale = zentrale;
	}
}
