/*
 * Tests the LP spectrum. In the tool, Spectrum after Load gives an x view of 0 to 256 with finite
 * y limits. Fitting the impulse response of a two-pole resonator gives a spectrum whose top
 * matches the resonator's exact peak gain.
 */
package quareDor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class AudioLPAnalyzerTest {

	@Test
	public void spectrumShowsTheLPSpectrumOfTheSignal() {
		AudioLPAnalyzer tool = new AudioLPAnalyzer();
		// before Load there is nothing to analyse
		Components.button(tool, "Spectrum").doClick();
		Components.button(tool, "Load").doClick();
		Components.button(tool, "Spectrum").doClick();
		LPSpectrumSection lp = Components.first(tool, LPSpectrumSection.class);
		assertArrayEquals(new double[] {0, 256}, lp.plotter.getXView());
		assertTrue(Double.isFinite(lp.plotter.getYView()[0]) && Double.isFinite(lp.plotter.getYView()[1]));
	}

	@Test
	public void aResonatorGivesItsPeakGain() {
		// Both poles lie at radius 0.95, at the angle of 1 kHz for a 16 kHz sampling rate.
		double r = 0.95, theta = 2 * Math.PI * 1000 / 16000;
		double a1 = -2 * r * Math.cos(theta), a2 = r * r;
		double[] frame = new double[400];
		for (int n = 0; n < frame.length; n++) {
			// Impulse response of 1/(1 + a1·z⁻¹ + a2·z⁻²): frame[n] = δ[n] − a1·frame[n−1] −
			// a2·frame[n−2].
			frame[n] = (n == 0 ? 1 : 0) - a1 * (n > 0 ? frame[n - 1] : 0) - a2 * (n > 1 ? frame[n - 2] : 0);
		}
		double peak = Double.NEGATIVE_INFINITY;
		// Evaluates A(e^jw) at w = 2πk/512 for k = 0 to 255; the gain in dB is −10·log10|A|², and
		// the largest value is kept as the peak.
		for (int k = 0; k < 256; k++) {
			double w = 2 * Math.PI * k / 512;
			double re = 1 + a1 * Math.cos(w) + a2 * Math.cos(2 * w);
			double im = -a1 * Math.sin(w) - a2 * Math.sin(2 * w);
			peak = Math.max(peak, -10 * Math.log10(re * re + im * im));
		}
		LPSpectrumSection lp = new LPSpectrumSection();
		lp.plotSpectrum(frame);
		// The top of the LP spectrum's y view must be within 1.5 dB of that peak.
		assertEquals(peak, lp.plotter.getYView()[1], 1.5);
	}
}
