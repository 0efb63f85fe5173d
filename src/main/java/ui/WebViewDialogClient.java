/*
 * Passes three page events of a WebView on to WebViewDialog's static handlers: page start, page
 * finish and HTTP error. Each time, the dialog given at construction goes in as the first
 * argument.
 */
package ui;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dialog.WebViewDialog;

/**
 * Hands the page events of the dialog's WebView to WebViewDialog's static handlers.
 */
public class WebViewDialogClient extends WebViewClient {

    public final WebViewDialog dialog;

    public WebViewDialogClient(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The base class runs before the dialog's handler here and in both callbacks below, so the
        // handler sees each event after the default handling.
        super.onPageStarted(view, url, favicon);
        WebViewDialog.onPageStarted(dialog, view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebViewDialog.onPageFinished(dialog, view, url);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        WebViewDialog.onReceivedHttpError(dialog, view, request, errorResponse);
    }
}
