/*
 * Base for the Data response classes, giving each an int status (0 by default) and an errmsg
 * string.
 */
package response.data;

public class DataBaseResponse {
	public int status;
	public String errmsg;

	public String getErrmsg() {
		return errmsg;
	}

	public int getStatus() {
		return status;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
