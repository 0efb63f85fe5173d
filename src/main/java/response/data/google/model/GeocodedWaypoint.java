package response.data.google.model;

import com.google.maps.model.AddressType;

/**
 * Indicates the results returned for a specific waypoint's geocoding.
 * 
 */
public class GeocodedWaypoint {

  /**
   * geocoderStatus stays null until set and is not defaulted to OK.
   */
  public GeocodedWaypointStatus geocoderStatus;

  public boolean partialMatch;

  public String placeId;

  public AddressType[] types;
}
