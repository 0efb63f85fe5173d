/*
 * Shows a rating screen for one taxi order: the user gives the driver and the vehicle a number of
 * stars, adds a comment through a second dialog and submits everything with a network request.
 * When the view is created it binds the widgets, wires the star, comment and submit listeners, and
 * builds both requests. It then reads any stored rating for the order from the local bewertung
 * table and, unless the order is already rated, asks the server about regular-driver eligibility.
 * Star clicks arrive through the static onClick methods, which update driverStars or vehicleStars,
 * redraw the star images and show or hide the notes and the regular-driver row by thresholds.
 * Server answers come back through handler objects that each hold this dialog.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.Response;

import app.data.entity.OrderRecord;
import app.data.entity.RatingRecord;

import net.gefos.deintaxideutschland.R;

import app.request.AuftragBewertungRequest;
import app.request.IstKundeMitStammfahrerRequest;

import response.AuftragBewertungResponse;
import response.IstKundeMitStammfahrerResponse;

import app.resources2.TaxiDataManager;

import app.ui.BaseDialog;
import app.ui.BewertungCommentHandler;
import app.ui.BewertungOkListener;
import app.ui.BewertungResponseHandler;
import app.ui.BewertungScrollTimer;
import app.ui.BewertungStammfahrerResponseHandler;
import app.ui.BewertungVehicleStarsClickListener;
import app.ui.BewertungDriverStarsClickListener;

/**
 * Fields are public because outside objects read and write them through this dialog, such as
 * BewertungCommentHandler, whose dialog reference the comment dialog uses to set comment and
 * commentText.
 */
public class BewertungDialog extends BaseDialog {

    /**
     * Both callbacks are created in onCreateView as handler objects bound to this dialog and
     * passed to the matching request constructors.
     */
    public Response.Listener<AuftragBewertungResponse> ratingCallback;
    public Response.Listener<IstKundeMitStammfahrerResponse> regularCustomerCallback;

    public OrderRecord order;
    /**
     * Row from the bewertung table for order.id, or null when there is none; a non-zero status
     * makes the submit button only close the dialog.
     */
    public RatingRecord existingRating;
	public BewertungKommentarDialog commentDialog;
	public AuftragBewertungRequest ratingRequest;
	public IstKundeMitStammfahrerRequest regularCustomerRequest;
    public AlertDialog confirmDialog;
    public Button submitButton;
    public TextView messageView;
    public TextView commentMessage;
    public TextView commentText;
    public TextView driverLabel;
    public TextView driverNote;
    public TextView vehicleLabel;
    public TextView vehicleNote;
    public TextView errorMessage;
	public LinearLayout commentLayout;
	public LinearLayout stammfahrerLayout;
    public ScrollView scrollView;
    public SwitchCompat stammfahrerSwitch;

    public String comment;
    /**
     * Each count holds the number parsed from the tag of the last clicked star in its row;
     * onCreateView resets both to 0, meaning no star chosen.
     */
    public int driverStars = 0;
    public int vehicleStars = 0;
    /**
     * Filled in order from star 1 to star 5, so index i stands for i+1 stars in showDriverStars
     * and showVehicleStars.
     */
    public ImageView[] driverStarViews = new ImageView[5];
    public ImageView[] vehicleStarViews = new ImageView[5];
    /**
     * The submit handler compares the switch with this value and sends the stammfahrer parameter
     * only when the two differ.
     */
    public boolean wasStammfahrer = false;
    /**
     * Set by loadExistingRating when the stored status is 1; it blocks star clicks and skips the
     * regular-driver query.
     */
    public boolean alreadyRated;
    /**
     * The regular-driver row is shown only when this is true and driverStars is at least
     * stammfahrerThreshold.
     */
    public boolean stammfahrerEligible = false;
    public int stammfahrerThreshold = 0;
    /**
     * A star count from 1 up to the threshold swaps the row's label for its note; with the default
     * of 0, no count shows a note.
     */
    public int driverNoteThreshold = 0;
    public int vehicleNoteThreshold = 0;

    public TaxiDataManager appState;

