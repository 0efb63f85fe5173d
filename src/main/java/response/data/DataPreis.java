/*
 * Price response with three double amounts, a zentrale name and an int zentrale number, plus
 * status and errmsg.
 */
package response.data;

public class DataPreis extends DataBaseResponse {

	/**
	 * The amounts are primitive doubles, so an unset one reads 0.0; no relation among grundpreis,
	 * preis and preis_app is computed or checked here.
	 */
	public double grundpreis;
	public double preis;
	public double preis_app;
	public String zentrale_name;
	public int zentrale_nr;

	public double getGrundpreis() {
		return grundpreis;
	}

	public double getPreis() {
		return preis;
	}

	public double getPreis_app() {
		return preis_app;
	}

	public String getZentrale_name() {
		return zentrale_name;
	}

	public int getZentrale_nr() {
		return zentrale_nr;
	}

	public void setGrundpreis(double grundpreis) {
		this.grundpreis = grundpreis;
	}

	public void setPreis(double preis) {
		this.preis = preis;
	}

	public void setPreis_app(double preis_app) {
		this.preis_app = preis_app;
	}

	public void setZentrale_name(String zentrale_name) {
		this.zentrale_name = zentrale_name;
	}

	public void setZentrale_nr(int zentrale_nr) {
		this.zentrale_nr = zentrale_nr;
	}

}
