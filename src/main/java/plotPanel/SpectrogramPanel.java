/*
 * Builds a spectrogram view with a vertical axis at its left and a horizontal axis beneath, placed
 * by a grid-bag layout. The two axes and the spectrogram are all built from one shared AxisLimits
 * instance. Each child and each constraint object is made on first call of its getter and reused
 * after that. The constructor sets the panel size first, because the child getters read it.
 */
package plotPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class SpectrogramPanel extends JPanel {
	private AxisLimits axisLimits = new AxisLimits();	
	private Axis vAxis = null;
	private Axis hAxis = null;
	public Spectrogram spgram = null;

	private GridBagConstraints vAxisConstraints= null;
	private GridBagConstraints hAxisConstraints= null;
	private GridBagConstraints spgramConstraints= null;

	/**
	 * Pixel thickness used as the preferred width of the vertical axis and the preferred height of
	 * the horizontal axis.
	 */
	private int vAxisWidth = 10;
	private int hAxisHeight = 10;

	public SpectrogramPanel(){
		super();
		
		// This must come before the children are created, because their getters read getWidth and
		// getHeight; with 500 by 500 the vertical axis asks for 10 by 500.
		this.setSize(500,500);
				
		// Let's not just use the normal layout engine
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only row 0 and column 1 carry weight, so extra space goes to the spectrogram cell while
		// the axis row and column keep their preferred thickness.
		gridBagLayout.rowWeights = new double[] {1.0};
		gridBagLayout.columnWeights = new double[] {0.0, 1.0};
		this.setLayout(gridBagLayout);
		
		// add components with some pre-determined constraints aka macro attributes...
		this.add(getvAxis(), getvAxisConstraints());
		this.add(gethAxis(), gethAxisConstraints());
		this.add(getSpgram(), getSpgramConstraints());
	}
	/**
	 * Every getter that builds a child passes this one instance, so all of them share the same
	 * limits.
	 */
	private AxisLimits getAxisLimits() {
		if (axisLimits == null) {
			System.out.println("Should be here 2");
			axisLimits = new AxisLimits();
			System.out.println("Should be here 22");			
		}
		return axisLimits;
	}
	private Axis getvAxis() {
		if (vAxis == null) {
			System.out.println("Should be here");
			vAxis = new Axis(Axis.VERTICAL, getAxisLimits());
			vAxis.setPreferredSize(new Dimension(vAxisWidth, getHeight()));
		}
		return vAxis;
	}
	private Axis gethAxis() {
		if (hAxis == null) {
			hAxis = new Axis(Axis.HORIZONTAL, getAxisLimits());
			hAxis.setPreferredSize(new Dimension(getWidth(),hAxisHeight));
			hAxis.setVisible(true);
		}
		return hAxis;
	}
	/**
	 * The preferred size is the panel size less the sizes the two axes report at this point.
	 */
	private Spectrogram getSpgram() {
		if (spgram == null) {
			spgram = new Spectrogram(getAxisLimits());
			spgram.setPreferredSize(new Dimension(getWidth()-getvAxis().getWidth(),getHeight()-gethAxis().getHeight()));
			spgram.setVisible(true);
		}
		return spgram;
	}
	private GridBagConstraints getSpgramConstraints() {
		if (spgramConstraints == null) {
			spgramConstraints = new GridBagConstraints();		
			spgramConstraints.gridx = 1;
			spgramConstraints.gridy = 0;			
			spgramConstraints.fill = GridBagConstraints.BOTH;
		}
		return spgramConstraints;
	}
	private GridBagConstraints getvAxisConstraints() {
		if (vAxisConstraints == null) {
			System.out.println("Should be here");
			vAxisConstraints = new GridBagConstraints();		
			vAxisConstraints.gridx = 0;
			vAxisConstraints.gridy = 0;
			vAxisConstraints.gridheight = 2;
			vAxisConstraints.fill = GridBagConstraints.VERTICAL;
		}
		return vAxisConstraints;
	}
	private GridBagConstraints gethAxisConstraints() {
		if (hAxisConstraints == null) {
			System.out.println("Should be here");
			hAxisConstraints = new GridBagConstraints();		
			hAxisConstraints.gridx = 0;
			hAxisConstraints.gridy = 1;
			hAxisConstraints.gridwidth = 2;
			hAxisConstraints.fill = GridBagConstraints.HORIZONTAL;
		}
		return hAxisConstraints;
	}	
}
