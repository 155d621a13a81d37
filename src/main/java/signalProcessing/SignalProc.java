package signalProcessing;

/**
 * Conversions and simple operations on 16-bit signed little-endian mono audio, two bytes per
 * sample.
 */
public class SignalProc {

	// Each byte pair, low byte first, as a signed 16-bit sample
	public int[] toInt(byte data[]) {
		int out[] = new int[data.length / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (data[2 * i] & 0xff) | (data[2 * i + 1] << 8);
		}
		return out;
	}

	// Two bytes per sample, low byte first
	public byte[] toByte(int data[]) {
		byte out[] = new byte[2 * data.length];
		for (int i = 0; i < data.length; i++) {
			out[2 * i] = (byte) data[i];
			out[2 * i + 1] = (byte) (data[i] >> 8);
		}
		return out;
	}

	// The samples as unscaled doubles
	public double[] toDouble(byte data[]) {
		return intToDouble(toInt(data));
	}

	public double[] intToDouble(int data[]) {
		double out[] = new double[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = data[i];
		}
		return out;
	}

	// A copy scaled so that its largest magnitude is peak; silence stays zero
	public double[] normalize(double data[], double peak) {
		double max = 0;
		for (int i = 0; i < data.length; i++) {
			max = Math.max(max, Math.abs(data[i]));
		}
		double out[] = new double[data.length];
		for (int i = 0; i < data.length && max > 0; i++) {
			out[i] = data[i] * peak / max;
		}
		return out;
	}

	// Keeps sample (int)(i * fromFs / toFs); with filter, the average of its group instead
	public int[] downsample(int data[], float fromFs, float toFs, boolean filter) {
		int out[] = new int[(int) (data.length * toFs / fromFs)];
		int group = filter ? Math.max(1, (int) (fromFs / toFs)) : 1;
		for (int i = 0; i < out.length; i++) {
			int first = (int) (i * fromFs / toFs);
			int last = Math.min(first + group, data.length);
			long sum = 0;
			for (int j = first; j < last; j++) {
				sum += data[j];
			}
			out[i] = (int) (sum / (last - first));
		}
		return out;
	}

	// Clears the low fromBits - toBits bits, so the values stay on the fromBits scale
	public int[] quantize(int data[], int fromBits, int toBits) {
		int mask = ~((1 << (fromBits - toBits)) - 1);
		int out[] = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = data[i] & mask;
		}
		return out;
	}
}
