package map;

import e.e.a.b.i.b_2;

/**
 * Created once by MapReadyCallback when no holder exists yet.
 */
public class MapHolder {
    public MapHolder(b_2 googleMap) {
    }
}
