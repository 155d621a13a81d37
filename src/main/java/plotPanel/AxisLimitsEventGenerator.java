/*
 * Registration point for range-change listeners, implemented by AxisLimits.
 */
package plotPanel;

public interface AxisLimitsEventGenerator{
	void addAxisLimitsChangedListener(AxisLimitsChangedListener listener);
}
