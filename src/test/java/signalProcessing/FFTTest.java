/*
 * Checks FFT against a direct DFT on interleaved complex arrays, with the real part at 2k and the
 * imaginary part at 2k+1, and checks that the inverse undoes it. It also checks that logspec of a
 * cosine has N/2 entries, peaks at the cosine's bin with the expected level, and that invlogspec
 * negates it.
 */
package signalProcessing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Random;

import org.junit.jupiter.api.Test;

public class FFTTest {

	private FFT fft = new FFT();

	/**
	 * Direct O(N²) reference: S[k] = Σ s[n]·e^(−j2πkn/N), computed separately for real and
	 * imaginary parts.
	 */
	private static double[] dft(double[] s, int N) {
		double[] S = new double[2 * N];
		for (int k = 0; k < N; k++) {
			for (int n = 0; n < N; n++) {
				double w = -2 * Math.PI * k * n / N;
				S[2 * k] += s[2 * n] * Math.cos(w) - s[2 * n + 1] * Math.sin(w);
				S[2 * k + 1] += s[2 * n] * Math.sin(w) + s[2 * n + 1] * Math.cos(w);
			}
		}
		return S;
	}

	@Test
	public void fftbyditIsTheDFTAndIfftbyditUndoesIt() {
		// The fixed seed makes the random inputs the same on every run.
		Random random = new Random(1);
		for (int N : new int[] {2, 4, 16, 64}) {
			double[] s = new double[2 * N];
			for (int i = 0; i < s.length; i++) {
				s[i] = random.nextGaussian();
			}
			double[] S = new double[2 * N];
			fft.fftbydit(s, N, S);
			assertArrayEquals(dft(s, N), S, 1e-9);
			double[] back = new double[2 * N];
			fft.ifftbydit(S, N, back);
			// The round trip gives back s itself, so ifftbydit includes the 1/N scaling.
			assertArrayEquals(s, back, 1e-9);
		}
	}

	@Test
	public void logspecOfACosinePeaksAtItsBin() {
		int N = 64;
		double[] cosine = new double[N];
		for (int i = 0; i < N; i++) {
			// Five whole cycles in 64 samples.
			cosine[i] = Math.cos(2 * Math.PI * 5 * i / N);
		}
		double[] csig = new double[2 * N];
		double[] S = new double[2 * N];
		fft.realtocomplex(cosine, N, csig);
		fft.fftbydit(csig, N, S);
		double[] logspec = fft.logspec(S);
		int peak = 0;
		for (int k = 0; k < logspec.length; k++) {
			peak = logspec[k] > logspec[peak] ? k : peak;
		}
		assertEquals(N / 2, logspec.length);
		assertEquals(5, peak);
		// A unit cosine gives |S[5]| = N/2 = 32, so the level is 20·log10(32) ≈ 30.1 dB.
		assertEquals(20 * Math.log10(N / 2), logspec[5], 1e-9);
		// invlogspec at bin 5 is the negative of that level.
		assertEquals(-logspec[5], fft.invlogspec(S)[5], 1e-9);
	}
}
