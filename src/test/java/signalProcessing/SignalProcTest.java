/*
 * Checks the sample conversions between ints, 16-bit bytes and doubles, downsampling with and
 * without its flag, bit-depth quantization and normalizing, including the all-zero case.
 */
package signalProcessing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

public class SignalProcTest {

	private SignalProc sigProc = new SignalProc();

	@Test
	public void conversionsDownsamplingQuantizationAndNormalizing() {
		int[] samples = {0, 1, -1, 32767, -32768, 258, -300};
		byte[] bytes = sigProc.toByte(samples);
		// Sample 5 is 258 = 0x0102; its bytes 10 and 11 are 2 then 1, so the low byte comes first.
		assertArrayEquals(new byte[] {2, 1}, new byte[] {bytes[10], bytes[11]});
		assertArrayEquals(samples, sigProc.toInt(bytes));
		assertArrayEquals(new double[] {0, 1, -1, 32767, -32768, 258, -300}, sigProc.toDouble(bytes));

		int[] ramp = {0, 1, 2, 3, 4, 5, 6, 7, 8};
		// Going from 16000 to 8000 keeps every second sample: 0, 2, 4, 6 from the nine-entry ramp.
		// With the flag set, the result equals the mean of each pair, e.g. (−1 + 1)/2 = 0.
		assertArrayEquals(new int[] {0, 2, 4, 6}, sigProc.downsample(ramp, 16000, 8000, false));
		assertArrayEquals(new int[] {0, 2, 4, 6}, sigProc.downsample(new int[] {-1, 1, 1, 3, 3, 5, 5, 7}, 16000, 8000, true));

		// Going from 16 to 8 bits clears the low 8 bits, rounding down: 0x1234 → 0x1200, −0x1234 →
		// −0x1300, 0x7fff → 0x7f00.
		assertArrayEquals(new int[] {0x1200, -0x1300, 0x7f00}, sigProc.quantize(new int[] {0x1234, -0x1234, 0x7fff}, 16, 8));
		// At 1 bit only the sign survives: 5 and 32767 give 0, and −5 gives −32768.
		assertArrayEquals(new int[] {0, -32768, 0}, sigProc.quantize(new int[] {5, -5, 32767}, 16, 1));

		// Scales so the largest magnitude becomes 1: {2, −4, 0} is divided by 4. An all-zero input
		// stays zero.
		assertArrayEquals(new double[] {0.5, -1, 0}, sigProc.normalize(new double[] {2, -4, 0}, 1));
		assertArrayEquals(new double[] {0, 0}, sigProc.normalize(new double[] {0, 0}, 1));
	}
}
