package response.data.google.model;

/**
 * An address component in a {@link GeocodingResult}.
 *
 * @see GeocodingResult
 * 
 */
public class AddressComponent {

  /**
   * Field names mirror the snake_case keys of the geocoding response.
   */
  public String long_name;
  public String short_name;
  public String[] types;
}
