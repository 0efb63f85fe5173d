/*
 * Tracks one taxi order in the foreground. onCreate builds the monitor and status requests with
 * their handler objects and shows a low-priority notification under id 2. onStartCommand points
 * the monitor request at the order's URL, task number and key, sends it once, and starts a Timer
 * that runs a LocationTimeoutTask. onMonitorUpdate turns one monitor record into a line of text,
 * updates notification 2 with it and broadcasts the record inside the app. The public flags,
 * counters and requests are handed to the callback objects through "this". onStartCommand resets
 * them for each order, and onDestroy stops the timer, cancels the request and removes the
 * notification.
 */
package services;

import activity.MainActivity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import net.gefos.deintaxideutschland.R;

import app.request.AuftragMonitorRequest;
import app.request.AuftragStatusRequest;
import app.request.GsonStreamRequest;

import app.tracking.callbacks.LocationTimeoutTask;
import app.tracking.callbacks.MonitorResponseHandler;
import app.tracking.callbacks.NotificationRetryHandler;
import app.tracking.callbacks.StatusResponseHandler;

import response.AuftragMonitorResponse;
import response.AuftragStatusResponse;
import response.data.DataAuftragMonitor;

import app.resources2.TaxiDataManager;
import data.Constants;

import com.android.volley.Response;

/**
 * Foreground service that polls one order via monitorRequest and shows progress in notification
 * 2. Every monitor update is also sent as a local broadcast.
 */
public class TrackingService extends Service {


    /**
     * At most one timer is kept here; stopPolling cancels it and sets it to null, and
     * onStartCommand replaces it.
     */
    public Timer pollTimer;

    public AuftragMonitorRequest monitorRequest;
    public GsonStreamRequest.CompletionListener retryHandler;
    public AuftragStatusRequest statusRequest;

    /**
     * These four are reset in onStartCommand for each new order. lastUpdateTime is 0 until the
     * first onMonitorUpdate and then holds the time of the latest call.
     */
    public boolean approachFinished = false;
    public boolean hasError = false;
    public long lastUpdateTime;
    public int retries = 0;

    public Response.Listener<AuftragMonitorResponse> monitorListener;
    public Response.Listener<AuftragStatusResponse> statusListener;
    /**
     * Taken from TaxiDataManager.instance in onCreate, which dereferences it at once, so that
     * instance must exist before the service is created.
     */
    public TaxiDataManager settings;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works through start intents.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        settings = TaxiDataManager.instance;
        int centralNr = settings.centralNr;
        String url = settings.centralUrl;

        // create/get listener
        monitorListener = new MonitorResponseHandler(TrackingService.this);
        statusListener = new StatusResponseHandler(TrackingService.this);
        // create/get poll request
        retryHandler = new NotificationRetryHandler(TrackingService.this);

        // create request instance
        monitorRequest = new AuftragMonitorRequest(TrackingService.this, monitorListener, retryHandler);
        statusRequest = new AuftragStatusRequest(TrackingService.this, statusListener);


