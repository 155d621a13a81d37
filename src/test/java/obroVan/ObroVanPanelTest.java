/*
 * Drives an ObroVanPanel through its combo boxes and Load button. After each step it checks the
 * samples and format held by its QuareDorPanel transport.
 */
package obroVan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import quareDor.Components;
import quareDor.QuareDorPanel;

import signalProcessing.SignalProc;

public class ObroVanPanelTest {

	@Test
	public void samplingAndQuantizationReachTheTransport() {
		ObroVanPanel panel = new ObroVanPanel();
		QuareDorPanel transport = Components.first(panel, QuareDorPanel.class);
		int[] original = new SignalProc().toInt(transport.getAudioData());
		List<JComboBox> boxes = Components.all(panel, JComboBox.class);
		// before Load there is nothing to change
		boxes.get(1).setSelectedItem(8000f);
		boxes.get(2).setSelectedItem(8);
		Components.button(panel, "Load").doClick();
		assertEquals(original.length, new SignalProc().toInt(transport.getAudioData()).length);
		// After Load the same rate choice halves the sample count. Index 1000 holds sample 2000,
		// the one downsample keeps without filtering at a ratio of 2.
		boxes.get(1).setSelectedItem(8000f);
		int[] resampled = new SignalProc().toInt(transport.getAudioData());
		assertEquals(original.length / 2, resampled.length);
		assertEquals(original[2000], resampled[1000]);
		assertEquals(8000f, transport.getAudioFormat().getSampleRate());
		// Quantizing from 16 bits to 1 keeps only the sign bit, giving 0 or -32768. The format
		// stays 16-bit.
		boxes.get(2).setSelectedItem(1);
		int[] quantized = new SignalProc().toInt(transport.getAudioData());
		assertEquals(2, Arrays.stream(quantized).distinct().count());
		assertEquals(16, transport.getAudioFormat().getSampleSizeInBits());
	}
}
