/*
 * Carries an array of AuftragListeItem rows on top of DataBaseResponse; the array may be null.
 */
package response.data;

public class DataAuftragList extends DataBaseResponse {
    public AuftragListeItem[] auft;

    public AuftragListeItem[] getAuft() {
        return auft;
    }

    public void setAuft(AuftragListeItem[] auft) {
        this.auft = auft;
    }
}
