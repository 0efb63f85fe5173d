package map;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * Registered by MapReadyCallback with the owning MapController.
 */
public class CameraMoveStartedListener implements GoogleMap.OnCameraMoveStartedListener {
    public final MapController controller;

    public CameraMoveStartedListener(MapController controller) {
        this.controller = controller;
    }

    /**
     * Remembers why the camera moves, for CameraIdleListener. A move by a user gesture shows the
     * tracker image, which marks the pickup point while the map is dragged; CameraIdleListener hides
     * it again.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        controller.cameraMoveReason = reason;
        if (reason == REASON_GESTURE) {
            MapController.mainActivity.moveTrackerImage.setVisibility(View.VISIBLE);
        }
    }
}
