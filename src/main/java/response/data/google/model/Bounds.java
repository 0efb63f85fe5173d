package response.data.google.model;

import com.google.maps.model.LatLng;

/**
 * Contains a rectangular bounding box of coordinates, e.g. for a route bound.
 *
 * @see DirectionsRoute
 * @see Geometry
 * 
 */
public class Bounds {

  /**
   * Two opposite corners; nothing here checks their order or that both are set.
   */
  public LatLng southwest;

  public LatLng northeast;
}
