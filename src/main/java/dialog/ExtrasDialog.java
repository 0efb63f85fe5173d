/*
 * Lets the user add extras to an order: a pickup time, a free-text message and feature options
 * taken from the current Zentrale. The view tree is built once and cached in rootView, so feature
 * rows, their check state and their listeners survive when the dialog is shown again; only the
 * message text is applied again on each creation. Feature taps go through selectMerkmal, which
 * keeps a single choice within a group and writes the checked codes to the activity at once. The
 * date and time pickers write into abholzeit and call updateZeit, and applyExtras puts the pickup
 * time on the order and closes the dialog.
 */
package dialog;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.BaseDialog;
import app.ui.DatePickerOpener;
import app.ui.ExtrasButtonClickListener;
import app.ui.ExtrasClickListener;
import app.ui.ExtrasCloseClickListener;
import app.ui.ExtrasDatePickerListener;
import app.ui.ExtrasTimePickerListener;
import app.ui.ExtrasTouchListener;
import app.ui.ScrollToBottomClickListener;
import app.ui.TimePickerOpener;

import data.MerkmalStatus;

import app.resources2.TaxiDataManager;

import java.util.ArrayList;
import java.util.Calendar;

import net.gefos.deintaxideutschland.R;

import response.data.Merkmal;
import response.data.Zentrale;

public class ExtrasDialog extends BaseDialog {

    public View rootView;
    public ScrollView scrollView;
    public EditText nachrichtEdit;
    /**
     * Message kept across hide and show: closeFragment fills it from the edit field and
     * onCreateView writes it back.
     */
    public String nachrichtText;
    public TextView abholzeitLabel;
    public TextView datumView;
    public TextView zeitView;
    public ImageView deleteIcon;
    public ImageView resetZeitIcon;
    public Button saveButton;
    public ListView merkmalList;
    public LinearLayout nachrichtLayout;
    public LinearLayout merkmaleLayout;

    /**
     * Chosen pickup time; null means no time is set, and the views then show the placeholder
     * labels.
     */
    public Calendar abholzeit;
    /**
     * One status per feature row, in the Zentrale's order; inflateMerkmale fills it only while the
     * view cache is empty.
     */
    public ArrayList<MerkmalStatus> merkmalStatuses = new ArrayList<MerkmalStatus>();
    /**
     * Cached views, alternating feature row and divider, reused so a rebuilt layout shows the same
     * objects with their check state.
     */
    public ArrayList<View> merkmalViews = new ArrayList<View>();

    public TimePickerFragment.TimePickerHost timeListener;
    public DatePickerFragment.DateListener dateListener;

    public ExtrasDialog() {
    }
    @SuppressLint("ValidFragment")
    public ExtrasDialog(Activity activity) {
        super(activity);
    }

    /**
     * Called for a tapped feature row whose tag holds its MerkmalStatus. In a group above 0, each
     * other entry of that group with a non-empty, different code is unchecked first, and then the
     * tapped entry is toggled. Example: A and B are in group 2 and A is checked; tapping B
     * unchecks A and checks B, while tapping A again leaves the group with nothing checked.
     * Entries in group 0, or with an empty code, are never unchecked by other entries.
     */
    public static void selectMerkmal(ExtrasDialog dialog, View view) {
        MerkmalStatus status = (MerkmalStatus) view.getTag();
        Merkmal merkmal = status.getConfData();
        merkmal.getNummer();
        int gruppe = merkmal.getGruppe();
        String kuerzel = merkmal.getKuerzel();
        if (kuerzel == null) kuerzel = "";

        if (gruppe > 0) {
            // deselektieren alle in dieser Gruppe außer den gewählten
            for (int i=0;i<dialog.merkmalStatuses.size();i++) {
                MerkmalStatus st = dialog.merkmalStatuses.get(i);
                int opGruppe = st.getConfData().getGruppe();
                String opKuerzel = st.getConfData().getKuerzel();
                if (opKuerzel == null) opKuerzel = "";

                if (opGruppe > 0) {
                    if (opGruppe == gruppe && opKuerzel.length() > 0) {
                        if (opKuerzel.compareTo(kuerzel) != 0) {
                            dialog.merkmalStatuses.get(i).setCheck(false);
                        }
                    }
                }
            }
        }

        status.toggle();
        // Each checked code is followed by "|0|", so codes X and Y give "X|0|Y|0|" and no checked
        // code gives "".
        String merkmale = "";

        ArrayList<String> merkmalKuerzels = dialog.getCheckedKuerzel();
        for (int i=0; i < merkmalKuerzels.size(); i++) {
            merkmale += merkmalKuerzels.get(i) + "|0|";
        }

        // activity.merkmale is replaced on every tap, so the order carries the current features
        // before Save is pressed.
        MainActivity activity = (MainActivity) dialog.activity;
        if (activity != null) {
            activity.merkmale = merkmale;
        }
    }

