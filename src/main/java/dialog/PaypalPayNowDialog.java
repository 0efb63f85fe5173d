/*
 * Shows what a ride costs (fare, extras and VAT, all in integer cents), lets the user add a tip of
 * 0, 5, 10 or 15 percent rounded up to 50 cents, and starts payment with the active payment
 * profile. onCreateView binds the views, creates paymentUriRequest and then calls
 * updatePaymentInfo, which loads the profile and points the payment requests at a normal or
 * sandboxed base URL. Type 1 profiles pay through the main activity's settle request and type 3
 * profiles through paymentUriRequest. Static methods that take the dialog as an argument handle
 * web view page loads and HTTP errors: they close the dialog on a result URL, fill in and submit
 * the card form, or cancel the payment.
 */
package dialog;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.BaseDialog;
import app.ui.PaypalPayNowCallback;
import app.ui.PaypalPaymentUriCallback;
import app.ui.PaypalPayNowWebViewClient;

import java.text.NumberFormat;
import java.util.List;

import net.gefos.deintaxideutschland.R;

import app.request.PaymentUriRequest;

import response.PaymentRetrieveResponse;
import response.PaymentUriResponse;

import app.resources2.TaxiDataManager;

import com.android.volley.Response;

import app.data.entity.PaymentProfile;

public class PaypalPayNowDialog extends BaseDialog {
  public Button payNowButton;
  public TextView grossText;
  public TextView tipText;
  public TextView totalText;
  public TextView sandboxMessageText;
  public LinearLayout paypalSelectLayout;
  public TextView tip0Text;
  public TextView tip5Text;
  public TextView tip10Text;
  public TextView tip15Text;
  /**
   * Set to true only when the pay button is pressed with a profile present, and reset to false by
   * both constructors and by onCreateView.
   */
  public boolean paymentStarted;
  public MainActivity mainActivity;
  public TextView profileNameText;
  /**
   * Ride amounts in cents. The pay button handler reads it without a null check, so it must be set
   * before the user can pay. updateTipSelection writes the chosen tip back into it.
   */
  public PaymentRetrieveResponse paymentResponse;
  public ImageView logoImage;
  public WebView webView;

  /**
   * Filled by updatePaymentInfo from dataManager.findPaymentAccount(). When it is null, the pay
   * button does nothing.
   */
  public PaymentProfile account;
  public TaxiDataManager dataManager = TaxiDataManager.instance;
  public PaymentUriRequest paymentUriRequest;
  public Response.Listener<PaymentUriResponse> paymentUriCallback;

