/*
 * Builds a Swing panel that loads audio through an embedded QuareDorPanel, plots it, and shows a
 * chosen stretch both as a windowed waveform and, through LPSpectrumSection, as a spectrum. Load
 * pulls the raw bytes from the transport, converts them with SignalProc and plots them. A drag
 * selection on the waveform plot then drives both Play Selection and Spectrum. Spectrum cuts the
 * selected samples into frameData, and displaySpectrum windows a copy of that frame and plots it;
 * changing the window combo box reruns displaySpectrum on the stored frame. The byte array is
 * treated as two bytes per sample: its length is halved for plot limits, and sample positions are
 * doubled before they reach the transport.
 */
package quareDor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mathlib.Window;

import plotPanel.PlotPanel;

import signalProcessing.SignalProc;

public class AudioLPAnalyzer extends JPanel {

	private static final long serialVersionUID = 1L;
    private JPanel        jPanelTransport = null;
    private JPanel        jPanelWaveform = null;
    private PlotPanel     wavePlotPanel = null;
    private QuareDorPanel transportPanel = null;
    private byte[]        audioData; 					//This contains original audiodata from file 
    private double[]      audiosamples;					//This will contain the processed samples 		
    private SignalProc    sigProc = new SignalProc();	//create a signal processing class
    
    private JPanel jPanelLoad = null;
    private JButton jButtonLoad = null;
    private JButton jButtonPlaySelect = null;
	private JButton jButtonShowSpectrum = null;
    
    
    private Window window = new Window();
    private int fs = 16000;

    private LPSpectrumSection  spectrumPanel = new LPSpectrumSection();
   
	/**
	 * The selected index of this box is passed straight to window.window as the window type, so
	 * the order of window.getWindowList() must match the indices that call expects.
	 */
	private JComboBox windowBox = new JComboBox(window.getWindowList());
    
    //create plot window
    private PlotPanel sectionPanel = new PlotPanel();
    /**
     * Samples last cut out by the Spectrum button. It stays null until then, which is how
     * displaySpectrum knows there is nothing to show, and a window change reprocesses it without
     * needing a new selection.
     */
    private double[] frameData = null;
    /**
     * Selection bounds in samples as [begin, end]. The buttons and displaySpectrum overwrite it
     * from the waveform plot, so it can become null when nothing is selected; loadAudio allows for
     * that and resets it to the whole signal.
     */
    double[] playPos = new double[2];
    

    /**
     * This is the default constructor
     */
    public AudioLPAnalyzer() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
    	// Swing fires an item event for both the deselected and the newly selected entry, so one
    	// change of window redraws twice; before any Spectrum press the call returns at once
    	// because frameData is null.
    	windowBox.addItemListener(new java.awt.event.ItemListener(){
        	public void itemStateChanged(java.awt.event.ItemEvent e){
        		displaySpectrum();
        	} });
        windowBox.setToolTipText("Select type of analysis window");
        windowBox.setMaximumSize(new Dimension(120,20));
    	
        spectrumPanel.setName("spectrumPanel");
                   
        // The label font is bold and two points smaller than the panel's font, e.g. 12 becomes 10,
        // and the list font is the plain version of that size.
        Font labelFont = new Font(getFont().getName(), Font.BOLD, getFont().getSize()-2);
        Font listFont = new Font(labelFont.getName(), Font.PLAIN, labelFont.getSize());
        // The size is set before the sub-panels are built because getJPanelWaveform reads
        // getWidth(), which is 600 at that point.
        this.setSize(600,400);
        this.setLayout(new BorderLayout());
        // getJPanelTransport must run first: it creates transportPanel, which the Load and Play
        // listeners and setAudioFile all dereference.
        this.add(getJPanelTransport(), BorderLayout.NORTH);
        this.add(getJPanelWaveform(), BorderLayout.CENTER);
        this.add(getJPanelLoad(), BorderLayout.SOUTH);
        // set up the region selected window - this is the transformed sections
        JLabel sectionLabel = new JLabel("    Window:");
        sectionLabel.setFont(labelFont);
    	windowBox.setFont(listFont);
    	// Hides the fifth component (index 4) of the section plot's zoom toolbar, then appends the
    	// window label and combo box after the existing tools.
    	sectionPanel.getJToolBarZoom().getComponent(4).setVisible(false);
        sectionPanel.getJToolBarZoom().add(sectionLabel);
        sectionPanel.getJToolBarZoom().add(windowBox);
        sectionPanel.plotter.setTitle("Windowed Waveform");
        sectionPanel.plotter.setXlabel("Time (samples)");
 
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
                        // Two equal rows: the full-width signal plot on top, with the windowed
                        // section and its spectrum side by side underneath.
                        jPanelWaveform.setLayout(new GridLayout(2, 1));
                     jPanelWaveform.setSize(new Dimension(getWidth(), 300));
            jPanelWaveform.setPreferredSize(new Dimension(getWidth(), 300));
            wavePlotPanel = new PlotPanel();
            
            JPanel tempPanel = new JPanel();
            tempPanel.setLayout(new GridLayout(1,2));
            tempPanel.add(sectionPanel);
            tempPanel.add(spectrumPanel);

            // With the panel 600 wide, the signal plot asks for 600*2/3 = 400 pixels; the height
            // is whatever jPanelWaveform reports at this point.
            wavePlotPanel.setMinimumSize(new Dimension(jPanelWaveform.getWidth()*2/3, jPanelWaveform.getHeight()));
            wavePlotPanel.setName("wavePlotPanel");
            wavePlotPanel.plotter.setTitle("Signal");
            wavePlotPanel.setPreferredSize(new Dimension(jPanelWaveform.getWidth()*2/3, jPanelWaveform.getHeight()));
            jPanelWaveform.add(wavePlotPanel);
            jPanelWaveform.add(tempPanel);
            
