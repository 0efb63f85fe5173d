package response.data.google.model;

/**
 * Distance represents a length.
 *
 * @see DirectionsStep
 * 
 */
public class Distance {

  /**
   * The distance as a number.
   */
  public long value;

  /**
   * The distance as text.
   */
  public String text;

  /**
   * Returns text rather than value, so the result is null when text is unset.
   */
  @Override
  public String toString() {
    return text;
  }
}