    public final void inflateMerkmale(View rootView) {
        int i = 0;
        // Cached views are removed from the old layout first, because a view that already has a
        // parent cannot be added to another layout.
        if (merkmaleLayout != null)
            merkmaleLayout.removeAllViews();
        merkmaleLayout = rootView.findViewById(R.id.layoutMerkmale);
        // Once rows exist they are reused as they are; new rows are built only while the cache is
        // empty, for example when no Zentrale was available on an earlier call.
        if (merkmalViews.size() > 0) {
            for (View v: merkmalViews) {
                merkmaleLayout.addView(v);
            }
        } else {
            MainActivity activity = (MainActivity) this.activity;
            Zentrale zentrale = activity.currentZentrale;
            Merkmal[] merkmale = zentrale != null ? zentrale.getMerkmale() : null;
            if (merkmale != null) {
                int count = merkmale.length;
                for (i = 0; i < count; i++) {
                    Merkmal merkmal = merkmale[i];

                    // Inflated with the layout's params but not attached; addView below attaches
                    // the row and then its divider.
                    View view = LayoutInflater.from(activity).inflate(R.layout.list_kzl_item, merkmaleLayout, false);
                    View divider = LayoutInflater.from(activity).inflate(R.layout.view_divider, merkmaleLayout, false);
                    ImageView imgIcon = (ImageView) view.findViewById(R.id.list_kzl_imageIcon);
                    imgIcon.setImageResource(merkmal.getResId());
                    TextView textName = (TextView) view.findViewById(R.id.list_kzl_textName);
                    TextView textBeschreibung = (TextView) view.findViewById(R.id.list_kzl_textBeschreibung);
                    ImageView imgCheck = (ImageView) view.findViewById(R.id.list_kzl_imageCheck);
                    textName.setText(merkmal.getBezeichnung());
                    String full_bezeichnung = merkmal.getZusatz_bezeichnung();
                    if (full_bezeichnung == null) full_bezeichnung = "";
                    if (full_bezeichnung.length() > 0) {
                        textBeschreibung.setText(full_bezeichnung);
                    } else {
                        textBeschreibung.setVisibility(View.GONE);
                    }

                    // The row's tag carries its MerkmalStatus, which selectMerkmal reads when the
                    // click listener fires.
                    view.setOnClickListener(new ExtrasClickListener(this));
                    MerkmalStatus status = new MerkmalStatus(view, imgCheck, merkmal);
                    view.setTag(status);

                    merkmalStatuses.add(status);
                    merkmaleLayout.addView(view);
                    merkmaleLayout.addView(divider);
                    merkmalViews.add(view);
                    merkmalViews.add(divider);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls return the same cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_extras, container, false);
            scrollView = rootView.findViewById(R.id.scrollView);
            bindBackButton(rootView);

            deleteIcon = rootView.findViewById(R.id.btnDelete);
            deleteIcon.setOnClickListener(new ExtrasCloseClickListener(this));
            saveButton = rootView.findViewById(R.id.btnSave);
            saveButton.setOnClickListener(new ExtrasButtonClickListener(this));

            if (activity != null) {
                abholzeitLabel = rootView.findViewById(R.id.extras_abholzeit_label);
                datumView = rootView.findViewById(R.id.extras_textDatum);
                zeitView = rootView.findViewById(R.id.extras_textZeit);
                resetZeitIcon = rootView.findViewById(R.id.btnResetZeit);

                // Shows a pickup time chosen before the view existed, or the placeholders when
                // there is none.
                updateZeit(abholzeit);

                timeListener = new ExtrasTimePickerListener(this);
                dateListener = new ExtrasDatePickerListener(this);

                datumView.setOnClickListener(new DatePickerOpener(this, activity));
                zeitView.setOnClickListener(new TimePickerOpener(this, activity));
                resetZeitIcon.setOnTouchListener(new ExtrasTouchListener(this));

                nachrichtEdit = (EditText) rootView.findViewById(R.id.list_kzl_nachricht);
                // With state saving off, restored view state cannot overwrite the text taken from
                // nachrichtText.
                nachrichtEdit.setSaveEnabled(false);
                nachrichtEdit.setText(nachrichtText);
                nachrichtLayout = rootView.findViewById(R.id.list_nachricht_item);
                nachrichtLayout.setOnClickListener(new ScrollToBottomClickListener(this));

                inflateMerkmale(rootView);

                merkmalList = (ListView) rootView.findViewById(R.id.listViewMerkmale);
                // The features are listed in merkmaleLayout, and this list view stays hidden.
                merkmalList.setVisibility(View.GONE);
            } else {
                Log.e("ExtrasDialog", "activity == null, Merkmale können nicht ausgelesen werden, TODO-beheben/optimieren");
            }
        }

        // Runs on every call, so a cached view shows the message that closeFragment stored.
        String nachricht = this.nachrichtText;
        EditText edit = nachrichtEdit;
        if (edit != null) {
            edit.setText(nachricht);
        }

        return this.rootView;
    }

    @Override
    public void closeFragment() {
        hideFragment(true);
        // The text is captured so it reappears on the next showing; getNachricht returns "" if the
        // edit field was never built.
        nachrichtText = getNachricht();
    }

    /**
     * Save: the pickup time goes on the order as vb_zeit "yyyy-MM-dd HH:mm" ("" = now) and the
     * order button offers a pre-booking for a later time; the features are on the order already
     * (selectMerkmal) and the message is read when the order is written. Then the dialog closes.
     */
    public void applyExtras() {
        MainActivity activity = (MainActivity) this.activity;
        String vbZeit = abholzeit != null ? TaxiDataManager.formatDate(abholzeit.getTime(), "yyyy-MM-dd HH:mm") : "";
        activity.auftragSchreibenRequest.setVbZeit(vbZeit);
        activity.orderButton.setText(vbZeit.length() > 0 ? R.string.main_prebook : R.string.main_order_now);
        closeFragment();
    }

    /**
     * Does nothing until the view exists, and onCreateView calls it again with the stored time. A
     * set time replaces the placeholders with the date and HH:mm, hides the label and shows the
     * reset icon; null restores the placeholders.
     */
    public void updateZeit(Calendar cal) {
        if (rootView == null)
            return;
        if (cal != null) {
            String datum = TaxiDataManager.formatRelativeDate(this.activity, cal.getTime(), "dd.MM.yyyy");
            datumView.setText(datum);
            String uhrzeit = TaxiDataManager.formatDate(cal.getTime(), "HH:mm");
            zeitView.setText(uhrzeit);
            abholzeitLabel.setVisibility(View.GONE);
            resetZeitIcon.setVisibility(View.VISIBLE);
        }
        else {
            datumView.setText(R.string.datum);
            zeitView.setText(R.string.zeit);
            abholzeitLabel.setVisibility(View.VISIBLE);
            resetZeitIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the message, the pickup time and every feature check held by this dialog, and
     * refreshes the time display.
     */
    public void reset() {
        if (nachrichtEdit != null)
            nachrichtEdit.getText().clear();
        abholzeit = null;
        nachrichtText = null;
        updateZeit(null);
        uncheckAll();
    }

    public void uncheckAll() {
        for (MerkmalStatus status : merkmalStatuses) {
            status.setCheck(false);
        }
    }

    public String getNachricht() {
        String text = "";
        EditText edit = nachrichtEdit;
        if (null != edit) {
            text = edit.getText().toString();
        }
        return text;
    }

    /**
     * Codes are returned in the order of merkmalStatuses; the list is empty when nothing is
     * checked.
     */
    public ArrayList<String> getCheckedKuerzel() {
        ArrayList<String> merkmale = new ArrayList<String>();
        int i=0;
        int count = merkmalStatuses.size();
        for (i=0;i<count;i++) {
            MerkmalStatus status = merkmalStatuses.get(i);
            Merkmal merkmal = status.getConfData();
            if (status.isChecked()) {
                merkmale.add(merkmal.getKuerzel());
            }
        }
        return merkmale;
    }
}
