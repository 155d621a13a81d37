/*
 * Plots the log power spectrum of one frame of samples in a plot panel and adds an NFFT chooser to
 * the zoom toolbar. plotSpectrum stores the frame, refills the chooser with eight powers of two
 * starting at the smallest that holds the frame, and then draws with the selected size. Picking
 * another size redraws from the stored frame.
 */
package quareDor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import jfftpack.Complex1D;
import jfftpack.RealDoubleFFT;

import mathlib.Window;

import plotPanel.PlotPanel;
import plotPanel.Plotter;

public class SpectrumSection extends PlotPanel {

	private static final long serialVersionUID = 1L;
	
	private Plotter spectrumPlot = new Plotter();
	
	/**
	 * Default 64-sample frame, so the chooser built in initialize runs from 64 to 8192.
	 */
	private double [] frameData = new double[64];
	
	private JComboBox nfftComboBox;
	
	private Window window = new Window();
	
	private int fs = 16000;
	
	private int nfftIndex = 0;

	private double [] magspec;
	
	public SpectrumSection() {
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(new Dimension(277,155));
		
		nfftComboBox = new JComboBox();
		nfftComboBox.setMaximumSize(new Dimension(60,20));
		
		// The listener isn't attached yet, so filling the list here draws no spectrum.
		updatenfftList();
		
		nfftComboBox.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				displaySpectrum();
			}
		});
		
		plotter.setTitle("Log Spectrum");
		plotter.setXlabel("Frequency (FFT Points)");
		nfftComboBox.setToolTipText("Select number of FFT points");
		
		Font f = new Font(this.getFont().getName(), Font.BOLD, this.getFont().getSize()-2);
		Font optionFont = new Font(f.getName(), Font.PLAIN,f.getSize());
		
		JLabel label = new JLabel("    NFFT Points:");
		label.setFont(f);
		
		nfftComboBox.setFont(optionFont);
		
		// hide the fifth toolbar entry; the NFFT selector is appended in its place
		this.getJToolBarZoom().getComponent(4).setEnabled(false);
		this.getJToolBarZoom().getComponent(4).setVisible(false);
		
		this.getJToolBarZoom().add(label);
		this.getJToolBarZoom().add(nfftComboBox);
		
	}
	
	private void updateplot(double [] xdata,double [] ydata)
	{
		
		spectrumPlot.clear();
		spectrumPlot.plot(xdata,ydata);
		
	}
	
	public void clear()
	{
		
		plotter.clear();
		
	}
	
	private void displaySpectrum()
	{
			
		System.out.println(nfftComboBox.getItemCount());
		// An empty list has no selected item: updatenfftList is emptying it, and the first entry
		// it adds back selects itself and draws.
		if (nfftComboBox.getItemCount() == 0)
		{
			return;
		}
		
		// Every listed size is at least the frame length, so the copy below only pads with zeros
		// and never cuts the frame.
		int nfft = Integer.valueOf(nfftComboBox.getSelectedItem().toString());
			
			RealDoubleFFT fft = new RealDoubleFFT(nfft);
			
			Complex1D spect = new Complex1D();
			
			System.out.println(frameData.length);
			System.out.println(nfft);
			
			// zero-pad the frame up to nfft points
			double [] windowedData = Arrays.copyOf(frameData, nfft);
			
			fft.ft(windowedData, spect);
			
			plotter.yLim(0, 1.0);
			plotter.updateView();
			plotter.clear();
			logspec(spect,nfft);
			plotter.plot(magspec);
			// magspec holds nfft/2 bins, so the view and limits run from 0 to that count.
			plotter.setXView(0, magspec.length);
			plotter.xLim(0, magspec.length);
	}
	
	private double log2(double N)
	{
		double output = Math.log(N)/Math.log(2);
		return output;
	}
	
	/**
	 * Fills magspec with 10·log10 of the sum of squares of the two component arrays at each of the
	 * first nfft/2 bins, giving power in decibels; a bin with zero power gives negative infinity.
	 */
	private void logspec(Complex1D spectdata, int nfft)
	{
		magspec = new double[nfft/2];
		for(int i = 0;i<nfft/2; i++)
		{
			magspec[i] = 10*Math.log10((Math.pow(spectdata.x[i], 2))+(Math.pow(spectdata.y[i], 2)));
		}
	}
	
	private void updatenfftList()
	{
		
		// smallest power of two that holds the frame
		int nfft = (int) Math.pow(2,Math.ceil(log2(frameData.length)));
		
		System.out.println(nfftComboBox.getItemCount());
		
		if(nfftComboBox.getItemCount() != 0)
		{
			nfftComboBox.removeAllItems();		
		}
		for(int i = 0; i<8; i++)
		{
			nfftComboBox.addItem(String.valueOf((int)(nfft*Math.pow(2,i))));
		}
		
		System.out.println(nfftComboBox.getItemCount());
		
	}
	
	public void plotSpectrum(double [] frameData)
	{
		
	
		// The array is kept by reference, and getFrameData returns this same array.
		this.frameData = frameData;
		updatenfftList();	
		displaySpectrum();
	}
	
	public void setFs(int fs)
	{
		this.fs = fs;
	}
	
	public double [] getFrameData()
	{
		return frameData;
	}
	
	public double [] getLogSpec()
	{
		return magspec;
	}
}
