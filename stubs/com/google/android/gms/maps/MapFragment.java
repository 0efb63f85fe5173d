// Stand-in for the Google Maps SDK class MapFragment. The real SDK renders only with Google Play
// services on a device, so this plain fragment lets the app's map logic run under Robolectric.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment that shows an empty light grey view in place of a map and hands out one GoogleMap.
 */
public class MapFragment extends Fragment {
    private GoogleMap map;
    private boolean ready;

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        return view;
    }

    /**
     * Delivers this fragment's GoogleMap to the callback: posted on the main looper the first
     * time (and for calls made before that post has run), at once afterwards.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        if (ready) {
            callback.onMapReady(map);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                ready = true;
                callback.onMapReady(map);
            });
        }
    }
}
