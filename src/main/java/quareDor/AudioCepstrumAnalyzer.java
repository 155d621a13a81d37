/*
 * Loads audio from a transport panel, plots the waveform, and lets the user select a stretch of
 * it. That stretch is windowed and shown with its spectrum, its cepstrum, and a smoothed log
 * spectrum rebuilt from a chosen range of cepstral coefficients. Data passes from audioData to
 * audiosamples when Load is pressed, then to frameData when Spectrum is pressed, then to the log
 * spectrum held by spectrumPanel, which both Cepstrum and Liftered Spectrum read. The buttons must
 * be used in that order; the analysis steps return without plotting while their input is still
 * null.
 */
package quareDor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jfftpack.Complex1D;
import jfftpack.RealDoubleFFT;

import mathlib.Window;

import plotPanel.PlotPanel;

import signalProcessing.SignalProc;

public class AudioCepstrumAnalyzer extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel jPanelTransport = null;
	private JPanel jPanelWaveform = null;
	private PlotPanel wavePlotPanel = null;
	private QuareDorPanel transportPanel=null;
	/**
	 * Raw bytes from the transport panel; half its length is used as the sample count, so two
	 * bytes stand for one sample.
	 */
	private byte[] audioData;
	private double[] audiosamples;
	private SignalProc sigProc = new SignalProc();
	private JPanel jPanelLoad = null;
	private JButton jButtonLoad = null;
	private JButton jButtonPlaySelect = null;
	private JButton jButtonShowSpectrum = null;
	private Window window = new Window();
	private int fs = 16000;
	private SpectrumSection spectrumPanel=new SpectrumSection();
	private CepstrumSection cepstrumPanel=new CepstrumSection();
	private JComboBox windowBox=new JComboBox(window.getWindowList());
	private PlotPanel sectionPanel=new PlotPanel();
	private PlotPanel cepstrumSectionPanel=new PlotPanel();
	/**
	 * Samples cut from the waveform selection when Spectrum is last pressed; null until then, and
	 * displaySpectrum does nothing while it is null.
	 */
	private double[] frameData=null;
	/**
	 * Selection start and end in sample units; several handlers overwrite it, so it holds only the
	 * latest selection.
	 */
	double[] playPos=new double[2];
	private JButton btnSmoothedSpectrum;
	private JButton btnCepstrum;
	
	/**
	 * This is the default constructor
	 */
	public AudioCepstrumAnalyzer() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Choosing another window re-runs the spectrum display on the current frame, so every
		// section plot follows the chosen window.
		windowBox.addItemListener(new java.awt.event.ItemListener() {   
			public void itemStateChanged(java.awt.event.ItemEvent e) {  
				displaySpectrum();
			}
		});
		windowBox.setToolTipText("Select type of analysis window");
		windowBox.setMaximumSize(new Dimension(120,20));
		spectrumPanel.setName("spectrumPanel");
	    this.setSize(600, 400);
	    this.setLayout(new BorderLayout());
		this.add(getJPanelTransport(), BorderLayout.NORTH);
		this.add(getJPanelWaveform(), BorderLayout.CENTER);
		this.add(getJPanelLoad(), BorderLayout.SOUTH);
		Font labelFont=new Font(getFont().getName(),Font.BOLD,getFont().getSize()-2);
		Font listFont=new Font(labelFont.getName(),Font.PLAIN,labelFont.getSize());
		JLabel sectionLabel=new JLabel("    Window:");
		sectionLabel.setFont(labelFont);
		windowBox.setFont(listFont);
		// Hides the toolbar component at index 4 before the window label and list are appended to
		// this toolbar.
		sectionPanel.getJToolBarZoom().getComponent(4).setVisible(false);
		sectionPanel.getJToolBarZoom().add(sectionLabel);
		sectionPanel.getJToolBarZoom().add(windowBox);
		cepstrumSectionPanel.getJToolBarZoom().getComponent(4).setVisible(false);
		sectionPanel.plotter.setTitle("Windowed Waveform");
		sectionPanel.plotter.setXlabel("Time (samples)");
		cepstrumSectionPanel.plotter.setTitle("Liftered Log Spectrum");
		cepstrumSectionPanel.plotter.setXlabel("Frequency (FFT points)");
	}

	/**
	 * This method initializes jPanel	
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
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelWaveform() {
		if (jPanelWaveform == null) {
			jPanelWaveform = new JPanel();
			jPanelWaveform.setLayout(new GridLayout(3,1));
			// initialize has already called setSize(600, 400), so this panel is 600 by 300 and the
			// sizes below work out to 400 by 200 for each row and 400 by 75 for the waveform plot.
			jPanelWaveform.setSize(new Dimension(getWidth(), 300));
			jPanelWaveform.setPreferredSize(new Dimension(getWidth(), 300));
			wavePlotPanel = new PlotPanel();
			JPanel tempPanel=new JPanel(new GridLayout(1,2));
			JPanel cepstPanel=new JPanel(new GridLayout(1,2));
			tempPanel.add(sectionPanel);
			tempPanel.add(spectrumPanel);
			cepstPanel.add(cepstrumPanel);
			cepstPanel.add(cepstrumSectionPanel);
			tempPanel.setMinimumSize(new Dimension(jPanelWaveform.getWidth()*2/3,  jPanelWaveform.getHeight()*2/3));
			cepstPanel.setMinimumSize(new Dimension(jPanelWaveform.getWidth()*2/3,  jPanelWaveform.getHeight()*2/3));
			wavePlotPanel.setMaximumSize(new Dimension(jPanelWaveform.getWidth()*2/3,  jPanelWaveform.getHeight()*1/4));
			wavePlotPanel.setName("wavePlotPanel");
			wavePlotPanel.plotter.setTitle("Signal");
			wavePlotPanel.setPreferredSize(new Dimension(jPanelWaveform.getWidth()*2/3, jPanelWaveform.getHeight()*1/4));
			jPanelWaveform.add(wavePlotPanel);
			jPanelWaveform.add(tempPanel);
			jPanelWaveform.add(cepstPanel);
			// Works out to 200 pixels wide, a third of the 600-pixel panel.
			spectrumPanel.setMinimumSize(new Dimension(getWidth() * 1/3,jPanelWaveform.getHeight()));
			spectrumPanel.setPreferredSize(new Dimension(getWidth() * 1/3,jPanelWaveform.getHeight()));
		}
		return jPanelWaveform;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelLoad() {
		if (jPanelLoad == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.gridx = 5;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(0, 0, 5, 5);
			gridBagConstraints.gridx = 4;
			gridBagConstraints.gridy = 0;
			jPanelLoad = new JPanel();
			jPanelLoad.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(0, 0, 5, 5);
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			jPanelLoad.add(getJButtonShowSpectrum(), gridBagConstraints2);
			GridBagConstraints gbc_btnCepstrum = new GridBagConstraints();
			gbc_btnCepstrum.insets = new Insets(0, 0, 5, 5);
			gbc_btnCepstrum.gridx = 2;
			gbc_btnCepstrum.gridy = 0;
			jPanelLoad.add(getBtnCepstrum(), gbc_btnCepstrum);
			GridBagConstraints gbc_btnSmoothedSpectrum = new GridBagConstraints();
			gbc_btnSmoothedSpectrum.insets = new Insets(0, 0, 5, 5);
			gbc_btnSmoothedSpectrum.gridx = 3;
			gbc_btnSmoothedSpectrum.gridy = 0;
			jPanelLoad.add(getBtnSmoothedSpectrum(), gbc_btnSmoothedSpectrum);
			jPanelLoad.add(getJButtonLoad(), gridBagConstraints1);
			jPanelLoad.add(getJButtonPlaySelect(), gridBagConstraints);
		}
		return jPanelLoad;
	}

	/**
	 * This method initializes jButton	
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
					loadAudio();
				}
			});
		}
		return jButtonLoad;
	}
	
	/**
	 * This method initializes jButton	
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
					playPos=wavePlotPanel.getXSelectionCoordinates();
					if(playPos!=null) {
						// The cast applies before the doubling, turning a sample index into a byte
						// offset: 1234.7 becomes 1234, then 2468. With no selection, playback uses
						// the positions the transport already holds.
						transportPanel.setBeginPos((int)playPos[0]*2);
						transportPanel.setEndPos((int)playPos[1]*2);
					}
					transportPanel.playSound();
				}
			});

		}
		return jButtonPlaySelect;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonShowSpectrum() {
		if (jButtonShowSpectrum == null) {
			jButtonShowSpectrum = new JButton();
			jButtonShowSpectrum.setText("Spectrum");
			System.out.println("propertyChange(enabled)");
			jButtonShowSpectrum.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					System.out.println("itemStateChanged()");
					// nothing loaded yet
					if(audiosamples==null) {
						return;
					}
					// With no selection, the whole signal becomes the frame.
					playPos=wavePlotPanel.getXSelectionCoordinates();
					if(playPos==null) {
						playPos=new double[2];
						playPos[0]=0;
						playPos[1]=audiosamples.length;
					}
					// min and max keep a right-to-left drag valid: a selection from 800 to 300
					// copies samples 300 to 799, which is 500 samples. Equal ends give an empty
					// frame.
					frameData=Arrays.copyOfRange(audiosamples, (int)Math.min(playPos[0], playPos[1]),(int)Math.max(playPos[0], playPos[1]));
					System.out.format("Length of selected data is %d", frameData.length);
					displaySpectrum();
				}
			});
		}
		return jButtonShowSpectrum;
	}

	public void displaySpectrum() {
		playPos=wavePlotPanel.getXSelectionCoordinates();
		// nothing selected yet
		if(frameData==null) {
			return;
		}
		// Windowing a copy leaves frameData as it was, so each window change starts again from the
		// samples captured at the last Spectrum press.
		double[] windowedData=Arrays.copyOf(frameData, frameData.length);
		window.window(windowedData,windowBox.getSelectedIndex());
		sectionPanel.plotter.clear();
		sectionPanel.plotter.setTitle("Signal Waveform");
		sectionPanel.plotter.plot(windowedData);
		sectionPanel.plotter.xLim(0,windowedData.length);
		spectrumPanel.plotSpectrum(windowedData);
		// The cepstrum and liftered plots were derived from the previous spectrum, so they are
		// cleared rather than left showing stale results.
		cepstrumPanel.plotter.clear();
		cepstrumPanel.plotter.initialize();
		cepstrumPanel.plotter.updateUI();
		cepstrumSectionPanel.plotter.clear();
		cepstrumSectionPanel.plotter.updateUI();
	}

	public void displayCepstrum() {
		// Requires a spectrum computed by displaySpectrum first.
		if(spectrumPanel.getLogSpec()==null) {
			return;
		}
		cepstrumPanel.plotCepstrum(spectrumPanel.getLogSpec()) ;
	}

	private double log2(double x) {
		return Math.log(x)/Math.log(2);
	}

	private JButton getBtnSmoothedSpectrum() {
		if (btnSmoothedSpectrum == null) {
			btnSmoothedSpectrum = new JButton();
			btnSmoothedSpectrum.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					displaySmoothedSpectrum();
				}
			});
			btnSmoothedSpectrum.setText("Liftered Spectrum");
		}
		return btnSmoothedSpectrum;
	}
	
	private void displaySmoothedSpectrum() {
		double[] logspec=spectrumPanel.getLogSpec();
		// no spectrum yet
		if(logspec==null) {
			return;
		}
		// The log spectrum is treated as one half of a symmetric FFT, so 256 values give nfft 512.
		int nfft=2*logspec.length;
		Complex1D cepst= new Complex1D();
		RealDoubleFFT cepstFFT=new RealDoubleFFT(nfft);
		// copyOf fills the upper half with zeros, and the loop then writes the mirror. For length
		// 4 the result is [l0,l1,l2,l3,0,l3,l2,l1], with the middle slot left at 0.
		double[] mirroredspect=Arrays.copyOf(logspec,nfft);
		// mirror the log spectrum into the upper half to make it symmetric
		for(int i=1;i<logspec.length;i++)
			mirroredspect[i+logspec.length]=logspec[logspec.length-i];
		// A forward transform of the even, mirrored log spectrum gives the cepstral coefficients
		// in cepst.x and cepst.y.
		cepstFFT.ft(mirroredspect,cepst);
		System.out.format("Size of cepstrum in nfft is %d", cepst.x.length);
		double[] smoothfft=new double[cepst.x.length*2-1];
		// A selection drawn on the cepstrum plot picks which coefficients survive the liftering.
		double[] coordinates=cepstrumPanel.getXSelectionCoordinates();
		int begin=0;
		int end=logspec.length;
		if(coordinates!=null) {
			// The range is clamped to 0 through logspec.length whichever way it was dragged, so 40
			// to 5 gives begin 5 and end 40.
			begin=(int)Math.max(Math.min(coordinates[0], coordinates[1]), begin);
			end=(int)Math.min(Math.max(coordinates[0], coordinates[1]), end);
		}
		// lifter: zero the cepstral coefficients outside the selected range
		for(int i=1;i<begin;i++) {
			cepst.x[i]=0;
			cepst.y[i]=0;
		}
		// Everything from end onward is cleared, so only index 0 and indices begin through end-1
		// reach the inverse transform.
		for(int i=end;i<cepst.x.length;i++) {
			cepst.x[i]=0;
			cepst.y[i]=0;
		}
		// The backward transform turns the kept coefficients back into a smoothed log spectrum.
		cepstFFT.bt(cepst, smoothfft);
		cepstrumSectionPanel.plotter.clear();
		cepstrumSectionPanel.plotter.yLim(0.0, 1.0);
		cepstrumSectionPanel.plotter.plot(smoothfft);
		// Only the first half plus one point is shown, because the mirrored upper half repeats it.
		cepstrumSectionPanel.plotter.xLim(0,smoothfft.length/2+1);
	}
	
	private JButton getBtnCepstrum() {
		if (btnCepstrum == null) {
			btnCepstrum = new JButton();
			btnCepstrum.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					displayCepstrum();
				}
			});
			btnCepstrum.setText("Cepstrum");
		}
		return btnCepstrum;
	}

	/**
	 * Only hands the file to the transport; the waveform and samples change when loadAudio next
	 * runs.
	 */
	public void setAudioFile(String filename, String path) {
		transportPanel.loadAudioFile(filename, path);
	}
	
	public void loadAudio() {
		System.out.println("Load Audio File()");
		// Expects the transport to hold audio already; if it returns null, the length read on the
		// next line fails.
		audioData=transportPanel.getAudioData();
		System.out.println(audioData.length);
		audiosamples=sigProc.toDouble(audioData);
		wavePlotPanel.plotter.clear();
		wavePlotPanel.plotter.setXlabel("Time (samples)");
		// Later analysis frames are cut from audiosamples, not from the array returned by
		// normalize.
		wavePlotPanel.plotter.plot(sigProc.normalize(audiosamples,1));
		wavePlotPanel.plotter.xLim(0,audioData.length/2);
		if(playPos==null) {
			playPos=new double[2];
		}
		// Resets the selection to the whole signal in samples, so 32000 bytes give 0 to 16000.
		playPos[0]=0;
		playPos[1]=audioData.length/2;
		wavePlotPanel.plotter.updateView();
	}
	
	/**
	 * Zooms the waveform and sets its selection, so the next Spectrum press analyses exactly begin
	 * to end.
	 */
	public void setAudioSelection(int begin, int end) {
		System.out.println("Showing preselected utterances");
		wavePlotPanel.plotter.setXView(begin,end);
		wavePlotPanel.setXSelectionCoordinates(begin, end);
	}
}
