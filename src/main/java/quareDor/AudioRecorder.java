/*
 * Builds a Swing panel that takes 16-bit audio bytes from a QuareDorPanel transport, plots the
 * waveform, and shows a windowed section of a chosen range next to its spectrum. The Load button
 * converts the bytes into audiosamples and plots them. Play Selection turns the waveform selection
 * into byte offsets for the transport. Refresh Spectrum copies the selected samples into frameData
 * and calls displaySpectrum, which the window combo box also calls. Load must run before Refresh,
 * and Refresh before a window change has any effect, because displaySpectrum returns at once while
 * frameData is null.
 */
package quareDor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import mathlib.Window;

import plotPanel.PlotPanel;

import signalProcessing.SignalProc;

/**
 * AudioRecorder is a complete audio recording and playback application,
 * with display of the signal and spectrum as well.
 */
public class AudioRecorder extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel jPanelTransport = null;
	private JPanel jPanelWaveform = null;
	private PlotPanel wavePlotPanel = null;
	private QuareDorPanel transportPanel = null;
	/**
	 * Raw bytes last fetched from the transport; half their length is the sample count used for
	 * the plot range and for playPos.
	 */
	private byte [] audioData;
	/**
	 * Samples converted from audioData; null until the first Load, which is what the Refresh
	 * handler checks.
	 */
	private double audiosamples [];
	private SignalProc sigProc = new SignalProc();
	private JPanel jPanelLoad = null;
	private JButton jButtonLoad = null;
	private JButton jButtonPlaySelect = null;
	private JButton jButtonShowSpectrum = null;
	private Window window = new Window();
	private int fs = 16000;
	private SpectrumSection spectrumPanel = new SpectrumSection();
	/**
	 * Lists the window types from Window; its selected index goes straight to window.window as the
	 * window choice.
	 */
	private JComboBox windowBox = new JComboBox (window.getWindowList()) ;
	 private PlotPanel sectionPanel = new PlotPanel();
	 /**
	  * Samples of the range last chosen with Refresh Spectrum; it stays unwindowed so a later
	  * window change starts again from the same samples.
	  */
	 private double []frameData =null;
	 /**
	  * Start and end of the current range in samples; Load, Play Selection, Refresh Spectrum and
	  * displaySpectrum each reassign it, so it holds whatever the latest of them set.
	  */
	 double [] playPos = new double [2];

	/**
	 * This is the default constructor
	 */
	public AudioRecorder() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Choosing another window reruns displaySpectrum on the stored frameData, so the section
		// and spectrum update without a new selection.
		windowBox.addItemListener(new java.awt.event.ItemListener(){

			public void itemStateChanged(java.awt.event.ItemEvent e ) {

				displaySpectrum();
				
			}
			
		});
		windowBox.setToolTipText ("Select type of analysis window");
			spectrumPanel.setName ("spectrumPanel");
			
		
			
		this.setSize(600, 400);
		this.setLayout(new BorderLayout());
		this.add(getJPanelTransport(), BorderLayout.NORTH);
		this.add(getJPanelWaveform(), BorderLayout.CENTER);
		this.add(getJPanelLoad(), BorderLayout.SOUTH);
		// Hides the fifth component of the section plot's zoom toolbar and appends the window
		// selector to that toolbar.
		sectionPanel.getJToolBarZoom().getComponent (4).setVisible(false);
		sectionPanel.getJToolBarZoom().add (windowBox);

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
			// Two rows: the full waveform on top, and below it a one-by-two panel with the
			// windowed section on the left and its spectrum on the right.
			jPanelWaveform.setLayout(new GridLayout(2,1  ));
			jPanelWaveform.setSize(new Dimension(getWidth(), 300));
			jPanelWaveform.setPreferredSize(new Dimension(getWidth(), 300));
			wavePlotPanel = new PlotPanel();
			
			
			JPanel tempPanel =new JPanel ();
			tempPanel.setLayout(new GridLayout(1,2));
		    tempPanel.add (sectionPanel);
			tempPanel.add (spectrumPanel);
			wavePlotPanel.setMinimumSize(new Dimension(jPanelWaveform.getWidth()*2/3, jPanelWaveform.getHeight()));
			wavePlotPanel.setName("wavePlotPanel");
			wavePlotPanel.setPreferredSize(new Dimension(jPanelWaveform.getWidth()*2/3, jPanelWaveform.getHeight()));
			jPanelWaveform.add(wavePlotPanel);
			jPanelWaveform.add (tempPanel);
			
			spectrumPanel.setMinimumSize(new Dimension(getWidth()*1/3, jPanelWaveform.getHeight()));
			
			spectrumPanel.setPreferredSize(new Dimension(getWidth()*1/3, jPanelWaveform.getHeight()));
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
							
					// Each Load replaces audioData, audiosamples and the waveform plot with
					// whatever the transport holds at that moment.
					audioData = transportPanel.getAudioData();
					System.out.println (audioData.length);
								
					audiosamples = sigProc.toDouble (audioData);
					wavePlotPanel.plotter.clear();
					wavePlotPanel.plotter.setXlabel ("Time (samples)");
					
					wavePlotPanel.plotter.plot(sigProc.normalize(audiosamples,1));
					// Two bytes per sample, so 32000 bytes give an x range of 0 to 16000; playPos
					// below is set to the same full range.
					wavePlotPanel.plotter.xLim(0, audioData.length/2);
					if (playPos == null) {
						playPos = new double[2];
					}
					playPos[0] = 0;
					playPos[1] = audioData.length/2;
					wavePlotPanel.plotter.updateView();
							
							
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
					System.out.println("actionPerformed()");
					// With no selection, no positions are sent, so playSound uses whatever begin
					// and end the transport already holds.
					playPos = wavePlotPanel.getXSelectionCoordinates();
					if (playPos != null) {
						// sample index to byte offset (16-bit samples)
						transportPanel.setBeginPos ((int)playPos[0] * 2);
						transportPanel.setEndPos ((int)playPos[1] * 2);
					}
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
					playPos = wavePlotPanel.getXSelectionCoordinates();
					// With no selection the whole signal is analysed.
					if (playPos == null) {
						playPos = new double[2];
						playPos[1] = audiosamples.length;
					}
							// Taking min and max lets a selection dragged right to left work:
							// [1200.7, 300.2] copies indices 300 to 1199, which is 900 samples.
							frameData = Arrays.copyOfRange(audiosamples, (int)Math.min(playPos[0], playPos[1]), (int)Math.max(playPos[0], playPos[1]));
							
					System.out.format ("Length of selected data is %d", frameData.length);		
					displaySpectrum ();
				}
			});
		}
		return jButtonShowSpectrum;
	}

	public void displaySpectrum () {
		// The selection read here is stored in playPos, but only frameData is windowed, so the
		// spectrum shows the range chosen at the last Refresh.
		playPos = wavePlotPanel.getXSelectionCoordinates();
		// nothing selected yet
		if (frameData == null) {
			return;
		}
		// window.window's result is not used, so it works on the array it is given; copying first
		// keeps frameData unwindowed.
		double [] windowedData = Arrays.copyOf(frameData,frameData.length );
		window.window(windowedData, windowBox.getSelectedIndex());
		sectionPanel.plotter.clear();
		
		sectionPanel.plotter.plot(windowedData);
		// The x range matches the frame length, so the section fills the plot.
		sectionPanel.plotter.xLim(0,windowedData.length);
		
					
		spectrumPanel.plotSpectrum(windowedData);
	}
	/**
	 * Base-2 logarithm by change of base, e.g. log2(1024) = 10.
	 */
	private double log2 (double x) {
		return (Math.log(x)/Math.log(2));
	}
}
