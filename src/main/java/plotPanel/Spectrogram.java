package plotPanel;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JPanel;

import mathlib.Window;

import signalProcessing.FFT;

/**
 * Spectrogram picture: one column per frame, low frequencies at the bottom, louder darker. The
 * shared AxisLimits hold its time in seconds and its frequency in kHz.
 */
public class Spectrogram extends JPanel {
	private static final long serialVersionUID = 1L;
	private AxisLimits axisLimits;
	private int fs = 16000;
	private BufferedImage image = null;

	public Spectrogram(AxisLimits axisLimits) {
		super();
		this.axisLimits = axisLimits;
		// The limits of an empty picture, so the axes have a range before their first paint.
		setLimits(1.0);
	}

	private void setLimits(double duration) {
		axisLimits.setxMin(0);
		axisLimits.setxMax(duration);
		axisLimits.setyMin(0);
		axisLimits.setyMax(fs / 2 / 1000.0);
	}

	/**
	 * Frames of frameLength samples (a power of two), one every frameShift samples, each windowed
	 * with the given mathlib.Window type.
	 */
	public void create(double[] signal, int frameLength, int frameShift, int windowType) {
		Window window = new Window();
		FFT fft = new FFT();
		int noFrames = signal.length < frameLength ? 0 : (signal.length - frameLength) / frameShift + 1;
		double[][] logspec = new double[noFrames][];
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < noFrames; i++) {
			double[] frame = Arrays.copyOfRange(signal, i * frameShift, i * frameShift + frameLength);
			double[] csig = new double[2 * frameLength];
			double[] spectrum = new double[2 * frameLength];
			window.window(frame, windowType);
			fft.realtocomplex(frame, frameLength, csig);
			fft.fftbydit(csig, frameLength, spectrum);
			logspec[i] = fft.logspec(spectrum);
			for (double v : logspec[i]) {
				max = Math.max(max, v);
			}
		}
		// grey levels over the top 80 dB
		image = noFrames == 0 ? null : new BufferedImage(noFrames, frameLength / 2, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < noFrames; i++) {
			for (int k = 0; k < logspec[i].length; k++) {
				double level = Math.max(0, Math.min(1, (max - logspec[i][k]) / 80));
				int grey = (int) (255 * (Double.isNaN(level) ? 1 : level));
				image.setRGB(i, frameLength / 2 - 1 - k, grey * 0x010101);
			}
		}
		setLimits((double) signal.length / fs);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			// The vertical axis puts the top frequency one margin below this panel's top edge.
			int margin = axisLimits.getAxisMargins();
			g.drawImage(image, 0, margin, getWidth(), getHeight() - margin, null);
		}
	}
}
