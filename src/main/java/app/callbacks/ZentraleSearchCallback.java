/*
 * Applies the result of a central-office search to the activity. After check, it stores the found
 * central and the central list. The agreement and developer flags then either reopen the agreement
 * dialog and stop, or adjust the bug report button and debug views. If a central was found, its
 * URL, number and name are copied into the session. Request parameters, address views and markers
 * are updated, a feature query follows only if the central has a URL, and the allowed features and
 * extras dialog are rebuilt. A JSONException, including the one thrown for a missing central,
 * clears the current central and calls onZentraleNotFound.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import dialog.ExtrasDialog;

import org.json.JSONException;

import app.request.CentralSearchRequest;

import response.ZentraleSuchenResponse;
import response.data.Merkmal;

public class ZentraleSearchCallback implements Response.Listener {
    public final MainActivity activity;

    public ZentraleSearchCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        ZentraleSuchenResponse response = (ZentraleSuchenResponse) data;
        CentralSearchRequest request = activity.centralSearchRequest;
        try {
            response.check();
            activity.currentZentrale = response.getZentrale();
            activity.currentZentrale.getVerm_typ();
            activity.session.centrals = response.getZentralen();
            if (response.getData() != null) {
                int developer = response.getData().getDeveloper();
                int agreement = response.getData().getDeclaration_of_agreement();
                // Nutzungsbedingungen reloaden
                if (agreement != 1) {
                    // An agreement value other than 1 stores the value, resets and updates the
                    // agreement state, and opens the agreement dialog. It then returns before any
                    // central-dependent step below, with only currentZentrale and the central list
                    // set.
                    activity.session.setDeclarationOfAgreement(agreement);
                    activity.resetAgreementState();
                    activity.updateAgreementState();
                    activity.agreementDialog.open();
                    return;
                } else if (developer == 0) {
                    activity.bugReportButton.setVisibility(View.GONE);
                    activity.session.setDeveloper(developer);
                } else if (developer == 1) {
                    activity.bugReportButton.setVisibility(View.VISIBLE);
                    // Taxi-Server Info anzeigen
                    if (activity.session.developerState == 1) {
                        // Debug mode and server info are enabled only when developerState is 1.
                        activity.debugEnabled = true;
                        activity.showServerInfo();
                        activity.enableDebugViews();
                    }
                    // Automatisch BugReport Senden
                    if (activity.session.developerState != -1) {
                        // sendBugreport is taken before setDeveloper runs. State 0 asks the search
                        // request to send a bug report, and state -1 skips this block, including
                        // setDeveloper.
                        boolean sendBugreport = activity.session.developerState == 0;
                        activity.session.setDeveloper(developer);
                        if (sendBugreport) {
                            request.setSendBugReport(true);
                        }
                    }
                }
            }
            // With debug on, a toast names the central as "Nr. " plus number, comma and name, or
            // says "Keine Zentrale".
            if (activity.debugEnabled) {
                String zStr = "Keine Zentrale";
                if (activity.currentZentrale != null) {
                    int nr = activity.currentZentrale.getNummer();
                    String name = activity.currentZentrale.getName();
                    zStr = "Nr. " + nr + ", " + name;
                }
                activity.showToast(zStr, false, Gravity.CENTER_VERTICAL);
            }
            // Zentrale gefunden
            if (activity.currentZentrale != null) {
                activity.currentZentrale.initMapBerechtigungen();
                // Zentrale-Daten ermitteln
                activity.session.centralUrl = activity.currentZentrale.getUrl();
                activity.session.centralNr = activity.currentZentrale.getNummer();
                activity.session.centralName = activity.currentZentrale.getName();
                Bundle bundle = new Bundle();
                bundle.putInt("nr", activity.currentZentrale.getNummer());
                bundle.putString("name", activity.currentZentrale.getName());
                activity.session.logEvent("onZentraleSuchen", bundle);
                // Coordinates are stored as Double.toString text, so 52.5 becomes "52.5".
                activity.taxisImUmkreisRequest.request.params.put("nord_breite", Double.toString(activity.startAddress.getLat()));
                activity.taxisImUmkreisRequest.request.params.put("ost_laenge", Double.toString(activity.startAddress.getLng()));
                activity.updateAddressViews();
                // Preisanfrage aktualisieren
                activity.poiRetrieveRequest.setLatitude(activity.startAddress.getLat());
                activity.poiRetrieveRequest.setLongitude(activity.startAddress.getLng());
                activity.updateZentraleMarkers();
                // If the central has no URL, loading ends and the customer marker is refreshed.
                // With a URL, the content is made visible on first load, the deactivated state is
                // cleared and features are requested.
                if (activity.currentZentrale.getUrl() == null || activity.currentZentrale.getUrl().length() == 0) {
                    activity.hideLoading();
                    activity.refreshKdMarker(true);
                } else {
                    activity.hideLoading();
                    // Sichtbar machen
                    if (!activity.initialized) {
                        activity.contentLayout.setVisibility(View.VISIBLE);
                    }
                    // Weiter mit Merkmalabfrage
                    activity.showDeactivated(false);
                    activity.requestMerkmale();
                }
                // Erlaubte Merkmale abspeichern
                Merkmal[] merkmale = activity.currentZentrale.getMerkmale();
                // Features are keyed by their short code. The map is cleared first so a previous
                // central's features do not remain, and a repeated code overwrites the earlier
                // entry.
                activity.merkmaleMap.clear();
                if (merkmale != null && merkmale.length > 0) {
                    for (Merkmal merkmal : merkmale) {
                        activity.merkmaleMap.put(merkmal.getKuerzel(), merkmal);
                    }
                }
                // Dialog updaten
                ExtrasDialog extrasDialog = activity.extrasDialog;
                // The status and view lists are emptied. They are inflated again from the new
                // central's features only if the dialog's root view already exists.
                extrasDialog.merkmalStatuses.clear();
                extrasDialog.merkmalViews.clear();
                if (extrasDialog.rootView != null) {
                    extrasDialog.inflateMerkmale(extrasDialog.rootView);
                }
                // Selektion aufheben, falls Zentrale gewechselt wurde
                if (activity.selectedZentrale != null && activity.selectedZentrale.getNummer() != activity.currentZentrale.getNummer()) {
                    activity.extrasDialog.uncheckAll();
                    activity.resetExtras();
                }
                activity.selectedZentrale = activity.currentZentrale;
            } else {
                // A null central is turned into a JSONException so that it shares the not-found
                // handling in the catch.
                throw new JSONException("Keine Zentrale");
            }
        } catch (JSONException e) {
            activity.currentZentrale = null;
            activity.onZentraleNotFound();
        }
    }
}
