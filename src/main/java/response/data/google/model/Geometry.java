package response.data.google.model;

import com.google.maps.model.LatLng;
import com.google.maps.model.LocationType;

/**
 * Geometry holds a bounding rectangle, location, and viewport of a geocoded item.
 *
 * @see GeocodingResult
 * 
 */
public class Geometry {

  /**
   * bounds, viewport and location are separate objects, and each may be null.
   */
  public Bounds bounds;

  public Bounds viewport;

  public LatLng location;

  public LocationType location_type;
}