  public PaypalPayNowDialog() {
    super();
    paymentStarted = false;
  }
  @SuppressLint("ValidFragment")
  public PaypalPayNowDialog(Activity activity) {
    super(activity);
    paymentStarted = false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The host activity must be a MainActivity, or this cast throws ClassCastException.
    mainActivity = (MainActivity) this.activity;
    paymentStarted = false;
    View view = inflater.inflate(R.layout.dialog_paypal_pay_now, container, false);
    bindBackButton(view);
    RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
    ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
    TextView titleText = (TextView) view.findViewById(R.id.txtTitel);
    payNowButton = (Button) view.findViewById(R.id.btnPayNow);
    sandboxMessageText = (TextView) view.findViewById(R.id.textMsgSandbox);
    sandboxMessageText.setVisibility(View.GONE);
    grossText = (TextView) view.findViewById(R.id.textBrutto);
    tipText = (TextView) view.findViewById(R.id.textTrinkgeld);
    totalText = (TextView) view.findViewById(R.id.textGesamt);
    // Gross includes VAT. For example, fare 1200, extras 150 and VAT 90 give a gross of 1440,
    // which shows as "14,40 €" in a German locale, with total 1440 + tip.
    if(paymentResponse != null) {
      int gross = paymentResponse.getFare() + paymentResponse.getExtras() + paymentResponse.getVat();
      int tip = paymentResponse.getTip();
      grossText.setText(formatAmount(gross / 100.0));
      tipText.setText(formatAmount(tip / 100.0));
      totalText.setText(formatAmount((gross + tip) / 100.0));
    }
    profileNameText = (TextView) view.findViewById(R.id.textProfilname);
    logoImage = (ImageView) view.findViewById(R.id.imgLogo);

    paypalSelectLayout = (LinearLayout) view.findViewById(R.id.layoutPaypalSelect);
    // Tapping the profile area opens the payment selection dialog so the user can change the
    // profile.
    paypalSelectLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PaypalPayNowDialog.startPaypalLogin(PaypalPayNowDialog.this);
      }
    });

    tip0Text = (TextView) view.findViewById(R.id.text0proz);
    tip5Text = (TextView) view.findViewById(R.id.text5proz);
    tip10Text = (TextView) view.findViewById(R.id.text10proz);
    tip15Text = (TextView) view.findViewById(R.id.text15proz);

    // Each tip box passes its own view and rate, so the tapped box is the one that gets
    // highlighted.
    tip0Text.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PaypalPayNowDialog.updateTipSelection(PaypalPayNowDialog.this, view,0.0f);
      }
    });
    tip5Text.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PaypalPayNowDialog.updateTipSelection(PaypalPayNowDialog.this, view,0.05f);
      }
    });
    tip10Text.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PaypalPayNowDialog.updateTipSelection(PaypalPayNowDialog.this, view,0.1f);
      }
    });
    tip15Text.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PaypalPayNowDialog.updateTipSelection(PaypalPayNowDialog.this, view,0.15f);
      }
    });

    payNowButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no profile the press is ignored, and paymentStarted stays false.
        if(account == null) return;
        paymentStarted = true;
        if(account.type == 1L) {
          // PayPal-Consent Key
          mainActivity.session.logEvent("requestPaymentSettle");
          // These parameters go into the main activity's shared settle request as cent values in
          // string form. The tip is whatever updateTipSelection last stored.
          mainActivity.paymentSettleRequest.request.params.put("taxi", String.valueOf(paymentResponse.getTaxi()));
          mainActivity.paymentSettleRequest.request.params.put("fare", String.valueOf(paymentResponse.getFare()));
          mainActivity.paymentSettleRequest.request.params.put("tip", String.valueOf(paymentResponse.getTip()));
          mainActivity.paymentSettleRequest.request.params.put("extras", String.valueOf(paymentResponse.getExtras()));
          // MwSt. wird nicht übertragen
          paymentResponse.getVat();
          mainActivity.paymentSettleRequest.request.params.put("dispatcher", String.valueOf(paymentResponse.getDispatcher()));
          mainActivity.paymentSettleRequest.request.params.put("paymentid", paymentResponse.getPaymentid());
          mainActivity.paymentSettleRequest.request.params.put("pp_metadata_id", "");
          String consentKey = "";
          // The type and consent key come from the session's active profile, not from account.
          // Type 1 sends "1", type 3 sends "2", and any other type sends no type parameter. With
          // no active profile the consent key stays empty.
          PaymentProfile activeProfile = mainActivity.session.findPaymentAccount();
          if(activeProfile != null) {
            consentKey = activeProfile.key;
            if(activeProfile.type == 1L) {
              mainActivity.paymentSettleRequest.request.params.put("type", "1");
            } else if(activeProfile.type == 3L) {
              mainActivity.paymentSettleRequest.request.params.put("type", "2");
            }
          }
          mainActivity.paymentSettleRequest.request.params.put("pp_consent_id", consentKey);
          mainActivity.paymentSettleRequest.sendRequest(true);
          mainActivity.progressDialog.showProcessing(mainActivity.getString(R.string.bitte_warten_transaktion));
        } else if(account.type == 3L) {
          // Payment-Account Key übertragen!
          if(account.type == 3L) {
            // Type 3 goes through paymentUriRequest, which identifies the profile by pcnr_id instead
            // of a consent id.
            mainActivity.progressDialog.showProcessing(getString(R.string.bitte_warten_transaktion));
            // The profile key goes as pcnr_id. The server reply is handled by paymentUriCallback.
            paymentUriRequest.request.params.put("pcnr_id", String.valueOf(account.key));
            paymentUriRequest.request.params.put("taxi", String.valueOf(paymentResponse.getTaxi()));
            paymentUriRequest.request.params.put("fare", String.valueOf(paymentResponse.getFare()));
            paymentUriRequest.request.params.put("tip", String.valueOf(paymentResponse.getTip()));
            paymentUriRequest.request.params.put("extras", String.valueOf(paymentResponse.getExtras()));
            // MwSt. wird nicht übertragen
            paymentResponse.getVat();
            paymentUriRequest.request.params.put("dispatcher", String.valueOf(paymentResponse.getDispatcher()));
            paymentUriRequest.request.params.put("paymentid", paymentResponse.getPaymentid());
            paymentUriRequest.sendRequest(true);
          }
        }
      }
    });

    webView = (WebView) view.findViewById(R.id.webview);
    webView.setVisibility(View.GONE);
    // JavaScript must be enabled because onWebViewPageFinished injects scripts into the card form
    // page.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new PaypalPayNowWebViewClient(this));

    // paymentUriRequest must exist before updatePaymentInfo runs, because that method writes its
    // baseUrl.
    paymentUriCallback = new PaypalPaymentUriCallback(this);

    //Register for PaymentUri
    paymentUriRequest = new PaymentUriRequest(this.getActivity(), paymentUriCallback);
    // In debug mode the sandboxed path is appended. When a profile is found, updatePaymentInfo
    // replaces this base URL, so the debug suffix stays only when there is no profile.
    String baseUrl = dataManager.paymentUrl;
    if(mainActivity.debugEnabled) baseUrl += "/sandboxed/";
    paymentUriRequest.baseUrl = baseUrl;

    updatePaymentInfo();
    return view;
  }

  /**
   * Reads the current payment profile and updates the name text, sandbox notice, logo and the base
   * URLs of three requests. Both views and paymentUriRequest must already exist, so it is only
   * safe to call after onCreateView has built them. refreshPaymentInfo calls it again after the
   * profile changes.
   */
  public final void updatePaymentInfo() {
    account = dataManager.findPaymentAccount();

    String profileName;
    if(account != null) {
      profileName = account.profileName;
      String sandboxMode = account.extraData;
      // A missing extraData counts as non-sandbox. Only the exact, case-sensitive string "SANDBOX"
      // switches to the sandboxed path.
      if(sandboxMode == null) sandboxMode = "";
      MainActivity mainActivity = (MainActivity) this.activity;
      String baseUrl = dataManager.paymentUrl;
      if(sandboxMode.compareTo("SANDBOX") == 0) {
        profileName = "[SANDBOX] " + profileName;
        sandboxMessageText.setVisibility(View.VISIBLE);
        baseUrl += "/sandboxed/";
      } else {
        sandboxMessageText.setVisibility(View.GONE);
      }

      paymentUriRequest.baseUrl = baseUrl;
      // The settle and cancel requests get the same base URL as paymentUriRequest, so every step
      // of one payment goes to the same backend path.
      mainActivity.paymentSettleRequest.baseUrl = baseUrl;
      mainActivity.paymentCancelRequest.baseUrl = baseUrl;
      webView.getUrl();

      // A profile type other than 1 or 3 keeps whatever logo is already shown.
      if(account.type == 1L) {
        logoImage.setImageResource(R.drawable.ic_paypal_logo_icon_2014);
      } else if(account.type == 3L) {
        logoImage.setImageResource(R.drawable.prf_creditcard_icon);
      }

    } else {
      // With no profile, the error text is shown both as a message flag and in place of the
      // profile name.
      profileName = getString(R.string.fehler_paypal_konto_nicht_gefunden);
      showMessageFlag(profileName, true);
    }

    profileNameText.setText(profileName);
  }

  /**
   * Resets all four tip boxes to grey, highlights the tapped one in green, then recomputes tip and
   * total in cents. A nonzero tip is rounded so the total lands on a multiple of 50 cents. For
   * example, gross 1440 at 10% gives a tip of 144 and a total of 1584. Since 1584 % 50 = 34, the
   * code adds 16, so the total is 1600 and the tip is 160. At 0% no rounding happens, so the total
   * stays 1440.
   */
  public static void updateTipSelection(PaypalPayNowDialog dialog, View view, float percent) {
    dialog.tip0Text.setTextColor(Color.DKGRAY);
    dialog.tip5Text.setTextColor(Color.DKGRAY);
    dialog.tip10Text.setTextColor(Color.DKGRAY);
    dialog.tip15Text.setTextColor(Color.DKGRAY);
    dialog.tip0Text.setBackgroundResource(R.drawable.background_edittext);
    dialog.tip5Text.setBackgroundResource(R.drawable.background_edittext);
    dialog.tip10Text.setBackgroundResource(R.drawable.background_edittext);
    dialog.tip15Text.setBackgroundResource(R.drawable.background_edittext);
    // The view must be one of the four tip TextViews, or this cast fails.
    TextView textBox = (TextView) view;
    textBox.setTextColor(0xFF4ED35E);
    textBox.setBackgroundResource(R.drawable.background_edittext_green);

    // Without ride data only the highlight changes. Otherwise the new tip is stored in
    // paymentResponse, and the pay button sends that value.
    if(dialog.paymentResponse != null) {
      int gross = dialog.paymentResponse.getFare() + dialog.paymentResponse.getExtras() + dialog.paymentResponse.getVat();
      int tip = Math.round(gross * percent);
      int total = gross + tip;
      int extra = 0;
      if(percent > 0) {
        // à 50 Cent aufrunden
        int roundTo = 50;
        int modulo = total % roundTo;
        if (modulo > 0) {
          extra = roundTo - modulo;
          total += extra;
          tip = total - gross;
        }
      }
      dialog.tipText.setText(dialog.formatAmount(tip / 100.0));
      dialog.totalText.setText(dialog.formatAmount(total / 100.0));
      dialog.paymentResponse.setTip(tip);
    }
  }

  /**
   * Uses the default locale's separators with exactly two decimals, then appends the euro sign.
   * For example, 15.84 becomes "15,84 €" in a German locale and "15.84 €" in an English one.
   */
  public final String formatAmount(double v) {
    NumberFormat format = NumberFormat.getInstance();
    format.setMinimumFractionDigits(2);
    format.setMaximumFractionDigits(2);
    return format.format(v) + " \u20ac";
  }

  /**
   * The callback is set as the selection dialog's pending listener before the dialog is shown, so
   * it is in place for the user's choice.
   */
  public static void startPaypalLogin(PaypalPayNowDialog dialog) {
    PaypalPayNowCallback callback = new PaypalPayNowCallback(dialog);
    dialog.mainActivity.paymentSelectDialog.pendingListener = callback;
    dialog.mainActivity.paymentSelectDialog.showFragment();
  }

  public static void onWebViewPageStarted(PaypalPayNowDialog dialog, WebView view, String url, Bitmap favicon) {

  }

  /**
   * Sorts the finished URL by its path segments into cancel, failure or success and marks it as
   * "ct" or "pp", then acts on the first outcome that matches. Paths with two or fewer segments
   * set no flag, so they can only reach the payssl.aspx branch.
   */
  public static void onWebViewPageFinished(PaypalPayNowDialog dialog, WebView view, String url) {
    if(dialog.activity == null) return;
    if(url == null) return;
    Uri uri = Uri.parse(url);
    String urlPath = uri.getPath();

    boolean wasSuccess = false;
    boolean wasFailure = false;
    boolean wasCancel = false;
    boolean wasCT = false;
    boolean wasPP = false;
    if(uri.getPathSegments() != null) {
      List<String> segments = uri.getPathSegments();
      if(segments.size() > 2) {
        String firstSegment = segments.get(0);
        String secondSegment = segments.get(1);
        // The provider marker can be in either of the first two segments. "ct" is checked before
        // "pp", so a path that has both counts as "ct".
        if (firstSegment.compareTo("ct") == 0 || secondSegment.compareTo("ct") == 0) {
          wasCT = true;
        } else if (firstSegment.compareTo("pp") == 0 || secondSegment.compareTo("pp") == 0) {
          wasPP = true;
        }
        // A "computop_result" segment at index 3 in a six-segment path, or at index 4 in a
        // seven-segment path, always marks the result as "ct". The segment after it decides
        // success or failure, and any other value is neither. For example,
        // /a/ct/x/computop_result/success/y is a ct success.
        if (segments.size() == 6 && segments.get(3).compareTo("computop_result") == 0) {
          String segment4Text = segments.get(4);
          if (segment4Text.compareTo("success") == 0) {
            wasSuccess = true;
            wasCT = true;
          } else if (segment4Text.compareTo("failure") == 0) {
            wasFailure = true;
            wasCT = true;
          } else { // cancel?
            wasCT = true;
          }
        } else if (segments.size() == 7 && segments.get(4).compareTo("computop_result") == 0) {
          String segment5Text = segments.get(5);
          if (segment5Text.compareTo("success") == 0) {
            wasSuccess = true;
            wasCT = true;
          } else if (segment5Text.compareTo("failure") == 0) {
            wasFailure = true;
            wasCT = true;
          } else { // cancel?
            wasCT = true;
          }
        }

        // Generic result checks keyed on path length. Three or four segments can mean success or
        // cancel, while five or six can mean success or failure. For example, /pp/order/cancel is
        // a cancel.
        if(segments.size() == 3) {
          if(segments.get(2).compareTo("success") == 0) {
            wasSuccess = true;
          } else if(segments.get(2).compareTo("cancel") == 0) {
            wasCancel = true;
          }
        } else if(segments.size() == 4) {
          if(segments.get(3).compareTo("success") == 0) {
            wasSuccess = true;
          } else if(segments.get(3).compareTo("cancel") == 0) {
            wasCancel = true;
          }
        } else if(segments.size() == 5) {
          if(segments.get(3).compareTo("success") == 0) {
            wasSuccess = true;
          } else if(segments.get(3).compareTo("failure") == 0) {
            wasFailure = true;
          }
        } else if(segments.size() == 6) {
          if(segments.get(4).compareTo("success") == 0) {
            wasSuccess = true;
          } else if(segments.get(4).compareTo("failure") == 0) {
            wasFailure = true;
          }
        }
      }
    }

    // Cancel wins over failure, and failure wins over success. Only a cancel passes true to
    // hideFragment. A success with no ct or pp marker does nothing unless the path is
    // /payssl.aspx.
    if(wasCancel) {
      dialog.hideFragment(true);
    } else if(wasFailure) {
      dialog.hideFragment(false);
      // The failure text shown comes from the Description query parameter of the result URL.
      String errorMessage = uri.getQueryParameter("Description") + "\n";
      dialog.mainActivity.progressDialog.showInfo(errorMessage);
    } else if(wasPP && wasSuccess) {
      // Paypal-Request erfolgreich
      dialog.hideFragment(false);
    } else if(wasCT && wasSuccess) {
      // Computop-Request erfolgreich
      dialog.hideFragment(false);
      dialog.hideFragment(false);
      String resultMessage = uri.getQueryParameter("Description") + "\n";
      dialog.mainActivity.progressDialog.showSuccess(resultMessage);
    } else if(urlPath != null && urlPath.compareTo("/payssl.aspx") == 0) {
      if(uri.getEncodedQuery() == null) {
        dialog.mainActivity.progressDialog.showInfo(dialog.getString(R.string.transaktion_fehlgeschlagen));
      } else {
        // Kartenfelder als Zahleneingabe markieren und Formular absenden
        String javascriptCode = "";
        javascriptCode += "document.SSLForm.KKnr = document.SSLForm.KKNr;";
        javascriptCode += "$('[name|=KKnr]').attr('type', 'number');";
        javascriptCode += "$('[name|=KKnr]').attr('pattern', '[0-9]*');";
        javascriptCode += "$('[name|=cccvc]').attr('type', 'number');";
        javascriptCode += "$('[name|=cccvc]').attr('pattern', '[0-9]*');";
        javascriptCode += "$('select').show();";
        javascriptCode += "$('div.select2-container').hide();";

        dialog.webView.evaluateJavascript(javascriptCode, null);
        // The submit runs as its own script after the field changes have been queued.
        dialog.webView.evaluateJavascript("$('#SSLForm').submit()", null);
      }
    }

    String lastPath = uri.getLastPathSegment();
    String encoded = uri.getEncodedQuery();
    String path = uri.getPath();
  }

  /**
   * An HTTP error in the web view cancels the payment, except for a static resource such as an
   * icon or a stylesheet: the filter suppresses both the cancel and the message.
   */
  public static void onWebViewReceivedHttpError(PaypalPayNowDialog dialog, WebView view, WebResourceRequest request,
                                         WebResourceResponse errorResponse) {
    // With no activity, only the generic web view message is shown, and the payment is not
    // cancelled.
    if(dialog.activity == null) {
      dialog.showMessageFlag(dialog.dataManager.getResourceString(R.string.webview_fail), true);
      return;
    }

    String errorMessage = dialog.dataManager.getResourceString(R.string.webview_fail);

    // The extension is the text after the last dot of the last path segment. "logo.png" gives
    // "png", which is ignored. A segment with no dot, or an empty path, uses the whole segment as
    // the extension, so the error counts. The match is case-sensitive, so "PNG" counts as an
    // error.
    String path = request.getUrl().getLastPathSegment();
    if(path == null) path = "";
    String[] ignoreFileNames = { "ico", "png", "gif", "jpg", "jpeg", "xml", "html", "htm",
        "cur", "js", "css" };
    // Fehler bei statischen Ressourcen werden ignoriert
    boolean ignoreURI = false;
    String[] splitPath = path.split("\\.");
    String extension = splitPath.length > 0 ? splitPath[splitPath.length - 1] : "";
    for(int i = 0; i < ignoreFileNames.length; i++) {
      if(extension.compareTo(ignoreFileNames[i]) == 0) {
        ignoreURI = true;
      }
    }

    // The cancel is sent before the progress dialog check, so a counted error cancels the payment
    // even when no message is shown.
    if(ignoreURI == false) dialog.mainActivity.submitPaymentCancel(dialog.paymentResponse);
    // When the progress dialog is hidden, the error is neither logged nor shown.
    if(dialog.mainActivity.progressDialog.hidden) return;

    if(ignoreURI == false)
    {
      // The full request and response details go to the error log, while the user message gets
      // only the URL, last segment and status.
      String debugInfo = "onWebViewReceivedHttpError: ";
      debugInfo += "|getRequestHeaders:" + request.getRequestHeaders();
      debugInfo += "|getUrl().toString():" + request.getUrl().toString();
      debugInfo += "|getUrl().getQuery():" + request.getUrl().getQuery();
      debugInfo += "|getUrl().getPath():" + request.getUrl().getPath();
      debugInfo += "|getStatusCode:" + errorResponse.getStatusCode();
      debugInfo += "|getReasonPhrase:" + errorResponse.getReasonPhrase();
      debugInfo += "|getResponseHeaders:" + errorResponse.getResponseHeaders();
      dialog.dataManager.logError(debugInfo);
      errorMessage += "\nURL: " + request.getUrl().toString();
      errorMessage += "\nLastPathSegment: " + request.getUrl().getLastPathSegment();
      errorMessage += "\nStatusCode: " + errorResponse.getStatusCode() +
          "("+errorResponse.getReasonPhrase()+")";
    }

    if(ignoreURI == false) {
      dialog.mainActivity.progressDialog.showInfo(errorMessage);
    }
  }

  /**
   * A static entry point that reloads the profile details shown in the dialog, with the same
   * preconditions as updatePaymentInfo.
   */
  public static void refreshPaymentInfo(PaypalPayNowDialog dialog) {
    dialog.updatePaymentInfo();
  }


}
