/*
 * Signals a range change; its source is the AxisLimits that changed.
 */
package plotPanel;

import java.util.EventObject;

public class AxisLimitsChangedEvent  extends EventObject {

	public AxisLimitsChangedEvent(Object source) {
		super(source);
	}	
}
