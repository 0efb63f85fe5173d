/*
 * Turns a news reply into a modal alert dialog. The dialog is built only when the activity still
 * holds a news request whose action is "retrieve" and the news text is non-empty. It gets up to
 * two buttons, wired to read-confirm and dismiss listeners, and the request time is recorded
 * before it is shown. Any exception, including one from check, is printed and swallowed, so no
 * dialog appears in that case.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import android.app.AlertDialog;

import java.util.Date;

import app.request.NewsRequest;

import response.NewsResponse;
import response.data.DataNews;

public class NewsResponseCallback implements Response.Listener {
    public final MainActivity activity;

    public NewsResponseCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object data) {
        NewsResponse response = (NewsResponse) data;
        NewsRequest request = activity.newsRequest;
        try {
            response.check();

            if (request != null) {
                if (response.getData() != null) {
                    DataNews aktuelles = response.getData();
                    // compareTo returning 0 means the action equals "retrieve" exactly. Any other
                    // action ignores the news.
                    if (request.action.compareTo("retrieve") == 0) {
                        String text = aktuelles.getText();
                        text = text == null ? "" : text;
                        if (text.length() > 0) {
                            String title = aktuelles.getTitle();
                            title = title == null ? "" : title;
                            String bt1text = aktuelles.getBt1text();
                            int bt1func = aktuelles.getBt1func();
                            String bt1data = aktuelles.getBt1data();
                            String bt2text = aktuelles.getBt2text();
                            int bt2func = aktuelles.getBt2func();
                            String bt2data = aktuelles.getBt2data();
                            // Null button fields become empty strings so the length checks below
                            // decide whether each button is added. With both texts empty, the
                            // dialog is shown without buttons.
                            bt1text = bt1text == null ? "" : bt1text;
                            bt2text = bt2text == null ? "" : bt2text;
                            bt1data = bt1data == null ? "" : bt1data;
                            bt2data = bt2data == null ? "" : bt2data;
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(text).setTitle(title);
                            // Positiver Button, Bestätigen
                            if (bt1text.length() > 0) {
                                builder.setPositiveButton(bt1text, new NewsReadConfirmListener(activity, aktuelles, bt1func, bt1data, title));
                            }
                            // Negativer Button, Ablehnen
                            if (bt2text.length() > 0) {
                                builder.setNegativeButton(bt2text, new NewsDismissListener(activity, aktuelles, bt2func, bt2data, title));
                            }
                            // request zeit merken
                            long now = new Date().getTime() / 1000;
                            activity.session.lastSyncTime = now;
                            activity.session.prefsEditor.putLong("newsLastRequest", now).apply();
                            AlertDialog dialog = builder.create();
                            // Touches outside the dialog do not cancel it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
