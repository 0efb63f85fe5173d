/*
 * When the stream ends without trackingStopped set, it reconnects on a countdown timer while the
 * requester still runs and the attempt count is below the limit.
 */
package app.ui;

import dialog.TrackingDialog;

import net.gefos.deintaxideutschland.R;

import app.request.GsonStreamRequest;

/**
 * Runs when the tracking stream ends. It shows a message unless trackingStopped is set, and
 * always logs onMonitoringStop.
 */
public class TrackingMonitorListener implements GsonStreamRequest.CompletionListener {

    public final TrackingDialog dialog;

    public TrackingMonitorListener(final TrackingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinished() {
        TrackingDialog tdialog = dialog;
        tdialog.clearStatusAnimation();

        String logmsg = "";
        // The log labels differ from the fields they print: bTrackingFinished shows
        // trackingStopped, reconnect_counter shows lastEventCode, and isStreamIoException shows
        // isRunning().
        logmsg += "bTrackingFinished: " + tdialog.trackingStopped + "\n";
        logmsg += "reconnect_counter: " + tdialog.lastEventCode + "\n";
        logmsg += "isStreamIoException: " + tdialog.trackingRequester.isRunning() + "\n";
        logmsg += "lastException: " + tdialog.trackingRequester.asyncRequest.exception + "\n";

        if (!tdialog.trackingStopped) {
            String showMsg = tdialog.getString(R.string.verbindung_wurde_getrennt);

            // If the requester is not running, only the disconnect message is shown and no
            // reconnect is scheduled.
            if (tdialog.trackingRequester.isRunning()) {
                // lastEventCode counts reconnect attempts. Values 0 to 9 start another attempt. At
                // 10, the counter resets to 0 and "service unavailable" is shown, so counting
                // starts fresh on the next finish.
                if (tdialog.lastEventCode < 10) {
                    final int maxWaitTimeSeconds = 10;
                    tdialog.lastEventCode++;
                    logmsg += "startTimerTrackingReconnect()\n";
                    tdialog.cancelReconnectTimer();
                    tdialog.retryCount = 0;
                    // A 10,000 ms countdown with 500 ms ticks. An earlier timer is cancelled
                    // first, and retryCount restarts at 0.
                    tdialog.reconnectTimer = new ReconnectCountdownTimer(tdialog, maxWaitTimeSeconds * 1000, 500).start();
                    showMsg = "\n" + tdialog.getString(R.string.verbinde_neu_bitte_warten);
                } else {
                    tdialog.lastEventCode = 0;
                    logmsg += "service_nicht_verfuegbar\n";
                    showMsg = "\n" + tdialog.getString(R.string.service_nicht_verfuegbar);
                }
            }
            tdialog.showError(showMsg);
        }
        tdialog.state.logEvent("onMonitoringStop", logmsg);
    }

}
