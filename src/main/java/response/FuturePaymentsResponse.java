package response;

/**
 * Answer of the legacy future-payments call (flat). id is the key of the new payment profile.
 */
public class FuturePaymentsResponse extends BaseResponse {
	public int status;
	public String errmsg;
	public int id;

	public FuturePaymentsResponse() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
