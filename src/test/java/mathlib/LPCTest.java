package mathlib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;

import org.junit.jupiter.api.Test;

public class LPCTest {

	@Test
	public void testLPCPrintsElevenCoefficientsFromOne() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			TestLPC.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().trim().split("\\R");
		assertEquals("ak's start", lines[0]);
		assertEquals(12, lines.length);
		assertEquals(1.0, Double.parseDouble(lines[1]));
	}

	@Test
	public void coefficientsSolveTheNormalEquations() {
		Random random = new Random(2);
		double[] data = new double[300];
		for (int n = 2; n < data.length; n++) {
			data[n] = 1.3 * data[n - 1] - 0.6 * data[n - 2] + random.nextGaussian();
		}
		int order = 6;
		double[] a = new LPC(order).compute(data);
		double[] R = new double[order + 1];
		for (int i = 0; i <= order; i++) {
			for (int j = 0; j + i < data.length; j++) {
				R[i] += data[j] * data[j + i];
			}
		}
		assertEquals(1.0, a[0]);
		for (int i = 1; i <= order; i++) {
			double sum = 0;
			for (int k = 0; k <= order; k++) {
				sum += a[k] * R[Math.abs(i - k)];
			}
			assertEquals(0, sum / R[0], 1e-9);
		}
	}

	@Test
	public void windowShapes() {
		Window window = new Window();
		double[] ones = {1, 1, 1, 1, 1};
		double[] data = ones.clone();
		window.window(data, Window.RECTANGULAR);
		assertArrayEquals(ones, data);
		data = ones.clone();
		window.window(data, Window.HAMMING);
		assertArrayEquals(new double[] {0.08, 0.54, 1, 0.54, 0.08}, data, 1e-9);
		data = ones.clone();
		window.window(data, Window.HANN);
		assertArrayEquals(new double[] {0, 0.5, 1, 0.5, 0}, data, 1e-9);
		data = ones.clone();
		window.window(data, Window.COSINE);
		assertArrayEquals(new double[] {0, Math.sqrt(0.5), 1, Math.sqrt(0.5), 0}, data, 1e-9);
		data = ones.clone();
		window.window(data, Window.TRIANGLE);
		assertArrayEquals(new double[] {0, 0.5, 1, 0.5, 0}, data, 1e-9);
		assertThrows(IllegalArgumentException.class, () -> window.window(ones, 5));
		assertArrayEquals(new String[] {"Rectangular", "Hamming", "Hann", "Cosine"}, window.getWindowList());
	}
}
