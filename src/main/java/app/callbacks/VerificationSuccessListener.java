/*
 * Success listener for a Play services task without a result; it does nothing and ignores its
 * activity argument.
 */
package app.callbacks;

import activity.SetupInputVerificationCodeActivity;

import com.google.android.gms.tasks.OnSuccessListener;

public class VerificationSuccessListener implements OnSuccessListener<Void> {

	public VerificationSuccessListener(SetupInputVerificationCodeActivity activity) {
	}

	@Override
	public void onSuccess(Void aVoid) {

	}
}
