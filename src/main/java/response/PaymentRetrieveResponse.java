/*
 * Flat reply carrying payment figures and a status directly on the object; check tests that status
 * the way AgreementResponse does, but writes its fallback text into the errmsg field.
 */
package response;

import org.json.JSONException;

public class PaymentRetrieveResponse extends BaseResponse {
	public int status;
	public String errmsg;
	public String message;
	public int id;
	public String paymentid;
	public int fare;
	public int tip;
	public int taxi;
	public long dispatcher;
	public int extras;
	public int vat;

	public PaymentRetrieveResponse() {
	}

	/**
	 * Side effect: after a failed call, errmsg holds the fallback built from the status, or is
	 * blanked when it matched mMainError. So read errmsg before calling check if the server's own
	 * text is needed. For status 4 with errmsg null, errmsg becomes the fallback naming 4, and the
	 * exception message is a space plus that text.
	 */
	public void check() throws JSONException {
		if (status != 0) {
			if (errmsg == null)
				errmsg = "(ungültige Antwort, Status: " + status + ")";
			if (mMainError.compareTo(errmsg) == 0)
				errmsg = "";
			throw new JSONException(mMainError + " " + errmsg);
		}
	}

	public long getDispatcher() {
		return dispatcher;
	}

	public int getExtras() {
		return extras;
	}

	public int getFare() {
		return fare;
	}

	public int getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getPaymentid() {
		return paymentid;
	}

	public int getStatus() {
		return status;
	}

	public int getTaxi() {
		return taxi;
	}

	public int getTip() {
		return tip;
	}

	public int getVat() {
		return vat;
	}

	public void setDispatcher(long dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void setExtras(int extras) {
		this.extras = extras;
	}

	public void setFare(int fare) {
		this.fare = fare;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPaymentid(String paymentid) {
		this.paymentid = paymentid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTaxi(int taxi) {
		this.taxi = taxi;
	}

	public void setTip(int tip) {
		this.tip = tip;
	}

	public void setVat(int vat) {
		this.vat = vat;
	}
}
