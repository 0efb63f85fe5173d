package app.callbacks;

import activity.SetupInputVerificationCodeActivity;

import e.e.a.b.m.f_2;

/**
 * Ignores the exception; the activity argument is not kept.
 */
public class VerificationFailureListener implements f_2 {

	public VerificationFailureListener(SetupInputVerificationCodeActivity activity) {
	}

	@Override
	public void a(Exception e) {
	}
}
