package response.data.google.model;

/**
 * A duration represents a length of time.
 *
 * @see DirectionsStep
 * 
 */
public class Duration {

  /**
   * The duration as a number.
   */
  public long value;

  /**
   * The duration as text.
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
