/*
 * Builds a Swing panel for recording and analysis: the waveform plot also carries a spectrogram,
 * and an LPSpectrumSection sits to its right. Load pulls bytes from the QuareDorPanel transport,
 * converts and plots them, and builds the spectrogram from audiosamples. Play Selection maps the
 * waveform selection to byte offsets for playback. Refresh Spectrum passes the selected samples to
 * the spectrum view. Selection and frame arrays are locals here, so no range is kept between
 * actions, and setAudioFile lets callers hand a file to the transport before Load is pressed.
 */
package quareDor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;

import mathlib.Window;

import plotPanel.SigSpecPlotPanel;

import signalProcessing.SignalProc;

/**
 * AudioSpectrogramAnalyzer is a complete audio recording and playback application,
 * with display of the signal and spectrum as well.
 */
public class AudioSpectrogramAnalyzer extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel jPanelTransport = null;
	private JPanel jPanelWaveform = null;
	private SigSpecPlotPanel wavePlotPanel = null;
	private QuareDorPanel transportPanel = null;
	/**
	 * Raw bytes from the transport; half their length is the sample count used for the plot's x
	 * range.
	 */
	private byte [] audioData;
	/**
	 * Samples converted on Load; null until then, which the Refresh handler checks before slicing.
	 */
	private double audiosamples [];
	private SignalProc sigProc = new SignalProc();
	private JPanel jPanelLoad = null;
	private JButton jButtonLoad = null;
	private JButton jButtonPlaySelect = null;
	private JButton jButtonShowSpectrum = null;
	/**
	 * Placed in the EAST slot beside the plot and fed only by Refresh Spectrum.
	 */
	private LPSpectrumSection spectrumPanel = new LPSpectrumSection();

	/**
	 * This is the default constructor
	 */
	public AudioSpectrogramAnalyzer() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		
			spectrumPanel.setName ("spectrumPanel");
			
		
			
		// Taller than the recorder panel to leave room for the waveform and spectrogram plot.
		this.setSize(600, 600);
		this.setLayout(new BorderLayout());
		this.add(getJPanelTransport(), BorderLayout.NORTH);
		this.add(getJPanelWaveform(), BorderLayout.CENTER);
		this.add(getJPanelLoad(), BorderLayout.SOUTH);

	}

	/**
	 * This method initializes jPanelTransport	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelTransport() {
		if (jPanelTransport == null) {
	
			jPanelTransport = new JPanel();
			jPanelTransport.setSize(new Dimension(600, 80));
			jPanelTransport.setLayout(new FlowLayout());
			transportPanel = new QuareDorPanel();
			transportPanel.setSize(new Dimension(522, 60));
			jPanelTransport.add(transportPanel);
		}
		return jPanelTransport;
	}

	/**
	 * This method initializes jPanelWaveform	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelWaveform() {
		if (jPanelWaveform == null) {
			
			jPanelWaveform = new JPanel();
			// BorderLayout gives the plot in CENTER the spare width, while the spectrum view in
			// EAST keeps its preferred width.
			jPanelWaveform.setLayout(new BorderLayout (  ));	
			jPanelWaveform.setSize(new Dimension(getWidth(), 300));
			jPanelWaveform.setPreferredSize(new Dimension(getWidth(), 300));
			wavePlotPanel = new SigSpecPlotPanel();		
			wavePlotPanel.setMinimumSize(new Dimension(jPanelWaveform.getWidth()*2/3, jPanelWaveform.getHeight()));
			wavePlotPanel.setName("wavePlotPanel");
			wavePlotPanel.setPreferredSize(new Dimension(jPanelWaveform.getWidth()*2/3, jPanelWaveform.getHeight()));
			jPanelWaveform.add(wavePlotPanel, BorderLayout.CENTER);
			
			spectrumPanel.setMinimumSize(new Dimension(getWidth()*1/3, jPanelWaveform.getHeight()));
			
			spectrumPanel.setPreferredSize(new Dimension(getWidth()*1/3, jPanelWaveform.getHeight()));
			jPanelWaveform.add(spectrumPanel, BorderLayout.EAST);
		}
		
		return jPanelWaveform;
	}

	/**
	 * This method initializes jPanelLoad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelLoad() {
		if (jPanelLoad == null) {
					
			// Across grid columns 0, 1 and 2 sit Refresh Spectrum, Play Selection and Load;
			// gridBagConstraints1 leaves gridy at its default.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			// Panel containing buttons.

			jPanelLoad = new JPanel();
			jPanelLoad.setLayout(new GridBagLayout());
			jPanelLoad.add(getJButtonLoad(), gridBagConstraints1);
			jPanelLoad.add(getJButtonPlaySelect(), gridBagConstraints);
			jPanelLoad.add(getJButtonShowSpectrum(), gridBagConstraints2);
		}
		return jPanelLoad;
	}

	/**
	 * This method initializes jButtonLoad	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonLoad() {
		if (jButtonLoad == null) {
					
			jButtonLoad = new JButton();
			jButtonLoad.setToolTipText("Load the audio file");
			jButtonLoad.setPreferredSize(new Dimension(70, 25));
			jButtonLoad.setText("Load");
			jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("Load Audio File()");
							
					// Each Load replaces audioData, audiosamples, the waveform plot and the
					// spectrogram with what the transport holds at that moment.
					audioData = transportPanel.getAudioData();
					System.out.println (audioData.length);
								
					audiosamples = sigProc.toDouble (audioData);
					wavePlotPanel.plotter.clear();
					wavePlotPanel.plotter.setXlabel ("Time (samples)");
					
					wavePlotPanel.plotter.plot(sigProc.normalize(audiosamples,1));
					// Two bytes per sample, so 32000 bytes give an x range of 0 to 16000.
					wavePlotPanel.plotter.xLim(0, audioData.length/2);
					wavePlotPanel.plotter.updateView();
					// The spectrogram is rebuilt on every Load from audiosamples, with fixed
					// arguments and the Hann window, then repainted so it appears.
					wavePlotPanel.spgram.spgram.create(audiosamples,1024, 256, Window.HANN);
					wavePlotPanel.spgram.spgram.repaint();	
							
							
				}
			});
		}
		return jButtonLoad;
	}

	/**
	 * This method initializes jButtonPlaySelect	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonPlaySelect() {
		if (jButtonPlaySelect == null) {
	
			jButtonPlaySelect = new JButton();
			jButtonPlaySelect.setText("Play Selection");
			jButtonPlaySelect.setToolTipText("Play the selected portion of the waveform");
			jButtonPlaySelect.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Kept local, so each press reads a fresh selection and shares nothing with
					// the other handlers.
					double []  playPos = null;
					System.out.println("actionPerformed()");
					playPos = wavePlotPanel.getXSelectionCoordinates();
					if (playPos != null) {
						// sample index to byte offset (16-bit samples)
						transportPanel.setBeginPos ((int)playPos[0] * 2);
						transportPanel.setEndPos ((int)playPos[1] * 2);
					}
					// With no selection, no positions are sent, so playSound uses whatever begin
					// and end the transport already holds.
					transportPanel.playSound();
				}
			});
		}
		return jButtonPlaySelect;
	}

	/**
	 * This method initializes jButtonShowSpectrum
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonShowSpectrum() {
		if (jButtonShowSpectrum == null) {
			
			jButtonShowSpectrum = new JButton();
			
			jButtonShowSpectrum.setText("Refresh Spectrum");

			System.out.println("propertyChange(enabled)" );
			jButtonShowSpectrum.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("itemStateChanged()");
					// nothing loaded yet
					if (audiosamples == null) {
						return;
					}
					double [] playPos = wavePlotPanel.getXSelectionCoordinates();
					// With no selection the whole signal is analysed.
					if (playPos == null) {
						playPos = new double[2];
						playPos[1] = audiosamples.length;
					}
					// Taking min and max lets a selection dragged right to left work: [1200.7,
					// 300.2] copies indices 300 to 1199, which is 900 samples.
					double [] frameData = Arrays.copyOfRange(audiosamples, (int)Math.min(playPos[0], playPos[1]), (int)Math.max(playPos[0], playPos[1]));
					// The spectrum changes only on this button; a new Load or selection leaves the
					// previous spectrum shown.
					spectrumPanel.plotSpectrum(frameData);
				}
			});
		}
		return jButtonShowSpectrum;
	}


	/**
	 * Base-2 logarithm by change of base, e.g. log2(1024) = 10.
	 */
	private double log2 (double x) {
		return (Math.log(x)/Math.log(2));
	}
	
	/**
	 * This method itself updates no plot; pressing Load afterwards reads the transport's data into
	 * the display.
	 */
	public void setAudioFile(String filename, String path) {
		transportPanel.loadAudioFile(filename, path);
	}
}
