/*
 * Flat reply holding a token, uri, message, status and two ids; its check is empty, so it never
 * throws, and callers must inspect the status themselves.
 */
package response;

public class ComputopResponse extends BaseResponse {
	public String token;
	public String uri;
	public String message;
	public int status;
	public int consent_id;
	public int pcnr_id;

	public ComputopResponse() {
	}

	/**
	 * No validation happens here: a non-zero status passes unnoticed unless the caller reads
	 * getStatus.
	 */
	public void check() {
	}

	public int getConsent_id() {
		return consent_id;
	}

	public String getMessage() {
		return message;
	}

	public int getPcnr_id() {
		return pcnr_id;
	}

	public int getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public String getUri() {
		return uri;
	}

	public void setConsent_id(int consent_id) {
		this.consent_id = consent_id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPcnr_id(int pcnr_id) {
		this.pcnr_id = pcnr_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
