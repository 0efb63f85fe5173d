/*
 * Holds one Geocoding API result as public fields: address components, formatted address,
 * geometry, place id, partial-match flag and types.
 */
package response.data.google.model;

import com.google.maps.model.AddressType;

/**
 * A result from the Geocoding API.
 * 
 */
public class GeocodingResult {

  public AddressComponent[] address_components;

  public String formatted_address;

  public Geometry geometry;

  public boolean partial_match;

  public String place_id;

  public String[] postcode_localities;

  public AddressType[] types;
}
