/*
 * Fragment dialog offered after a rating, with three ways out. The close button and the "no
 * thanks" text both call hideFragment(true). The logo calls hideFragment(false), looks up an order
 * in TaxiDataManager using ratingType and rating, and hands it to MainActivity's bewertungDialog
 * when one is found.
 */
package dialog;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.data.entity.OrderRecord;
import app.ui.BaseDialog;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;

public class BewertungConfirmDialog extends BaseDialog {

    public ImageView logoImage;
    public ImageButton closeButton;
    public TextView noThanksText;

    /**
     * Together with ratingType, this is passed to findOrder when the logo is clicked. Both default
     * to 0 unless set before that click.
     */
    public int rating = 0;
    public int ratingType = 0;
    /**
     * Captured from TaxiDataManager.instance at construction, so that instance must already exist
     * when the dialog is created.
     */
    public TaxiDataManager ratingStore;

    public BewertungConfirmDialog() {
        String logText = "BewertungConfirmDialog() -> " + this;
        keepExisting = true;
        ratingStore = TaxiDataManager.instance;
    }

    @SuppressLint("ValidFragment")
    public BewertungConfirmDialog(Activity act) {
        super(act);
        String logText = "BewertungConfirmDialog(activity) -> " + this;
        keepExisting = true;
        ratingStore = TaxiDataManager.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bewertung_confirm, container, false);
        bindBackButton(view);

        String logText = "activity: " + activity;
        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
        ScrollView sv = (ScrollView) view.findViewById(R.id.scrollView);

        logoImage = (ImageView) view.findViewById(R.id.imgLogo);

        closeButton = (ImageButton) view.findViewById(R.id.btnClose);
        // Close and "no thanks" both pass true, while the logo path passes false.
        closeButton.setOnClickListener(view1 -> hideFragment(true));

        logoImage.setOnClickListener(view1 -> {
            hideFragment(false);
            // The lookup runs after the dialog is hidden. If no order is found, the dialog closes
            // without opening the rating dialog.
            OrderRecord order = ratingStore.findOrder(ratingType, rating);
            if (order != null) {
                ((MainActivity)activity).bewertungDialog.showFragment(order);
            }
        });

        noThanksText = (TextView) view.findViewById(R.id.textNoThanks);
        noThanksText.setOnClickListener(view1 -> {
            hideFragment(true);
        });


        return view;
    }


}
