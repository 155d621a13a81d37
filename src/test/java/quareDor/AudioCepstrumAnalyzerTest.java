/*
 * Tests the cepstrum path from a spectrum to a pitch peak, and the cepstrum tool's chain of Load,
 * Spectrum, Cepstrum and Liftered Spectrum. Keeping only a low range of the cepstrum should
 * flatten the ripple of the spectrum's harmonics. Each button and the window box is also used
 * before any data exists, so those paths must not fail when they are empty.
 */
package quareDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import plotPanel.PlotPanel;

import signalProcessing.SignalProc;

public class AudioCepstrumAnalyzerTest {

	// Pulses every period samples, each ringing at 1 kHz
	private static double[] voiced(int length, int period) {
		double[] s = new double[length];
		for (int n = 0; n < length; n++) {
			// Each sample is 10000·0.9^m·cos(2π·1000·m/16000) with m = n mod period, so the
			// decaying 1 kHz ring restarts at full strength every period samples; with period 100
			// it does so at n = 0, 100, 200 and so on.
			s[n] = 10000 * Math.pow(0.9, n % period) * Math.cos(2 * Math.PI * 1000 * (n % period) / 16000);
		}
		return s;
	}

	@Test
	public void aPeriodicFramePeaksAtItsPeriod() {
		SpectrumSection spectrum = new SpectrumSection();
		spectrum.plotSpectrum(voiced(1024, 100));
		CepstrumSection cepstrum = new CepstrumSection();
		cepstrum.plotCepstrum(spectrum.getLogSpec());
		double[] c = cepstrum.getCepstSpec();
		// The search starts at index 20, so the lowest indices are never taken as the peak.
		int peak = 20;
		for (int i = 20; i < c.length; i++) {
			peak = c[i] > c[peak] ? i : peak;
		}
		// A 1024-sample frame gives a 512-entry cepstrum whose largest value beyond index 20 lies
		// within 2 of the pulse period of 100.
		assertEquals(512, c.length);
		assertEquals(100, peak, 2);
	}

	@Test
	public void lifteringKeepsTheSelectedRangeOnly() {
		AudioCepstrumAnalyzer tool = new AudioCepstrumAnalyzer();
		// before Load and Spectrum there is nothing to show
		Components.button(tool, "Spectrum").doClick();
		Components.button(tool, "Cepstrum").doClick();
		Components.button(tool, "Liftered Spectrum").doClick();
		// The second combo box is the window choice; switching to Hamming and back to Rectangular
		// with nothing loaded must not fail, and it leaves the rectangular window selected.
		JComboBox<?> window = Components.all(tool, JComboBox.class).get(1);
		window.setSelectedItem("Hamming");
		window.setSelectedItem("Rectangular");
		// small pulses every 100 samples: harmonics with deep notches between them
		int[] samples = new int[2048];
		// Pulses of height 3 at samples 0, 100, …, 2000: 21 in all, with silence between them.
		for (int i = 0; i < samples.length; i += 100) {
			samples[i] = 3;
		}
		Components.first(tool, QuareDorPanel.class).setAudioData(new SignalProc().toByte(samples));
		Components.button(tool, "Load").doClick();
		PlotPanel wave = Components.first(tool, PlotPanel.class);
		// Load shows all 2048 samples, so the wave's x view ends at 2048.
		assertEquals(2048, wave.plotter.getXView()[1]);
		Components.button(tool, "Spectrum").doClick();
		Components.button(tool, "Cepstrum").doClick();
		CepstrumSection cepstrum = Components.first(tool, CepstrumSection.class);
		// Keeps quefrencies 0 to 30, well below the pulse period of 100, so the liftered spectrum
		// loses the harmonic peaks.
		cepstrum.setXSelectionCoordinates(0, 30);
		Components.button(tool, "Liftered Spectrum").doClick();
		List<PlotPanel> plots = Components.all(tool, PlotPanel.class);
		// In component-tree order the liftered plot is the PlotPanel that comes right after the
		// cepstrum.
		PlotPanel liftered = plots.get(plots.indexOf(cepstrum) + 1);
		double[] smooth = liftered.plotter.getYView();
		double[] log = Components.first(tool, SpectrumSection.class).plotter.getYView();
		// The liftered y view must span less than the log spectrum's view, and its upper end must
		// stay above 1.
		assertTrue(smooth[1] - smooth[0] < log[1] - log[0]);
		assertTrue(smooth[1] > 1);
	}
}
