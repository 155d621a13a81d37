/*
 * Tests the player's selection. Bounds outside the signal are clamped to it, and Play Selection
 * sends only the selected samples to the output line.
 */
package quareDor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import plotPanel.PlotPanel;

public class AudioPlayerTest {

	@Test
	public void selectionIsClampedToTheSignal() {
		AudioPlayer player = new AudioPlayer();
		player.loadAudio();
		PlotPanel wave = Components.first(player, PlotPanel.class);
		// Two bytes per sample, so the sample count is half the buffer length.
		int samples = Components.first(player, QuareDorPanel.class).getAudioData().length / 2;
		// −50 must clamp to 0 and 10000000 to the sample count, in both the selection and the
		// wave's view.
		player.setAudioSelection(-50, 10000000);
		assertArrayEquals(new double[] {0, samples}, wave.getXSelectionCoordinates());
		assertArrayEquals(new double[] {0, samples}, wave.plotter.getXView());
	}

	@Test
	public void playSelectionPlaysOnlyTheSelectedRange() throws Exception {
		AudioPlayer player = new AudioPlayer();
		QuareDorPanel transport = Components.first(player, QuareDorPanel.class);
		player.loadAudio();
		player.setAudioSelection(1000, 3000);
		byte[] played = Components.played(Components.button(player, "Play Selection"), transport);
		// Samples 1000 to 3000 are bytes 2000 to 6000 at two bytes each.
		assertArrayEquals(Arrays.copyOfRange(transport.getAudioData(), 2000, 6000), played);
	}
}
