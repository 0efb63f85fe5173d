package response.data.google.model;

import com.google.maps.model.LatLng;

import java.util.List;

/**
 * A polyline encoded via the <code>Encoded Polyline Algorithm Format</code>.
 * 
 */
public class EncodedPolyline {

  /**
   * Always holds the encoded form; decodePath rebuilds the list on every call, without caching.
   */
  public final String points;

  /**
   * Creates an EncodedPolyline from a list of points
   *
   * @param decodedPath point list to encode
   */
  public EncodedPolyline(final List<LatLng> decodedPath) {
    // Encodes once here and rounds each coordinate to five decimals, so decoding returns the
    // rounded points.
    this.points = PolylineEncoding.encode(decodedPath);
  }

  /**
   * Creates an EncodedPolyline from an encoded path string
   *
   * @param encodedPath encoded path
   */
  public EncodedPolyline(final String encodedPath) {
    // Stored unchecked; a malformed string fails only later, inside decodePath.
    this.points = encodedPath;
  }

  /**
   * Decodes and returns List of {@link LatLng} from this EncodedPolyline
   *
   * @return points of this EncodedPolyline decoded and returned as a List of {@link LatLng}s
   */
  public List<LatLng> decodePath() {
    return PolylineEncoding.decode(this.points);
  }

  /**
   * Gets the String with Encoded Polyline Algorithm Format data from this EncodedPolyline
   *
   * @return encoded path String with Encoded Polyline Algorithm Format
   */
  public String getEncodedPath() {
    return this.points;
  }
}
