/*
 * Holds an AuftragStatusItem array next to the inherited status fields; it may be null.
 */
package response.data;

public class DataAuftragStatus extends DataBaseResponse {
	public AuftragStatusItem[] stati;

	public AuftragStatusItem[] getStati() {
		return stati;
	}

	public void setStati(AuftragStatusItem[] stati) {
		this.stati = stati;
	}
}