        // create notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "AC Android Push";
            String description = "Acme Cab Android Push";
            String channelID = "TD_TRACKING";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelID, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);

            // This local shadows the field, which is assigned separately after the version check.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        notificationBuilder = new NotificationCompat.Builder(TrackingService.this, "TD_TRACKING");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        Intent notificationIntent = new Intent(TrackingService.this, MainActivity.class);
        PendingIntent notificationPendingIntent =
                PendingIntent.getActivity(TrackingService.this, 0, notificationIntent, 0);
        notificationBuilder.setContentTitle(getText(R.string.app_name));
        notificationBuilder.setContentText(getText(R.string.tracking_service));
        notificationBuilder.setSmallIcon(R.drawable.ic_push_msg);
        notificationBuilder.setContentIntent(notificationPendingIntent);
        notificationBuilder.setTicker("Tracking-Notifications");
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // 8 = only alert once
        notificationBuilder.setOnlyAlertOnce(true);


        // The same id 2 is used by notify in onMonitorUpdate and cancel in onDestroy, so updates
        // replace this foreground notification.
        TrackingService.this.startForeground(2, notificationBuilder.build());
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url;
        long auftnr;
        String key;

        // The platform passes a null intent when it restarts a sticky service, so the order is
        // then read from stored settings.
        if (intent!=null) {
            // From Intent
            url = intent.getStringExtra("net.gefos.taxi_deutschland_android.services.RESULT_TRACKING_URL");
            // A missing order number defaults to 0; only the settings path checks for empty
            // values.
            auftnr = intent.getLongExtra("net.gefos.taxi_deutschland_android.services.RESULT_TRACKING_AUFTNR", 0);
            key = intent.getStringExtra("net.gefos.taxi_deutschland_android.services.RESULT_TRACKING_KEY");
        } else {
            // From Settings
            url = settings.centralUrl;
            auftnr = settings.trackingOrderNr;
            key = settings.trackingOrderKey;
            settings.logError("TrackingService_NULL_INTENT");
            // Without a complete stored order, nothing is requested and no timer is started.
            // START_STICKY keeps the service eligible for restart.
            if (auftnr == 0 || url==null || key==null || url.length() == 0 || key.length() == 0) {
                return Service.START_STICKY;
            }
        }

        // Clears state from any previous order before the new one is set up.
        lastUpdateTime = 0;
        approachFinished = false;
        hasError = false;
        retries = 0;

        // Any in-flight request for the previous order is cancelled before its URL and parameters
        // are changed.
        monitorRequest.cancelRequest();
        monitorRequest.baseUrl = url;
        // Narrowed to int, and both requests use this same value; the monitor request gets it as a
        // decimal string, e.g. 123456L becomes "123456".
        int auftragNr = (int)auftnr;
        monitorRequest.asyncRequest.params.put("task", Integer.toString(auftragNr));
        monitorRequest.asyncRequest.params.put("key", key);
        monitorRequest.sendRequest(false);

        statusRequest.setAuftragNr(auftragNr);
        statusRequest.setKey(key);

        // Cancels an existing timer first, so repeated starts never leave two timers running.
        stopPolling();

        pollTimer = new Timer();
        // The first run comes after 5000 ms, then one every 10000 ms, on the Timer's own
        // background thread.
        pollTimer.schedule(new LocationTimeoutTask(TrackingService.this), 5000, 10000);

        return super.onStartCommand(intent, flags, startId);
    }



    @Override
    public void onDestroy() {
        // Sets the shared flag to finished before the timer and request are torn down.
        approachFinished = true;
        stopPolling();
        monitorRequest.cancelRequest();
        notificationManager.cancel(2);

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * Works in two passes over the event. The first copies the known fields and estimates arrival
     * minutes, and for any event other than approach handles a server error. The second builds the
     * text from the dispatch status. The notification changes only when there is text, but the
     * broadcast is always sent, even with empty text.
     */
    public final void onMonitorUpdate(DataAuftragMonitor data) {


        String event = data.getEvent();
        // A null event counts as empty, so neither approach branch runs; only the server-status
        // check can then produce text.
        if (event==null)event="";


        int task_vs_status = -1;
        // The -1 defaults mean "unknown". The estimate below needs all four coordinates above
        // zero.
        double task_latitude=-1;
        double task_longitude=-1;
        double taxi_latitude=-1;
        double taxi_longitude=-1;
        String cancel_text="";
        String status_text="";
        String fahrer_name = "";
        int task_status=0;

        Date receptionTime;

        long taxi=-1;

        int minutes_to_arrive = 0;

        String tracking_text = "";

        // Stamped on every call, error responses included.
        lastUpdateTime = System.currentTimeMillis();
        String taskText = "#"+data.getTasknr();

        if (event.compareTo("approach")==0 || event.compareTo("approachFinished")==0) {
            // Anfahrt gestartet
            if (event.compareTo("approachFinished")==0) approachFinished = true;
            
            if (data.getTaxi() != null) taxi = data.getTaxi();
            if (data.getTasknr() != null) {
                long auftNr = data.getTasknr();
            }

            if(data.getTask_status() != null) {
                task_status = data.getTask_status().intValue();
            }

            if(data.getTask_vs_status() != null) {
                task_vs_status = data.getTask_vs_status().intValue();
            }
            if(data.getTaxi_latitude() != null) {
                taxi_latitude = data.getTaxi_latitude();
            }
            if(data.getTaxi_longitude() != null) {
                taxi_longitude = data.getTaxi_longitude();
            }
            if(data.getCancel_text() != null) {
                cancel_text = data.getCancel_text();
            }
            if(data.getStatus_text() != null) {
                status_text = data.getStatus_text();
            }
            if(data.getFahrer_name() != null) {
                fahrer_name = data.getFahrer_name();
            }

            if(data.getTask_latitude() != null) {
                task_latitude = data.getTask_latitude();
            }
            if(data.getTask_longitude() != null) {
                task_longitude = data.getTask_longitude();
            }

            // Zero or negative coordinates give no estimate, and minutes_to_arrive stays 0.
            // Otherwise the straight-line distance in km is multiplied by 3 minutes per km,
            // rounded up and clamped to 1..120. Example: 2.4 km gives 7.2, which becomes 8
            // minutes; 0.1 km gives 0.3, which becomes 1; 50 km gives 150, which is capped at 120.
            if (task_latitude > 0 && task_longitude > 0 && taxi_latitude > 0 && taxi_longitude > 0) {
                LatLng from = new LatLng(task_latitude, task_longitude);
                LatLng to = new LatLng(taxi_latitude, taxi_longitude);
                double distance = SphericalUtil.computeDistanceBetween(from, to) / 1000.0;

                double hinDauer = distance * 3;
                minutes_to_arrive = (int) Math.ceil(hinDauer);

                // Check limits
                if (minutes_to_arrive < 1) minutes_to_arrive = 1;
                if (minutes_to_arrive > 60 * 2) minutes_to_arrive = 60 * 2;
            }

            receptionTime = null;
            if (data.getTask_reception_time() != null) {
                receptionTime = data.getTask_reception_time();
            } else if (data.getAuft_status_time() != null) {
                receptionTime = data.getAuft_status_time();
            }
            String receptionTimeStr = "-";
            if (receptionTime != null) {
                receptionTimeStr = new SimpleDateFormat("HH:mm").format(receptionTime);
            }

            String amtl_kennzeichen = "";
            if (data.getAmtl_kennzeichen() != null) {
                amtl_kennzeichen = data.getAmtl_kennzeichen();
            } else if (data.getLicense_plate() != null) {
                amtl_kennzeichen = data.getLicense_plate();
            }



        } else if (data.getStatus() != 0) {
            // error from server: show its message and stop polling
            if (data.getErrmsg() != null) tracking_text = data.getErrmsg();
            hasError = true;
            stopPolling();
        }

        // The dispatch status is checked first. Only when it matches none of the listed constants
        // does the order status decide, and that falls back to 0 when absent. An order status that
        // matches no case leaves the text empty.
        if (event.compareTo("approach")==0 || event.compareTo("approachFinished")==0) {
            // Anfahrt gestartet

            if (task_vs_status == Constants.AUFTSTATUS_VS_ABGABE || task_vs_status == Constants.AUFTSTATUS_VS_ABGABE_UND_HPSUCHE) {
                tracking_text = getString(R.string.auftrag_wird_vom_disponenten_bearbeitet);
            } else if (task_vs_status == Constants.AUFTSTATUS_VS_ANGENOMMEN || task_vs_status == Constants.AUFTSTATUS_VS_IN_DER_AUTOMATIK || task_vs_status == Constants.AUFTSTATUS_VS_NEUVERGABE || task_vs_status == Constants.AUFTSTATUS_VS_VORVERMITTELT) {
                tracking_text = getString(R.string.wir_bitten_um_geduld_ein_fahrer_wird_gesucht);
            } else if (task_vs_status == Constants.AUFTSTATUS_VS_UNGEWISS || task_vs_status == Constants.AUFTSTATUS_VS_VERMITTELT) {
                tracking_text = getString(R.string.taxi_gefunden_warte_auf_bestaetigung);
            } else if (task_vs_status == Constants.AUFTSTATUS_VS_STORNO_TAXINR || task_vs_status == Constants.AUFTSTATUS_VS_STORNIERT) {
                tracking_text = getString(R.string.taxifahrt_storniert);
            } else if (task_vs_status == Constants.AUFTSTATUS_VS_BESTAETIGT) {
                // minutes_to_arrive is above 0 only when the estimate above ran. Example: 1 uses
                // the singular word, so the text reads "<driver> <comes in approx.> 1 <minute>".
                if (minutes_to_arrive > 0) {
                    String minText = getString(R.string.minuten);
                    if (minutes_to_arrive==1) minText = getString(R.string.minute);
                    String minStr = minutes_to_arrive + " ";
                    minText = minStr+minText;
                    // The driver's name is used when non-empty; otherwise a generic "your taxi"
                    // string is used.
                    tracking_text = "" + ((fahrer_name.length() > 0) ? fahrer_name : getString(R.string.dein_taxi)) + " " + getString(R.string.kommt_in_ca) + " " + minText;
                } else {
                    tracking_text = ((fahrer_name.length() > 0) ? fahrer_name : getString(R.string.dein_taxi)) + " " + getString(R.string.hat_bestaetigt_auf_dem_weg);
                }
            } else if (task_vs_status == Constants.AUFTSTATUS_VS_KUNDENNAEHE) {
                tracking_text = ((fahrer_name.length() > 0) ? fahrer_name : getString(R.string.dein_taxi)) + " " + getString(R.string.ist_gleich_bei_dir);
            } else if (task_vs_status == Constants.AUFTSTATUS_VS_KUNDENANKUNFT) {
                tracking_text = ((fahrer_name.length() > 0) ? fahrer_name : getString(R.string.dein_taxi)) + " " + getString(R.string.ist_da);
            } else if (task_vs_status == Constants.AUFTSTATUS_VS_LEERFAHRT) {
                tracking_text = getString(R.string.taxi_meldet_fehlfahrt);
            } else if (task_vs_status == Constants.AUFTSTATUS_VS_BESETZT) {
                tracking_text = getString(R.string.tracking_taxi_besetzt);
            } else if (task_vs_status == Constants.AUFTSTATUS_VS_ABGESCHLOSSEN) {
                tracking_text = getString(R.string.taxifahrt_abgeschlossen);
            } else {
                switch(task_status) {
                    case Constants.auftEventStatusUnbekannt:
                    case Constants.auftEventStatusFehler: tracking_text = getString(R.string.auft_status_unbekannt); break;
                    case Constants.auftEventStatusAngenommen: tracking_text = getString(R.string.auftrag_wird_vom_disponenten_bearbeitet); break;
                    case Constants.auftEventStatusAngeboten: tracking_text = getString(R.string.taxi_suchen_bitte_warten); break;
                    case Constants.auftEventStatusAnfahrt: tracking_text = getString(R.string.taxi) + " " + getString(R.string.hat_bestaetigt_auf_dem_weg); break;
                    case Constants.auftEventStatusKundennaehe: tracking_text = getString(R.string.taxi) + " " + getString(R.string.ist_gleich_bei_dir); break;
                    case Constants.auftEventStatusKundenankunft: tracking_text = getString(R.string.taxi) + " " + getString(R.string.ist_da); break;
                    case Constants.auftEventStatusErledigt: tracking_text = getString(R.string.taxifahrt_abgeschlossen); break;
                    case Constants.auftEventStatusStorniert: tracking_text = getString(R.string.taxifahrt_storniert); break;
                }
            }

            // status or cancel text from the server takes precedence
            if (status_text.length() > 0) {
                // The status text wins over the cancel text when both are present.
                tracking_text = status_text;
            } else if (cancel_text.length() > 0) {
                tracking_text = cancel_text;
            }
        }

        // Empty text leaves the notification as it was, for example an unknown status with no
        // server text, or a null event with status 0.
        if (tracking_text.length() != 0) {
            notificationBuilder.setContentTitle(taskText);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setContentText(tracking_text);

            Notification notification = notificationBuilder.build();

            notificationManager.notify(2, notification);
        }

        // Stored on the record so receivers of the broadcast get the same text that was shown,
        // including an empty one.
        data.setTracking_text(tracking_text);

        Intent intent = new Intent("net.gefos.taxi_deutschland_android.services.BROADCAST");
        intent.putExtra("net.gefos.taxi_deutschland_android.services.DATA", data);
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


    }

    /**
     * Does nothing when no timer exists, which lets onStartCommand, the error path and onDestroy
     * all call it. Timer.cancel lets a task that is already running finish.
     */
    public void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }
}
