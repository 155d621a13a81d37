/*
 * Callback run by AxisLimits after each x or y range setter.
 */
package plotPanel;

import java.util.EventListener;

public interface AxisLimitsChangedListener extends EventListener{
	void axisLimitsChanged(AxisLimitsChangedEvent e);
}
