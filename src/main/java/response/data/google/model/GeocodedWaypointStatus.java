package response.data.google.model;

/**
 * Indicates the results returned for a specific waypoint's geocoding.
 *
 * @see GeocodedWaypoint
 * 
 */
public enum GeocodedWaypointStatus {
  /**
   * Only two constants; any other status name has no matching value here.
   */
  OK,

  ZERO_RESULTS,
}
