/*
 * Plain record that does not extend DataBaseResponse: several int numbers, name, telefon and
 * street strings, a position pair x and y, an sms flag, cost fields and an int rechart. Accessors
 * only read and assign, with no validation or conversion.
 */
package response.data;

public class Kunde {
	/**
	 * The int numbers kdnr, bnr, snr, hnr and kostenst_nr read 0 when unset, so 0 cannot be told
	 * apart from a missing value.
	 */
	public int kdnr;
	public int bnr;
	public int snr;
	public int hnr;
	public int kostenst_nr;
	public String name;
	public String telefon;
	public String strasse;
	public String ha;
	public String p;
	public String o;
	/**
	 * x and y are primitive doubles that read 0.0 when unset and are stored without range checks.
	 */
	public double x;
	public double y;
	public boolean sms;
	/**
	 * kostentr is a string while kostentr_nr is an int; the two are set independently and nothing
	 * keeps them consistent.
	 */
	public String kostentr;
	public int kostentr_nr;

	/**
	 * rechart is an int with no defined values in this class; unset it reads 0.
	 */
	public int rechart;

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

	public int getKostenst_nr() {
		return kostenst_nr;
	}

	public String getKostentr() {
		return kostentr;
	}

	public int getKostentr_nr() {
		return kostentr_nr;
	}

	public String getName() {
		return name;
	}

	public String getO() {
		return o;
	}

	public String getP() {
		return p;
	}

	public int getRechart() {
		return rechart;
	}

	public int getSnr() {
		return snr;
	}

	public String getStrasse() {
		return strasse;
	}

	public String getTelefon() {
		return telefon;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public boolean isSms() {
		return sms;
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

	public void setKostenst_nr(int kostenst_nr) {
		this.kostenst_nr = kostenst_nr;
	}

	public void setKostentr(String kostentr) {
		this.kostentr = kostentr;
	}

	public void setKostentr_nr(int kostentr_nr) {
		this.kostentr_nr = kostentr_nr;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setO(String o) {
		this.o = o;
	}

	public void setP(String p) {
		this.p = p;
	}

	public void setRechart(int rechart) {
		this.rechart = rechart;
	}

	public void setSms(boolean sms) {
		this.sms = sms;
	}

	public void setSnr(int snr) {
		this.snr = snr;
	}

	public void setStrasse(String strasse) {
		this.strasse = strasse;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

}
