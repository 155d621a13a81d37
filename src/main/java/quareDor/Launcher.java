package quareDor;

import java.awt.Component;

import javax.swing.JFrame;

import obroVan.ObroVanPanel;

/**
 * The start: does the applet host's part for SVLAudioTool, since no applet viewer exists for this
 * JDK, and opens each of the other tools by name.
 */
public class Launcher {

	public static void main(String[] args) {
		String name = args.length == 0 ? "spectrum" : args[0];
		Component tool;
		switch (name) {
		case "spectrum":
			SVLAudioTool applet = new SVLAudioTool();
			// as a browser would
			applet.init();
			applet.start();
			tool = applet;
			break;
		case "cepstrum":
			tool = new AudioCepstrumAnalyzer();
			break;
		case "lp":
			tool = new AudioLPAnalyzer();
			break;
		case "spectrogram":
			tool = new AudioSpectrogramAnalyzer();
			break;
		case "player":
			tool = new AudioPlayer();
			break;
		case "recorder":
			tool = new AudioRecorder();
			break;
		case "dsp":
			tool = new ObroVanPanel();
			break;
		default:
			System.out.println("Tools: spectrum cepstrum lp spectrogram player recorder dsp");
			System.exit(1);
			return;
		}
		JFrame frame = new JFrame(name);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(tool);
		frame.setSize(700, 720);
		frame.setVisible(true);
	}
}
