/*
 * Returns a Zentrale array together with three int values, hp_vorhanden, developer and
 * declaration_of_agreement, plus status and errmsg.
 */
package response.data;

public class DataZentralen extends DataBaseResponse {
	public Zentrale[] zentralen;
	/**
	 * These three are ints rather than booleans; nothing here limits them to 0 and 1, and unset
	 * ones read 0.
	 */
	public int hp_vorhanden;
	public int developer;
	public int declaration_of_agreement;

	public int getDeclaration_of_agreement() {
		return declaration_of_agreement;
	}

	public int getDeveloper() {
		return developer;
	}

	public int getHp_vorhanden() {
		return hp_vorhanden;
	}

	public Zentrale[] getZentralen() {
		return zentralen;
	}

	public void setDeclaration_of_agreement(int declaration_of_agreement) {
		this.declaration_of_agreement = declaration_of_agreement;
	}

	public void setDeveloper(int developer) {
		this.developer = developer;
	}

	public void setHp_vorhanden(int hp_vorhanden) {
		this.hp_vorhanden = hp_vorhanden;
	}

	public void setZentralen(Zentrale[] zentralen) {
		this.zentralen = zentralen;
	}

}
