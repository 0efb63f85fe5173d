package map;

import activity.MainActivity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.SphericalUtil;

import com.android.volley.Response;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;

import app.request.GoogleDirectionsRequest;
import app.request.GoogleGeocodeRequest;

import response.GoogleDirectionsResponse;
import response.GoogleGeocodeResponse;

/**
 * Holds the map, its markers, geocode and directions requests and screen geometry for
 * MainActivity. Most map calls do nothing while map is null.
 */
public class MapController extends MapBase {

   // references
   public GoogleMap map;
   public MapFragment mapFragment;
   /**
    * Static, so every instance uses the activity passed to the most recently constructed one.
    */
   public static MainActivity mainActivity;
   public TaxiDataManager session;
   public TaxiMarkerLayer taxiLayer;
   public PoiMarkerLayer poiLayer;
   public Marker anchorMarker;
   public Marker durationMarker;
   public Marker unitMarker;
   public Marker kdMarker;
   /**
    * Marker of the taxi whose approach showTaxi shows; null until showTaxi has placed it.
    */
   public Marker taxiMarker;

   public String lastAddress;
   public int labelOffset = 0;

   // listener
   public StopMarkerManager stopManager;
   public MapHolder mapHolder;
   public MapEventListener moveListener;

   // service access
   public Response.Listener<GoogleDirectionsResponse> directionsCallback;
   public Response.Listener<GoogleGeocodeResponse> geocodeCallback;
   public GoogleDirectionsRequest directionsRequest;
   public GoogleGeocodeRequest geocodeRequest;

   // animator/timer
   public ValueAnimator zoomAnimator;
   public ValueAnimator pinAnimator;
   public CountDownTimer resetTimer;
   /**
    * Timer that a BlinkTimer starts on each of its ticks; null until set.
    */
   public CountDownTimer nextTimer;

   // geometry
   public int screenWidth = 0;
   public int centerY = 0;

   // camera settings
   public boolean markerVisible = false;
   public boolean cameraTracking = false;
   public float zoomLevel = 0;
   
   public int cameraMoveReason = 0;
   /**
    * While set, MarkerMoveTimer leaves the camera where it is instead of moving it to kdMarker.
    */
   public boolean moveDisabled = false;
   /**
    * While set, taps on markers, map POIs and info windows and long presses on the map are ignored.
    */
   public boolean inputLocked = false;
   /**
    * Set by MapReadyCallback once the map, its listeners and the marker layers are in place.
    */
   public boolean mapReady = false;
   /**
    * Static. While it is 1, MapReadyCallback tracks the map as ready, calls
    * MainActivity.onAppReady() and sets up the Places client.
    */
   public static int placesState = 1;
   /**
    * While set, camera idle events are skipped and adjustForOverlay returns its input unchanged.
    */
   public boolean cameraBusy = false;

   /**
    * Last value given to setMinutesLabel; it is stored even when mode is not 1.
    */
   public int minutes = 15;
   
   /**
    * Creates the helper for the given activity.
    *
    * @param activity reference to main instance
    */
   public MapController(MainActivity activity) {
      mainActivity = activity;
      this.session = TaxiDataManager.instance;
      
      // responder
      this.directionsCallback = new DirectionsResponseHandler(this);
      this.geocodeCallback = new GeocodeResponseHandler(this);

      this.directionsRequest = new GoogleDirectionsRequest(activity, directionsCallback);
      this.geocodeRequest = new GoogleGeocodeRequest(activity, geocodeCallback);
      
      DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
      // The label offset is 12% of the shorter screen side. On 1080x1920, that is 1080 * 0.12 =
      // 129 px.
      int shorterSide = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
      labelOffset = (int) (shorterSide * 0.12f);
      screenWidth = metrics.widthPixels;
      // This is 60% of the screen height, so 1920 gives 1152.
      centerY = (int) (metrics.heightPixels - 0.4f * metrics.heightPixels);
   }
   
