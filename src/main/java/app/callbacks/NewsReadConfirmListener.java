/*
 * Button listener for a news dialog that follows the same steps as NewsDismissListener but marks
 * the item read with value 1.
 */
package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

import response.data.DataNews;

public class NewsReadConfirmListener implements DialogInterface.OnClickListener {
    public final String message;
    public final int type;
    public final String title;
    public final MainActivity mainActivity;
    public final DataNews news;


    public NewsReadConfirmListener(MainActivity activity, DataNews dataNews, int type, String message, String title) {
        this.mainActivity = activity;
        news = dataNews;
        this.type = type;
        this.message = message;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.newsRequest.markRead(news.getResp_id(), 1);
        // Typ 3: Webseite laden
        if (type == DataNews.FUNC_URL && message.length() > 0) {
            mainActivity.webViewDialog.showUrl(title, message, true, true);
        }
    }
}
