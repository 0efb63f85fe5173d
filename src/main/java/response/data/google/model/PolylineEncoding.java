package response.data.google.model;

import com.google.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Google style polyline encoding/decoding
 */
public class PolylineEncoding {
				
	/**
     * Decodes a polyline that was encoded using a specific algorithm into a list of {@link LatLng}s
     *
     * @param encodedPolyline is a string representing an encoded polyline
     * @return list of {@link LatLng}s that this polyline represents
     */
  public static List<LatLng> decode(final String encodedPolyline) {
    // An empty string yields an empty list. A string that ends mid-value, or has a latitude with
    // no longitude, makes charAt throw StringIndexOutOfBoundsException. len / 2 is only a capacity
    // guess.
    final int len = encodedPolyline.length();
    final List<LatLng> path = new ArrayList<LatLng>(len / 2);
    int index = 0;
    int lat = 0;
    int lng = 0;

    while (index < len) {
      // Starting at 1 and subtracting 64 instead of 63 cancels the 0x20 continuation bits by
      // arithmetic. Each continued chunk adds 31 above its 5 bits, the final chunk subtracts 1,
      // and together with the starting 1 these sum to zero.
      int result = 1;
      int shift = 0;
      int b;
      do {
        b = encodedPolyline.charAt(index++) - 63 - 1;
        result += b << shift;
        shift += 5;
      } while (b >= 0x1f);
      // The low bit carries the sign, so '?' decodes to 0, 'A' to +1 and '@' to -1. Each value is
      // a delta added to the running total.
      lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

      result = 1;
      shift = 0;
      do {
        b = encodedPolyline.charAt(index++) - 63 - 1;
        result += b << shift;
        shift += 5;
      } while (b >= 0x1f);
      lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

      // The integers hold degrees times 1e5; for example, 3850000 becomes 38.5.
      final double latDouble = lat * 1e-5;
      final double lngDouble = lng * 1e-5;
      path.add(new LatLng(latDouble, lngDouble));
    }
    return path;
  }
	   
  /**
   * Encodes a sequence of LatLngs using polyline encoding.
   *
   * @param path path to encode
   * @return the encoded path
   */
  public static String encode(final List<LatLng> path) {
    long lastLat = 0;
    long lastLng = 0;

    final StringBuffer result = new StringBuffer();

    for (final LatLng point : path) {
      // Rounds to five decimals, so 38.500004 gives 3850000. Deltas are taken between rounded
      // values, so rounding error never accumulates along the path.
      final long lat = Math.round(point.lat * 1e5);
      final long lng = Math.round(point.lng * 1e5);

      final long dLat = lat - lastLat;
      final long dLng = lng - lastLng;

      // The latitude delta must come before the longitude delta for each point, because decode
      // reads them in that order.
      encode(dLat, result);
      encode(dLng, result);

      lastLat = lat;
      lastLng = lng;
    }
    return result.toString();
  }

  public static String encode(final LatLng[] path) {
    return encode(Arrays.asList(path));
  }

  /**
   * Encode a signed number in the encode scheme
   *
   * @param value the number in pre-encoded format
   * @param result the StringBuffer to write the output to
   */
  public static void encode(final long value, final StringBuffer result) {
    long v = value;
    // Handle negative values
    v = v << 1;
    // Zigzag sign: the value is doubled and negatives are inverted, so -1 becomes 1, 1 becomes 2
    // and -3 becomes 5.
    if (value < 0) {
      v = ~v;
    }
    // Emits 5-bit chunks, lowest first, and flags all but the last with 0x20. Adding 63 keeps
    // every char in the printable range 63 to 126.
    while (v >= 0x20) {
      result.append(Character.toChars((int) ((0x20 | (v & 0x1f)) + 63)));
      v >>= 5;
    }
    result.append(Character.toChars((int) (v + 63)));
  }
}
