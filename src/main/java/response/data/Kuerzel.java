/*
 * Plain record with a string nr and name and three ints, aktiv, param and darf_param; it does not
 * extend DataBaseResponse.
 */
package response.data;

public class Kuerzel {
	public String nr;
	public String name;
	/**
	 * aktiv and darf_param are ints, not booleans, and nothing here restricts their values.
	 */
	public int aktiv;
	public int param;
	public int darf_param;

	public int getAktiv() {
		return aktiv;
	}

	public int getDarf_param() {
		return darf_param;
	}

	public String getName() {
		return name;
	}

	public String getNr() {
		return nr;
	}

	public int getParam() {
		return param;
	}

	public void setAktiv(int aktiv) {
		this.aktiv = aktiv;
	}

	public void setDarf_param(int darf_param) {
		this.darf_param = darf_param;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}

	public void setParam(int param) {
		this.param = param;
	}
}
