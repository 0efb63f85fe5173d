package map;

import e.e.a.b.i.b_2;

/**
 * Keeps the DensityUtil passed at construction for shared map state.
 */
public class CameraMoveListener implements b_2.c_2 {
   public final DensityUtil helper;
   
   public CameraMoveListener(DensityUtil density) {
      helper = density;
   }
}
