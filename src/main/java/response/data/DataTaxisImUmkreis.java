/*
 * Holds a double radius and a Taxi array, possibly null, beside the inherited status and errmsg.
 */
package response.data;

public class DataTaxisImUmkreis extends DataBaseResponse {
	public double radius;

	public Taxi[] taxis;

	public double getRadius() {
		return radius;
	}

	public Taxi[] getTaxis() {
		return taxis;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public void setTaxis(Taxi[] taxis) {
		this.taxis = taxis;
	}

}
