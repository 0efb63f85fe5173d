/*
 * Shows a dialog holding a WebView whose title and content, either a URL or inline HTML, are kept
 * in the fragment's argument Bundle so that onCreateView can rebuild them. showUrl and showData
 * rewrite those arguments, reload the live view if it already exists, and then show the fragment.
 * The static callbacks receive the dialog explicitly. onPageFinished hides MainActivity's progress
 * overlay and reads the finished URL's path segments to spot payment result pages. For those it
 * closes dialogs, saves a PaymentProfile and reports the outcome; on the card form page it injects
 * script instead. onReceivedHttpError logs and shows load failures, skipping static-resource
 * extensions.
 */
package dialog;

import activity.MainActivity;
import activity.SetupSuccessActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.data.entity.PaymentProfile;
import app.ui.BaseDialog;
import ui.WebViewDialogClient;

import java.util.List;

import net.gefos.deintaxideutschland.R;

@SuppressWarnings({"unused"})
public class WebViewDialog extends BaseDialog {

    // Both views stay null until onCreateView runs, so showUrl and showData called earlier only
    // update the arguments, and the view picks them up when it is created.
    public TextView titleView = null;
    public WebView webView = null;

    // A loading message to show when the dialog resumes; onResume shows it through MainActivity's
    // progress dialog and clears it, so it appears once.
    public String pendingMessage;
    // Written by the four-argument showUrl before the page is shown.
    public boolean closeOnBack = true;

    @Override
    public void onResume() {
        super.onResume();

        // An empty string is treated the same as no message.
        if (pendingMessage != null && pendingMessage.length() > 0) {
            // Only MainActivity exposes progressDialog; under any other activity the message stays
            // pending and is tried again on the next resume.
            if (activity != null && activity instanceof MainActivity) {
                MainActivity context = (MainActivity) activity;
                context.progressDialog.showLoading(pendingMessage);
                pendingMessage = null;
            }
        }

    }

    @SuppressLint("ValidFragment")
    public WebViewDialog(Activity activity) {
        super(activity);
        // Runs after the base constructor so every instance starts with a populated argument
        // Bundle.
        initArguments();
    }

    public WebViewDialog() {
        initArguments();
    }

