package app.callbacks;

import activity.SetupInputVerificationCodeActivity;

import e.e.a.b.m.g_2;

/**
 * Ignores the callback value; the activity argument is not kept.
 */
public class VerificationSuccessListener implements g_2<Void> {

	public VerificationSuccessListener(SetupInputVerificationCodeActivity activity) {
	}

	@Override
	public void a(Void aVoid) {

	}
}
