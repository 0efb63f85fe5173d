/*
 * Relays three WebView callbacks (page start, page finish, HTTP error) to the dialog's static
 * handlers, each after the WebViewClient's own behaviour has run.
 */
package app.ui;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dialog.PaypalPayNowDialog;

/**
 * Hands the page events of the pay-now WebView to PaypalPayNowDialog's static handlers.
 */
public class PaypalPayNowWebViewClient extends WebViewClient {

    /**
     * Passed as the first argument of every handler, so the static handlers act on this dialog
     * instance.
     */
    public final PaypalPayNowDialog dialog;

    public PaypalPayNowWebViewClient(PaypalPayNowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        PaypalPayNowDialog.onWebViewPageStarted(dialog, view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        PaypalPayNowDialog.onWebViewPageFinished(dialog, view, url);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // WebView reports HTTP errors for any resource the page loads, not only the main page, so
        // this can fire several times per page.
        PaypalPayNowDialog.onWebViewReceivedHttpError(dialog, view, request, errorResponse);
    }
}