    public BewertungDialog() {
        String message = "BewertungDialog() -> " + this;
        keepExisting = true;
        appState = TaxiDataManager.instance;
    }

    @SuppressLint("ValidFragment")
    public BewertungDialog(Activity activity) {
        super(activity);
        String message = "BewertungDialog(activity) -> " + this;
        keepExisting = true;
        appState = TaxiDataManager.instance;
    }

    /**
     * The steps run in a fixed order: widgets are bound before loadExistingRating hides and
     * relabels them, and order must already be set because both that call and the regular-customer
     * query read its id, centralUrl and key.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_bewertung, container, false);
        bindBackButton(rootView);
        String message = "activity: " + activity;
        final RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        final TextView title = (TextView) rootView.findViewById(R.id.txtTitel);
        messageView = (TextView) rootView.findViewById(R.id.textMsg2);
		commentMessage = (TextView) rootView.findViewById(R.id.textMsgKommentar);
		commentMessage.setVisibility(View.GONE);
        commentText = (TextView) rootView.findViewById(R.id.bewText);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.layoutBewKommentar);
        submitButton = (Button) rootView.findViewById(R.id.btnBewertung);
        driverLabel = (TextView) rootView.findViewById(R.id.lab_driver);
        driverNote = (TextView) rootView.findViewById(R.id.lab_driver_note);
        vehicleLabel = (TextView) rootView.findViewById(R.id.lab_vehicle);
        vehicleNote = (TextView) rootView.findViewById(R.id.lab_vehicle_note);
        stammfahrerSwitch = (SwitchCompat) rootView.findViewById(R.id.switchStammfahrer);
        stammfahrerLayout = (LinearLayout) rootView.findViewById(R.id.layoutStammfahrer);
        errorMessage = (TextView) rootView.findViewById(R.id.bew_errmsg);
        // These start hidden; star clicks and loadExistingRating are what make them visible.
        driverNote.setVisibility(View.GONE);
        vehicleNote.setVisibility(View.GONE);
        stammfahrerLayout.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // commentDialog is created further down in this method, before any click can reach
                // this listener.
                commentDialog.showFragment();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An already stored rating only closes the dialog
                if (existingRating != null && existingRating.status != 0) {
                    hideFragment(true);
                    return;
                }
                // Disabled so a second tap cannot submit the same rating again while this request
                // is running.
                submitButton.setEnabled(false);
                // Each value goes both into a request field and into a string parameter; for
                // example, 4 driver stars gives sterne_fahrer "4". The order number is narrowed to
                // int.
                ratingRequest.baseUrl = order.centralUrl;
                ratingRequest.orderNumber = (int) order.orderNumber;
                ratingRequest.request.params.put("auftnr", Integer.toString(ratingRequest.orderNumber));
                ratingRequest.request.params.put("key", order.key);
                ratingRequest.driverStars = driverStars;
                ratingRequest.request.params.put("sterne_fahrer", Integer.toString(ratingRequest.driverStars));
                ratingRequest.vehicleStars = vehicleStars;
                ratingRequest.request.params.put("sterne_taxi", Integer.toString(ratingRequest.vehicleStars));
                ratingRequest.comment = comment;
                ratingRequest.request.params.put("kommentar", ratingRequest.comment);
                boolean newStammfahrer = stammfahrerSwitch.isChecked();
                // Cleared first so that a value from an earlier submit is not sent again when the
                // choice is unchanged; with the switch on and wasStammfahrer false, "1" is sent,
                // while on and on leaves it null.
                ratingRequest.request.params.put("stammfahrer", null);
                // Only a changed regular-driver choice is sent
                if (newStammfahrer && !wasStammfahrer)
                    ratingRequest.request.params.put("stammfahrer", Integer.toString(1));
                else if (!newStammfahrer && wasStammfahrer)
                        ratingRequest.request.params.put("stammfahrer", Integer.toString(0));
                ratingRequest.sendRequest(true);
            }
        });
        // Resetting these each time the view is created makes a reopened dialog start with no
        // stars and an empty comment.
        driverStars = 0;
        vehicleStars = 0;
        comment = "";

        commentDialog = new BewertungKommentarDialog(activity);
        // The comment dialog casts this listener to BewertungCommentHandler to write the text back
        // here, so it must be that type.
        commentDialog.commentListener = new BewertungCommentHandler(this);
        // Built here with its OK button bound to BewertungOkListener; it is not shown from this
        // class.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.dialog_message_confirm_bewertung).setTitle(R.string.dialog_title_bewertung);
		builder.setPositiveButton(R.string.btn_ok, new BewertungOkListener(this));
		confirmDialog = builder.create();

        vehicleStarViews[0] = (ImageView) rootView.findViewById(R.id.bew_fahrzeug_star_1);
        vehicleStarViews[1] = (ImageView) rootView.findViewById(R.id.bew_fahrzeug_star_2);
        vehicleStarViews[2] = (ImageView) rootView.findViewById(R.id.bew_fahrzeug_star_3);
        vehicleStarViews[3] = (ImageView) rootView.findViewById(R.id.bew_fahrzeug_star_4);
        vehicleStarViews[4] = (ImageView) rootView.findViewById(R.id.bew_fahrzeug_star_5);
        // Every star in a row gets the same kind of listener; the static handlers find out which
        // star was clicked from its tag.
        for (int i=0; i<vehicleStarViews.length; i++) {
			vehicleStarViews[i].setOnClickListener(new BewertungVehicleStarsClickListener(this));
        }

        driverStarViews[0] = (ImageView) rootView.findViewById(R.id.bew_taxifahrer_star_1);
        driverStarViews[1] = (ImageView) rootView.findViewById(R.id.bew_taxifahrer_star_2);
        driverStarViews[2] = (ImageView) rootView.findViewById(R.id.bew_taxifahrer_star_3);
        driverStarViews[3] = (ImageView) rootView.findViewById(R.id.bew_taxifahrer_star_4);
        driverStarViews[4] = (ImageView) rootView.findViewById(R.id.bew_taxifahrer_star_5);
        for (int i=0; i<driverStarViews.length; i++) {
            driverStarViews[i].setOnClickListener(new BewertungDriverStarsClickListener(this));
        }

        // The requests must exist before loadExistingRating runs and before the submit button can
        // use ratingRequest.
        ratingCallback = new BewertungResponseHandler(this);
        regularCustomerCallback = new BewertungStammfahrerResponseHandler(this);
        ratingRequest = new AuftragBewertungRequest(activity, ratingCallback);
        regularCustomerRequest = new IstKundeMitStammfahrerRequest(activity, regularCustomerCallback);
        loadExistingRating();
        // The regular-driver query runs only for orders not yet rated, and its answer goes to
        // BewertungStammfahrerResponseHandler.
        if (regularCustomerRequest != null && !alreadyRated) {
            regularCustomerRequest.baseUrl = order.centralUrl;
            regularCustomerRequest.request.params.put("auftnr", Integer.toString((int) order.orderNumber));
            regularCustomerRequest.request.params.put("key", order.key);
            regularCustomerRequest.sendRequest(true);
        }
        return rootView;
    }

    /**
     * The order is stored after the base show call; onCreateView reads it, so it must be set by
     * the time the view is created.
     */
    public void showFragment(OrderRecord ratedOrder) {
        super.showFragment();
        order = ratedOrder;
    }

