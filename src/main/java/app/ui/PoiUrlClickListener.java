/*
 * Opens the current POI's URL with a VIEW intent, adding an http scheme when the address starts
 * with "www". Nothing happens when there is no POI or its URL is empty.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dialog.PoiDialog;

public class PoiUrlClickListener implements View.OnClickListener {
    public final PoiDialog dialog;

    public PoiUrlClickListener(PoiDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PoiDialog act = this.dialog;
        if (act.poiItem != null && act.poiItem.getUrl().length() > 0) {
            String url = act.poiItem.getUrl();

            Uri addr;

            String prefix = url.substring(0, 3);
            if (prefix.compareTo("www") == 0) {
                url = "http://" + url;
            }

            addr = Uri.parse(url);

            act.startActivity(new Intent("android.intent.action.VIEW", addr));
        }
    }
}
