package map;

import e.e.a.b.i.b_2;

/**
 * Registered by MapReadyCallback with the owning MapController.
 */
public class MapListenerAdapter implements b_2.k_2 {
    public final MapController activity;

    public MapListenerAdapter(MapController activity) {
        this.activity = activity;
    }
}
