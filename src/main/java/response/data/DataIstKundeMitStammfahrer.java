/*
 * Flag-and-threshold holder: three star counts as ints and four booleans, added to the inherited
 * status and errmsg. All fields are primitives, so a value that was never set reads as 0 or false
 * and cannot be told apart from a real 0 or false.
 */
package response.data;

public class DataIstKundeMitStammfahrer extends DataBaseResponse {

	/**
	 * Star values are plain ints with no range check here; nothing in this class compares them
	 * with one another.
	 */
	public int sperre_fahrer_bis_sterne;
	public int sperre_taxi_bis_sterne;

	/**
	 * The booleans use is-prefixed getters, while the int fields use get-prefixed ones.
	 */
	public boolean fahrer_weiblich;

	public boolean stammfahrer_moeglich;
	public boolean stammfahrer_aktiv;

	public boolean neukunde;

	public int stammfahrer_minimum_sterne;

	public boolean isNeukunde() {
		return neukunde;
	}

	public int getSperre_fahrer_bis_sterne() {
		return sperre_fahrer_bis_sterne;
	}

	public int getSperre_taxi_bis_sterne() {
		return sperre_taxi_bis_sterne;
	}

	public boolean isFahrer_weiblich() {
		return fahrer_weiblich;
	}

	public boolean isStammfahrer_moeglich() {
		return stammfahrer_moeglich;
	}

	public boolean isStammfahrer_aktiv() {
		return stammfahrer_aktiv;
	}

	public int getStammfahrer_minimum_sterne() {
		return stammfahrer_minimum_sterne;
	}

	public void setSperre_fahrer_bis_sterne(int sperre_fahrer_bis_sterne) {
		this.sperre_fahrer_bis_sterne = sperre_fahrer_bis_sterne;
	}

	public void setSperre_taxi_bis_sterne(int sperre_taxi_bis_sterne) {
		this.sperre_taxi_bis_sterne = sperre_taxi_bis_sterne;
	}

	public void setFahrer_weiblich(boolean fahrer_weiblich) {
		this.fahrer_weiblich = fahrer_weiblich;
	}

	public void setNeukunde(boolean neukunde) {
		this.neukunde = neukunde;
	}

	public void setStammfahrer_moeglich(boolean stammfahrer_moeglich) {
		this.stammfahrer_moeglich = stammfahrer_moeglich;
	}

	public void setStammfahrer_aktiv(boolean stammfahrer_aktiv) {
		this.stammfahrer_aktiv = stammfahrer_aktiv;
	}

	public void setStammfahrer_minimum_sterne(int stammfahrer_minimum_sterne) {
		this.stammfahrer_minimum_sterne = stammfahrer_minimum_sterne;
	}

}
