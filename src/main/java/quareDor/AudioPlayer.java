/*
 * Builds a simpler Swing panel with the same transport-and-waveform arrangement but no spectrum
 * view. A QuareDorPanel with its selection menu hidden sits on top, a single waveform plot fills
 * the centre, and Load and Play Selection buttons sit below. Load takes the transport's bytes,
 * converts them through SignalProc and plots them normalized. Play Selection maps the plot's drag
 * selection back to byte positions on the transport, at two bytes per sample. setAudioSelection
 * clamps against the loaded samples, so audio must be loaded before it is called.
 */
package quareDor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import plotPanel.PlotPanel;

import signalProcessing.SignalProc;

public class AudioPlayer extends JPanel {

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
    
  

    /**
     * This is the default constructor
     */
    public AudioPlayer() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
           
        // The size is set before the sub-panels are built so that getWidth() in getJPanelWaveform
        // reads 600.
        this.setSize(600,600);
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
            // transportPanel is created only here; loadAudio, setAudioFile and the Play listener
            // all dereference it, so initialize builds this panel first.
            transportPanel = new QuareDorPanel();
            transportPanel.setSize(new Dimension(522, 60));
            transportPanel.hideSelectionMenu();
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
            jPanelWaveform.setLayout(new BorderLayout());
            jPanelWaveform.setSize(new Dimension(getWidth(), 300));
            jPanelWaveform.setPreferredSize(new Dimension(getWidth(), 300));
            wavePlotPanel = new PlotPanel();
            // With the 600-wide panel this asks for 400 pixels, even though the plot alone fills
            // the BorderLayout centre.
            wavePlotPanel.setMinimumSize(new Dimension(jPanelWaveform.getWidth()*2/3, jPanelWaveform.getHeight()));
            wavePlotPanel.setName("wavePlotPanel");
            wavePlotPanel.setPreferredSize(new Dimension(jPanelWaveform.getWidth()*2/3, jPanelWaveform.getHeight()));
            jPanelWaveform.add(wavePlotPanel);
            wavePlotPanel.plotter.setTitle("Waveform");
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
            // Load is placed in grid column 2 and Play Selection in column 1, so Play appears to
            // the left of Load.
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
                	// loadAudio prints the same line again, so one click logs it twice.
                	System.out.println("Load Audio File()");
                	loadAudio();
                  }
            });           
        }
        return jButtonLoad;
    }
    
    /* Load the waveform */
    public void loadAudio()
    {
     	System.out.println("Load Audio File()");
     	// The transport must already hold audio, since the array's length is read on the next
     	// line.
     	audioData = transportPanel.getAudioData();          //get the data
     	System.out.println(audioData.length);
     	audiosamples = sigProc.toDouble(audioData);     	//convert to double
     	wavePlotPanel.plotter.clear();
     	wavePlotPanel.plotter.setXlabel("Time (samples)");
     	wavePlotPanel.plotter.plot(sigProc.normalize(audiosamples, 1));
     	// At two bytes per sample, the x range is half the byte count, e.g. 32000 bytes gives 0 to
     	// 16000.
     	wavePlotPanel.plotter.xLim(0, audioData.length/2);
     	wavePlotPanel.plotter.updateView();    	
    	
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
        			 // Unlike the analyzer, the selection here is a local variable, so nothing is
        			 // kept between presses.
        			 double[] playPos = null;
        			 System.out.println("actionPerformed()");
        			 playPos = wavePlotPanel.getXSelectionCoordinates();
        	    	 if (playPos != null) {
        	    		// The cast truncates before doubling, so sample 100.7 becomes byte 200;
        	    		// without a selection the transport keeps its previous positions.
        	    		transportPanel.setBeginPos((int) playPos[0]*2);
        	    		transportPanel.setEndPos((int) (playPos[1])*2);	
        	    	 }
        	    	 transportPanel.playSound();
                  }
            });           
        }
        return jButtonPlaySelect;

    }
    
	//Create a log function
	private double log2(double x){
		// Change of base: log2(8) = ln 8 / ln 2 = 3. Zero gives negative infinity and negative
		// input gives NaN.
		return Math.log(x)/Math.log(2);
	}
	 
    /**
     * This method sets the target audio file
     *
     */
	public void setAudioFile(String filename, String path) {
		// The waveform is only plotted once loadAudio runs, which setAudioSelection depends on.
		transportPanel.loadAudioFile(filename, path);
	}

	public void setAudioSelection(int begin, int end) {
		System.out.println("Showing preselected utterances");
		// Clamps to the loaded signal, e.g. begin -50 and end 99999 on a 48000-sample load become
		// 0 and 48000. audiosamples must be non-null, so loadAudio has to run first.
		begin = Math.max(begin, 0);
		end = Math.min(end, audiosamples.length);
		this.wavePlotPanel.plotter.setXView(begin, end);
		this.wavePlotPanel.setXSelectionCoordinates(begin, end);
		// The plot panel is refreshed through updateUI so that the new view and selection are
		// redrawn.
		this.wavePlotPanel.updateUI();	
	}
	
}
