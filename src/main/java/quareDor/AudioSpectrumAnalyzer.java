/*
 * A Swing panel that plots a loaded audio signal and shows a chosen stretch of it twice. Each copy
 * of that stretch is shaped by its own window choice and drawn beside its spectrum. Load calls
 * loadAudio, which takes bytes from the transport panel, turns them into samples and plots them.
 * Spectrum copies the selected sample range into frameData and calls displaySpectrum, and either
 * window box calls it again. The transport panel must hold audio before Load, and nothing is drawn
 * below the signal until Spectrum has run once.
 */
package quareDor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mathlib.Window;

import plotPanel.PlotPanel;

import signalProcessing.SignalProc;

public class AudioSpectrumAnalyzer extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel jPanelTransport = null; //  TRANSPORT CONTROLS
	private JPanel jPanelWaveform = null;
	private PlotPanel wavePlotPanel = null; // WAVEFORM VIEWER
	private QuareDorPanel transportPanel = null;
	/**
	 * Raw bytes from the transport panel; the code treats every two bytes as one sample.
	 */
	private byte[] audioData;
	private double[] audiosamples;
	private SignalProc sigProc = new SignalProc(); // Signal Processing Library
	private JPanel jPanelLoad = null;
	private JButton jButtonLoad = null;
	private JButton jButtonPlaySelect = null;
	private JButton jButtonShowSpectrum = null;
	private Window window = new Window();
	private int fs = 16000;
	private SpectrumSection spectrumPanel = new SpectrumSection();
	private SpectrumSection spectrumPanel2 = new SpectrumSection();
	private JComboBox windowBox = new JComboBox(window.getWindowList());
	private JComboBox windowBox2 = new JComboBox(window.getWindowList());
	private PlotPanel sectionPanel = new PlotPanel();
	private PlotPanel sectionPanel2 = new PlotPanel();
	/**
	 * The segment being analysed, null until Spectrum is first pressed; only that button replaces
	 * it.
	 */
	private double[] frameData = null;
	/**
	 * Selection bounds in sample units, replaced by the plot's selection coordinates, which can be
	 * null.
	 */
	double[] playPos = new double[2];


	/**
	 * This is the default constructor
	 */
	public AudioSpectrumAnalyzer() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Each box redraws both rows, because displaySpectrum always redraws both. A JComboBox
		// fires an item event for the deselected item and another for the selected one, so one
		// change redraws twice.
		windowBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				displaySpectrum();

			}


		});

		windowBox2.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				displaySpectrum();

			}


		});


		Font labelFont = new Font(this.getFont().getName(), Font.BOLD, this.getFont().getSize() - 2);
		Font listFont = new Font(labelFont.getName(), Font.PLAIN, labelFont.getSize() );

		JLabel sectionLabel = new JLabel("    Window:");
		JLabel sectionLabel2 = new JLabel("    Window:");
		sectionLabel.setFont(labelFont);
		sectionLabel2.setFont(labelFont);
		windowBox.setFont(listFont);
		windowBox.setToolTipText("Select type of analysis window");
		windowBox.setMaximumSize(new Dimension(120, 20)); // Keep ComboBox size fixed. Do not allow expansion

		windowBox2.setFont(listFont);
		windowBox2.setToolTipText("Select type of analysis window");
		windowBox2.setMaximumSize(new Dimension(120, 20)); // Keep ComboBox size fixed. Do not allow expansion

		spectrumPanel.setName("spectrumPanel");
		spectrumPanel2.setName("spectrumPanel");
		sectionPanel.plotter.setTitle("Windowed Waveform");
		sectionPanel.plotter.setXlabel("Time (samples)");
		sectionPanel2.plotter.setTitle("Windowed Waveform");
		sectionPanel2.plotter.setXlabel("Time (samples)");
		this.setSize(600, 400);
		this.setLayout(new BorderLayout());
		add(getJPanelTransport(), BorderLayout.NORTH);
		add(getJPanelWaveform(), BorderLayout.CENTER);
		sectionPanel.getJToolBarZoom().getComponent(4).setVisible(false); // Hide one of the zoom toolbar controls
		sectionPanel.getJToolBarZoom().add(sectionLabel);
		sectionPanel.getJToolBarZoom().add(windowBox);

		sectionPanel2.getJToolBarZoom().getComponent(4).setVisible(false); // Hide one of the zoom toolbar controls
		sectionPanel2.getJToolBarZoom().add(sectionLabel2);
		sectionPanel2.getJToolBarZoom().add(windowBox2);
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
			FlowLayout flowLayout1 = new FlowLayout();

			jPanelTransport.setLayout(flowLayout1);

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
			// Three rows: the full signal on top, then two rows that each pair a windowed waveform
			// with its spectrum.
			jPanelWaveform.setLayout(new GridLayout(3, 1));
			// setSize(600, 400) has already run in initialize, so getWidth() is 600 here and this
			// panel is 600 by 300.
			jPanelWaveform.setSize(new Dimension(getWidth(), 300));
			jPanelWaveform.setPreferredSize(new Dimension(getWidth(), 300));
			wavePlotPanel = new PlotPanel();
			JPanel tempPanel = new JPanel();
			tempPanel.setLayout(new GridLayout(1,2));
			tempPanel.add(sectionPanel);
			tempPanel.add(spectrumPanel);
			JPanel tempPanel2 = new JPanel();
			tempPanel2.setLayout(new GridLayout(1,2));
			tempPanel2.add(sectionPanel2);
			tempPanel2.add(spectrumPanel2);

			// Using the sizes set above, this gives 600 * 2/3 = 400 by 300.
			wavePlotPanel.setMinimumSize(new Dimension(jPanelWaveform.getWidth() * 2/3, jPanelWaveform.getHeight()));
			wavePlotPanel.setName("wavePlotPanel");
			wavePlotPanel.plotter.setTitle("Signal");
			wavePlotPanel.setPreferredSize(new Dimension(jPanelWaveform.getWidth() * 2/3, jPanelWaveform.getHeight()));

			jPanelWaveform.add(wavePlotPanel);
			wavePlotPanel.getJToolBarZoom().add(getJPanelLoad());
			jPanelWaveform.add(tempPanel);
			jPanelWaveform.add(tempPanel2);
			// 600 * 1/3 = 200 wide; only the first spectrum panel gets these sizes.
			spectrumPanel.setMinimumSize(new Dimension(getWidth() * 1/3, jPanelWaveform.getHeight()));
			spectrumPanel.setPreferredSize(new Dimension(getWidth() * 1/3, jPanelWaveform.getHeight()));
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
			// The gridx values put Spectrum in column 0, Play Selection in column 1 and Load in
			// column 2, whatever order they are added in.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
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
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					loadAudio();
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
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// With no selection, the transport panel keeps its earlier begin and end
					// positions.
					playPos = wavePlotPanel.getXSelectionCoordinates();

					if (playPos != null) {


						// Sample indices become byte offsets at two bytes per sample, e.g. a
						// selection of 1000 to 3000 gives bytes 2000 to 6000; casting drops any
						// fraction first.
						transportPanel.setBeginPos(((int) (playPos[0]))*2);
						transportPanel.setEndPos(((int) (playPos[1]))*2);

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

			jButtonShowSpectrum.setText("Spectrum");
			System.out.println("propertyChange(enabled)");
			jButtonShowSpectrum.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("itemStateChanged()");

					// nothing loaded yet
					if (audiosamples == null) {
						return;
					}
					playPos = wavePlotPanel.getXSelectionCoordinates();

					// With no selection, the whole signal is analysed, from sample 0 to
					// audiosamples.length.
					if (playPos == null) {
						playPos = new double[2];
						playPos[1] = audiosamples.length;


					}
					// min and max give an ascending range even when the selection was dragged
					// right to left. For example {3000.7, 1000.2} becomes 1000 to 3000 (end
					// excluded), or 2000 samples. copyOfRange pads with zeros if the end runs past
					// the signal.
					frameData = Arrays.copyOfRange(audiosamples, (int)Math.min(playPos[0], playPos[1]), (int)Math.max(playPos[0], playPos[1]));
					System.out.format("Length of selected data is %d", frameData.length);
					displaySpectrum();
				}
			});
		}
		return jButtonShowSpectrum;
	}


	public void displaySpectrum(){

		// The frame drawn below is frameData, fixed at the last Spectrum press. Moving the
		// selection alone does not change what is shown.
		playPos = wavePlotPanel.getXSelectionCoordinates();

		// Nothing to show until a frame has been selected
		if (frameData == null) {
			return;
		}

		// Each window gets its own copy, so whatever window.window does to its array cannot reach
		// frameData or the other copy. A later window change therefore starts again from the
		// unwindowed frame.
		double[] windowedData = Arrays.copyOf(frameData, frameData.length);
		double[] windowedData2 = Arrays.copyOf(frameData, frameData.length);

		window.window(windowedData, windowBox.getSelectedIndex());
		sectionPanel.plotter.clear();
		sectionPanel.plotter.plot(windowedData);
		// The x-axis counts samples from the start of the frame, not from its position in the
		// whole signal.
		sectionPanel.plotter.xLim(0,windowedData.length);
		spectrumPanel.plotSpectrum(windowedData);

		window.window(windowedData2, windowBox2.getSelectedIndex());
		sectionPanel2.plotter.clear();
		sectionPanel2.plotter.plot(windowedData2);
		sectionPanel2.plotter.xLim(0,windowedData2.length);
		spectrumPanel2.plotSpectrum(windowedData2);

	}
	private double log2(double x) {
		return (Math.log(x) / Math.log(2));
	}


	/**
	 *  Set Audio File to be displayed.
	 * @param filename
	 * @param path
	 */
	 public void setAudioFile(String filename, String path) {
		// Only hands the file to the transport panel; the plot changes only when loadAudio runs.
		transportPanel.loadAudioFile(filename, path);
	}

	/**
	 * begin and end are sample indices. The view zooms to them and they become the selection, but
	 * the lower rows change only when Spectrum is pressed.
	 */
	public void setAudioSelection(int begin, int end) {
			System.out.println("Showing preselected utterances");
			wavePlotPanel.plotter.setXView(begin, end);
			wavePlotPanel.setXSelectionCoordinates(begin, end);

	}


	public void loadAudio(){
		System.out.println("Load Audio File()");
		audioData = transportPanel.getAudioData();
		System.out.println(audioData.length);
		// The spectrum works from these samples, and the normalized copy below is only for the
		// plot.
		audiosamples = sigProc.toDouble(audioData);
		wavePlotPanel.plotter.clear();
		wavePlotPanel.plotter.setXlabel("Time (samples)");
		wavePlotPanel.plotter.plot(sigProc.normalize(audiosamples,1));
		// Half the byte count is the sample count, e.g. 32000 bytes give an x-range of 0 to 16000.
		wavePlotPanel.plotter.xLim(0,audioData.length/2);
		// The selection bounds reset to span the new signal. frameData is not cleared, so the
		// lower rows keep the previous frame until Spectrum is pressed again.
		if (playPos == null) {
			playPos = new double[2];
		}
		playPos[0] = 0;
		playPos[1] = audioData.length/2;
		wavePlotPanel.plotter.updateView();
	}

}
