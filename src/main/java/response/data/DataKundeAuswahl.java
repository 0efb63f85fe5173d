package response.data;

/**
 * Data of a customer selection answer: the customers found (kunden). kunden stays null until set.
 */
public class DataKundeAuswahl extends DataBaseResponse {

	public Kunde[] kunden;

	public Kunde[] getKunden() {
		return kunden;
	}

	public void setKunden(Kunde[] kunden) {
		this.kunden = kunden;
	}
}