   /**
    * Shows the estimated travel time in minutes between the two positions on the stop marker.
    *
    * @param startPos The position to start.
    * @param endPos   The position to end.
    */
   public void showTravelTime(LatLng startPos, LatLng endPos) {
      double dist = SphericalUtil.computeDistanceBetween(startPos, endPos); // meter
      // The rate is 3 minutes per km, rounded up and clamped to 1..120. For example, 2.1 km gives
      // 6.3 and so 7, and 50 km gives 150 and so 120.
      int minutes = (int) Math.ceil(dist / 1000 * 3); // 3 minutes per km
      if (minutes < 1) {
         minutes = 1;
      } else if (minutes > 120) {
         minutes = 120;
      }

      setMinutesLabel(minutes);
   }

   /**
    * Asks Google Directions for the routes between the two positions; DirectionsResponseHandler
    * shows the distance and time of the fastest one.
    *
    * @param startPos The position to start.
    * @param endPos   The position to end.
    */
   public void requestRoute(LatLng startPos, LatLng endPos) {
      directionsRequest.request.params.put("origin", startPos.latitude + "," + startPos.longitude);
      directionsRequest.request.params.put("destination", endPos.latitude + "," + endPos.longitude);
      directionsRequest.request.params.put("language", mainActivity.getLanguageCode());
      directionsRequest.executeRequest();
   }

   /**
    * Calculate the change in coordinates that is overlayed by the draggable label. It depends on
    * the visible region of the map.
    *
    * @param mapCenter must be center coordinates
    * @return the position shifted south by the overlayed part, or the given position while the camera is busy
    */
   public LatLng adjustForOverlay(LatLng mapCenter) {
      if (cameraBusy) {
         return mapCenter;
      } else {
         ImageView moveTrackerImage = mainActivity.moveTrackerImage;
         // This is the screen y of the bottom edge of the tracker image, the same anchor
         // CameraIdleListener uses.
         int anchorY = moveTrackerImage.getTop() + moveTrackerImage.getHeight() + mainActivity.mapViewLayout.getTop();

         float offsetAtRelPos = 0.21982211f; // fallback while the map view has no height
         View rectView = mapFragment.getView();
         if (rectView != null && rectView.getHeight() > 0) {
            double mapHalfHeight = rectView.getHeight() / 2.0;
            // The result is 1 minus the anchor's share of half the map height. With height 1000
            // and anchorY 300 it is 1 - 300/500 = 0.4. An anchor below the middle makes it
            // negative, and the shift then goes north.
            offsetAtRelPos = 1f - (float) (anchorY / mapHalfHeight);
         }

         VisibleRegion outerRect = map.getProjection().getVisibleRegion();
         double screenHalfDegree = (outerRect.farLeft.latitude - outerRect.nearLeft.latitude) / 2;

         // The center moves south by half the latitude span times the offset. For example, a span
         // of 0.02 and an offset of 0.4 give center - 0.004.
         double result = mapCenter.latitude - (screenHalfDegree * offsetAtRelPos);

         return new LatLng(result, mapCenter.longitude);
      }
   }

   /**
    * Moves the stop marker to the given position, creating it if needed.
    */
   public void setKdMarker(LatLng bruttoPos) {
      if (map == null) {
         return;
      }

      // A latitude or longitude of exactly 0.0 counts as no position, so no marker is placed on
      // the equator or the prime meridian.
      if (bruttoPos.latitude == 0.0 || bruttoPos.longitude == 0.0) {
         return;
      }

      if (mode == 1) {
         String message = "setKdMarker: latLng = " + bruttoPos;
         // The marker is created once; later calls only move it.
         if (kdMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.draggable(true);
            markerOptions.zIndex(9999.0f);
            markerOptions.icon(map == null ? null : BitmapDescriptorFactory.fromBitmap(drawableToBitmap(mainActivity.getResources().getDrawable(R.drawable.kdpos))));
            markerOptions.position(bruttoPos);
            kdMarker = map.addMarker(markerOptions);
         } else {
            kdMarker.setPosition(bruttoPos);
         }
      }
   }
   
