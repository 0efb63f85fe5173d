package response.data.google.model;

import com.google.maps.model.LatLng;

/**
 * A single leg of a {@link DirectionsRoute}.
 *
 * @see DirectionsRoute
 * 
 */
public class DirectionsLeg {

  /**
   * Object fields stay null unless set, so check duration_in_traffic before reading it.
   */
  public Distance distance;

  public Duration duration;

  public Duration duration_in_traffic;

  public String end_address;

  public LatLng end_location;

  public String start_address;

  public LatLng start_location;

  public DirectionsStep[] steps;
}