    public static void dismissDialog(BewertungDialog dialog) {
        dialog.hideFragment(true);
    }

    /**
     * Parses the clicked star's tag as the count, so a tag that is not a number throws
     * NumberFormatException. For example, with driverNoteThreshold 2 and stammfahrerThreshold 4 on
     * an eligible customer, tag "2" fills two stars, shows the note and hides the regular-driver
     * row, while tag "5" shows the label and the row.
     */
    public static void onClickSterneTaxifahrer(BewertungDialog dialog, ImageView starView) {
        String message = "onClickSterneTaxifahrer: " + starView.getTag();
        if (dialog.alreadyRated)
            return;
        dialog.driverStars = Integer.valueOf((String) starView.getTag());
        dialog.showDriverStars(dialog.driverStars);
        // The check for more than zero stops a count of 0 from showing the note even though 0 is
        // within any threshold.
        if (dialog.driverStars > 0 && dialog.driverStars <= dialog.driverNoteThreshold) {
            dialog.driverLabel.setVisibility(View.GONE);
            dialog.driverNote.setVisibility(View.VISIBLE);
        } else {
            dialog.driverLabel.setVisibility(View.VISIBLE);
            dialog.driverNote.setVisibility(View.GONE);
        }
        if (dialog.stammfahrerEligible && dialog.driverStars >= dialog.stammfahrerThreshold)
            dialog.stammfahrerLayout.setVisibility(View.VISIBLE);
        else
            dialog.stammfahrerLayout.setVisibility(View.GONE);
        // A new BewertungScrollTimer is started on every click, given 50L twice and commentLayout.
        new BewertungScrollTimer(dialog, 50L, 50L, dialog.commentLayout).start();
    }

