/*
 * Lets the user name an address and store it as a favourite in the local database. The address
 * must be assigned to adresse before the dialog is shown. The name field is prefilled from it, and
 * Save writes the full address row and then, when a callback is set, tells the main screen to mark
 * the address as a favourite. The focus request in onResume opens the keyboard through the field's
 * focus listener.
 */
package dialog;

import app.callbacks.FavoritDialogListener;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.BaseDialog;

import data.Adresse;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;

public class FavoritDialog extends BaseDialog {
    /**
     * Taken from TaxiDataManager.instance in both constructors; its dbHelper supplies the database
     * that Save writes to.
     */
    public TaxiDataManager dataManager;
    /**
     * Only checked for null here; when set it must be a FavoritDialogListener, whose activity is
     * updated after saving.
     */
    public FavoritCallback callback;
    public Adresse adresse;

    public interface FavoritCallback {
    }

    public EditText favNameEdit;
    public Button saveButton;

    public FavoritDialog() {
        String message = "FavoritDialog() -> " + this;
        dataManager = TaxiDataManager.instance;
    }
    @SuppressLint("ValidFragment")
    public FavoritDialog(Activity activity) {
        super(activity);
        String message = "FavoritDialog(activity) -> " + this;
        dataManager = TaxiDataManager.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_favorit, container, false);
        bindBackButton(rootView);

        String message = "activity: " + this.activity;

        RelativeLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        ScrollView scrollView = rootView.findViewById(R.id.scrollView);
        TextView txtTitel = rootView.findViewById(R.id.txtTitel);

        favNameEdit = (EditText) rootView.findViewById(R.id.editFavorit);
        // State saving is off so that a restored field does not replace the name filled in below.
        favNameEdit.setSaveEnabled(false);
        saveButton = (Button) rootView.findViewById(R.id.btnSave);

        // Name preference: the existing favourite name, else the POI name, else street and house
        // number joined by a space. Both names are read with length(), so adresse must return
        // non-null values for them.
        String name = "";
        if (adresse != null) {
            String favName = adresse.getFavName();
            String poiName = adresse.getPoiName();
            if (favName.length() > 0) {
                name = adresse.getFavName();
            } else if (poiName.length() > 0) {
                name = adresse.getPoiName();
            } else {
                name = adresse.getStrasse() + " " + adresse.getHausnr();
            }
        }

        favNameEdit.setText(name);

            // The keyboard opens whenever the field gains focus, including through the
            // requestFocus in onResume.
            favNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showKeyboard(v);
                    }
                }
            });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog the system re-created has no address to save.
                if (adresse == null) {
                    hideFragment(true);
                    return;
                }
                // The name is trimmed, so one made only of spaces counts as empty and falls back
                // in the same order as the prefill.
                String favName = favNameEdit.getText().toString().trim();
                if (favName.length() == 0 && adresse != null) {
                    if (adresse.getFavName().length() > 0) {
                        favName = adresse.getFavName();
                    } else if (adresse.getPoiName().length() > 0) {
                        favName = adresse.getPoiName();
                    } else {
                        favName = adresse.getStrasse() + " " + adresse.getHausnr();
                    }
                }
                adresse.setFavName(favName);

                // replace inserts the row, or replaces any existing row that conflicts with it on
                // a unique constraint of the favoriten table.
                SQLiteDatabase writableDatabase = dataManager.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("key", adresse.getKey());
                values.put("lat", Double.valueOf(adresse.getLat()));
                values.put("lng", Double.valueOf(adresse.getLng()));
                values.put("fav_name", adresse.getFavName());
                values.put("poi_name", adresse.getPoiName());
                values.put("strasse", adresse.getStrasse());
                values.put("hausnr", adresse.getHausnr());
                values.put("plz", adresse.getPlz());
                values.put("ort", adresse.getOrt());
                values.put("land", adresse.getLand());
                values.put("land_kzl", adresse.getLand_kzl());
                writableDatabase.replace("favoriten", null, values);

                // Sets the favourite button to its selected icon, tags it true and lets the
                // activity refresh through updateFavorit(false); the dialog closes whether or not
                // a callback is set.
                if (callback != null) {
                    MainActivity mainActivity = ((FavoritDialogListener) callback).activity;
                    mainActivity.favButton.setImageResource(R.drawable.fav_selected_icon);
                    mainActivity.favButton.setTag(Boolean.valueOf(true));
                    mainActivity.updateFavorit(false);
                }
                hideFragment(true);
            }
        });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

            // The focus request triggers the focus listener above, so the keyboard opens each time
            // the dialog resumes.
            favNameEdit.requestFocus();
    }
}
