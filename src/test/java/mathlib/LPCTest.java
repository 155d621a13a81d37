/*
 * Checks mathlib's LP and window code by their outputs, not by stored answers. The first test runs
 * TestLPC's main, reads the printed coefficients back from a captured System.out, and checks that
 * they solve the normal equations built from DATA. The second windows five ones, so each output is
 * the window shape itself.
 */
package mathlib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class LPCTest {

	// TestLPC's data
	private static final double[] DATA = {
			0.1422679, 0.1512629, 0.04793035, -0.03095415, -0.05306259, -0.1414097,
			-0.2041349, -0.1902176, -0.1829274, -0.165709, -0.1138814, -0.1039896,
			-0.05598054, 0.03061287, 0.1013461, 0.1679031, 0.3123954, 0.4417699,
			0.3622488, 0.1122264, -0.02232972, -0.1122179, -0.2456386, -0.3162558,
			-0.3127375, -0.2174627, -0.04691519, 0.04646576, 0.1305558, 0.3093709,
			0.3547695, 0.2999393, 0.186271, 0.02257399, -0.08587143, -0.1751138,
			-0.2801374, -0.2318662, -0.08445357, 0.02632314, 0.1621987, 0.2526755,
			0.2357753, 0.1522318, 0.07459952, -0.0876448, -0.1842087, -0.2138963,
			-0.2099435, -0.1436125, -0.02566187, 0.04427239, 0.08712178, 0.09895261,
			0.04838934, 0.009233794, -0.05954472, -0.156816, -0.2404989, -0.1820726,
			-0.1956491, -0.2141468, -0.1485555, -0.05145437, 0.04477751, 0.137193,
			0.2400783, 0.4420015, 0.5641635, 0.3005574, 0.06500648, -0.02200841,
			-0.1640334, -0.3287942, -0.3927843, -0.378276, -0.2097186, -0.02931361,
			0.1029235, 0.2620689, 0.3731615, 0.4290567, 0.3608813, 0.1352688,
			-0.002526087, -0.09874988, -0.2636082, -0.3340223, -0.2418572, -0.1093063,
			0.03390756, 0.1308167, 0.1768708, 0.2626326, 0.2160785, 0.06233769,
			-0.06804684, -0.1288776, -0.1921219, -0.1941736, -0.1766613
	};

	@Test
	public void testLPCPrintsCoefficientsThatSolveTheNormalEquations() {
		// The real stream is restored in finally, so output after a throwing main is not lost.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			TestLPC.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Expected output is a header line and then the eleven coefficients a[0] to a[10], one per
		// line, which is order 10.
		String[] lines = printed.toString().trim().split("\\R");
		assertEquals("ak's start", lines[0]);
		assertEquals(12, lines.length);
		double[] a = new double[11];
		for (int i = 0; i < a.length; i++) {
			a[i] = Double.parseDouble(lines[i + 1]);
		}
		// Unnormalized autocorrelation for lags 0 to 10. Lag i sums DATA.length - i products.
		double[] R = new double[11];
		for (int i = 0; i < R.length; i++) {
			for (int j = 0; j + i < DATA.length; j++) {
				R[i] += DATA[j] * DATA[j + i];
			}
		}
		assertEquals(1.0, a[0]);
		// Row i requires that the sum of a[k] R[|i - k|] is 0, for i = 1 to 10. Dividing by R[0]
		// makes the 1e-9 tolerance independent of the signal's scale.
		for (int i = 1; i < a.length; i++) {
			double sum = 0;
			for (int k = 0; k < a.length; k++) {
				sum += a[k] * R[Math.abs(i - k)];
			}
			assertEquals(0, sum / R[0], 1e-9);
		}
	}

	@Test
	public void windowShapes() {
		Window window = new Window();
		double[] ones = {1, 1, 1, 1, 1};
		// Window works in place, so each shape starts from a fresh clone of ones.
		double[] data = ones.clone();
		window.window(data, Window.RECTANGULAR);
		assertArrayEquals(ones, data);
		data = ones.clone();
		window.window(data, Window.HAMMING);
		// The centre of five points, n = 2, gives 1. Hamming's ends give 0.54 - 0.46 = 0.08.
		assertArrayEquals(new double[] {0.08, 0.54, 1, 0.54, 0.08}, data, 1e-9);
		data = ones.clone();
		window.window(data, Window.HANN);
		assertArrayEquals(new double[] {0, 0.5, 1, 0.5, 0}, data, 1e-9);
		data = ones.clone();
		window.window(data, Window.COSINE);
		assertArrayEquals(new double[] {0, Math.sqrt(0.5), 1, Math.sqrt(0.5), 0}, data, 1e-9);
		data = ones.clone();
		window.window(data, Window.TRIANGLE);
		// At five points the triangle matches Hann.
		assertArrayEquals(new double[] {0, 0.5, 1, 0.5, 0}, data, 1e-9);
		// A type outside the known constants, such as 5, must throw.
		assertThrows(IllegalArgumentException.class, () -> window.window(ones, 5));
		assertArrayEquals(new String[] {"Rectangular", "Hamming", "Hann", "Cosine"}, window.getWindowList());
	}
}
