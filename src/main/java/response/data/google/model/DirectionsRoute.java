package response.data.google.model;

/**
 * A route of a directions result.
 *
 * @see DirectionsLeg
 * 
 */
public class DirectionsRoute {

  public Bounds bounds;

  public String copyrights;

  public DirectionsLeg[] legs;

  public int[] waypoint_order;

  public EncodedPolyline overview_polyline;

  public String summary;

  public String[] warnings;
  
  /**
   * fare and the other object fields stay null until filled, so check them before use.
   */
  public Fare fare;
}
