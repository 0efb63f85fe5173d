package map;

import e.e.a.b.i.b_2;

/**
 * Keeps the DensityUtil passed at construction for shared map state.
 */
public class MarkerDragListener2  implements b_2.e_2 {
   public final DensityUtil helper;
   
   public MarkerDragListener2(DensityUtil density) {
      helper = density;
   }
}
