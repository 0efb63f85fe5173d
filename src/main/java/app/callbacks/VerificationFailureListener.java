/*
 * Failure listener for a Play services task that ignores the exception; the activity argument is
 * not stored.
 */
package app.callbacks;

import activity.SetupInputVerificationCodeActivity;

import com.google.android.gms.tasks.OnFailureListener;

public class VerificationFailureListener implements OnFailureListener {

	public VerificationFailureListener(SetupInputVerificationCodeActivity activity) {
	}

	@Override
	public void onFailure(Exception e) {
	}
}
