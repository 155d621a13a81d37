/*
 * Computes and plots a cepstrum from a log magnitude spectrum supplied by the caller. plotCepstrum
 * or setLogSpect stores the log spectrum, and displayCepstrum then mirrors it into a symmetric
 * buffer twice its length. It runs a real FFT over that buffer, keeps each coefficient's magnitude
 * in cepstspec and draws the result on the inherited plotter. The FFT object, the complex result
 * and the magnitudes stay in fields so the getters can read them. A log spectrum must be stored
 * before the combo box fires, because displayCepstrum reads it directly.
 */
package quareDor;

import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JComboBox;

import jfftpack.Complex1D;
import jfftpack.RealDoubleFFT;

import mathlib.Window;

import plotPanel.PlotPanel;
import plotPanel.Plotter;

/**
 * This class plots the cepstrum using the plotter class.
 */

public class CepstrumSection extends PlotPanel {

	private static final long serialVersionUID = 1L;
	private Plotter spectrumPlot=new Plotter();
	private double[] frameData = new double[64] ;
	private JComboBox nfftComboBox;
	private Window window = new Window();
	private int fs = 16000;
	private int nfftIndex = 0;
	private double[] logspec;
	private double[] cepstspec;
	RealDoubleFFT cepstfft;
	Complex1D cepst;
	

	/**
	 * This is the default constructor
	 */
	public CepstrumSection() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		setSize(new Dimension(277, 155));
		nfftComboBox = new JComboBox();
		updatenfftList();
		nfftComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				displayCepstrum();
			}
		});
		nfftComboBox.setToolTipText("Select number of FFT points");
		plotter.setTitle("Cepstrum");
		plotter.setXlabel("Quefrency (samples)");
	}

	private void updateplot(double[] data, double[] fftmag) {
		spectrumPlot.clear();
		spectrumPlot.plot(data, fftmag);
		
	}
	
	public void clear(){
		plotter.clear();
	}

	public void setLogSpect(double[] logspect) {
		this.logspec = logspect;
	}
	
	private void displayCepstrum() {
		
			
		// The FFT size is twice the log-spectrum length so the mirrored copy fits; a 64-point log
		// spectrum gives nfft = 128.
		int nfft = 2*logspec.length;
		
		System.out.println(frameData.length);
		System.out.println(nfft);
				
		cepstrum(nfft);
		plotter.clear();
		plotter.initialize();
		// The y range is fixed at 0 to 1 before plotting, while the x range is set afterwards to
		// the number of cepstral points.
		plotter.yLim(0.00, 1.00);
		plotter.updateView();
		plotter.plot(cepstspec);
		plotter.xLim(0,cepstspec.length);
		plotter.updateView();
		
	}

	private double log2(double d) {
		return Math.log(d)/Math.log(2.0);
	}

	private void cepstrum(int nfft) {
		cepst = new Complex1D();
		cepstfft = new RealDoubleFFT(nfft);
		
		// mirror the log spectrum to build a symmetric input of nfft points
		double[] mirroredspect = Arrays.copyOf(logspec, nfft);
		// The copy holds logspec followed by zeros, and this loop fills the upper half in reverse,
		// leaving index L at zero. For L = 4 with values a b c d, the buffer becomes a b c d 0 d c
		// b.
		for( int i=1;i<logspec.length;i++)
			mirroredspect[i+logspec.length] = logspec[logspec.length-i];
		
		
		cepstfft.ft(mirroredspect, cepst);
		// One fewer magnitude is kept than the real-part array holds; each is the modulus sqrt(x²
		// + y²) of one coefficient.
		cepstspec = new double[cepst.x.length-1];
		for(int i=0; i<cepstspec.length;i++) {
			cepstspec[i]=Math.sqrt(Math.pow(cepst.x[i],2)+ Math.pow(cepst.y[i],2));
		}
	}
	
	public RealDoubleFFT getCepstfft() {
		return cepstfft;
	}

	private void updatenfftList() {
		// Rounds the frame length up to a power of two: 64 gives log2 = 6, so nfft = 64, and the
		// eight items run 64, 128 and so on up to 8192.
		int nfft = (int) Math.pow(2,Math.ceil(log2(frameData.length)));
		System.out.println(nfftComboBox.getItemCount());
		if (nfftComboBox.getItemCount()!=0) {
			nfftComboBox.removeAllItems();
		}
		
		for(int i=0;i<8;i++) {
			nfftComboBox.addItem(String.valueOf((int)(nfft*Math.pow(2.0, i))));
		}
		System.out.println(nfftComboBox.getItemCount());
	}

	public void plotCepstrum(double[] spectrumData) {
		logspec = spectrumData;
		displayCepstrum();
		
	}

	public void setFs(int fs) {
		this.fs = fs;
	}
	
	public double[] getFrameData() {
		return frameData;
	}
	
	public double[] getCepstSpec() {
		return cepstspec;
	}
	
	public Complex1D getCepst() {
		return cepst;
	}

}
