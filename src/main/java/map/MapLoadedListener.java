package map;

import e.e.a.b.i.b_2;

/**
 * Keeps the DensityUtil passed at construction for shared map state.
 */
public class MapLoadedListener implements b_2.h_2  {
   public final DensityUtil helper;
   
   public MapLoadedListener(DensityUtil density) {
      helper = density;
   }
}
