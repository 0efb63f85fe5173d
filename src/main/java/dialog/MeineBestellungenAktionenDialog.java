/*
 * Bottom sheet of actions for one order row. The host sets order and listener before showing it.
 * onCreateView hides every action except save-start, then shows actions according to the row's
 * state, its order status and the central's fahrerinfo permission. Each action closes the sheet
 * and plays a click. If a listener is set, it reaches the MeineBestellungenDialog through
 * MeineBestellungenActionListener, records the row as selectedItem, and opens the matching dialog
 * or sends the matching request there.
 */
package dialog;

import activity.MainActivity;

import adapter.OrderListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.MeineBestellungenBaseListener;
import app.ui.MeineBestellungenActionListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import data.Adresse;
import data.Constants;
import app.data.entity.OrderRecord;

import net.gefos.deintaxideutschland.R;

import response.data.Zentrale;

public class MeineBestellungenAktionenDialog
    extends BottomSheetDialogFragment
{
    public TextView orderNumberView;
    public LinearLayout saveStartLayout;
    public LinearLayout cancelLayout;
    public LinearLayout trackLayout;
    public LinearLayout rateLayout;
    public LinearLayout deleteLayout;
    public LinearLayout sendMessageLayout;

    /**
     * Both are set by the host before show; onCreateView and the click handlers read them.
     */
    public OrderListAdapter.OrderItem order;
    public AktionenListener listener;

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        View view = inflater.inflate(
            R.layout.dialog_meine_bestellungen_aktionen,
            container,
            false
        );

        orderNumberView = (TextView) view.findViewById(R.id.txtAuftNr);
        saveStartLayout = (LinearLayout) view.findViewById(R.id.save_start);
        cancelLayout = (LinearLayout) view.findViewById(R.id.cancel);
        trackLayout = (LinearLayout) view.findViewById(R.id.track);
        rateLayout = (LinearLayout) view.findViewById(R.id.rate);
        deleteLayout = (LinearLayout) view.findViewById(R.id.delete);
        sendMessageLayout = (LinearLayout) view.findViewById(R.id.send_message);

        // All state-dependent actions start hidden; save-start stays visible unless the country
        // check below hides it.
        cancelLayout.setVisibility(View.GONE);
        trackLayout.setVisibility(View.GONE);
        rateLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        sendMessageLayout.setVisibility(View.GONE);

        // Stays -1 when there is no activity or no current central, so sending messages is off.
        int berechtigungWert = -1;
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            Zentrale zentrale = mainActivity.currentZentrale;
            if (zentrale != null) {
                berechtigungWert = zentrale.getBerechtigungWert(Zentrale.fahrerinfo);
            }
        }

        if (order != null) {
            final long status = order.order.status;

            final String sAuftrag = getResources().getString(R.string.auftrag);
            // For example, order number 1234 gives the auftrag string followed by " #1234".
            String auftragNr = sAuftrag + " #" + order.order.orderNumber;

            orderNumberView.setText(auftragNr);

            // messages need the permission and one of the states 20, 22 or 24
            boolean nachrichtSenden = (berechtigungWert == 1);
            if (nachrichtSenden) {
                nachrichtSenden = ((status == Constants.AUFTSTATUS_VS_BESTAETIGT) ||
                        (status == Constants.AUFTSTATUS_VS_KUNDENNAEHE) ||
                        (status == Constants.AUFTSTATUS_VS_KUNDENANKUNFT));
            }

            // Saving the start address is offered only when the order has a non-blank country
            // code.
            String land = order.order.countryCode;
            if ((land == null) || (land.trim().length() == 0)) {
                saveStartLayout.setVisibility(View.GONE);
            }

            // state 0: offen, 1: erledigt, 2: storniert
            if (order.state == 0) {
                // Open orders offer cancel and track. With permission value 1 and a status such as
                // AUFTSTATUS_VS_BESTAETIGT, send message is offered as well.
                cancelLayout.setVisibility(View.VISIBLE);
                trackLayout.setVisibility(View.VISIBLE);

                if (nachrichtSenden) {
                    sendMessageLayout.setVisibility(View.VISIBLE);
                }
            }

            // Done orders offer rating and deletion; cancelled orders below offer deletion only.
            if (order.state == 1) {
                rateLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
            }

            if (order.state == 2) {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        }

        // Each handler dismisses first, so the sheet closes even when no listener is set. The
        // listener must be a MeineBestellungenActionListener, or the cast throws.
        saveStartLayout.setOnClickListener(v -> {
            dismiss();

            v.playSoundEffect(SoundEffectConstants.CLICK);
            if (listener != null) {
                MeineBestellungenDialog dialog = ((MeineBestellungenActionListener) listener).dialog;
                dialog.selectedItem = order;
                OrderRecord record = order.order;
                // An Adresse is built from the order record and handed to the activity's favourite
                // dialog, which then opens.
                Adresse adresse = new Adresse(record);
                FavoritDialog favoritDialog = ((MainActivity) dialog.activity).favoritDialog;
                favoritDialog.adresse = adresse;
                favoritDialog.showFragment();
            }
        });

        cancelLayout.setOnClickListener(v -> {
            dismiss();

            v.playSoundEffect(SoundEffectConstants.CLICK);
            if (listener != null) {
                MeineBestellungenDialog dialog = ((MeineBestellungenActionListener) listener).dialog;
                dialog.selectedItem = order;
                // The storno confirmation's yes button acts on selectedItem, which is why it is
                // set just before.
                dialog.stornoDialog.show();
            }
        });

        trackLayout.setOnClickListener(v -> {
            dismiss();

            v.playSoundEffect(SoundEffectConstants.CLICK);
            if (listener != null) {
                MeineBestellungenDialog dialog = ((MeineBestellungenActionListener) listener).dialog;
                dialog.selectedItem = order;
                OrderRecord record = order.order;
                dialog.selectedOrder = record;
                // reloadRequest is aimed at the order's own central URL with its number (narrowed
                // to int), key and local id. Its answer goes to the tracking response handler.
                dialog.reloadRequest.baseUrl = record.centralUrl;
                dialog.reloadRequest.setAuftragNr((int) record.orderNumber);
                dialog.reloadRequest.setKey(record.key);
                dialog.reloadRequest.auftragNr = record.id;
                dialog.reloadRequest.sendRequest(true);
            }
        });

        rateLayout.setOnClickListener(v -> {
            dismiss();

            v.playSoundEffect(SoundEffectConstants.CLICK);
            if (listener != null) {
                MeineBestellungenDialog dialog = ((MeineBestellungenActionListener) listener).dialog;
                dialog.selectedItem = order;
                OrderRecord record = order.order;
                long status = record.status;
                // Rating opens only from customer arrival onward. Earlier statuses show
                // bew_err_storno for the two storno statuses and bew_err_done for all others.
                if (status >= Constants.AUFTSTATUS_VS_KUNDENANKUNFT) {
                    MainActivity activity = (MainActivity) dialog.activity;
                    activity.bewertungDialog.showFragment(record);
                    // The rating dialog is given a listener tied to the order list dialog, set
                    // after it is shown.
                    activity.bewertungDialog.listener = new MeineBestellungenBaseListener(dialog);
                } else {
                    dialog.showInfo(dialog.getString(
                        (status != Constants.AUFTSTATUS_VS_STORNO_TAXINR) && (status != Constants.AUFTSTATUS_VS_STORNIERT) ? R.string.bew_err_done : R.string.bew_err_storno
                    ));
                }
            }
        });

        deleteLayout.setOnClickListener(v -> {
            dismiss();

            // Counts rows the adapter has recorded whose status is at most
            // AUFTSTATUS_VS_VERMITTELT. For two such rows, "2 " plus the plural string is appended
            // after a blank line to the delete confirmation text.
            int activeCount = 0;
            v.playSoundEffect(SoundEffectConstants.CLICK);
            if (listener != null) {
                MeineBestellungenDialog dialog = ((MeineBestellungenActionListener) listener).dialog;
                dialog.selectedItem = order;
                for (int i = 0; i < dialog.adapter.positionItemMap.size(); i++) {
                    OrderRecord record = dialog.adapter.positionItemMap.valueAt(i).order;
                    if (record.status <= Constants.AUFTSTATUS_VS_VERMITTELT) {
                        activeCount++;
                    }
                }

                String activeInfo = "";
                if (activeCount > 0) {
                    int stringId;
                    if (activeCount == 1) {
                        stringId = R.string.auftrag_ist_noch_aktiv;
                    } else {
                        stringId = R.string.auftraege_sind_noch_aktiv;
                    }
                    activeInfo = activeCount + " " + dialog.getString(stringId);
                }

                // With no active rows, activeInfo is empty and the message ends with the two line
                // breaks.
                String message = dialog.getString(R.string.dialog_message_confirm_delete) + "\n\n" + activeInfo;
                dialog.deleteDialog.setMessage(message);
                dialog.deleteDialog.show();
            }
        });

        // The tracking panel's message dialog uses messageOrder, so it is set before the dialog is
        // shown.
        sendMessageLayout.setOnClickListener(v -> {
            dismiss();

            v.playSoundEffect(SoundEffectConstants.CLICK);
            if (listener != null) {
                MeineBestellungenDialog dialog = ((MeineBestellungenActionListener) listener).dialog;
                dialog.selectedItem = order;
                ((MainActivity) dialog.activity).trackingPanel.messageOrder = order.order;
                ((MainActivity) dialog.activity).trackingPanel.messageDialog.show();
            }
        });

        return view;
    }

    // marker for the host that handles the order actions
    public interface AktionenListener {}
}
