/*
 * Shows the live status of a placed taxi order in a dialog fragment and lets the user confirm it
 * or cancel it. Monitor updates arrive as local broadcasts, and TrackingReceiver passes each one
 * to handleMonitorData. That method turns the order status codes into a message, a status image
 * and button visibility, and for an approaching taxi into a details panel, a payment button and a
 * taxi marker on the main activity's map. The Activity constructor builds the requesters, the
 * response handlers and the cancellation prompt. onCreateView wires the widgets and registers the
 * receiver, onResume starts tracking once an order number and key are known, and onStop stops it.
 * The fields are public and shared with the handler classes, which receive this instance.
 */
package dialog;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.Gson;

import app.ui.BaseDialog;
import app.ui.MonitorResponseHandler;
import app.ui.TrackingMonitorListener;
import app.ui.TrackingStornoResponseHandler;
import app.ui.TrackingStornoConfirmListener;
import app.ui.TrackingStornoDenyListener;
import app.ui.TrackingStornoCancelListener;

import com.android.volley.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.gefos.deintaxideutschland.R;

import app.request.AuftragMonitorRequest;
import app.request.AuftragStornoRequest;
import app.request.GsonStreamRequest;

import response.AuftragMonitorResponse;
import response.AuftragStornoResponse;
import response.data.DataAuftragMonitor;

import app.resources2.TaxiDataManager;
import data.Constants;

/**
 * Both constructors set the inherited keepExisting flag. Only the Activity constructor builds the
 * animations, requesters, listeners and storno dialog, so an instance made with no arguments
 * leaves all of these null.
 */
public class TrackingDialog extends BaseDialog {

    /**
     * Set to the time of every monitor update handled, before the event type is checked, so
     * updates with other events refresh it too.
     */
    public Date lastUpdate = null;

