/*
 * Records until the input line has delivered as many bytes as stubs/mic.raw holds. It then checks
 * that Load plots the recording and that Refresh Spectrum with no selection takes all of it as the
 * frame.
 */
package quareDor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import plotPanel.PlotPanel;

public class AudioRecorderTest {

	@Test
	public void recThenLoadPlotsTheRecording() throws Exception {
		AudioRecorder recorder = new AudioRecorder();
		QuareDorPanel transport = Components.first(recorder, QuareDorPanel.class);
		// before Load and Refresh Spectrum there is nothing to show
		Components.button(recorder, "Refresh Spectrum").doClick();
		Components.all(recorder, JComboBox.class).get(1).setSelectedItem("Hamming");
		byte[] recorded = Components.record(transport, (int) Files.size(Paths.get("stubs/mic.raw")));
		Components.button(recorder, "Load").doClick();
		PlotPanel wave = Components.first(recorder, PlotPanel.class);
		// The wave's x view runs from 0 to the sample count, which is the recorded bytes / 2.
		assertArrayEquals(new double[] {0, recorded.length / 2}, wave.plotter.getXView());
		// with no selection, the frame is the whole recording
		Components.button(recorder, "Refresh Spectrum").doClick();
		// With no selection the frame length equals the whole recording's sample count.
		assertEquals(recorded.length / 2, Components.first(recorder, SpectrumSection.class).getFrameData().length);
	}
}
