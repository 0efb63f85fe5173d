/*
 * Adds one string, verified_phone_number, null until set, to the inherited status and errmsg.
 */
package response.data;

public class DataVerification extends DataBaseResponse {
	public String verified_phone_number;

	public String getVerified_phone_number() {
		return verified_phone_number;
	}

	public void setVerified_phone_number(String verified_phone_number) {
		this.verified_phone_number = verified_phone_number;
	}
}
