package quareDor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import plotPanel.PlotPanel;

public class AudioRecorderTest {

	@Test
	public void recThenLoadPlotsTheRecording() throws Exception {
		AudioRecorder recorder = new AudioRecorder();
		QuareDorPanel transport = Components.first(recorder, QuareDorPanel.class);
		byte[] recorded = Components.record(transport, (int) Files.size(Paths.get("stubs/mic.raw")));
		Components.button(recorder, "Load").doClick();
		PlotPanel wave = Components.first(recorder, PlotPanel.class);
		assertArrayEquals(new double[] {0, recorded.length / 2}, wave.plotter.getXView());
	}
}
