// Stand-in for the jfftpack library's RealDoubleFFT, which no registry serves; it hands the work
// to JTransforms (org.jtransforms.fft.DoubleFFT_1D).
package jfftpack;

import org.jtransforms.fft.DoubleFFT_1D;

public class RealDoubleFFT {
	private int n;
	private DoubleFFT_1D fft;

	public RealDoubleFFT(int n) {
		this.n = n;
		fft = new DoubleFFT_1D(n);
	}

	/**
	 * Unscaled forward DFT of the n values in x. Fills y with bins 0 to n/2.
	 */
	public void ft(double[] x, Complex1D y) {
		double[] a = new double[2 * n];
		System.arraycopy(x, 0, a, 0, n);
		fft.realForwardFull(a);
		y.x = new double[n / 2 + 1];
		y.y = new double[n / 2 + 1];
		for (int k = 0; k <= n / 2; k++) {
			y.x[k] = a[2 * k];
			y.y[k] = a[2 * k + 1];
		}
	}

	/**
	 * Inverse of ft: writes the n real samples whose bins 0 to n/2 are x into y[0] to y[n-1].
	 */
	public void bt(Complex1D x, double[] y) {
		double[] a = new double[2 * n];
		for (int k = 0; k < n; k++) {
			// the upper bins are the conjugates of the lower ones
			int j = k <= n / 2 ? k : n - k;
			a[2 * k] = x.x[j];
			a[2 * k + 1] = k <= n / 2 ? x.y[j] : -x.y[j];
		}
		fft.complexInverse(a, true);
		for (int i = 0; i < n; i++) {
			y[i] = a[2 * i];
		}
	}
}
