/*
 * Turns connectivity broadcasts into updates on the main activity. Each broadcast checks whether
 * there is a connected active network. If the receiving context is a MainActivity, a connected
 * network is classified into a label such as "WIFI" or "LTE" and logged. On reconnect, the
 * tracking service is restarted and the no-connection dialog is hidden. On disconnect, the dialog
 * is shown, timers are stopped and the tracking counters are cleared. The activity's
 * networkConnected flag holds the previous state, so reconnect-only work runs once per transition
 * from disconnected to connected.
 */
package app.network;

import activity.MainActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import net.gefos.deintaxideutschland.R;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive( Context context, Intent intent) {
        // Fallback label, used by the cellular branch when the subtype code matches no listed
        // constant.
        String netType ="_UNDEFINED_";
        if (intent != null) {
            String getAction = intent.getAction();
            String getDataStrings = intent.getDataString();
            String getType = intent.getType();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        // A missing ConnectivityManager leaves activeNetwork null, which the check below treats as
        // disconnected.
        if(connectivityManager != null)
            activeNetwork = connectivityManager.getActiveNetworkInfo();

        MainActivity mainActivity = null;
        // Any other context, such as the application context, leaves mainActivity null, so neither
        // branch touches UI, logging or tracking.
        if(context instanceof MainActivity)
            mainActivity = (MainActivity) context;

        if (activeNetwork != null && activeNetwork.isConnected()) {

            if(mainActivity != null) {
                // Starts as UNKNOWN so that a missing TelephonyManager ends up labelled "UNKNOWN"
                // in the cellular switch.
                int dataNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                if (mainActivity.telephonyManager != null)
                    dataNetworkType = mainActivity.telephonyManager.getNetworkType();

                // This second lookup goes through the activity's own ConnectivityManager, not the
                // local one above.
                NetworkInfo info = mainActivity.connectivityManager.getActiveNetworkInfo();
                // With no network info the value is -1, which matches no case and falls into
                // default, so it is labelled by cellular subtype. For example, -1 with no
                // TelephonyManager gives "UNKNOWN".
                int transportType = info != null ? info.getType() : -1;

                // The default label sits between explicit cases, but case order does not affect
                // matching, so ETHERNET, BLUETOOTH, DUMMY, WIMAX and VPN still get their own
                // labels.
                switch (transportType) {
                    case ConnectivityManager.TYPE_WIFI:
                        netType = "WIFI";
                        break;
                    // mobile and any other transport: report the cellular subtype
                    default:
                        // Example: a mobile transport with subtype NETWORK_TYPE_LTE gives "LTE",
                        // and a subtype code not listed here gives "_UNDEFINED_".
                        switch (dataNetworkType) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                netType = "GPRS";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                netType = "EDGE";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                netType = "UMTS";
                                break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                netType = "CDMA";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                netType = "EVDO_0";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                netType = "EVDO_A";
                                break;
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                netType = "1xRTT";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                netType = "HSDPA";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                netType = "HSUPA";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                netType = "HSPA";
                                break;
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                netType = "IDEN";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                netType = "EVDO_B";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                netType = "LTE";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                netType = "EHRPD";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                netType = "HSPAP";
                                break;
                            case TelephonyManager.NETWORK_TYPE_GSM:
                                netType = "GSM";
                                break;
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                netType = "TD_SCDMA";
                                break;
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                                netType = "IWLAN";
                                break;

                            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                netType = "UNKNOWN";
                                break;
                            default:
                                netType = "_UNDEFINED_";
                                break;
                        }
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        netType = "ETHERNET";
                        break;
                    case ConnectivityManager.TYPE_BLUETOOTH:
                        netType = "BLUETOOTH";
                        break;
                    case ConnectivityManager.TYPE_DUMMY:
                        netType = "DUMMY";
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        netType = "WIMAX";
                        break;
                    case ConnectivityManager.TYPE_VPN:
                        netType = "VPN";
                        break;
                }

                // Yields event names such as "NetworkType_WIFI" or "NetworkType_HSPA". This is
                // logged on every connected broadcast, not only on transitions.
                mainActivity.session.logEvent("NetworkType_" + netType);

                String getDataString = "";
                String getType = "";
                String getAction = "";

                MainActivity.TrackingPanel p = mainActivity.trackingPanel;
                // restart the tracking service when the connection comes back
                if(!mainActivity.networkConnected) {
                    if (p.trackingActive) {
                        new StringBuilder().append("restartTrackingService: intentTrackingService = ").append(p.intentTrackingService).toString();
                        // The service is started only if the tracking panel already holds a
                        // prepared service intent.
                        if (p.intentTrackingService != null) {
                            ContextCompat.startForegroundService(p.context, p.intentTrackingService);
                        }
                    }
                }

                // Null data string and type are stored as empty strings. The action is stored as
                // it is.
                if (intent != null) {
                    Bundle bundle = new Bundle();
                    getDataString = intent.getDataString();
                    if (getDataString == null)
                        getDataString = "";

                    getType = intent.getType();

                    if (getType == null)
                        getType = "";

                    getAction = intent.getAction();

                    bundle.putString("getAction", getAction);
                    bundle.putString("getDataString", getDataString);
                    bundle.putString("getType", getType);

                    mainActivity.session.logEvent("onNetworkConnected", bundle);
                }

                // Same transition check as above. Push setup runs only when onboarding equals 1.
                if (!mainActivity.networkConnected) {
                    if (mainActivity.session.onboarding == 1)
                        mainActivity.initPush();

                    AlertDialog dialog = mainActivity.noConnectionDialog;
                    if (dialog != null)
                        dialog.hide();
                }
                // Set only after both transition checks, so that they see the previous state.
                mainActivity.networkConnected = true;
            }
        }else{
            // There is no previous-state check here, so the dialog, logging, timer stop and
            // counter reset repeat on every disconnected broadcast.
            if(mainActivity != null) {
                AlertDialog dialog = mainActivity.noConnectionDialog;
                if (dialog != null)
                    dialog.show();

                String getAction = "";
                String getDataString = "";
                String getType = "";

                // Unlike the connected branch, null intent fields are stored as they are, without
                // being replaced by empty strings.
                if (intent != null) {
                    Bundle bundle = new Bundle();
                    getAction = intent.getAction();
                    getDataString = intent.getDataString();
                    getType = intent.getType();

                    bundle.putString("getAction", getAction);
                    bundle.putString("getDataString", getDataString);
                    bundle.putString("getType", getType);

                    mainActivity.session.logEvent("onNetworkDisconnected", bundle);
                }

                mainActivity.stopAllTimers();
                // Marks the disconnect so that the next connected broadcast counts as a reconnect.
                mainActivity.networkConnected = false;

                MainActivity.TrackingPanel p = mainActivity.trackingPanel;

                // Counters are zeroed before refreshViews so that the refreshed views show zero,
                // and then the disconnect message is shown.
                if (p.trackingActive) {
                    p.trackedCount = 0;
                    p.sentCount = 0;
                    p.pendingCount = 0;

                    p.infoView.setVisibility(View.GONE);
                    p.statusView.setVisibility(View.GONE);
                    p.refreshViews();
                    p.showMessage(mainActivity.getString(R.string.einen_moment_bitte), mainActivity.getString(R.string.verbindung_wurde_getrennt));
                }
            }
        }
    }
}
