package map;

import e.e.a.b.i.b_2;

/**
 * Registered by MapReadyCallback with the owning MapController.
 */
public class MapCameraListener implements b_2.g_2 {
  public final MapController activity;

  public MapCameraListener(MapController activity) {
    this.activity = activity;
  }
}
