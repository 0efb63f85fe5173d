/*
 * Button listener for a news dialog. It marks the news item read with value 2, and for a URL-type
 * item with a non-empty message it opens that message as a page in the web view dialog.
 */
package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

import response.data.DataNews;

public class NewsDismissListener implements DialogInterface.OnClickListener {
    public final int type;
    public final String title;
    public final MainActivity mainActivity;
    public final DataNews news;
    public final String message;

    public NewsDismissListener(MainActivity activity, DataNews dataNews, int type, String message, String title) {
        mainActivity = activity;
        news = dataNews;
        this.type = type;
        this.message = message;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // markRead runs before the type check, so it happens for every news type.
        mainActivity.newsRequest.markRead(news.getResp_id(), 2);
        // Typ 3: Webseite laden
        if (type == DataNews.FUNC_URL && message.length() > 0) {
            mainActivity.webViewDialog.showUrl(title, message, true, true);

        }
    }
}
