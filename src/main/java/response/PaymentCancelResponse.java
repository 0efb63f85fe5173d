package response;

/**
 * Answer of passenger/transaction/payment/cancel. Fields are top-level; the app reads none of
 * them, the answer only completes the cancel call.
 */
public class PaymentCancelResponse extends BaseResponse {
	public int status;
	public String errmsg;

	public PaymentCancelResponse() {
	}
}
