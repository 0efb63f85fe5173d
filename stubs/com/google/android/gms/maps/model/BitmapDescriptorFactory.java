// Stand-in for the Google Maps SDK class BitmapDescriptorFactory. The real SDK renders only with
// Google Play services on a device, so this plain class lets the app's map logic run under
// Robolectric.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Creates BitmapDescriptors for marker icons. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
