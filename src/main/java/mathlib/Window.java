/*
 * Multiplies a sample array in place by a chosen window shape, picked by one of the int constants,
 * and keeps a list of display names. window computes each weight from the sample index and the
 * array length through one private weight method per shape; the rectangular case leaves the data
 * unchanged and an unknown code throws IllegalArgumentException.
 */
package mathlib;

/**
 * The window class is used to create an object for Window
 * function selection and application.
 */
public class Window {
	
	public static final int  HAMMING = 1;
	public static final int  HANN = 2;
	/**
	 * Same value as HANN, so either name selects the Hann case.
	 */
	public static final int  HANNING = 2;
	public static final int  COSINE = 3;
	public static final int  TRIANGLE = 4;
	public static final int  RECTANGULAR = 0;

	
	private static final int NO_WINDOWS_IMPLEMENTED = 4;
	
	private String[] windowList;
	
	public Window() {
		initialize();
	}
	
	private void initialize() {
		this.windowList = new String[NO_WINDOWS_IMPLEMENTED] ;
        int i = 0;
        
        windowList[i++] = "Rectangular";
        windowList[i++] = "Hamming";
        windowList[i++] = "Hann";
        windowList[i++] = "Cosine";
        
	}

	/**
	 * Overwrites data element by element; nothing is returned.
	 */
	public void window( double[] data, int windowType) {
		
        switch (windowType) {  
        case RECTANGULAR: // Rectangular Window. No function to write
                break;
        case HAMMING: // Hamming.
                for (int n=0; n<data.length; n++) {
                    data[n] = data[n] * fnHamming(n, data.length);
                }
                break;
        case HANN: // Hann
                for (int n=0; n<data.length; n++) {
                    data[n] *= fnHann(n, data.length);
                  }
                break;
        case COSINE: // Cosine
                for (int n=0; n<data.length; n++) {
                    data[n] *= fnCosine(n, data.length);
                  }
                break;
        case TRIANGLE:  // Triangle
        		for (int n=0; n<data.length; n++) {
                    data[n] *= fnTriangle(n, data.length);
                  }
                break;
        default: throw new IllegalArgumentException("Invalid Window Type");
        }

    }

	
	public String[] getWindowList() {
		return windowList;
	}

	
	private  double fnHamming(int n, int length) {
        // With length 5, n=0 gives 0.54-0.46=0.08 and the midpoint n=2 gives cos(pi)=-1, so 1.0. A
        // length of 1 divides 0 by 0 and yields NaN.
        return 0.54 - 0.46 * Math.cos(2 * Math.PI * n / (length - 1));
    }
    
    
    private  double fnHann(int n, int length) {
        // Length 5 gives 0 at both ends and 0.5*(1-(-1))=1 at the midpoint n=2.
        return 0.5 * (1 - Math.cos(2 * Math.PI * n / (length - 1)));
    }
    
    
    private  double fnCosine (int n, int length) {
        // Half a sine period over the array: length 5 gives 0, 0.71, 1, 0.71, 0.
        return Math.sin(Math.PI * n / (length - 1));
    }
    
    private double fnTriangle (int n, int length) {
    	// Peaks at 1 at the center index (length-1)/2 and falls linearly to 0 at both ends; length
    	// 5 gives 0, 0.5, 1, 0.5, 0.
    	return ( 2.0 * ((length - 1)/2.0 - Math.abs(n-(length-1)/2.0)) / (length - 1)) ;
    }

}
