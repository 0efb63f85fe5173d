/*
 * Takes a GoogleMap in its constructor but keeps no reference to it.
 */
package map;

import com.google.android.gms.maps.GoogleMap;

public class MapHolder {
    public MapHolder(GoogleMap googleMap) {
    }
}
