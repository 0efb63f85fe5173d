// Stand-in for the Google Maps SDK class BitmapDescriptor. The real SDK renders only with Google
// Play services on a device, so this plain class lets the app's map logic run under Robolectric.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: either a Bitmap or a drawable resource id. Made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return bitmap != null ? "BitmapDescriptor{bitmap=" + bitmap + "}"
                : "BitmapDescriptor{resourceId=0x" + Integer.toHexString(resourceId) + "}";
    }
}
