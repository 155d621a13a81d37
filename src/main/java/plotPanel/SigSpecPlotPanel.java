package plotPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Toolbar panel above a two-row stack: the plot on top and the spectrogram below. Toolbar toggles
 * choose what mouse clicks and drags on the plot do.
 */
public class SigSpecPlotPanel extends PlotPanel {
	private static final long serialVersionUID = 1L;

	public SpectrogramPanel spgram;

	private JPanel sigSpecPanel = new JPanel();


	public SigSpecPlotPanel() {
		super();
		initialize();			
	}	

	private void initialize() {
		spgram = new SpectrogramPanel();
		sigSpecPanel.setLayout(new GridLayout(2,1));
		// Adding the plotter here takes it out of the centre of PlotPanel's layout.
		sigSpecPanel.add(plotter);
		sigSpecPanel.add(spgram);

		this.add(sigSpecPanel, BorderLayout.CENTER);
	}
}
