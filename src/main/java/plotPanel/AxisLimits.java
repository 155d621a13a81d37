/*
 * Holds the shared x and y ranges plus the pixel margins used by axes. Each of the four range
 * setters stores its value and then, on the calling thread, calls every registered listener with
 * an event whose source is this object; the margin setters notify no one. Changing a whole range
 * through two setters therefore fires two events, the first seeing the new minimum with the old
 * maximum.
 */
package plotPanel;

import javax.swing.event.EventListenerList;

public class AxisLimits implements AxisLimitsEventGenerator{
	
	private double xMin;
	private double xMax;
	private double yMin;
	private double yMax;
	/**
	 * Pixel gap before the tick area, which Axis uses for spacing and minimum size.
	 */
	private int axisMargins = 40;
	private int axisTextMargin = 10;
	private EventListenerList axisLimitsChangedListeners = new EventListenerList();
	
	public AxisLimits() {
		
	}
	
	@Override
	public void addAxisLimitsChangedListener(AxisLimitsChangedListener listener) {
		System.out.println("Listener Added");
		axisLimitsChangedListeners.add(AxisLimitsChangedListener.class, listener);
		System.out.println(axisLimitsChangedListeners.getListenerCount());
	}
	
	public void removeAxisLimitsChangedListener(AxisLimitsChangedListener listener) {
		System.out.println("Listener Removed"); 
		axisLimitsChangedListeners.remove(AxisLimitsChangedListener.class, listener);
	}
	
	private void fireAxisLimitsChangedEvent(AxisLimitsChangedEvent e){
		Object[] listeners = axisLimitsChangedListeners.getListenerList();
		
		System.out.println(listeners.length);
		
		// EventListenerList stores class and listener in alternating slots, hence the step of 2
		// and the cast of the following slot.
		for(int i=0; i<listeners.length; i+=2){
			if(listeners[i]==AxisLimitsChangedListener.class){
				((AxisLimitsChangedListener)listeners[i+1]).axisLimitsChanged(e);
			}
		}
	}
	
	public double getxMin() {
		return xMin;
	}

	public void setxMin(double xMin) {
		this.xMin = xMin;
		fireAxisLimitsChangedEvent(new AxisLimitsChangedEvent(this));
	}

	public double getxMax() {
		return xMax;
	}

	public void setxMax(double xMax) {
		this.xMax = xMax;
		fireAxisLimitsChangedEvent(new AxisLimitsChangedEvent(this));
	}

	public double getyMin() {
		return yMin;
	}

	public void setyMin(double yMin) {
		this.yMin = yMin;
		fireAxisLimitsChangedEvent(new AxisLimitsChangedEvent(this));
	}
	
	public double getyMax() {
		return yMax;
	}

	public void setyMax(double yMax) {
		this.yMax = yMax;
		fireAxisLimitsChangedEvent(new AxisLimitsChangedEvent(this));
	}

	public int getAxisMargins() {
		return axisMargins;
	}

	public void setAxisMargins(int axisMargins) {
		this.axisMargins = axisMargins;
	}
	
	public int getAxisTextMargin() {
		return axisTextMargin;
	}

	public void setAxisTextMargin(int axisTextMargin) {
		this.axisTextMargin = axisTextMargin;
	}

}
