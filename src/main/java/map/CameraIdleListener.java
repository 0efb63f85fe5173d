/*
 * When the camera comes to rest, and only if cameraBusy is unset and cameraMoveReason equals 1,
 * hides the tracker image, maps the screen point under it to a position, moves the stop marker
 * there and passes that position to the activity.
 */
package map;

import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

public class CameraIdleListener implements GoogleMap.OnCameraIdleListener {
   public final MapController helper;
   
   public CameraIdleListener(MapController controller) {
      helper = controller;
   }
   
   @Override
   public void onCameraIdle() {
      if (!helper.cameraBusy) {
         String message = "onMapCameraIdle: " + helper.map.getCameraPosition() + ", mapCameraMoveStartedReason = " + helper.cameraMoveReason;
         if (helper.cameraMoveReason == 1) {
            ImageView view = helper.mainActivity.moveTrackerImage;
            
            view.setVisibility(View.INVISIBLE);
            // Bottom center of the tracker image, shifted by the map layout's top as in
            // adjustForOverlay; left 100, width 40, top 300, height 60 and layout top 50 give
            // (120, 410).
            Point ankerPos = new Point(view.getLeft() + (view.getWidth() / 2),
                                       view.getTop() + view.getHeight() + helper.mainActivity.mapViewLayout.getTop());
            // convert the screen point below the tracker image into a map position
            Projection projection = helper.map.getProjection();
            LatLng map_pos = projection.fromScreenLocation(ankerPos);
            
            helper.setKdMarker(map_pos);
            helper.mainActivity.onNewLocation(map_pos, null);
         }
      }
   }
}
