/*
 * Agreement reply whose status and errmsg sit on the object itself rather than in a data block, so
 * check reads them directly instead of going through BaseResponse.check.
 */
package response;

import org.json.JSONException;

public class AgreementResponse extends BaseResponse {
	public int status;
	public String errmsg;
	public String text;
	public String uri;
	public int id;
	public boolean agreed;
	public String agreement_id;

	public AgreementResponse() {
		mMainError = "";
	}

	/**
	 * Passes on status 0; otherwise it throws with errmsg, or with a fallback text naming the
	 * status when errmsg is null, blanked if it equals mMainError.
	 */
	public void check() throws JSONException {
		if (getStatus() != 0) {
			int status = getStatus();
			String errMsg = getErrmsg();
			if (errMsg == null)
				errMsg = "(ungültige Antwort, Status: " + status + ")";
			if (mMainError.compareTo(errMsg) == 0)
				errMsg = "";
			throw new JSONException(mMainError + " " + errMsg);
		}
	}

	public String getAgreement_id() {
		return agreement_id;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getText() {
		return text;
	}

	public void setAgreement_id(String agreement_id) {
		this.agreement_id = agreement_id;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setText(String text) {
		this.text = text;
	}
}