   /**
    * Requests the address for the give position.
    *
    * @param pos          The position for which to search the address.
    * @param createSpeech Flag passed on to the geocode request.
    * @param storeResult  Flag passed on to the geocode request.
    */
   public void requestAddress(Location pos, boolean createSpeech, boolean storeResult) {
      final String latlngString = pos.getLatitude() + "," + pos.getLongitude();
      // The same request object is reused for every call. latlng is sent as "lat,lng", and the
      // address entry is overwritten with null.
      geocodeRequest.request.params.put("latlng", latlngString);
      geocodeRequest.request.params.put("address", null);
      geocodeRequest.request.params.put("language", mainActivity.getLanguageCode());
      // The flags stay on the shared request until the next call sets them again.
      geocodeRequest.createSpeech = createSpeech;
      geocodeRequest.storeResult = storeResult;
      geocodeRequest.executeRequest();
   }
   
   /**
    * Calls camera move for given map state (new position and zoom). Note that the move
    * calculation is based on the position shifted by the overlayed part of the map.
    *
    * @param pos      position to move the map to
    * @param zoomRate zoom value
    */
   public void moveCamera(LatLng pos, float zoomRate) {
      if (mode == 1) {
         if (null != map) {
            String message = "moveCamera: pos = " + pos + ", zoom = " + zoomRate;
            // A zero latitude or longitude skips the move, the same as in setKdMarker.
            if (pos.latitude != 0.0 && pos.longitude != 0.0) {
               // When the zoom changes, the camera first goes to pos shifted 0.0006 degrees south
               // at the new zoom. adjustForOverlay then runs after that move.
               if (zoomLevel != zoomRate) {
                  LatLng movePos = new LatLng(pos.latitude - 0.0006, pos.longitude);
                  message = "movePos: " + movePos;
                  
                  map.moveCamera(CameraUpdateFactory.newLatLngZoom(movePos, zoomRate));
               }
               LatLng overlayPos = adjustForOverlay(pos);
               message = "movePos: " + overlayPos;
               
               map.moveCamera(CameraUpdateFactory.newLatLngZoom(overlayPos, zoomRate));
               
               // This remembers the last requested zoom, so repeating the same zoom skips the
               // first move.
               zoomLevel = zoomRate;
            }
         } else {
            mainActivity.showToast(mainActivity.getString(R.string.google_maps_fail), true, Gravity.CENTER_VERTICAL);
         }
      }
   }

   /**
    * Sets the given zoom level as the map's minimum zoom preference.
    *
    * @param zoom The new minimum zoom level.
    */
   public void setZoom(float zoom) {
      if (map != null) {
         map.setMinZoomPreference(zoom);
      }
   }

