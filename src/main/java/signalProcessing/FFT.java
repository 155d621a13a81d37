package signalProcessing;

public class FFT {

	// The transform's own check: 8 samples of a cosine at bin 1 and their spectrum, whose bins 1
	// and 7 hold 4 and the others 0
	public void test() {
		int N = 8;
		double s[] = new double[N];
		for (int i = 0; i < N; i++) {
			s[i] = Math.cos(2 * Math.PI * i / N);
		}
		double csig[] = new double[2 * N];
		double S[] = new double[2 * N];
		realtocomplex(s, N, csig);
		fftbydit(csig, N, S);
		printarr(s, N);
		printcmplxarr(S, N);
	}

	// Prints the array, one value per line
	public void printarr(double a[], int N) {
		System.out.println("Printing array...");

		for (int i = 0; i < N; i++) {
			System.out.println(a[i]);
		}
	}

	// Prints the complex array, the real and imaginary part of each value on one line
	public void printcmplxarr(double a[], int N) {
		System.out.println("Printing complex array...");

		for (int i = 0; i < N; i++) {
			System.out.println(a[2 * i] + " " + a[2 * i + 1]);
		}

	}

	// real to complex - with imaginary values being 0
	public void realtocomplex(double rsig[], int N, double csig[]) {
		for (int i = 0; i < N; i++) {
			csig[2 * i] = rsig[i];
			csig[2 * i + 1] = 0;
		}
	}

	public void cmplxconj(double a[], int N) {
		for (int i = 0; i < N; i++) {
			a[2 * i + 1] = -a[2 * i + 1];
		}
	}

	// Inverse FFT via conjugation; conjugates the input array in place
	public void ifftbydit(double S[], int N, double s[]) {
		cmplxconj(S, N);
		fftbydit(S, N, s);
		cmplxconj(s, N);
		for (int i = 0; i < 2 * N; i++) {
			// Dividing by N undoes the gain of the forward transform.
			s[i] = s[i] / N;
		}
	}

	// Radix-2 decimation-in-time FFT on interleaved (real, imag) data
	public void fftbydit(double s[], int N, double S[]) {
		// Recursion stops here, so N must be a power of two of at least 2; s and S hold 2N
		// doubles, real then imaginary.
		if (N == 2) {
			S[0] = s[0] + s[2];
			S[1] = s[1] + s[3];
			S[2] = s[0] - s[2];
			S[3] = s[1] - s[3];
			return;
		}

		double s1[] = new double[N];
		double s2[] = new double[N];
		double S1[] = new double[N];
		double S2[] = new double[N];
		double S3[] = new double[N];
		for (int i = 0; i < N / 2; i++) {
			// Even-indexed samples go to s1, odd ones to s2; for N=4, s1 gets samples 0 and 2, s2
			// gets 1 and 3.
			s1[2 * i] = s[2 * i * 2];
			s1[(2 * i) + 1] = s[2 * i * 2 + 1];
			s2[2 * i] = s[(2 * i + 1) * 2];
			s2[(2 * i) + 1] = s[(2 * i + 1) * 2 + 1];
		}

		fftbydit(s1, N / 2, S1);
		fftbydit(s2, N / 2, S2);

		// calculate e(-i)^(2*pi*k/N) = cos - i*sin and then S2*e(-i)
		for (int k = 0; k < N / 2; k++) {
			double WNkr = Math.cos(2 * Math.PI / N * k);
			double WNki = -Math.sin(2 * Math.PI / N * k);
			S3[2 * k] = WNkr * S2[2 * k] - WNki * S2[2 * k + 1];
			S3[2 * k + 1] = WNkr * S2[2 * k + 1] + WNki * S2[2 * k];
		}
		for (int k = 0; k < N / 2; k++) {
			S[2 * k] = S1[2 * k] + S3[2 * k];
			S[2 * k + 1] = S1[2 * k + 1] + S3[2 * k + 1];
			// The upper half reuses the twiddle with its sign flipped, since W^(k+N/2) = -W^k.
			S[2 * (N / 2 + k)] = S1[2 * k] - S3[2 * k];
			S[2 * (N / 2 + k) + 1] = S1[2 * k + 1] - S3[2 * k + 1];
		}

	}

	// Returns the log spectrum for the signal
	public double[] logspec(double s[]) {
		// 2N interleaved doubles give N/2 magnitudes, e.g. 16 doubles give 4 bins; a zero bin
		// yields -Infinity.
		double absval[] = new double[s.length / 4];
		for (int i = 0; i < absval.length; i++) {
			absval[i] = 20 * Math.log10(Math.sqrt((s[2 * i] * s[2 * i]) + (s[2 * i + 1] * s[2 * i + 1])));
		}
		return absval;
	}

	// Returns the inverse log spectrum for the signal
	public double[] invlogspec(double s[]) {
		double absval[] = new double[s.length / 4];
		for (int i = 0; i < absval.length; i++) {
			absval[i] = -20 * Math.log10(Math.sqrt((s[2 * i] * s[2 * i]) + (s[2 * i + 1] * s[2 * i + 1])));

		}
		return absval;

	}
}
