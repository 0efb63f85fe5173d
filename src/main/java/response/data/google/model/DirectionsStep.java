package response.data.google.model;

import com.google.maps.model.LatLng;

/**
 * A single step within a {@link DirectionsLeg}.
 *
 * @see DirectionsLeg
 * 
 */
public class DirectionsStep {

  public Distance distance;

  public Duration duration;

  public LatLng end_location;

  public String html_instructions;

  public EncodedPolyline polyline;

  public LatLng start_location;

  /**
   * steps nests the same type, so walking a step fully needs recursion.
   */
  public DirectionsStep[] steps;
  
  @Deprecated
  public String maneuver;
  
}