	/**
	 * Works like the driver handler but uses vehicleNoteThreshold and never touches the
	 * regular-driver row.
	 */
	public static void onClickSterneFahrzeug(BewertungDialog dialog, ImageView starView) {
        String message = "onClickSterneFahrzeug: " + starView.getTag();
        if (dialog.alreadyRated)
            return;
        dialog.vehicleStars = Integer.valueOf((String) starView.getTag());
        dialog.showVehicleStars(dialog.vehicleStars);
        if (dialog.vehicleStars > 0 && dialog.vehicleStars <= dialog.vehicleNoteThreshold) {
            dialog.vehicleLabel.setVisibility(View.GONE);
            dialog.vehicleNote.setVisibility(View.VISIBLE);
        } else {
            dialog.vehicleLabel.setVisibility(View.VISIBLE);
            dialog.vehicleNote.setVisibility(View.GONE);
        }
        new BewertungScrollTimer(dialog, 50L, 50L, dialog.commentLayout).start();
    }

    /**
     * Star i is selected when i+1 <= num; num 3 selects indices 0 to 2 and leaves 3 and 4 plain,
     * num 0 or less clears the row, and any num above 5 fills it.
     */
    public final void showDriverStars(int num) {
        for (int i=0; i<driverStarViews.length; i++) {
            int resId = R.drawable.ic_bew_star;
            if (i+1 <= num)
                resId = R.drawable.ic_bew_star_selected;
            driverStarViews[i].setImageResource(resId);
        }
    }

    /**
     * Follows the same fill rule as showDriverStars, applied to the vehicle row.
     */
    public final void showVehicleStars(int num) {
        for (int i=0; i<vehicleStarViews.length; i++) {
            int resId = R.drawable.ic_bew_star;
            if (i+1 <= num)
				resId = R.drawable.ic_bew_star_selected;
            vehicleStarViews[i].setImageResource(resId);
        }
    }

    /**
     * Reads only the first matching row; a null or empty cursor leaves existingRating null. The
     * cursor is closed in both cases once it is non-null.
     */
    public final void loadExistingRating() {
		alreadyRated = false;
        SQLiteDatabase database = appState.dbHelper.getReadableDatabase();
        String query = "SELECT * FROM bewertung WHERE auft_id = " + order.id;
        RatingRecord rating = null;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                rating = new RatingRecord(cursor);
            }
            cursor.close();
        }
        existingRating = rating;
        int status = order.bewertungStatus;

        // Status 1 marks an order that has already been rated
        if (existingRating != null && existingRating.status == 1) {
			// In rated mode the editing parts are hidden and the button reads OK; its click then
			// only closes the dialog, because status 1 is non-zero. The stored stars and comment
			// are shown instead.
			alreadyRated = true;
			stammfahrerLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
			submitButton.setText(R.string.btn_ok);
			messageView.setText(R.string.bew_err_rated);
			commentMessage.setVisibility(View.VISIBLE);
			// An empty or null stored comment leaves commentMessage with its layout text.
			if (existingRating.comment != null && existingRating.comment.length() > 0)
				commentMessage.setText(existingRating.comment);
			showDriverStars(existingRating.driverStars);
			showVehicleStars(existingRating.taxiStars);
		}
    }
}
