/*
 * Extracts the push identifier string from a push message's data bundle.
 */
package app.push;

import android.os.Bundle;

public class PushIdHolder {
    public final String pushId;

    public PushIdHolder(Bundle data) {
        this.pushId = data.getString("aerogear-push-id");
    }
}
