package quareDor;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * Applet hosting the audio spectrum analyzer.
 */

public class SVLAudioTool extends JApplet {

	private javax.swing.JPanel jContentPane = null;
	private AudioSpectrumAnalyzer audioSpectrumAnalyzer=  new AudioSpectrumAnalyzer();
	/**
	 * Initializes the applet and adds the audio spectrum analyzer.
	 */
	@Override
	public void init() {
		setSize(600, 600);
		this.setContentPane(getJContentPane());
		// The content pane is set first, so the analyzer goes into its BorderLayout center.
		this.add(audioSpectrumAnalyzer);

	}
	

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
		}
		return jContentPane;
	}
	
	public void setAudioFile(String audioFileName, String audioFilePath) {
		audioSpectrumAnalyzer.setAudioFile(audioFileName,audioFilePath);
	}
	

	/**
	 * Sets an audio file from the bundled audio directory and loads it.
	 */
	public void setAudioFile(String audioFileName) {
		// Relative bundled path; unlike the two-argument overload, this one also loads the audio.
		String audioFilePath="audio/";
		audioSpectrumAnalyzer.setAudioFile(audioFileName,audioFilePath);
		audioSpectrumAnalyzer.loadAudio();
	}
	
	/**
	 * Loads the audio of the analyzer.
	 */
	public void loadAudio() {
		audioSpectrumAnalyzer.loadAudio();
	}
	
	public void setAudioSelection(int start, int end){
		audioSpectrumAnalyzer.setAudioSelection(start, end);
	}
	
}
