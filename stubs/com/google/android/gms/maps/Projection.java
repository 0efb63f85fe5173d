// Stand-in for the Google Maps SDK class Projection. The real SDK renders only with Google Play
// services on a device, so this plain class lets the app's map logic run under Robolectric.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Converts between screen pixels and map positions for the camera at the time it was made. The
 * mapping is linear around the camera target, which sits at the view centre, with
 * 256 * 2^zoom pixels per 360 degrees on both axes (north is up, no tilt or bearing).
 */
public final class Projection {
    private final LatLng target;
    private final double pixelsPerDegree;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.pixelsPerDegree = 256.0 * Math.pow(2.0, zoom) / 360.0;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double lng = target.longitude + (point.x - width / 2.0) / pixelsPerDegree;
        double lat = target.latitude - (point.y - height / 2.0) / pixelsPerDegree;
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng location) {
        double dLng = location.longitude - target.longitude;
        // Take the shorter way round the globe.
        if (dLng > 180.0) {
            dLng -= 360.0;
        } else if (dLng < -180.0) {
            dLng += 360.0;
        }
        double x = width / 2.0 + dLng * pixelsPerDegree;
        double y = height / 2.0 - (location.latitude - target.latitude) * pixelsPerDegree;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** The corners of the view: near is the bottom edge, far the top edge. */
    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(nearLeft.latitude, nearLeft.longitude),
                new LatLng(farRight.latitude, farRight.longitude));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
