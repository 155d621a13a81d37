/*
 * Builds a toolbar of six toggles above a Plotter and routes mouse events on the plot by whichever
 * toggle is selected. Clicks zoom in or out around the clicked x, or fit the view to the data
 * limits. In the Zoom to selection and Select modes, a press, drag and release draws a band with
 * the plotter's cursors. The release then either zooms to the band's x range or stores that range
 * as the selection. Each toggle's action also picks the mouse cursor shown over the plot.
 */
package plotPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Toolbar panel above the plot. Toolbar toggles choose what mouse clicks and drags on the plot do.
 */
public class PlotPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JToolBar jToolBarZoom = null;
	private JToggleButton jButtonZoomIn = null;
	private JToggleButton jButtonZoomOut = null;
	private JToggleButton jButtonZoomFit = null;
	/**
	 * The group lets at most one toggle be selected, so the listeners' isSelected checks always
	 * see a single mode.
	 */
	private javax.swing.ButtonGroup buttonGroupZoom = null;

	/**
	 * Each toggle's action replaces this, and mouseEntered applies it, so a new cursor shows the
	 * next time the mouse enters the plot.
	 */
	private Cursor plotMouseCursor = Cursor.getDefaultCursor();
	private Toolkit tkMouseCursor = Toolkit.getDefaultToolkit();
	private JToggleButton jButtonCursor = null;

	/**
	 * Pixel ends of a drag: the Min pair is set on press and the Max pair on release, unordered,
	 * since the plotter sorts them.
	 */
	private int plotMinX, plotMinY, plotMaxX, plotMaxY;

	public Plotter plotter;	
	private JToggleButton jButtonZoomSelect = null;
	private JToggleButton jButtonSelect = null;
	/**
	 * Null until a Select drag or setXSelectionCoordinates stores a {begin, end} data x pair.
	 */
	private double[] xCoordinates = null;
	private double[] yCoordinates = null;

	public PlotPanel() {
		super();
		initialize();			
	}	

	private void initialize() {
		this.setSize(300, 200);
		this.setLayout(new BorderLayout());
		// The toolbar is built first, and its getters create the toggle fields, so they are
		// non-null before any listener below reads them.
		this.add(getJToolBarZoom(), BorderLayout.NORTH);

		plotter = new Plotter();
		plotter.setPreferredSize(new java.awt.Dimension(200, 200));
		this.add(plotter, BorderLayout.CENTER);
		// Sets the view to the data limits and clears both cursors, so the plot starts with no
		// band.
		plotter.initialize();	

		plotter.setXYGridOn(true);

		plotter.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				zoomAction(e);
			}
			public void mousePressed(MouseEvent e) {
				if (jButtonZoomSelect.isSelected() || jButtonSelect.isSelected()) {
					plotMinX = e.getX();
					plotMinY = e.getY();
					// Only the x of the press is kept; the band always spans the plot's full
					// height.
					plotter.startCursor(plotMinX, plotMinY);
					plotter.updateView();					
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (jButtonZoomSelect.isSelected() || jButtonSelect.isSelected()) {
					plotMaxX = e.getX();
					plotMaxY = e.getY();
					// The start cursor moves to the release point, then both cursors are cleared,
					// so the band disappears once the drag ends.
					plotter.startCursor(plotMaxX, plotMaxY);
					plotter.updateView();
					plotter.clearStartCursor();
					plotter.clearCursor();
					
					if (jButtonZoomSelect.isSelected()) {
						// xZoomTo sorts the pixels, so a drag in either direction works, and a
						// zero-width drag leaves the view as it is. With plotWidth 200 and view 0
						// to 1000, pixels 105 and 155 map to data x 250 and 500.
						plotter.xZoomTo(plotMinX, plotMaxX);						
					} else {
						// Data x values are clamped to the x limits and returned as {smaller,
						// larger}.
						xCoordinates = plotter.getXSelectionCoordinates(plotMinX, plotMaxX);
					}
					plotter.updateView();
				}
			}
			public void mouseEntered(MouseEvent e) {
				setCursor(plotMouseCursor);
			}
			public void mouseExited(MouseEvent e) {
				setCursor(Cursor.getDefaultCursor());
				plotter.updateView();
			}
		});		
		plotter.addMouseMotionListener(new MouseMotionAdapter() {	
			public void mouseDragged(MouseEvent e) {
				// Only the band modes move the moving cursor; in other modes a drag changes
				// nothing.
				if (jButtonZoomSelect.isSelected() || jButtonSelect.isSelected()) {
					plotter.locateCursor(e.getX(), e.getY());
					plotter.updateView();
				}
			}
		});
	}	
	/**
	 * The sample count is fs times duration, rounded; fs 16000 and duration 0.25 give 4000
	 * samples, with sample i equal to sin(2π frequency i / fs).
	 */
	private double[] sinewave(float frequency, float fs, float duration) {
		int noSamples = Math.round(fs * duration);
		double[] sine = new double[noSamples];
		for (int i = 0; i < noSamples; i++) {
			sine[i] = Math.sin(Math.PI * 2 * frequency * i / fs);
		}
		return sine;
	}	
	public JToolBar getJToolBarZoom() {
		if (jToolBarZoom == null) {
			jToolBarZoom = new JToolBar();
			// A height of 34 leaves room for the 22-pixel toggles.
			jToolBarZoom.setPreferredSize(new java.awt.Dimension(66, 34));
			jToolBarZoom.add(getJButtonCursor());
			jToolBarZoom.add(getJButtonZoomIn());
			jToolBarZoom.add(getJButtonZoomOut());
			jToolBarZoom.add(getJButtonZoomSelect());
			jToolBarZoom.add(getJButtonSelect());
			jToolBarZoom.add(getJButtonZoomFit());
			// The getters return the same instances just added to the toolbar, so the group joins
			// the shown buttons.
			initButtonGroupZoom();
		}
		return jToolBarZoom;
	}
	private void initButtonGroupZoom() {
		if (buttonGroupZoom == null) {
			buttonGroupZoom = new ButtonGroup();
			buttonGroupZoom.add(getJButtonCursor());
			buttonGroupZoom.add(getJButtonZoomIn());
			buttonGroupZoom.add(getJButtonZoomOut());
			buttonGroupZoom.add(getJButtonZoomSelect());
			buttonGroupZoom.add(getJButtonSelect());
			buttonGroupZoom.add(getJButtonZoomFit());
		}
	}	
	private JToggleButton getJButtonZoomIn() {
		if (jButtonZoomIn == null) {
			jButtonZoomIn = new JToggleButton();
			jButtonZoomIn.setMaximumSize(new Dimension(22, 22));
			jButtonZoomIn.setToolTipText("Zoom In");
			jButtonZoomIn.setIcon(new ImageIcon(getClass().getResource("/plotPanel/icons/zoom-in-3.png")));
			jButtonZoomIn.addActionListener(new ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// The hotspot (8, 8) is the image point that lines up with the pointer
					// position.
					plotMouseCursor = tkMouseCursor.createCustomCursor(
							tkMouseCursor.getImage(getClass().getResource("/plotPanel/cursors/zoom-in-3.png")),
							new Point(8, 8), "name");
				}
			});
		}
		return jButtonZoomIn;
	}
	private JToggleButton getJButtonZoomOut() {
		if (jButtonZoomOut == null) {
			jButtonZoomOut = new JToggleButton();
			jButtonZoomOut.setMaximumSize(new Dimension(22, 22));
			jButtonZoomOut.setToolTipText("Zoom Out");
			jButtonZoomOut.setIcon(new ImageIcon(getClass().getResource("/plotPanel/icons/zoom-out-3.png")));
			jButtonZoomOut.addActionListener(new ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					plotMouseCursor = tkMouseCursor.createCustomCursor(
							tkMouseCursor.getImage(getClass().getResource("/plotPanel/cursors/zoom-out-3.png")),
							new Point(8, 8), "name");
				}
			});
		}
		return jButtonZoomOut;
	}
	private JToggleButton getJButtonZoomFit() {
		if (jButtonZoomFit == null) {
			jButtonZoomFit = new JToggleButton();
			jButtonZoomFit.setMaximumSize(new Dimension(22, 22));
			jButtonZoomFit.setToolTipText("Zoom to fit");
			jButtonZoomFit.setIcon(
					new ImageIcon(getClass().getResource("/plotPanel/icons/zoom-fit-best-2.png")));
			jButtonZoomFit.addActionListener(new ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// Fit acts at once when pressed. Selecting the Cursor toggle then deselects
					// Fit through the group, so later clicks do not keep fitting.
					plotter.xyZoomFit();
					plotter.updateView();
					jButtonCursor.setSelected(true);
					plotMouseCursor = Cursor.getDefaultCursor();
				}
			});
		}
		return jButtonZoomFit;
	}
	private JToggleButton getJButtonCursor() {
		if (jButtonCursor == null) {
			jButtonCursor = new JToggleButton();
			jButtonCursor.setMaximumSize(new Dimension(22, 22));
			// Selected from the start, so the plot opens in plain cursor mode, where clicks only
			// repaint.
			jButtonCursor.setSelected(true);
			jButtonCursor.setToolTipText("");
			jButtonCursor.setIcon(new ImageIcon(getClass().getResource("/plotPanel/icons/select-2.png")));
			jButtonCursor.addActionListener(new ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					plotMouseCursor = Cursor.getDefaultCursor();
				}
			});
		}
		return jButtonCursor;
	}
	/**
	 * Only the three zoom toggles change the view; every other mode just repaints. With view 0 to
	 * 1000 and data x 400 under the click, zoom in gives 200 to 700. Zooming out from that at 400
	 * gives 0 to 1000, which reaches the limits and shows them.
	 */
	public void zoomAction(MouseEvent e) {
		if (jButtonZoomIn.isSelected()) {
			plotter.xZoomIn(e.getX());
		} else if (jButtonZoomOut.isSelected()) {
			plotter.xZoomOut(e.getX());
		} else if (jButtonZoomFit.isSelected()) {
			plotter.xyZoomFit();
		}
		plotter.updateView();
	}
	private JToggleButton getJButtonZoomSelect() {
		if (jButtonZoomSelect == null) {
			jButtonZoomSelect = new JToggleButton();
			jButtonZoomSelect.setSize(new Dimension(22, 22));
			jButtonZoomSelect.setMinimumSize(new Dimension(22, 22));
			jButtonZoomSelect.setMaximumSize(new Dimension(22, 22));
			jButtonZoomSelect.setIcon(new ImageIcon(getClass().getResource("/plotPanel/icons/zoom-select.png")));
			jButtonZoomSelect.setToolTipText("Zoom to selection");
			jButtonZoomSelect.setPreferredSize(new Dimension(22, 22));
			jButtonZoomSelect.addActionListener(new ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					plotMouseCursor = tkMouseCursor.createCustomCursor(
							tkMouseCursor.getImage(getClass().getResource("/plotPanel/cursors/zoom-in-3.png")),
							new Point(8, 8), "name");
				}
			});
		}
		return jButtonZoomSelect;
	}
	private JToggleButton getJButtonSelect() {
		if (jButtonSelect == null) {
			jButtonSelect = new JToggleButton();
			jButtonSelect.setMaximumSize(new Dimension(22, 22));
			jButtonSelect.setPreferredSize(new Dimension(22, 22));
			jButtonSelect.setIcon(new ImageIcon(getClass().getResource("/plotPanel/icons/select-rectangular.png")));
			jButtonSelect.setToolTipText("Select a portion of the audio file for playback");
			jButtonSelect.setMinimumSize(new Dimension(22, 22));
			jButtonSelect.addActionListener(new ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// A text cursor marks the Select mode, unlike the magnifier images of the zoom
					// modes.
					plotMouseCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
				}
			});			
		}
		return jButtonSelect;
	}	
	/**
	 * The stored array itself is returned, so changes by the caller reach this panel's selection.
	 */
	public double[] getXSelectionCoordinates() {
		return this.xCoordinates;
	}
	/**
	 * The pair is stored as given, with no ordering or clamping, unlike pairs from a drag.
	 */
	public void setXSelectionCoordinates(double begin, double end) {
		this.xCoordinates = new double[] {begin, end};
	}
	public double[] getYSelectionCoordinates() {
		return this.yCoordinates;
	}
}
