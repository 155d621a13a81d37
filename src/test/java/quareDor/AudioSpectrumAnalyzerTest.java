/*
 * Tests the spectrum tool. Loading a named sample file must plot all of it, and a sine frame must
 * peak at its own bin. With two spectrum rows, changing one row's window must recompute only that
 * row.
 */
package quareDor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import plotPanel.PlotPanel;

public class AudioSpectrumAnalyzerTest {

	/**
	 * Looks up a plot by its component name; a missing name fails the test with an AssertionError
	 * that carries the name.
	 */
	private static PlotPanel named(AudioSpectrumAnalyzer tool, String name) {
		for (PlotPanel p : Components.all(tool, PlotPanel.class)) {
			if (name.equals(p.getName())) {
				return p;
			}
		}
		// Reaching here means no plot has that name.
		throw new AssertionError(name);
	}

	// What the applet does for setAudioFile(name) and loadAudio(), here after a Spectrum before
	// Load, which shows nothing, and one with no selection, which leaves no selection array behind
	@Test
	public void setAudioFileAndLoadAudioPlotTheFile() {
		AudioSpectrumAnalyzer tool = new AudioSpectrumAnalyzer();
		Components.button(tool, "Spectrum").doClick();
		Components.button(tool, "Load").doClick();
		Components.button(tool, "Spectrum").doClick();
		tool.setAudioFile("ex2.wav", "audio/");
		tool.loadAudio();
		int samples = Components.first(tool, QuareDorPanel.class).getAudioData().length / 2;
		// ex2.wav gives 46756 bytes, which is 23378 samples at two bytes each.
		assertEquals(46756 / 2, samples);
		assertArrayEquals(new double[] {0, samples}, named(tool, "wavePlotPanel").plotter.getXView());
	}

	@Test
	public void aSineFramePeaksAtItsBin() {
		double[] frame = new double[256];
		for (int i = 0; i < frame.length; i++) {
			// 20 whole cycles in 256 samples fall exactly on bin 20.
			frame[i] = Math.sin(2 * Math.PI * 20 * i / 256);
		}
		SpectrumSection spectrum = new SpectrumSection();
		spectrum.plotSpectrum(frame);
		double[] logspec = spectrum.getLogSpec();
		int peak = 0;
		for (int k = 0; k < logspec.length; k++) {
			peak = logspec[k] > logspec[peak] ? k : peak;
		}
		// A 256-sample frame gives 128 log-spectrum entries, and the peak is at bin 20.
		assertEquals(128, logspec.length);
		assertEquals(20, peak);
	}

	@Test
	public void eachRowShowsTheFrameUnderItsOwnWindow() {
		AudioSpectrumAnalyzer tool = new AudioSpectrumAnalyzer();
		Components.button(tool, "Load").doClick();
		// Selects 400 samples, 8000 to 8400.
		tool.setAudioSelection(8000, 8400);
		Components.button(tool, "Spectrum").doClick();
		List<SpectrumSection> spectra = Components.all(tool, SpectrumSection.class);
		// one entry for each NFFT choice, however often the list is rebuilt
		assertEquals(8, Components.first(spectra.get(0), JComboBox.class).getItemCount());
		double[] before = spectra.get(0).getLogSpec();
		// Before any window change both rows show the same log spectrum.
		assertArrayEquals(before, spectra.get(1).getLogSpec());
		JComboBox<?> window = null;
		for (JComboBox<?> box : Components.all(tool, JComboBox.class)) {
			// The window box is the first combo box whose first item is "Rectangular".
			if (window == null && "Rectangular".equals(box.getItemAt(0))) {
				window = box;
			}
		}
		window.setSelectedItem("Hamming");
		// After Hamming, row 0's log spectrum has 512 / 2 = 256 entries and differs from before,
		// while row 1 keeps its old values.
		assertEquals(512 / 2, spectra.get(0).getLogSpec().length);
		assertFalse(Arrays.equals(before, spectra.get(0).getLogSpec()));
		assertArrayEquals(before, spectra.get(1).getLogSpec());
	}
}
