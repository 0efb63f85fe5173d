/*
 * Settlement reply whose check fails on any non-zero status, falling back to a localized resource
 * string from TaxiDataManager when errmsg is null.
 */
package response;

import net.gefos.deintaxideutschland.R;

import org.json.JSONException;

import app.resources2.TaxiDataManager;

public class PaymentSettleResponse extends BaseResponse {
	public int status;
	public String errmsg;
	public String message;
	public int seqno;

	public PaymentSettleResponse() {
	}

	public void check() throws JSONException {
		if (status != 0) {
			// The lookup needs TaxiDataManager.instance to be set, and as in the other flat
			// replies the fallback is stored in errmsg itself.
			if (errmsg == null)
				errmsg = TaxiDataManager.instance.getResourceString(R.string.transaktion_fehlgeschlagen);
			if (mMainError.compareTo(errmsg) == 0)
				errmsg = "";
			throw new JSONException(mMainError + " " + errmsg);
		}
	}

	public String getMessage() {
		return message;
	}

	public int getSeqno() {
		return seqno;
	}

	public int getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSeqno(int seqno) {
		this.seqno = seqno;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
