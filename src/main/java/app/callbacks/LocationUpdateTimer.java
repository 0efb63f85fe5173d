/*
 * Countdown that acts only when it finishes: if the start address has positive latitude and
 * longitude, the target is copied into lastLocation. It then requests a new address lookup, or,
 * with followMap set, centres the map on that location.
 */
package app.callbacks;

import activity.MainActivity;

import android.os.CountDownTimer;

import com.google.android.gms.maps.model.LatLng;

import data.Adresse;

public class LocationUpdateTimer extends CountDownTimer {

	public final MainActivity mainActivity;
	public final LatLng target;
	public final boolean followMap;

	public LocationUpdateTimer(MainActivity mainActivity, long millisInFuture, long countDownInterval, LatLng target, boolean followMap) {
		super(millisInFuture, countDownInterval);
		this.mainActivity = mainActivity;
		this.target = target;
		this.followMap = followMap;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		Adresse startAddress = mainActivity.startAddress;
		// Both must be above 0: 52.5/13.4 passes, while a longitude of -0.1 or an unset 0 skips
		// the update.
		if (startAddress != null && startAddress.getLat() > 0 && mainActivity.startAddress.getLng() > 0) {
			mainActivity.lastLocation.setLatitude(target.latitude);
			mainActivity.lastLocation.setLongitude(target.longitude);

			if (!followMap) {
				mainActivity.requestAddress(true, false);
			} else {
				if (mainActivity.mapController != null)
					mainActivity.mapController.centerOnLocation(mainActivity.lastLocation, true, false);
			}
		}
	}
}
