/*
 * Immutable x, y pair stored as doubles; the int constructor widens its arguments.
 */
package plotPanel;

public class Coordinates {
	private double xVal;
	private double yVal;
	
	public Coordinates(double x, double y) {
		xVal = x;
		yVal = y;
	}
	
	public Coordinates(int x, int y) {
		xVal = x;
		yVal = y;
	}
	
	public double x() {
		return xVal;
	}
	
	public double y() {
		return yVal;
	}

}
