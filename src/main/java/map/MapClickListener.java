package map;

import e.e.a.b.i.b_2;

/**
 * Keeps the DensityUtil passed at construction for shared map state.
 */
public class MapClickListener implements b_2.d_2  {
   public final DensityUtil helper;
   
   public MapClickListener(DensityUtil density) {
      helper = density;
   }
}
