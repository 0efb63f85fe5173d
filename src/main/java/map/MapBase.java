package map;

/**
 * Base of MapController; holds the map mode that all map code checks.
 */
public class MapBase {

   /**
    * Static and shared by all instances. The marker, label and camera methods act only when it is
    * 1.
    */
   public static int mode = 1;
}
