/*
 * Reports one taxi: dispatcher, taxinr and txstatus as ints and a position as latitude and
 * longitude doubles, next to status and errmsg.
 */
package response.data;

public class DataTaxiVerfuegbarkeit extends DataBaseResponse {
	public int dispatcher;
	public int taxinr;
	public int txstatus;
	/**
	 * Primitive coordinates default to 0.0, so an unset position reads as 0,0 rather than as
	 * missing.
	 */
	public double latitude;
	public double longitude;

	public int getDispatcher() {
		return dispatcher;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getTaxinr() {
		return taxinr;
	}

	public int getTxstatus() {
		return txstatus;
	}

	public void setDispatcher(int dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setTaxinr(int taxinr) {
		this.taxinr = taxinr;
	}

	public void setTxstatus(int txstatus) {
		this.txstatus = txstatus;
	}
}
