/*
 * Carries a Halteplatz array alongside the inherited status fields; the getter hands back the
 * stored array itself.
 */
package response.data;

public class DataHalteplaetze extends DataBaseResponse {
	public Halteplatz[] halteplaetze;

	public Halteplatz[] getHalteplaetze() {
		return halteplaetze;
	}

	public void setHalteplaetze(Halteplatz[] halteplaetze) {
		this.halteplaetze = halteplaetze;
	}
}
