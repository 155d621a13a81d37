package plotPanel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Draws curves inside axes. PlotPanel's toolbar drives it in pixels; paint and the pixel methods
 * share one pixel-to-data mapping, toData and toPixel.
 */
public class Plotter extends JPanel {
	private static final long serialVersionUID = 1L;
	private int marginLeft = 55;
	private int marginRight = 15;
	private int marginTop = 22;
	private int marginBottom = 35;

	private ArrayList<double[][]> curves = new ArrayList<double[][]>();
	// limits of the data, and the view now shown
	private double xMin = 0, xMax = 1, yMin = 0, yMax = 1;
	private double xViewMin = 0, xViewMax = 1, yViewMin = 0, yViewMax = 1;

	private boolean xyGridOn = false;
	private String title = "";
	private String xlabel = "";
	// cursor positions in pixels, -1 when not shown
	private int startCursorX = -1;
	private int cursorX = -1;

	public Plotter() {
		super();
		setBackground(Color.WHITE);
	}

	/**
	 * Starts afresh: view back to the limits, no cursors.
	 */
	public void initialize() {
		xyZoomFit();
		clearStartCursor();
		clearCursor();
	}

	public void setXYGridOn(boolean xyGridOn) {
		this.xyGridOn = xyGridOn;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setXlabel(String xlabel) {
		this.xlabel = xlabel;
	}

	public void clear() {
		curves.clear();
	}

	public void plot(double[] y) {
		double[] x = new double[y.length];
		for (int i = 0; i < x.length; i++) {
			x[i] = i;
		}
		plot(x, y);
	}

	/**
	 * Adds a curve. The limits become the extent of all curves, and the view the limits.
	 */
	public void plot(double[] x, double[] y) {
		curves.add(new double[][] {x, y});
		double[] xExtent = extent(0);
		double[] yExtent = extent(1);
		xLim(xExtent[0], xExtent[1]);
		yLim(yExtent[0], yExtent[1]);
		repaint();
	}

	// Extent of the finite values of all curves, x (0) or y (1); a zero range is widened
	private double[] extent(int axis) {
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (double[][] curve : curves) {
			for (double v : curve[axis]) {
				if (Double.isFinite(v)) {
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			}
		}
		if (min > max) {
			return new double[] {0, 1};
		}
		if (min == max) {
			return new double[] {min - 1, max + 1};
		}
		return new double[] {min, max};
	}

	public void xLim(double min, double max) {
		xMin = min;
		xMax = max;
		setXView(min, max);
	}

	public void yLim(double min, double max) {
		yMin = min;
		yMax = max;
		yViewMin = min;
		yViewMax = max;
	}

	public double[] getXView() {
		return new double[] {xViewMin, xViewMax};
	}

	public double[] getYView() {
		return new double[] {yViewMin, yViewMax};
	}

	public void setXView(double min, double max) {
		xViewMin = min;
		xViewMax = max;
		repaint();
	}

	public void updateView() {
		repaint();
	}

	private int plotWidth() {
		return Math.max(1, getWidth() - marginLeft - marginRight);
	}

	private int plotHeight() {
		return Math.max(1, getHeight() - marginTop - marginBottom);
	}

	// The data point under a pixel
	private Coordinates toData(int px, int py) {
		return new Coordinates(xViewMin + (px - marginLeft) * (xViewMax - xViewMin) / plotWidth(),
				yViewMin + (marginTop + plotHeight() - py) * (yViewMax - yViewMin) / plotHeight());
	}

	// The pixel of a data point, kept near the plot area so that far points stay drawable
	private Coordinates toPixel(double x, double y) {
		double px = marginLeft + (x - xViewMin) * plotWidth() / (xViewMax - xViewMin);
		double py = marginTop + plotHeight() - (y - yViewMin) * plotHeight() / (yViewMax - yViewMin);
		return new Coordinates(Math.max(marginLeft - 1, Math.min(px, marginLeft + plotWidth() + 1)),
				Math.max(-10000, Math.min(py, 10000)));
	}

	/**
	 * Halves the shown x range; the data x under px stays under px.
	 */
	public void xZoomIn(int px) {
		double x = toData(px, 0).x();
		setXView(x - (x - xViewMin) / 2, x + (xViewMax - x) / 2);
	}

	/**
	 * Doubles the shown x range around the data x under px, within the limits.
	 */
	public void xZoomOut(int px) {
		double x = toData(px, 0).x();
		double min = x - (x - xViewMin) * 2;
		double max = x + (xViewMax - x) * 2;
		if (max - min >= xMax - xMin) {
			setXView(xMin, xMax);
		} else if (min < xMin) {
			setXView(xMin, xMin + max - min);
		} else if (max > xMax) {
			setXView(xMax - (max - min), xMax);
		} else {
			setXView(min, max);
		}
	}

	public void xyZoomFit() {
		setXView(xMin, xMax);
		yViewMin = yMin;
		yViewMax = yMax;
	}

	/**
	 * Shows the x range between two pixels, given in either order.
	 */
	public void xZoomTo(int px1, int px2) {
		double[] x = getXSelectionCoordinates(px1, px2);
		if (x[1] > x[0]) {
			setXView(x[0], x[1]);
		}
	}

	/**
	 * The data x under each pixel as {smaller, larger}, clamped to the x limits.
	 */
	public double[] getXSelectionCoordinates(int px1, int px2) {
		double x1 = Math.max(xMin, Math.min(toData(px1, 0).x(), xMax));
		double x2 = Math.max(xMin, Math.min(toData(px2, 0).x(), xMax));
		return new double[] {Math.min(x1, x2), Math.max(x1, x2)};
	}

	public void startCursor(int px, int py) {
		startCursorX = px;
	}

	public void locateCursor(int px, int py) {
		cursorX = px;
	}

	public void clearStartCursor() {
		startCursorX = -1;
	}

	public void clearCursor() {
		cursorX = -1;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2D = (Graphics2D) g.create();
		FontMetrics fm = g2D.getFontMetrics();
		int left = marginLeft, top = marginTop, width = plotWidth(), height = plotHeight();

		g2D.setColor(Color.BLACK);
		g2D.drawString(title, left + (width - fm.stringWidth(title)) / 2, top - 6);
		g2D.drawString(xlabel, left + (width - fm.stringWidth(xlabel)) / 2, getHeight() - 4);

		// ticks, labels and grid lines of both axes
		double step = tickStep(xViewMax - xViewMin);
		for (long k = (long) Math.ceil(xViewMin / step); step > 0 && k * step <= xViewMax; k++) {
			double t = k * step;
			int px = (int) toPixel(t, 0).x();
			String label = tickLabel(t, step);
			g2D.setColor(Color.LIGHT_GRAY);
			if (xyGridOn) {
				g2D.drawLine(px, top, px, top + height);
			}
			g2D.setColor(Color.BLACK);
			g2D.drawLine(px, top + height, px, top + height + 4);
			g2D.drawString(label, px - fm.stringWidth(label) / 2, top + height + 4 + fm.getAscent());
		}
		step = tickStep(yViewMax - yViewMin);
		for (long k = (long) Math.ceil(yViewMin / step); step > 0 && k * step <= yViewMax; k++) {
			double t = k * step;
			int py = (int) toPixel(0, t).y();
			String label = tickLabel(t, step);
			g2D.setColor(Color.LIGHT_GRAY);
			if (xyGridOn) {
				g2D.drawLine(left, py, left + width, py);
			}
			g2D.setColor(Color.BLACK);
			g2D.drawLine(left - 4, py, left, py);
			g2D.drawString(label, left - 6 - fm.stringWidth(label), py + fm.getAscent() / 2);
		}
		g2D.drawRect(left, top, width, height);

		g2D.clipRect(left, top, width + 1, height + 1);
		// the band between the cursors, then a line at each
		if (startCursorX >= 0 && cursorX >= 0) {
			g2D.setColor(new Color(0, 0, 255, 40));
			g2D.fillRect(Math.min(startCursorX, cursorX), top, Math.abs(cursorX - startCursorX), height);
		}
		g2D.setColor(Color.RED);
		if (startCursorX >= 0) {
			g2D.drawLine(startCursorX, top, startCursorX, top + height);
		}
		if (cursorX >= 0) {
			g2D.drawLine(cursorX, top, cursorX, top + height);
		}
		g2D.setColor(Color.BLUE);
		for (double[][] curve : curves) {
			drawCurve(g2D, curve[0], curve[1]);
		}
		g2D.dispose();
	}

	// Points that fall in one pixel column are drawn as one vertical line from their lowest to
	// their highest, so long signals redraw at once.
	private void drawCurve(Graphics2D g2D, double[] x, double[] y) {
		int column = Integer.MIN_VALUE, low = 0, high = 0, last = 0;
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			if (!Double.isFinite(x[i] + y[i])) {
				continue;
			}
			Coordinates p = toPixel(x[i], y[i]);
			int px = (int) p.x(), py = (int) p.y();
			if (px == column) {
				low = Math.min(low, py);
				high = Math.max(high, py);
			} else {
				if (column != Integer.MIN_VALUE) {
					g2D.drawLine(column, low, column, high);
					g2D.drawLine(column, last, px, py);
				}
				column = px;
				low = py;
				high = py;
			}
			last = py;
		}
		if (column != Integer.MIN_VALUE) {
			g2D.drawLine(column, low, column, high);
		}
	}

	// 1, 2 or 5 times a power of ten, giving three to seven ticks; 0 for an empty range
	private double tickStep(double range) {
		if (!(range > 0) || Double.isInfinite(range)) {
			return 0;
		}
		double step = Math.pow(10, Math.floor(Math.log10(range / 3)));
		if (range / step > 15) {
			step *= 5;
		} else if (range / step > 6) {
			step *= 2;
		}
		return step;
	}

	private String tickLabel(double value, double step) {
		int decimals = (int) Math.max(0, -Math.floor(Math.log10(step)));
		return String.format("%." + decimals + "f", Math.abs(value) < step / 2 ? 0.0 : value);
	}
}