   /**
    * Draws a label and a sub label onto the given icon and sets the result as icon of the marker.
    *
    * @param marker             Target marker to assign the rendered icon.
    * @param icon               Icon to draw the text upon.
    * @param labelText          Main label text.
    * @param labelSize          Text size of the label text in dp.
    * @param labelVOffset       Vertical drawing position of the label in dp.
    * @param sublabelText       Sub label text.
    * @param sublabelSize       Text size of sublabel text in dp.
    * @param sublabelVOffset    Vertical drawing position of the sublabel in dp.
    * @param defColorTextLabel  Color of the text.
    */
   public void drawMarkerText(Marker marker,
                              Drawable icon,
                              String labelText,
                              float labelSize,
                              float labelVOffset,
                              String sublabelText,
                              float sublabelSize,
                              float sublabelVOffset,
                              int defColorTextLabel) {
      if (map == null) {
         return;
      }
      // Nothing is drawn without a label text and a marker. The sub label is always drawn.
      if (labelText != null && marker != null) {

         // setup text size and position
         Bitmap bitmap = drawableToBitmap(icon); // default icon to draw the text upon
         // Sizes and offsets are given in dp. At density 2.0, a size of 25 becomes 50 px.
         labelSize = dpToPx(mainActivity, labelSize);
         labelVOffset = dpToPx(mainActivity, labelVOffset);

         // init text renderer without special effects
         Paint textPaint = new Paint();
         textPaint.setStyle(Paint.Style.FILL);
         textPaint.setColor(defColorTextLabel);
         textPaint.setTextSize(labelSize);

         textPaint.setTextAlign(Paint.Align.CENTER);
         // A Canvas needs a mutable bitmap, so an immutable one is first copied as ARGB_8888.
         if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
         }
         Canvas canvas = new Canvas(bitmap);

         // draw main label
         canvas.drawText(labelText, bitmap.getWidth() / 2, labelVOffset, textPaint);

         // draw sub label
         sublabelSize = dpToPx(mainActivity, sublabelSize);
         sublabelVOffset = dpToPx(mainActivity, sublabelVOffset);
         textPaint.setTextSize(sublabelSize);
         canvas.drawText(sublabelText, bitmap.getWidth() / 2, sublabelVOffset, textPaint);

         marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
      }
   }

   /**
    * Converts a dp value to pixels.
    *
    * @param context context for the display metrics.
    * @param dpValue value in dp.
    * @return The value in pixels.
    */
   public static float dpToPx(Context context, float dpValue) {
      float density = context.getResources().getDisplayMetrics().density;
      // For example, at density 3.0, 10 dp becomes 30 px.
      return dpValue * density;
   }

   public static Bitmap scaleBitmap(Bitmap sourceBitmap, float scaleFactor) {
      final int sourceWidth = sourceBitmap.getWidth();
      final int sourceHeight = sourceBitmap.getHeight();
      // Sizes are truncated to int, so 100x80 at 0.43 becomes 43x34. A result of 0 on either side
      // makes createScaledBitmap throw.
      final int resultWidth = (int) (sourceWidth * scaleFactor);
      final int resultHeight = (int) (sourceHeight * scaleFactor);
      return Bitmap.createScaledBitmap(sourceBitmap, resultWidth, resultHeight, false);
   }

   public static Bitmap drawableToBitmap(Drawable drawable) {
      // This returns the drawable's own bitmap, not a copy.
      if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
         return ((BitmapDrawable) drawable).getBitmap();
      }
      Bitmap bitmap;
      // A drawable without an intrinsic size, such as a plain color, is drawn into a 1x1 bitmap.
      if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
         bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      } else {
         bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
      }
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
   }

   /**
    * Removes the anchor, duration and unit markers from the map.
    */
   public void clearMarkers() {
      // A non-null anchorMarker is taken to mean that durationMarker and unitMarker are set too.
      // Those two are removed without their own null check.
      if (anchorMarker != null) {
         anchorMarker.remove();
         anchorMarker = null;

         durationMarker.remove();
         durationMarker = null;
         unitMarker.remove();
         unitMarker = null;
      }
   }

   /**
    * Applies the animated value as vertical anchor of the marker.
    *
    * @param animator Assigned animator to control the animation. It needs to contain a float as animated value.
    */
   public void onZoomAnimationUpdate(ValueAnimator animator) {
      // The animator must produce Float values, or the cast throws ClassCastException.
      float animatedValue = (float) animator.getAnimatedValue();
      setMarkerAnchor(animatedValue);
   }

   public void animateCamera(LatLng nettoPos) {
      if (null != map) {
         // The target is shifted by the label overlay, except while cameraBusy is set.
         LatLng animPos = adjustForOverlay(nettoPos);
         String message = "animateCamera: animPos = " + animPos;
         map.animateCamera(CameraUpdateFactory.newLatLng(animPos));
      }
   }

   /**
    * Centers the camera on the given location, shifted by the label overlay like the other camera
    * moves. Does nothing without a location or map, or when mode is not 1.
    *
    * @param location  position to center on
    * @param setMarker also moves the stop marker to the position
    * @param animate   animates the camera; otherwise it moves at once
    */
   public void centerOnLocation(Location location, boolean setMarker, boolean animate) {
      if (location == null || map == null || mode != 1) {
         return;
      }
      LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
      if (setMarker) {
         setKdMarker(pos);
      }
      if (animate) {
         animateCamera(pos);
      } else {
         map.moveCamera(CameraUpdateFactory.newLatLng(adjustForOverlay(pos)));
      }
   }

   /**
    * Shows the approach of a taxi: taxiMarker is placed at (or moved to) the taxi's position with
    * the taxi layer's icon, and the stop marker gets the estimated travel time from the taxi to
    * the user. Does nothing without a map or when mode is not 1.
    *
    * @param userPos position of the user (pickup)
    * @param taxiPos position of the taxi
    */
   public void showTaxi(LatLng userPos, LatLng taxiPos) {
      if (map == null || mode != 1) {
         return;
      }
      if (taxiMarker == null) {
         MarkerOptions options = new MarkerOptions();
         options.draggable(false);
         options.zIndex(5.0f);
         options.anchor(0.5f, 0.5f);
         options.icon(taxiLayer == null ? null : taxiLayer.availableIcon);
         options.position(taxiPos);
         taxiMarker = map.addMarker(options);
      } else {
         taxiMarker.setPosition(taxiPos);
      }
      showTravelTime(taxiPos, userPos);
   }

   /**
    * Called when the taxi availability request failed: no approach is known, so taxiMarker is
    * removed and the stop marker gets its plain icon again without a travel time label.
    */
   public void onAvailabilityRequestFailed() {
      if (taxiMarker != null) {
         taxiMarker.remove();
         taxiMarker = null;
      }
      if (kdMarker != null) {
         resetKdMarker();
      }
   }

   /**
    * Sets the Drawable for the given marker.
    */
   public void setMarkerIcon(Marker m, int resId) {
      if (map == null) {
         return;
      }
      Drawable drawable = mainActivity.getResources().getDrawable(resId);
      try {
         // A failure to build or set the icon is only logged, and the marker keeps its old icon.
         m.setIcon(BitmapDescriptorFactory.fromBitmap(drawableToBitmap(drawable)));
      } catch (Exception e) {
         Log.e("MapHelper", "setMarkerIcon fehlgeschlagen");
         e.printStackTrace();
      }
   }
   
   /**
    * Sets the label for the stop marker
    */
   public void setKdLabel(String labelText) {
      Drawable drawable = mainActivity.getResources().getDrawable(R.drawable.kdpos);
      if (mode == 1) {
         // The label is 25 dp text with its baseline at 30 dp, and there is no sub label.
         drawMarkerText(kdMarker, drawable, labelText, 25f, 30f, "", 0f, 0f, Color.WHITE);
      }
   }

   public void resetKdMarker() {
      if (mode == 1) {
         // Sets the plain icon again, which drops any drawn label.
         setMarkerIcon(kdMarker, R.drawable.kdpos);
      }
   }

   public void setMinutesLabel(int minutes) {
      this.minutes = minutes;
      Drawable drawable = mainActivity.getResources().getDrawable(R.drawable.kdpos);
      if (mode == 1) {
         // The number is 20 dp text at a 25 dp baseline, with "min" at 13 dp on a 40 dp baseline.
         drawMarkerText(kdMarker, drawable, Integer.toString(minutes), 20f, 25f, "min", 13f, 40f, Color.WHITE);
      }
   }

   public final void setMarkerAnchor(float anchorY) {
      if (null != anchorMarker) {
         // The horizontal anchor is fixed at the center. anchorY is a fraction of the icon height,
         // where 0 is the top and 1 is the bottom.
         anchorMarker.setAnchor(0.5f, anchorY);
      }
   }

   /**
    * Animates vertical position of the marker.
    *
    * @param animator Assigned animator to control the animation. It needs to contain a float as animated value.
    */
   public void onAnchorAnimationUpdate(ValueAnimator animator) {
      float animatedAnchor = (float) animator.getAnimatedValue();
      setMarkerAnchor(animatedAnchor);
   }

   public void resetAnchor() {
      if (null != resetTimer) {
         // The pending timer is cancelled first so it cannot change the anchor after this reset.
         resetTimer.cancel();
      }
      setMarkerAnchor(0.5f);
   }
}
