package response.data.google.model;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * The total fare for the route
 *
 * @see DirectionsRoute
 * 
 */
public class Fare {
  /**
   * The currency that the amount is expressed in.
   */
  public Currency currency;
  /**
   * The amount, in the given {@link #currency}.
   */
  public BigDecimal value;
}
