/*
 * Checks Plotter's pixel-driven zooming and data limits, and PlotPanel's select drag. With width
 * 470 and margins 55 and 15, x = xViewMin + (px - 55) * range / 400.
 */
package plotPanel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

public class PlotterTest {

	// plot area from pixel 55 to 455: one pixel is 2.5 of the ramp's 1000 samples
	private static Plotter ramp() {
		Plotter plotter = new Plotter();
		plotter.setSize(470, 300);
		double[] ramp = new double[1001];
		for (int i = 0; i < ramp.length; i++) {
			ramp[i] = i;
		}
		plotter.plot(ramp);
		plotter.initialize();
		return plotter;
	}

	@Test
	public void zoomInOutFitAndToARange() {
		Plotter plotter = ramp();
		// Pixel 155 is x 250, which stays fixed while the range halves: 250 - 125 and 250 + 375
		// give 125 to 625.
		plotter.xZoomIn(155);
		assertArrayEquals(new double[] {125, 625}, plotter.getXView(), 1e-9);
		plotter.xZoomOut(155);
		assertArrayEquals(new double[] {0, 1000}, plotter.getXView(), 1e-9);
		plotter.xZoomIn(55);
		// From view 0 to 500, pixel 455 is x 500, giving -500 to 500. That range of 1000 snaps to
		// the limits.
		plotter.xZoomOut(455);
		assertArrayEquals(new double[] {0, 1000}, plotter.getXView(), 1e-9);
		plotter.xZoomTo(255, 155);
		assertArrayEquals(new double[] {250, 500}, plotter.getXView(), 1e-9);
		plotter.xyZoomFit();
		plotter.xZoomTo(55, 155);
		// x 62.5 under pixel 155: -62.5 to 437.5, moved inside the limits
		plotter.xZoomOut(155);
		assertArrayEquals(new double[] {0, 500}, plotter.getXView(), 1e-9);
		plotter.xyZoomFit();
		assertArrayEquals(new double[] {0, 1000}, plotter.getXView(), 1e-9);
		assertArrayEquals(new double[] {0, 1000}, plotter.getYView(), 1e-9);
	}

	@Test
	public void limitsFollowTheFiniteData() {
		Plotter plotter = new Plotter();
		plotter.yLim(0, 1);
		// Infinity and NaN are skipped, so y spans -20 to 40 and replaces the earlier yLim. x
		// spans the indices 0 to 3.
		plotter.plot(new double[] {-20, Double.NEGATIVE_INFINITY, 40, Double.NaN});
		assertArrayEquals(new double[] {-20, 40}, plotter.getYView());
		assertArrayEquals(new double[] {0, 3}, plotter.getXView());
		plotter.plot(new double[] {5, 50});
		assertArrayEquals(new double[] {-20, 50}, plotter.getYView());
		plotter.setXView(1, 2);
		plotter.xLim(0, 10);
		assertArrayEquals(new double[] {0, 10}, plotter.getXView());
		plotter.clear();
		// A flat curve has zero range, which is widened by 1 on each side.
		plotter.plot(new double[] {0, 0, 0});
		assertArrayEquals(new double[] {-1, 1}, plotter.getYView());
	}

	@Test
	public void selectToolDragGivesTheSampleRangeWithinTheSignal() {
		PlotPanel panel = new PlotPanel();
		JToggleButton select = (JToggleButton) panel.getJToolBarZoom().getComponent(4);
		assertEquals("Select a portion of the audio file for playback", select.getToolTipText());
		// setSelected fires no action event. Only the mode changes, and that is what the drag
		// handlers read.
		select.setSelected(true);
		Plotter plotter = panel.plotter;
		plotter.setSize(470, 300);
		plotter.plot(new double[1001]);
		drag(plotter, 155, 255);
		assertArrayEquals(new double[] {250, 500}, panel.getXSelectionCoordinates(), 1e-9);
		// A leftward drag past the edge: pixel 2 is x -132.5, clamped to 0, and pixel 300 is x
		// 612.5.
		drag(plotter, 300, 2);
		assertArrayEquals(new double[] {0, 612.5}, panel.getXSelectionCoordinates(), 1e-9);
		// Pixel 460 lies right of the plot area at x 1012.5 and is clamped to 1000.
		drag(plotter, 460, 400);
		assertArrayEquals(new double[] {862.5, 1000}, panel.getXSelectionCoordinates(), 1e-9);
	}

	private static void drag(Plotter plotter, int from, int to) {
		// No click event is sent, so zoomAction plays no part. Only x matters.
		plotter.dispatchEvent(new MouseEvent(plotter, MouseEvent.MOUSE_PRESSED, 0, 0, from, 100, 1, false));
		plotter.dispatchEvent(new MouseEvent(plotter, MouseEvent.MOUSE_DRAGGED, 0, 0, (from + to) / 2, 100, 1, false));
		plotter.dispatchEvent(new MouseEvent(plotter, MouseEvent.MOUSE_RELEASED, 0, 0, to, 100, 1, false));
	}
}
