package mathlib;

public class LPC {
	
	private int order;
	private double[] lpcoeffs;
	private double[] rc;
	
	public LPC(double[] data, int order) {
		this.lpcoeffs = new double[order+1];
		this.rc = new double[order+1];
		// Stored one above the requested order, so order 10 gives arrays of 11 and autocorrelation
		// lags 0 to 10.
		this.order = order + 1;
		compute(data);
	}
	
	public LPC(int order){
		this.order = order + 1;
		this.lpcoeffs = new double[order+1];
		this.rc = new double[order+1];
	}

	/** Compute linear prediction coefficients using the Levinson-Durbin algorithm. 
	 * 
	 * @param data An array containing the input data.
	 * @return The linear prediction coefficients as double array.
	 *      the array is (order+1) in size with first coefficient as 1. 
	 */
		
	public double[] compute(double[] data) {
		double[] J = new double[order];
		double[] ak = new double[order];
		double[] akprev = new double[order];
		
		ak[0] = 1;
		double[] R = xcorr(data);
		
		J[0] = R[0];
		
		for (int L=1; L<order; L++) {
			rc[L] = R[L];
			for (int i=1; i<L; i++) {
				rc[L] += akprev[i] * R[L-i];
			}
			rc[L] = rc[L] / J[L-1];
			ak[L] = -rc[L];
			
			for (int i=1; i<L; i++) {
				ak[i] = akprev[i] - rc[L] * akprev[L-i];
			}
			J[L] = J[L-1] * (1-rc[L]*rc[L]);
			// A copy, not an alias, so the next pass reads the previous coefficients while ak is
			// overwritten.
			akprev = ak.clone();
		}
		System.out.println("ak's start");
		for (int i=0; i<order; i++) {
			lpcoeffs[i] = ak[i];
			System.out.println(ak[i]);
		}
		
		return lpcoeffs;
	}
	
	
	
	private double[] xcorr(double[] data) {
		int N = data.length;
		double[] R = new double[order];
		for (int i=0; i<order; i++) {
			R[i] = 0;
			// Raw sums with no normalization; lags at or past the data length stay zero.
			for (int j=0; j<N-i; j++) {
				R[i] +=  data[j] * data[j+i];
			}
			
		}
		return R;
	}	
}
