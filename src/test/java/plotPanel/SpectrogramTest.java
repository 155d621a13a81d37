/*
 * Checks the spectrogram two ways: a 2 kHz tone's analysis sets the axis limits and paints its
 * darkest pixel at the tone's height, and the spectrogram tool's Refresh Spectrum works both
 * before and after Load.
 */
package plotPanel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import quareDor.AudioSpectrogramAnalyzer;
import quareDor.Components;
import quareDor.LPSpectrumSection;

public class SpectrogramTest {

	@Test
	public void aToneGivesADarkRowAtItsFrequency() {
		AxisLimits limits = new AxisLimits();
		Spectrogram spectrogram = new Spectrogram(limits);
		double[] tone = new double[16000];
		for (int i = 0; i < tone.length; i++) {
			// One second of a 2 kHz sine at 16000 samples per second, with amplitude 1000.
			tone[i] = 1000 * Math.sin(2 * Math.PI * 2000 * i / 16000);
		}
		spectrogram.create(tone, 1024, 256, 2);
		// After create the limits hold 1.0 on x and 8.0 on y; the row check below measures heights
		// against that 8.0 top.
		assertEquals(1.0, limits.getxMax());
		assertEquals(8.0, limits.getyMax());

		spectrogram.setSize(400, 512);
		BufferedImage picture = new BufferedImage(400, 512, BufferedImage.TYPE_INT_RGB);
		spectrogram.paint(picture.getGraphics());
		int darkest = 0;
		// Scans column 200 for the row with the smallest low byte, which is the blue channel of
		// the RGB value; the strict comparison keeps the earlier row on a tie.
		for (int y = 0; y < 512; y++) {
			darkest = (picture.getRGB(200, y) & 0xff) < (picture.getRGB(200, darkest) & 0xff) ? y : darkest;
		}
		// 2 kHz of 8 kHz: a quarter of the way up from the bottom to the axis's 8 kHz, one margin
		// below the top
		int margin = limits.getAxisMargins();
		// The expected row is margin + (512 − margin)·3/4; if the margin were 32 that gives 32 +
		// 480·3/4 = 392, and the darkest row may lie up to 2 pixels either side.
		assertEquals(margin + (512 - margin) * 3 / 4, darkest, 2);
	}

	@Test
	public void refreshSpectrumWithNoSelectionShowsTheWholeSignal() {
		AudioSpectrogramAnalyzer tool = new AudioSpectrogramAnalyzer();
		// before Load there is nothing to analyse
		Components.button(tool, "Refresh Spectrum").doClick();
		Components.button(tool, "Load").doClick();
		Components.button(tool, "Refresh Spectrum").doClick();
		assertArrayEquals(new double[] {0, 256}, Components.first(tool, LPSpectrumSection.class).plotter.getXView());
	}
}
