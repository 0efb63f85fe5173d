/*
 * Declares no methods; its nested stub implements it with an empty body.
 */
package map;

public interface MapEventListener {
  class MapEventListenerStub implements MapEventListener {

  }
}
