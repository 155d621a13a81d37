package quareDor;

import java.util.Arrays;

import mathlib.LPC;

import plotPanel.PlotPanel;

import signalProcessing.FFT;

/**
 * Plots the linear prediction spectrum of a frame, 20 log10(1 / |A|).
 */
public class LPSpectrumSection extends PlotPanel {

	private static final long serialVersionUID = 1L;

	private FFT fft = new FFT();

	// an order suited to 16 kHz speech
	private int order = 18;

	private int nfft = 512;

	public LPSpectrumSection() {
		super();
		initialize();
	}

	private void initialize() {
		plotter.setTitle("LP Spectrum");
		plotter.setXlabel("Frequency (FFT Points)");
		this.getJToolBarZoom().getComponent(4).setVisible(false);
	}

	public void plotSpectrum(double [] frameData)
	{
		// the coefficients zero-padded to nfft points
		double [] lpcoeffs = Arrays.copyOf(new LPC(order).compute(frameData), nfft);
		double [] csig = new double[2 * nfft];
		double [] spect = new double[2 * nfft];
		fft.realtocomplex(lpcoeffs, nfft, csig);
		fft.fftbydit(csig, nfft, spect);
		plotter.clear();
		plotter.plot(fft.invlogspec(spect));
		plotter.xLim(0, nfft/2);
		plotter.updateView();
	}
}