    // Turns off the slide animation, sets keepExisting and installs a fresh Bundle with empty
    // title, url and data, so onCreateView reads empty strings rather than missing keys when
    // nothing has been shown yet.
    public final void initArguments() {
        slideAnimation = false;
        keepExisting = true;

        {
            Bundle data = new Bundle();
            data.putString("titel", "");
            data.putString("url", "");
            data.putString("data", "");
            setArguments(data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_webview, container, false);

        bindBackButton(view);

        String actTitel = "";
        String actUrl = "";
        String actData = "";
        {
            // The arguments hold whatever the last showUrl or showData call stored, so recreating
            // the view reloads the same page.
            Bundle arg = getArguments();
            if (arg != null) {
                actTitel = arg.getString("titel");
                actUrl = arg.getString("url");
                actData = arg.getString("data");
            }
        }

        titleView = (TextView) view.findViewById(R.id.txtTitel);
        titleView.setText(actTitel);

        webView = (WebView) view.findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        // Also required for the script that onPageFinished injects into the card form page.
        webSettings.setJavaScriptEnabled(true);  // enable javascript

        // The client is given this dialog so the static callbacks below can reach its fields and
        // its activity.
        webView.setWebViewClient(new WebViewDialogClient(this));

        // A URL wins over data; showUrl clears data and showData clears url, so normally only one
        // is set. If both are empty the WebView stays blank.
        if (actUrl != null && actUrl.length() > 0)
            webView.loadUrl(actUrl);
        else if (actData != null && actData.length() > 0) {
            // Pages loaded this way report a URL beginning with "data:", which onPageFinished
            // skips.
            webView.loadData(actData, "text/html; charset=UTF-8", null);
        }

        return view;
    }

    // Stores the title, then the URL while clearing any stored HTML, updates the live views if
    // they exist and finally shows the fragment.
    public void showUrl(String titel, String url) {
        {
            Bundle arg = getArguments();
            if (arg != null) {
                arg.putString("titel", titel);
            }
        }

        if (titleView != null)
            titleView.setText(titel);

        {
            Bundle arg = getArguments();
            if (arg != null) {
                arg.putString("url", url);
                arg.putString("data", "");
            }
        }

        // If the view does not exist yet, onCreateView loads the stored URL instead.
        if (webView != null)
            webView.loadUrl(url);

        super.showFragment();
    }

    // With useTaxiParams the fixed app parameters are appended starting with "?", so the URL
    // passed in is expected to carry no query of its own. A null URL becomes the bare query
    // string. Values from mode and Build are appended as they are.
    public void showUrl(String titel, String url, boolean closeOnBack, boolean useTaxiParams) {

        if (useTaxiParams) {
            if (url == null)
                url = "";
            url += "?lang=" + mode.language + ".UTF-8";
            url += "&appname=Example Cab";
            url += "&version=7.17.66";
            url += "&osversion=" + Build.VERSION.RELEASE;
            url += "&device_id=" + mode.deviceId;
            url += "&benutzer=AndroidEC";
            url += "&heimat_zentrale=ExampleCab";
            url += "&origin=app";
        }

        // Applied whether or not parameters were appended, and before showUrl so it is in place
        // when the dialog appears.
        this.closeOnBack = closeOnBack;
        showUrl(titel, url);
    }

    // Mirrors showUrl for inline HTML: stores the title and data, clears the stored URL, and loads
    // the HTML into a live view.
    public void showData(String titel, String data) {
        {
            Bundle arg = getArguments();
            if (arg != null) {
                arg.putString("titel", titel);
            }
        }

        if (titleView != null)
            titleView.setText(titel);

        {
            Bundle arg = getArguments();
            if (arg != null) {
                arg.putString("url", "");
                arg.putString("data", data);
            }
        }

        // A null data is still stored in the arguments, and onCreateView's null check then leaves
        // the view blank.
        if (webView != null && data != null)
            webView.loadData(data, "text/html; charset=UTF-8", null);

        super.showFragment();
    }

    // Does nothing; it keeps the same shape as the other callbacks.
    public static void onPageStarted(@SuppressWarnings("unused") WebViewDialog webViewDialog, WebView view, String url, Bitmap favicon) {
    }

    // Skips about:blank and "data:" pages, so inline HTML loads never touch the overlay. A null
    // URL passes both checks and only hides the overlay.
    public static void onPageFinished(WebViewDialog webViewDialog, WebView view, String url) {
        if (url == null || url.compareTo("about:blank") != 0) {
            if (url == null || url.length() <= 5 || url.substring(0, 5).compareTo("data:") != 0) {
                if (webViewDialog.activity != null && webViewDialog.activity instanceof MainActivity) {
                    MainActivity context = (MainActivity) webViewDialog.activity;
                    // The progress overlay is hidden only while it is showing.
                    if (!context.progressDialog.hidden)
                        context.progressDialog.hideFragment(false);

                    if (url != null) {

                        boolean tk = false;
                        boolean pp = false;
                        boolean success = false;
                        boolean cancel = false;
                        boolean failure = false;

                        // The parsed URI supplies both the path segments for payment results and
                        // the path compared against the card form page.
                        Uri uri = Uri.parse(url);
                        String path = uri.getPath();

                        // payment callbacks: .../ct|pp/.../success|cancel|failure
                        List<String> lst = uri.getPathSegments();
                        // Provider and outcome come from segment positions. "ct" or "pp" must be
                        // the first or second segment. The outcome is read from index 2, 3, 3 or 4
                        // for 3, 4, 5 or 6 segments. Three or four segments accept success or
                        // cancel; five or six accept success or failure. Example:
                        // "/pp/abc/success" gives [pp, abc, success], size 3, so pp and success.
                        if (lst != null && lst.size() > 2) {
                            if (lst.get(0).compareTo("ct") == 0 || lst.get(1).compareTo("ct") == 0) {
                                tk = true;
                            } else if (lst.get(0).compareTo("pp") == 0 || lst.get(1).compareTo("pp") == 0) {
                                pp = true;
                            }
                            if (lst.size() == 3) {
                                if (lst.get(2).compareTo("success") == 0) {
                                    success = true;
                                } else if (lst.get(2).compareTo("cancel") == 0) {
                                    cancel = true;
                                }
                            } else if (lst.size() == 4) {
                                if (lst.get(3).compareTo("success") == 0) {
                                    success = true;
                                } else if (lst.get(3).compareTo("cancel") == 0) {
                                    cancel = true;
                                }
                            } else if (lst.size() == 5) {
                                if (lst.get(3).compareTo("success") == 0) {
                                    success = true;
                                } else if (lst.get(3).compareTo("failure") == 0) {
                                    failure = true;
                                }
                            } else if (lst.size() == 6) {
                                if (lst.get(4).compareTo("success") == 0) {
                                    success = true;
                                } else if (lst.get(4).compareTo("failure") == 0) {
                                    failure = true;
                                }
                            }
                        }

                        // Checked in this order: cancel, failure, pp success, ct success, then the
                        // card form page. Cancel and failure do not look at tk or pp, so any
                        // matching segment layout triggers them.
                        if (cancel) {
                            webViewDialog.hideFragment(true);
                        } else if (failure) {
                            webViewDialog.hideFragment(false);
                            // The error text comes from mode and is shown through the activity's
                            // progress dialog.
                            String errMsg = webViewDialog.mode.getResourceString(R.string.computop_cc_angelegt_fehler);
                            String code = uri.getQueryParameter("Code");
                            context.progressDialog.showInfo(errMsg);
                        } else if (pp && success) {
                            webViewDialog.hideFragment(false);
                            context.session.logEvent("onBillingAgreementSuccess");

                            context.addPaymentDialog.hideFragment(false);
                            context.paypalDialog.hideFragment(false);

                            PaymentProfile data = new PaymentProfile();
                            data.type = 1;
                            data.key = String.valueOf(context.pendingPaypalId);
                            data.profileName = context.paypalDialog.getName();
                            data.email = context.paypalDialog.getEmail();
                            if (context.debugEnabled)
                                data.extraData = "SANDBOX";

                            // The pending id is reset before saving, so it is consumed even if the
                            // save fails.
                            context.pendingPaypalId = 0;

                            boolean ok = context.session.savePayment(data);
                            if (ok) {
                                context.updatePaymentButton();

                                // openedFrom 0 reloads the profile list and makes it the parent.
                                // openedFrom 1 updates and hides the confirm dialog, which becomes
                                // the parent only when paypalTaxinr is 0. Any other value leaves
                                // the parent null.
                                BaseDialog parentDialog = null;
                                if (context.paypalDialog.openedFrom == 0) {
                                    parentDialog = context.paymentSelectDialog;
                                    context.paymentSelectDialog.loadProfiles();
                                } else if (context.paypalDialog.openedFrom == 1) {
                                    context.paypalConfirmDialog.setState(2, false);
                                    context.paypalConfirmDialog.hideFragment(false);
                                    if (context.session.paypalTaxinr == 0)
                                        parentDialog = context.paypalConfirmDialog;
                                }

                                // The parent is assigned before showSuccess is called.
                                context.progressDialog.parentFragment = parentDialog;
                                context.progressDialog.showSuccess(context.getString(R.string.paypal_angelegt));

                                context.session.logEvent("paypal_billing_agr_ok");
                            } else {
                                context.progressDialog.showInfo(context.getString(R.string.paypal_anlegen_fehler));
                                context.session.logEvent("paypal_billing_agr_err");
                            }
                        } else if (tk && success) {
                            // Follows the same sequence as the pp branch, building a type 3
                            // profile from the pending card id and the card dialog's name and
                            // email fields.
                            webViewDialog.hideFragment(false);
                            context.session.logEvent("onComputopSuccess");

                            context.addPaymentDialog.hideFragment(false);
                            context.creditCardDialog.hideFragment(false);

                            PaymentProfile data = new PaymentProfile();
                            data.type = 3;
                            data.key = String.valueOf(context.pendingComputopId);
                            data.profileName = context.creditCardDialog.nameInput.getText().toString();
                            data.email = context.creditCardDialog.getEmail();
                            if (context.debugEnabled)
                                data.extraData = "SANDBOX";

                            // Cleared before saving, as in the pp branch.
                            context.pendingComputopId = 0;

                            boolean ok = context.session.savePayment(data);
                            if (ok) {
                                context.updatePaymentButton();

                                // Chosen from creditCardDialog.openedFrom, with the same rules as
                                // the pp branch, including the confirm dialog for value 1.
                                BaseDialog parentDialog = null;
                                if (context.creditCardDialog.openedFrom == 0) {
                                    parentDialog = context.paymentSelectDialog;
                                    context.paymentSelectDialog.loadProfiles();
                                } else if (context.creditCardDialog.openedFrom == 1) {
                                    context.paypalConfirmDialog.setState(2, false);
                                    context.paypalConfirmDialog.hideFragment(false);
                                    if (context.session.paypalTaxinr == 0)
                                        parentDialog = context.paypalConfirmDialog;
                                }

                                context.progressDialog.parentFragment = parentDialog;
                                context.progressDialog.showSuccess(context.getString(R.string.computop_cc_angelegt));

                                context.session.logEvent("computop_cc_ok");
                            } else {
                                context.progressDialog.showInfo(context.getString(R.string.computop_cc_angelegt_fehler));
                                context.session.logEvent("computop_cc_err");
                            }
                        } else if (path.compareTo("/payssl.aspx") == 0) {
                            // adjust the card payment form for mobile input
                            String js;
                            // The injected script depends on the page supplying jQuery as $ and a
                            // form named SSLForm. It aliases the card-number field and redeclares
                            // CheckCvc so the page's own version is replaced. It switches the
                            // number fields to numeric input, shows the native selects and hides
                            // their select2 replacements. It also sets the wait status text and
                            // swaps the card logos.
                            js = "";

                            js += "document.SSLForm.KKnr = document.SSLForm.KKNr;";
                            js += "function CheckCvc()";
                            js += "{";
                            // The Java escape yields the regex \D.+, so "12a4" fails the check
                            // while "123" passes.
                            js += "    var checkCC = /\\D.+/;";
                            js += "    if (document.SSLForm.cccvc.value.length == 0 || checkCC.test(document.SSLForm.cccvc.value)) {";
                            js += "        msg = 'Please enter a valid card number.';";
                            js += "        if ($('[name|=Sprache]').val() == 'de') msg = 'Bitte g&uuml;ltige Kartenpr&uuml;fnummer eingeben.';";
                            js += "        $('.row.checknumber .errorInfo').html(msg);";
                            js += "        $('.row.checknumber').addClass('error');";
                            js += "        document.SSLForm.cccvc.focus();";
                            js += "        return false;";
                            js += "    }";
                            js += "    else {";
                            js += "        $('.row.checknumber').removeClass('error');";
                            js += "    }";
                            js += "    return true;";
                            js += "}";

                            js += "$('[name|=KKnr]').attr('type', 'number');";
                            js += "$('[name|=KKnr]').attr('pattern', '[0-9]*');";

                            js += "$('[name|=cccvc]').attr('type', 'number');";
                            js += "$('[name|=cccvc]').attr('pattern', '[0-9]*');";

                            js += "$('select').show();";

                            js += "$('div.select2-container').hide();";

                            js += "function changeMsgStatus()";
                            js += "{";
                            js += "    msg = 'Please wait...';";
                            js += "    if ($('[name|=Sprache]').val() == 'de') msg = 'Bitte warten...';";
                            js += "    $('#payStatus').html(msg);";
                            js += "}";

                            js += "changeMsgStatus();";

                            js += "$('[alt|=Visa]').attr('src', 'Templates/images_taxiapp_live/visa.png').css({'width':'60px', 'height':'38px'});";
                            js += "$('[alt|=MasterCard]').attr('src', 'Templates/images_taxiapp_live/mastercard.png').css({'width':'60px', 'height':'36px'});";
                            js += "$('[alt|=American\\\\ Express]').attr('src', 'Templates/images_taxiapp_live/amex.png').css({'width':'60px', 'height':'53px'});";

                            // Runs only after the page has finished loading; the result callback
                            // is null, so the script's return value is discarded.
                            webViewDialog.webView.evaluateJavascript(js, null);
                        }
                    }
                }
            }
        }
    }

    // HTTP errors are reported only while the progress overlay is showing.
    // Failures of static resources are ignored.
    public static void onReceivedHttpError(WebViewDialog webViewDialog, @SuppressWarnings("unused") WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Inside MainActivity, HTTP failures surface through the progress dialog; otherwise the
        // branch at the end applies.
        if (webViewDialog.activity != null && webViewDialog.activity instanceof MainActivity) {
            MainActivity context = (MainActivity) webViewDialog.activity;

            if (!context.progressDialog.hidden) {
                String msg = webViewDialog.mode.getResourceString(R.string.webview_fail);

                // errors for static resources are not reported
                String[] ignoreExt = {"ico", "png", "gif", "jpg", "jpeg", "xml", "html", "htm", "cur", "js", "css"};
                // The extension is the text after the last dot of the last path segment.
                // "logo.min.png" gives "png" and is ignored; "api" gives "api" and is reported; a
                // null segment gives an empty extension and is reported. The match is
                // case-sensitive, so "LOGO.PNG" is reported.
                String lastSegment = request.getUrl().getLastPathSegment();
                String[] words = lastSegment != null ? lastSegment.split("\\.") : new String[0];
                String ext = "";
                if (words.length > 0) {
                    ext = words[words.length - 1];
                }
                boolean use = true;
                for (String anIgnoreExt : ignoreExt) {
                    if (ext.compareTo(anIgnoreExt) == 0)
                        use = false;
                }

                // The request's headers, URL, query and path, plus the response's status, reason
                // and headers, are logged as one line. The user message gains the URL, last
                // segment and status.
                if (use) {
                    String logText = "onWebViewReceivedHttpError: ";
                    String headers = "";
                    headers += "|getRequestHeaders:" + request.getRequestHeaders();
                    headers += "|getUrl().toString():" + request.getUrl().toString();
                    headers += "|getUrl().getQuery():" + request.getUrl().getQuery();
                    headers += "|getUrl().getPath():" + request.getUrl().getPath();
                    logText += headers;

                    headers = "";
                    headers += "|getStatusCode:" + errorResponse.getStatusCode();
                    headers += "|getReasonPhrase:" + errorResponse.getReasonPhrase();
                    headers += "|getResponseHeaders:" + errorResponse.getResponseHeaders();
                    logText += headers;

                    webViewDialog.mode.logError(logText);

                    msg += "\nURL: " + request.getUrl().toString();
                    msg += "\nLastPathSegment: " + request.getUrl().getLastPathSegment();
                    msg += "\nStatusCode: " + errorResponse.getStatusCode() + "(" + errorResponse.getReasonPhrase() + ")";
                }

                if (use)
                    context.progressDialog.showInfo(msg);
            }
        }
        else {
            // Outside MainActivity there is no overlay check and no extension filter, so every
            // HTTP error shows the flag message, except under SetupSuccessActivity. A null
            // activity fails both instanceof checks and also shows it.
            if (!(webViewDialog.activity instanceof SetupSuccessActivity))
                webViewDialog.showMessageFlag(webViewDialog.mode.getResourceString(R.string.webview_fail), true);
        }
    }

}