    /**
     * Passes the parcelable under "net.gefos.taxi_deutschland_android.services.DATA" straight to
     * handleMonitorData on each "net.gefos.taxi_deutschland_android.services.BROADCAST" intent
     * (the names TrackingService sends under).
     */
    public class TrackingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DataAuftragMonitor data = intent.getParcelableExtra("net.gefos.taxi_deutschland_android.services.DATA");
            String s = "data: " + data;
            // LocalBroadcastManager delivers on the main thread, so handleMonitorData can change
            // the views directly from here.
            handleMonitorData(data);
        }
    }

    public int lastEventCode = 0;
    public int retryCount = 0;

    /**
     * context and mainActivity are the same Activity, assigned in the Activity constructor.
     * mainActivity is the cast form used for its panels, animations and map marker.
     */
    public Context context;
    public TaxiDataManager state;
    /**
     * auftragNr and key are taken from the "auftnr" and "key" arguments in onCreateView and are
     * cleared when the ride ends. onResume starts tracking only when auftragNr is above 0 and key
     * is non-empty.
     */
    public int auftragNr;
    public String key;

    // reference to the invoking activity
    public MainActivity mainActivity;

    // defined response callbacks
    public Response.Listener<AuftragMonitorResponse> monitorListener;
    /**
     * Passed to AuftragMonitorRequest together with monitorListener. Both handlers hold this
     * dialog and act back on its fields.
     */
    public GsonStreamRequest.CompletionListener streamListener;
    public Response.Listener<AuftragStornoResponse> stornoListener;

    // widgets within the dialog
    public LinearLayout rootLayout;
    /**
     * Its visibility doubles as a mode flag. INVISIBLE means the status view is showing and
     * VISIBLE means the payable details view is showing. startProgressAnimation animates only in
     * the first mode, and hideDetails acts only in the second.
     */
    public LinearLayout detailsLayout;
    public Button okButton;
    public ImageButton stornoButton;
    public ImageButton payPalButton;
    public ImageView statusImage;
    public TextView messageView;
    public TextView messageView2;
    public TextView detailsLabel;

    /**
     * Loaded from a resource, then forced to a 2500 ms linear run in the Activity constructor.
     */
    public Animation progressAnim;
    public Animation payPalUpAnim, payPalDownAnim;

    /**
     * detailsExpanded is toggled by the details label and reset in onCreateView and onResume.
     * viewReady is true from the end of view wiring until OK is clicked. pendingProgress records a
     * progress request made while the view was not ready so that onCreateView can replay it.
     */
    public boolean detailsExpanded;
    public boolean viewReady = false;
    public boolean pendingProgress = false;

    /**
     * Kept so that text set before the views exist is applied once onCreateView creates them.
     */
    public String message = "";

    // the parent listener who has to be notified about user events (ok, storno clicked)
    public TrackingListener trackingListener;

    public boolean okClicked;
    public AuftragMonitorRequest trackingRequester;
    public AuftragStornoRequest stornoRequester;
    public CountDownTimer reconnectTimer;
    /**
     * true after stopTracking and false after startTracking. onStatusClick reads it to decide
     * whether a tap on the status image acts as OK or as storno.
     */
    public boolean trackingStopped;
    /**
     * When true, onResume does nothing, and onStatusClick treats the dialog as stopped.
     */
    public boolean dismissed = false;

    public AlertDialog stornoDialog;
    public TrackingReceiver statusReceiver;

    /**
     * onConfirmed is called when OK is clicked, before the dialog hides. onStornoRequested is
     * called as soon as the storno button is pressed, right after the confirmation prompt is shown
     * and before the user answers it.
     */
    public interface TrackingListener {

        void onConfirmed(DialogFragment dialog);

        void onStornoRequested(DialogFragment dialog);
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor. This one sets
     * only state and keepExisting.
     */
    public TrackingDialog() {
        new Gson();
        state = TaxiDataManager.instance;
        state.logEvent("TrackingDialog__");
        keepExisting = true;

        String s = "TrackingDialog() -> " + this;
    }

    /**
     * The lint suppression silences the check against fragments with non-default constructors.
     * This is the constructor that sets up the full tracking machinery.
     */
    @SuppressLint("ValidFragment")
    public TrackingDialog(Activity act) {
        super(act);
        new Gson();

        String s = "TrackingDialog(activity) -> " + this;
        keepExisting = true;

        lastEventCode = 0;
        context = act;

        mainActivity = (MainActivity) act;
        state = TaxiDataManager.instance;
        progressAnim = AnimationUtils.loadAnimation(act, R.anim.progress_anim);
        // Overrides whatever duration the resource declares.
        progressAnim.setDuration(2500);
        progressAnim.setInterpolator(new LinearInterpolator());

        payPalUpAnim = AnimationUtils.loadAnimation(context, R.anim.tracking_paypal_up);
        payPalDownAnim = AnimationUtils.loadAnimation(context, R.anim.tracking_paypal_down);

        // callbacks handed to the requesters
        monitorListener = new MonitorResponseHandler(this);
        streamListener = new TrackingMonitorListener(this);
        stornoListener = new TrackingStornoResponseHandler(this);

        // Holds both monitor callbacks, so that successful responses and stream completion reach
        // this dialog through their handlers.
        trackingRequester = new AuftragMonitorRequest(context, monitorListener, streamListener);

        stornoRequester = new AuftragStornoRequest(context, stornoListener);

        // create the storno confirmation dialog with yes & no buttons
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_message_storno)
                .setTitle(R.string.dialog_title_storno);
        builder.setPositiveButton(R.string.btn_yes, new TrackingStornoConfirmListener(this));
        builder.setNegativeButton(R.string.btn_no, new TrackingStornoDenyListener(this));
        builder.setOnCancelListener(new TrackingStornoCancelListener(this));
        // Built once and reused by every storno click, so each click shows the same prompt with
        // the same yes, no and cancel handlers.
        stornoDialog = builder.create();
    }

    /**
     * Always stores the text, and writes it to both message views only once they exist. Before
     * onCreateView the stored value is applied later.
     */
    public void setMessage(String msg) {
        message = msg;
        if (messageView != null) messageView.setText(msg);
        if (messageView2 != null) messageView2.setText(msg);
    }

    /**
     * okButton and stornoButton are used without checks, so this must run after onCreateView.
     * Afterwards only OK is offered, which lets a tap on the status image confirm.
     */
    public void showError(String msg) {
        clearStatusAnimation();
        if (statusImage != null) {
            statusImage.setImageResource(R.drawable.ic_error_outline_yellow_48px);
        }
        okButton.setVisibility(View.VISIBLE);
        stornoButton.setVisibility(View.INVISIBLE);
        setMessage(msg);
    }

    /**
     * The no-title feature is requested here, before the dialog gets its content view, because a
     * window accepts such features only before content is set.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_tracking, container, false);

        // wire fields with dialog's views
        rootLayout = (LinearLayout) view.findViewById(R.id.layoutRoot);
        okButton = (Button) view.findViewById(R.id.btnTrackingOK);
        stornoButton = (ImageButton) view.findViewById(R.id.btnTrackingStorno);
        payPalButton = (ImageButton) view.findViewById(R.id.btnPayPal);
        // Starts hidden. handleMonitorData shows it only when the taxi becomes payable and no
        // stored payments exist.
        payPalButton.setVisibility(View.INVISIBLE);
        // Pay by app: the confirm dialog picks its step from the stored payment profiles.
        payPalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.paypalConfirmDialog.showFragment();
            }
        });

        statusImage = (ImageView) view.findViewById(R.id.imgTrackingStatus);
        messageView = (TextView) view.findViewById(R.id.textTrackingMsg);
        messageView2 = (TextView) view.findViewById(R.id.textTrackingMsg2);
        detailsLabel = (TextView) view.findViewById(R.id.textDetailsLabel);
        detailsExpanded = false;

        messageView.setText(message);
        messageView2.setText(message);

        detailsLayout = (LinearLayout) view.findViewById(R.id.layoutDisplayTracking);
        detailsLayout.setVisibility(View.INVISIBLE);

        // Set before the pendingProgress check further down, so that the replayed
        // startProgressAnimation runs instead of deferring again.
        viewReady = true;

        // define behavior depending on user's action
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is notified first, then viewReady is cleared so that later progress
                // requests are deferred, and only then is the fragment hidden.
                okClicked = true;
                if (trackingListener != null) {
                    trackingListener.onConfirmed(TrackingDialog.this);
                }
                viewReady = false;
                hideFragment(true);
            }
        });

        stornoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that repeated taps cannot stack prompts while the confirmation is
                // open.
                stornoButton.setEnabled(false);
                state.logEvent("TrackingOnClickStorno");
                stornoDialog.show();
                if (trackingListener != null) {
                    trackingListener.onStornoRequested(TrackingDialog.this);
                }
            }
        });

        detailsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsExpanded = !detailsExpanded;

                // countPayments(0, null) decides whether the payment button takes part in the
                // slide. It moves with the panel only when the count is 0.
                int numPayments = state.countPayments(0, null);

                // Expanding starts the activity's fadeOutAnimation on its container and content
                // layout. Collapsing also hides its favourite and clear buttons and starts
                // fadeInAnimation on both. Each view is made visible and has its old animation
                // cleared before the new one starts.
                if (detailsExpanded) {
                    if (numPayments == 0) payPalButton.startAnimation(payPalDownAnim);
                    detailsLabel.setText(R.string.details_verstecken);
                    mainActivity.container.setVisibility(LinearLayout.VISIBLE);
                    mainActivity.container.clearAnimation();
                    mainActivity.container.startAnimation(mainActivity.fadeOutAnimation);
                    mainActivity.contentLayout.setVisibility(LinearLayout.VISIBLE);
                    mainActivity.contentLayout.clearAnimation();
                    mainActivity.contentLayout.startAnimation(mainActivity.fadeOutAnimation);
                }
                else {
                    if (numPayments == 0) payPalButton.startAnimation(payPalUpAnim);
                    detailsLabel.setText(R.string.details_anzeigen);
                    mainActivity.favButton.setVisibility(View.INVISIBLE);
                    mainActivity.clearButton.setVisibility(View.INVISIBLE);
                    mainActivity.container.setVisibility(LinearLayout.VISIBLE);
                    mainActivity.container.clearAnimation();
                    mainActivity.container.startAnimation(mainActivity.fadeInAnimation);
                    mainActivity.contentLayout.setVisibility(LinearLayout.VISIBLE);
                    mainActivity.contentLayout.clearAnimation();
                    mainActivity.contentLayout.startAnimation(mainActivity.fadeInAnimation);

                }
            }
        });

        // Both buttons stay hidden until the first monitor update, startTracking or stopTracking
        // decides which one applies.
        okButton.setVisibility(View.INVISIBLE);
        stornoButton.setVisibility(View.INVISIBLE);

        // Arguments are read after the views are wired. A missing "auftnr" key gives 0 and a
        // missing "key" gives null, which later keeps onResume from tracking. With no bundle at
        // all, the previous field values stay.
        Bundle bundle = getArguments();
        if (bundle != null) {
            auftragNr = bundle.getInt("auftnr");
            key = bundle.getString("key");
        }

        statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusClick();
            }
        });

        // Replays a progress request made before the view existed, for example by a monitor update
        // that arrived earlier.
        if (pendingProgress) startProgressAnimation();

        IntentFilter mStatusIntentFilterAuftragMonitor = new IntentFilter("net.gefos.taxi_deutschland_android.services.BROADCAST");
        // One receiver at a time: the one of an earlier view goes, so each update is handled once.
        if (statusReceiver != null) LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);
        statusReceiver = new TrackingReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(statusReceiver, mStatusIntentFilterAuftragMonitor);

        return view;
    }

    /**
     * Local copies are checked before tracking starts. For example, auftnr 0 or an empty key only
     * resets the details state, while auftnr 1234 with a key refreshes the activity's tracking
     * panel, starts tracking and shows progress.
     */
    @Override
    public void onResume() {
        super.onResume();
        int auftnr = auftragNr;
        String key = this.key;

        if (!dismissed) {
            if (auftnr > 0 && key != null && key.length() > 0) {
                mainActivity.trackingPanel.refresh();
                startTracking();
                startProgressAnimation();
            }

            detailsExpanded = false;
            // The payment button's slide animation is cleared and the label reset on every resume,
            // but detailsLayout keeps whatever visibility it had.
            payPalButton.clearAnimation();
            detailsLabel.setText(R.string.details_anzeigen);
        }
    }

    /**
     * The status animation is dropped while paused. onResume restarts it when an order is present.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearStatusAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Returns to the status view, then cancels the reconnect timer and the monitor request. This
     * needs the view, because stopTracking uses okButton directly.
     */
    @Override
    public void onStop() {
        super.onStop();
        hideDetails();
        stopTracking();

    }

    /**
     * A tap on the status image acts as OK when tracking has stopped or the dialog is dismissed
     * and OK is visible and enabled. Otherwise it acts as storno when that button is visible and
     * enabled, and otherwise it does nothing. Missing buttons, which means the view is not built
     * yet, are logged and ignored.
     */
    public void onStatusClick() {
        if (okButton == null) {
            state.logEvent("onClickImgStatus_mBtnOK_NULL");
            return;
        }
        if (stornoButton == null) {
            state.logEvent("onClickImgStatus_mBtnStorno_NULL");
            return;
        }
        if ((trackingStopped || dismissed) && okButton.getVisibility() == View.VISIBLE && okButton.isEnabled())
            okButton.callOnClick();
        else if (stornoButton.getVisibility() == View.VISIBLE && stornoButton.isEnabled())
            stornoButton.callOnClick();
    }

    /**
     * Defers through pendingProgress while the view is not ready. It shows the rotating progress
     * image only while the details panel is hidden, so it never covers the payable details view.
     */
    public void startProgressAnimation() {
        if (!viewReady) {
            pendingProgress = true;
            return;
        }

        pendingProgress = false;

        if (detailsLayout.getVisibility() == View.INVISIBLE) {
            statusImage.setImageResource(R.drawable.progress_animation);
            statusImage.startAnimation(progressAnim);
        }
    }

    /**
     * Only "approach" and "approachFinished" events update the display. For any other event, a
     * non-zero status with a non-null error message goes to showError, and everything else is
     * ignored. A null event counts as an empty one.
     */
    public void handleMonitorData(DataAuftragMonitor data) {

        String event = data.getEvent();
        if (event == null) event = "";

        Date now = new Date();
        lastUpdate = now;

        String s = data.toString();

        if (event.compareTo("approach") == 0 || event.compareTo("approachFinished") == 0) {

            // Missing boxed numbers default to 0, so a status of 0 matches none of the known codes
            // unless a constant has that value.
            int taxinr = 0;
            if (data.getTaxi() != null) {
                taxinr = data.getTaxi().intValue();
            }

            int taskStatus = 0;
            if (data.getTask_status() != null)
                taskStatus = data.getTask_status().intValue();

            int statusCode = 0;
            if (data.getTask_vs_status() != null) statusCode = data.getTask_vs_status().intValue();

            // Confirmed, near-customer and arrival records this taxi as the one to pay and stamps
            // the time. startTracking clears both again.
            if (statusCode == Constants.AUFTSTATUS_VS_BESTAETIGT || statusCode == Constants.AUFTSTATUS_VS_KUNDENNAEHE || statusCode == Constants.AUFTSTATUS_VS_KUNDENANKUNFT) {
                state.setPaypalTaxinr(taxinr);
                state.setPaypalTaxinrDate(new Date());
            }

            // Missing coordinates become 0, which fails the greater-than-1 check below, so the
            // marker stays where it is.
            double latitude = (data.getTaxi_latitude() != null) ? data.getTaxi_latitude() : 0;
            double longitude = (data.getTaxi_longitude() != null) ? data.getTaxi_longitude() : 0;

            // Only in devel mode 1 are the parsed fields logged as event parameters.
            if (state.develMode == 1) {
                Bundle params = new Bundle();
                params.putInt("taxinr", taxinr);
                params.putInt("task_status", taskStatus);
                params.putInt("task_vs_status", statusCode);
                params.putDouble("taxi_latitude", latitude);
                params.putDouble("taxi_longitude", longitude);

                this.state.logEvent("onAuftragMonitor", params);
            }

            String message = "";

            // "cancel_text"
            String cancelText = data.getCancel_text();
            String statusText = data.getStatus_text();

            cancelText = (cancelText == null) ? "" : cancelText;
            statusText = (statusText == null) ? "" : statusText;
            // The task reception time is preferred, with the order status time as fallback. It is
            // formatted as 24-hour hours and minutes in the default locale, for example 14:05.
            Date receptionTime = null;
            if (data.getTask_reception_time() != null)
                receptionTime = data.getTask_reception_time();
            else if (data.getAuft_status_time() != null)
                receptionTime = data.getAuft_status_time();

            String receptionTimeText = "";
            if (receptionTime != null) {
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                receptionTimeText = timeFormat.format(receptionTime);
            }

            // The official plate field wins over license_plate. With neither, the plate text stays
            // empty.
            String licPlate = "";
            if (data.getAmtl_kennzeichen() != null) licPlate = data.getAmtl_kennzeichen();
            else if (data.getLicense_plate() != null) licPlate = data.getLicense_plate();

            int vsStatusCode = (data.getTask_vs_status() != null) ? data.getTask_vs_status().intValue() : 0;
            long taxiNumber = (data.getTaxi() != null) ? data.getTaxi() : 0;
            int taskStatusCode = (data.getTask_status() != null) ? data.getTask_status().intValue() : 0;

            // Maps the order status to a text. For example, near-customer status with taxi 42 and
            // plate P gives the taxi text, " 42 ", the near text, a line break, and then the plate
            // label and P. When neither this switch nor the task-status fallback matches, message
            // stays empty.
            switch (vsStatusCode) {
                case Constants.AUFTSTATUS_VS_ABGABE:
                case Constants.AUFTSTATUS_VS_ABGABE_UND_HPSUCHE:
                    message = state.getResourceString(R.string.auftrag_wird_vom_disponenten_bearbeitet);
                    break;
                case Constants.AUFTSTATUS_VS_ANGENOMMEN:
                case Constants.AUFTSTATUS_VS_VORVERMITTELT:
                    message = state.getResourceString(R.string.taxi_suchen_bitte_warten);
                    break;
                case Constants.AUFTSTATUS_VS_IN_DER_AUTOMATIK:
                case Constants.AUFTSTATUS_VS_NEUVERGABE:
                    message = state.getResourceString(R.string.auftrag_wird_vermittelt);
                    break;
                case Constants.AUFTSTATUS_VS_UNGEWISS:
                case Constants.AUFTSTATUS_VS_VERMITTELT:
                    message = state.getResourceString(R.string.taxi_gefunden_warte_auf_bestaetigung);
                    break;
                case Constants.AUFTSTATUS_VS_STORNO_TAXINR:
                case Constants.AUFTSTATUS_VS_STORNIERT:
                    message = state.getResourceString(R.string.taxifahrt_storniert);
                    break;
                case Constants.AUFTSTATUS_VS_BESTAETIGT:
                    message = state.getResourceString(R.string.taxi) + " " + taxiNumber + " " + state.getResourceString(R.string.hat_bestaetigt_auf_dem_weg);
                    break;
                case Constants.AUFTSTATUS_VS_KUNDENNAEHE:
                    message = state.getResourceString(R.string.taxi) + " " + taxiNumber + " " + state.getResourceString(R.string.ist_gleich_bei_dir);
                    message += "\n" + state.getResourceString(R.string.kennzeichen) + ": " + licPlate;
                    break;
                case Constants.AUFTSTATUS_VS_KUNDENANKUNFT:
                    message = state.getResourceString(R.string.taxi) + " " + taxiNumber + " " + state.getResourceString(R.string.ist_da);
                    message += "\n" + state.getResourceString(R.string.kennzeichen) + ": " + licPlate;
                    break;
                case Constants.AUFTSTATUS_VS_LEERFAHRT:
                    message = state.getResourceString(R.string.taxi_meldet_fehlfahrt);
                    break;
                case Constants.AUFTSTATUS_VS_BESETZT:
                case Constants.AUFTSTATUS_VS_ABGESCHLOSSEN:
                    message = state.getResourceString(R.string.taxifahrt_abgeschlossen);
                    break;
                default:
                    // no known order status: fall back to the task status
                    switch (taskStatusCode) {
                        case Constants.auftEventStatusUnbekannt:
                        case Constants.auftEventStatusFehler:
                            message = state.getResourceString(R.string.auft_status_unbekannt);
                            break;

                        case Constants.auftEventStatusAngenommen:
                            message = state.getResourceString(R.string.auftrag_wird_vom_disponenten_bearbeitet);
                            break;

                        case Constants.auftEventStatusAngeboten:
                            message = state.getResourceString(R.string.taxi_suchen_bitte_warten);
                            break;

                        case Constants.auftEventStatusAnfahrt:
                            message = state.getResourceString(R.string.taxi) + " " + state.getResourceString(R.string.hat_bestaetigt_auf_dem_weg);
                            break;

                        case Constants.auftEventStatusKundennaehe:
                            message = state.getResourceString(R.string.taxi) + " " + state.getResourceString(R.string.ist_gleich_bei_dir);
                            break;

                        case Constants.auftEventStatusKundenankunft:
                            message = state.getResourceString(R.string.taxi) + " " + state.getResourceString(R.string.ist_da);
                            break;

                        case Constants.auftEventStatusErledigt:
                            message = state.getResourceString(R.string.taxifahrt_abgeschlossen);
                            break;

                        case Constants.auftEventStatusStorniert:
                            message = state.getResourceString(R.string.taxifahrt_storniert);
                            break;
                    }
            }

            // Server-sent text takes priority. For example, an empty statusText and a cancelText
            // of "X" show "X", and only when both are empty is the derived message used.
            String msg = (statusText.length() > 0) ? statusText : ((cancelText.length() > 0) ? cancelText : message);
            this.setMessage(msg);

            // update the order's status
            state.updateOrderStatus(state.lastInsertAuftId, statusCode);

            // early status codes: start the progress animation
            if (statusCode <= Constants.AUFTSTATUS_VS_VERMITTELT && statusImage != null && statusImage.getAnimation() == null) {
                // Started only when no animation is already attached, so a running rotation is not
                // restarted on every update.
                startProgressAnimation();
            }

            // the taxi ride has ended: stop animation & set the appropriate image
            boolean finalImage = false;   // a completed or cancelled image stays
            // Arrival, completed and occupied end the rotation and show the completed image.
            // finalImage then keeps the fallback below from restarting progress.
            if (statusCode == Constants.AUFTSTATUS_VS_KUNDENANKUNFT || statusCode == Constants.AUFTSTATUS_VS_ABGESCHLOSSEN || statusCode == Constants.AUFTSTATUS_VS_BESETZT) {
                clearStatusAnimation();
                statusImage.setImageResource(R.drawable.complete);
                finalImage = true;
            }

            // A cancellation reported by either the order status or the task status shows the
            // cancelled image instead.
            if (statusCode == Constants.AUFTSTATUS_VS_STORNO_TAXINR || statusCode == Constants.AUFTSTATUS_VS_STORNIERT || taskStatusCode == Constants.auftEventStatusStorniert) {
                clearStatusAnimation();
                statusImage.setImageResource(R.drawable.taxi_cancelled);
                finalImage = true;
            }

            // The ride is over. OK replaces storno, monitoring stops, and the details view closes.
            // The order number and key are then cleared from the arguments, the fields, the
            // requesters, shared state and preferences, so that later calls to onCreateView and
            // onResume find nothing to track.
            if (event.compareTo("approachFinished") == 0) {
                okButton.setVisibility(View.VISIBLE);
                stornoButton.setVisibility(View.INVISIBLE);
                this.stopTracking();
                hideDetails();
                // Written back into the arguments so that a re-created view reads 0 for "auftnr"
                // in onCreateView.
                Bundle b = getArguments();
                if (b != null) {
                    b.putInt("auftnr", 0);
                }

                this.auftragNr = 0;
                trackingRequester.asyncRequest.headers.put("task", Integer.toString(0));
                stornoRequester.setAuftragNr(0);
                state.trackingOrderNr = 0;
                state.prefsEditor.putInt("trackingAuftNr", 0).apply();
                if (state.trackingDate.getTime() == 0) {
                    state.setTrackingDate(new Date());
                }

                // The stored tracking location is dropped and the tracking date is set to epoch 0.
                state.saveTrackingLocation(null);
                state.setTrackingDate(new Date(0));

                b = getArguments();
                if (b != null) {
                    b.putString("key", null);
                }

                this.key = null;
                trackingRequester.asyncRequest.headers.put("key", null);
                stornoRequester.request.params.put("key", null);
                state.trackingOrderKey = null;
                // apply() writes preferences in the background. The in-memory editor values change
                // at once.
                state.prefsEditor.putString("trackingAuftKey", null).apply();
            } else {
                // The ride is still running, so storno is offered and OK stays hidden.
                okButton.setVisibility(View.INVISIBLE);
                stornoButton.setVisibility(View.VISIBLE);

                // Payable means confirmed or near the customer, by either code. Arrival is not
                // included, because at arrival the completed image is shown instead.
                boolean isPayable = (statusCode == Constants.AUFTSTATUS_VS_BESTAETIGT || statusCode == Constants.AUFTSTATUS_VS_KUNDENNAEHE || taskStatusCode == Constants.auftEventStatusAnfahrt || taskStatusCode == Constants.auftEventStatusKundennaehe);
                if (isPayable) {

                    // Switches to the details view only on the first payable update. Later updates
                    // skip this block and only move the marker.
                    if (detailsLayout != null && detailsLayout.getVisibility() == View.INVISIBLE) {
                        detailsLayout.setVisibility(View.VISIBLE);
                        // The payment button appears only when no stored payments exist, with any
                        // leftover slide animation cleared first.
                        int numPayments = state.countPayments(0, null);
                        if (numPayments == 0) {
                            payPalButton.clearAnimation();
                            payPalButton.setVisibility(View.VISIBLE);
                        }


                        // The status image, message and OK are hidden, and the background becomes
                        // transparent so that what lies behind the dialog shows through.
                        // hideDetails reverses each of these steps.
                        clearStatusAnimation();
                        statusImage.setVisibility(View.INVISIBLE);

                        messageView.setVisibility(View.INVISIBLE);
                        okButton.setVisibility(View.INVISIBLE);
                        rootLayout.setBackgroundColor(Color.TRANSPARENT);

                    }

                    // For example, 50.1 and 8.6 move the marker, while the 0 and 0 used for
                    // missing data leave it unchanged.
                    if (latitude > 1 && longitude > 1) {
                        LatLng latLng = new LatLng(latitude, longitude);

                        this.mainActivity.moveTaxiMarker(latLng, false, false);
                    }
                }
                else if (!finalImage && (!progressAnim.hasStarted() || (statusImage != null && statusImage.getAnimation() == null))) {
                    // Restores progress for non-payable, non-final updates when the animation
                    // never started or is no longer attached to the image.
                    this.startProgressAnimation();
                }
            }

        } else if (data.getStatus() != 0) {
            String msg = data.getErrmsg();
            String errorMessage = data.getErrmsg();

            if (errorMessage != null) {
                // An error with no message text is dropped without changing the display.
                this.showError(errorMessage);
            }
        }
    }

    /**
     * Acts only while the details view is showing, so repeated calls are harmless. It restores the
     * status image, message, OK and the 0xDD000000 background, which is black at alpha 221 of 255.
     */
    public final void hideDetails() {
        if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE) {
            detailsLayout.setVisibility(View.INVISIBLE);
            payPalButton.clearAnimation();
            payPalButton.setVisibility(View.INVISIBLE);
            statusImage.setVisibility(View.VISIBLE);

            messageView.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundColor(0xDD000000);
        }
    }

    /**
     * Null-checked because onPause and showError can run before the view exists.
     */
    public void clearStatusAnimation() {
        if (statusImage != null) {
            statusImage.clearAnimation();
        }
    }

    /**
     * Clears the PayPal taxi record, hands the order number and key to the storno request, and
     * trackingStopped = false makes onStatusClick target storno rather than OK.
     */
    public void startTracking() {
        this.state.logEvent("startTracking");

        state.setPaypalTaxinr(0);
        state.setPaypalTaxinrDate(null);
        stornoRequester.setAuftragNr(auftragNr);
        stornoRequester.setKey(key);

        // OK stays hidden while tracking runs, and stopTracking shows it again. okButton is used
        // without a check, so the view must exist.
        okButton.setVisibility(View.INVISIBLE);
        trackingStopped = false;
    }

    /**
     * Null-checked, so it can be called before any timer has been assigned.
     */
    public final void cancelReconnectTimer() {
        String s = "timerTrackingReconnect: " + reconnectTimer;
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
    }

    /**
     * Shows OK and sets trackingStopped, so that a tap on the status image now confirms. It then
     * cancels the reconnect timer and the monitor request. onStop and the "approachFinished" event
     * both call it.
     */
    public void stopTracking() {
        this.state.logEvent("stopTracking");
        okButton.setVisibility(View.VISIBLE);
        trackingStopped = true;

        if (trackingRequester != null) {
            cancelReconnectTimer();
            trackingRequester.cancelRequest();
        }
    }

}