            // This uses the outer panel's width, giving 600*1/3 = 200 pixels for the spectrum
            // view.
            spectrumPanel.setMinimumSize(new Dimension(this.getWidth()*1/3, jPanelWaveform.getHeight()));
            spectrumPanel.setPreferredSize(new Dimension(this.getWidth()*1/3, jPanelWaveform.getHeight()));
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
            // Spectrum goes in grid column 0, Play Selection in column 1 and Load in column 2, so
            // the buttons read left to right in that order.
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
        		public void actionPerformed(java.awt.event.ActionEvent e) {   
        			System.out.println("actionPerformed()");
        			// Selection coordinates are in samples; the transport takes byte positions,
        			// hence the doubling.
        			playPos = wavePlotPanel.getXSelectionCoordinates();
        	    	if (playPos != null) {
        	    		// The cast applies before the multiplication, so a selection start of
        	    		// 100.7 becomes 100 and then byte 200.
        	    		transportPanel.setBeginPos((int) playPos[0]*2);
        	    		transportPanel.setEndPos((int) (playPos[1])*2);	
        	    	}
        	    	// Playback starts even without a selection, using whatever positions the
        	    	// transport already holds.
        	    	transportPanel.playSound();
                  }
            });           
        }
        return jButtonPlaySelect;

    }

    /**
     * This method initializes jButtonShowSpectrum button	
     *
     * @return javax.swing.JButton	
     */
    private JButton getJButtonShowSpectrum() {
        if (jButtonShowSpectrum == null) {
        	jButtonShowSpectrum = new JButton();
        	jButtonShowSpectrum.setText("Spectrum");
        	System.out.println("propertyChange(enabled)");
        	jButtonShowSpectrum.addActionListener(new java.awt.event.ActionListener() { 
        		public void actionPerformed(java.awt.event.ActionEvent e) {   
        			System.out.println("itemStateChanged()");
        	    	// nothing loaded yet
        	    	if (audiosamples == null) {
        	    		return;
        	    	}
        	    	playPos = wavePlotPanel.getXSelectionCoordinates();
        	    	// With no selection the whole signal is used.
        	    	if (playPos == null) {
        	    		playPos = new double[2];
        	    		// playPos[0] is already 0 from array creation, so this covers samples 0 to
        	    		// the end.
        	    		playPos[1] = audiosamples.length;
        	    	}
        	    	// Taking min and max allows a right-to-left drag, e.g. a selection of [500,
        	    	// 200] copies samples 200 to 499, 300 in all.
        	    	frameData = Arrays.copyOfRange(audiosamples, 
        	    			(int) Math.min(playPos[0], playPos[1]), 
        	    			(int) Math.max(playPos[0], playPos[1]));
        	    	System.out.format("Length of selected data is %d", frameData.length);
        	    	displaySpectrum();
        	    }
        	});

        }
        return jButtonShowSpectrum;
    }
    
    /* DISPLAY the spectrum of a selected region
     */
    public void displaySpectrum() {
    	playPos = wavePlotPanel.getXSelectionCoordinates();
    	// nothing selected yet
    	if (this.frameData == null) {
    		return;
    	}
    	// Windowing works on a copy so that frameData keeps the raw samples, and a later window
    	// choice starts from the same unwindowed frame.
    	double[] windowedData = Arrays.copyOf(this.frameData, this.frameData.length);
    	window.window(windowedData, windowBox.getSelectedIndex());
   
      	sectionPanel.plotter.clear();
      	sectionPanel.plotter.plot(windowedData);
      	// The x range is fixed to the frame length so the windowed section fills the plot from
      	// sample 0.
      	sectionPanel.plotter.xLim(0,windowedData.length);
      	spectrumPanel.plotSpectrum(windowedData);
    }
    
    
	//Create a log function
	private double log2(double x){
		// Uses the change-of-base rule: log2(8) = ln 8 / ln 2 = 3. Zero gives negative infinity
		// and negative input gives NaN.
		return Math.log(x)/Math.log(2);
	}
	 
	
	
    /**
     * This method sets the target audio file
     *
     */
	public void setAudioFile(String filename, String path) {
		// Only hands the file to the transport; the waveform is plotted when loadAudio runs
		// afterwards.
		transportPanel.loadAudioFile(filename, path);
	}
	public void loadAudio() { 	//this method is declared public
		System.out.println("Load Audio File()");
		// The transport must already hold audio, since the length of the returned array is read
		// straight away.
		audioData = transportPanel.getAudioData();          //get the data
		System.out.println(audioData.length);
		audiosamples = sigProc.toDouble(audioData);     	//convert to double
		wavePlotPanel.plotter.clear();
		wavePlotPanel.plotter.setXlabel("Time (samples)");
		wavePlotPanel.plotter.plot(sigProc.normalize(audiosamples, 1));
		// At two bytes per sample, 32000 bytes gives an x range of 0 to 16000 samples.
		wavePlotPanel.plotter.xLim(0, audioData.length/2);
		if (playPos == null) {
			playPos = new double[2];
		}
		// After a load, the stored selection covers the whole signal, in the same sample units.
		playPos[0] = 0;
		playPos[1] = audioData.length/2;
		wavePlotPanel.plotter.updateView();
	}

	public void setAudioSelection(int begin, int end) {
		System.out.println("Showing preselected utterances");
		// The view and the selection are set with the same bounds, without clamping, so callers
		// must pass sample indices within the loaded signal.
		this.wavePlotPanel.plotter.setXView(begin, end);
		this.wavePlotPanel.setXSelectionCoordinates(begin, end);
	}
	
}
