// Stand-in for the jfftpack library's Complex1D, which no registry serves; the transforms in
// RealDoubleFFT hand their work to JTransforms.
package jfftpack;

public class Complex1D {
	/** Real parts. */
	public double[] x;
	/** Imaginary parts. */
	public double[] y;
}
