/*
 * Builds a Swing panel that loads audio from the transport panel at the top, lets the user pick a
 * sampling rate and a bits-per-sample level, and plots the resulting waveform at the bottom. Load
 * copies the transport panel's bytes and format as the original, converts them to ints and plots
 * them. After that, each change in either combo box rebuilds the modified signal from that
 * original in modifySignal, pushes it back into the transport panel and redraws the plot. The
 * combo listeners do nothing until Load has set audioFormatOrig. Child components are built lazily
 * by getters that cache their result, and initialize places them north, center and south.
 */
package obroVan;

import quareDor.QuareDorPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import plotPanel.PlotPanel;

import signalProcessing.SignalProc;

public class ObroVanPanel extends JPanel
{

	private static final long serialVersionUID = 1L;

	private QuareDorPanel jPanelTransport = null;

	private JPanel jPanelSignal = null;

	private JPanel jPanelDSPOps = null;

	private JPanel jPanelSample = null;

	private JPanel jPanelQuantize = null;

	private JPanel jPanelPlayMod = null;

	private JComboBox jComboBoxSamplingFreq = null;

	private JComboBox jComboBoxBits = null;

	private JButton jButtonPlayMod = null;

	private JButton jButtonLoad = null;

	private PlotPanel plotSignal = null;

	/**
	 * Choices offered in the sampling-rate box, added as Float items; on Load the loaded rate
	 * becomes selected only if it equals one of these.
	 */
	private float[] sampFreqs =
	{ 16000, 8000 };

	/**
	 * Rate selected before the latest change, used to scale the plot's x view; it starts at the
	 * box's default first entry.
	 */
	private float oldSamplingFreq = 16000;

	/**
	 * Choices in the bits box, added as Integer items so they can equal the boxed value of
	 * getSampleSizeInBits on Load.
	 */
	private int[] quantLevels =
	{ 16, 8, 4, 2, 1 };

	/**
	 * frame data store: original
	 */
	private byte[] audioDataOrig = null;
	
	/**
	 * frame data store: modified
	 */
	private byte[] audioDataMod = null;
	
	/**
	 * Int samples decoded from audioDataOrig by sigProc.toInt; every modification starts again
	 * from this array, so successive choices don't accumulate.
	 */
	private int[] intAudioDataOrig = null;
	
	/**
	 * Current processed samples, plotted by updatePlot; when the rate is unchanged it refers to
	 * the same array as intAudioDataOrig.
	 */
	private int[] intAudioDataMod = null;

	/** format of audio data: original */
	private AudioFormat audioFormatOrig;

	/** format of audio data: modified */
	private AudioFormat audioFormatMod;
	
	private SignalProc sigProc = new SignalProc();

	public ObroVanPanel()
	{
		super();
		initialize();
	}

	private void initialize()
	{

		setSize(500, 440);
		setLayout(new BorderLayout());
		add(getJPanelTransport(), BorderLayout.NORTH);
		add(getJPanelDSPOps(), BorderLayout.CENTER);
		add(getJPanelSignal(), BorderLayout.SOUTH);
	}

	private JPanel getJPanelTransport()
	{
		if (jPanelTransport == null)
		{
			jPanelTransport = new QuareDorPanel();
			jPanelTransport.setPreferredSize(new Dimension(600, 52));
		}
		return jPanelTransport;
	}

	private JPanel getJPanelSignal()
	{
		if (jPanelSignal == null)
		{
			jPanelSignal = new JPanel();
			jPanelSignal.setLayout(new FlowLayout());
			// getWidth() already returns 500 here because initialize sets this panel's size before
			// building the children.
			jPanelSignal.setPreferredSize(new Dimension(getWidth(), 300));
			jPanelSignal.setMinimumSize(new Dimension(0, 300));
			jPanelSignal.setBorder(BorderFactory.createTitledBorder(
					null, "Waveform", TitledBorder.CENTER,
					TitledBorder.DEFAULT_JUSTIFICATION, null, null));
			getNewPlot();
		}
		return jPanelSignal;
	}

	private void getNewPlot()
	{
		// Removing the previous plot keeps only one plot in the panel; jPanelSignal must already
		// exist when this runs.
		if(plotSignal != null)
			jPanelSignal.remove(plotSignal);
		
		// building new waveformpanel
		plotSignal = new PlotPanel();
		// Leaves 20 px across and 40 px down for the titled border, while FlowLayout lays the plot
		// out by the preferred size set next.
		plotSignal.setSize(jPanelSignal.getWidth()-20, jPanelSignal.getHeight()-40);
		plotSignal.setPreferredSize(new Dimension(480,270));		
		jPanelSignal.add(plotSignal);		
	}

	private JPanel getJPanelDSPOps()
	{
		if (jPanelDSPOps == null)
		{
			jPanelDSPOps = new JPanel();
			jPanelDSPOps.setLayout(new BorderLayout());
			jPanelDSPOps.setBorder(BorderFactory.createTitledBorder(null,
					"Basic DSP Operations", TitledBorder.CENTER,
					TitledBorder.DEFAULT_JUSTIFICATION, new Font("Dialog",
							Font.BOLD, 12), new Color(51, 51, 51)));
			jPanelDSPOps.add(getJPanelSample(), BorderLayout.WEST);
			jPanelDSPOps.add(getJPanelQuantize(), BorderLayout.CENTER);
			jPanelDSPOps.add(getJPanelPlayMod(), BorderLayout.EAST);
		}
		return jPanelDSPOps;
	}

	private JPanel getJPanelSample()
	{
		if (jPanelSample == null)
		{
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.gridx = 0;
			jPanelSample = new JPanel();
			jPanelSample.setLayout(new GridBagLayout());
			jPanelSample.setPreferredSize(new Dimension(180, 0));
			jPanelSample.setBorder(BorderFactory.createTitledBorder(BorderFactory
							.createEmptyBorder(0, 0, 0, 0), "Sampling Freq",
					TitledBorder.CENTER, TitledBorder.DEFAULT_JUSTIFICATION,
					new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanelSample.add(getJComboBoxSamplingFreq(), gridBagConstraints1);
		}
		return jPanelSample;
	}

	private JPanel getJPanelQuantize()
	{
		if (jPanelQuantize == null)
		{
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 0;
			jPanelQuantize = new JPanel();
			jPanelQuantize.setLayout(new GridBagLayout());
			jPanelQuantize.setPreferredSize(new Dimension(160, 0));
			jPanelQuantize.setBorder(BorderFactory.createTitledBorder(BorderFactory
							.createEmptyBorder(0, 0, 0, 0), "Bits/Sample",
					TitledBorder.CENTER, TitledBorder.DEFAULT_JUSTIFICATION,
					new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanelQuantize.add(getJComboBoxBits(), gridBagConstraints);
		}
		return jPanelQuantize;
	}

	private JPanel getJPanelPlayMod()
	{
		if (jPanelPlayMod == null)
		{
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 3;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.gridx = 0;
			jPanelPlayMod = new JPanel();
			jPanelPlayMod.setLayout(new GridBagLayout());
			jPanelPlayMod.setPreferredSize(new Dimension(120, 0));
			jPanelPlayMod.setBorder(BorderFactory.createTitledBorder(BorderFactory
							.createEmptyBorder(0, 0, 0, 0), "Load Signal",
					TitledBorder.CENTER, TitledBorder.DEFAULT_JUSTIFICATION,
					new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			// Play goes in row 0 and Load in row 3 of the same column, so Load sits below it; Play
			// is hidden, so only Load shows.
			jPanelPlayMod.add(getJButtonPlayMod(), gridBagConstraints3);
			jPanelPlayMod.add(getJButtonLoad(), gridBagConstraints2);
		}
		return jPanelPlayMod;
	}

	private JComboBox getJComboBoxSamplingFreq()
	{
		if (jComboBoxSamplingFreq == null)
		{
			jComboBoxSamplingFreq = new JComboBox();
			jComboBoxSamplingFreq.setPreferredSize(new Dimension(132, 24));
			jComboBoxSamplingFreq.setToolTipText("Select sampling frequency");
			for (float sampFreq : sampFreqs)
				jComboBoxSamplingFreq.addItem(sampFreq);
			// This selection happens before the listener is attached, so it starts no processing.
			jComboBoxSamplingFreq.setSelectedIndex(0);
			jComboBoxSamplingFreq.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					System.out.println("actionPerformed()");
					// nothing to resample before Load
					if (audioFormatOrig == null)
					{
						return;
					}
					// The value is parsed back from the item's string form; moving from 16000 to
					// 8000 gives a plot scale of 8000/16000 = 0.5.
					float newFs=Float.valueOf(jComboBoxSamplingFreq.getSelectedItem().toString());
					modifySignal();
					refreshPlot(newFs/oldSamplingFreq);
					// Stored after refreshPlot so the next change is scaled relative to this
					// selection.
					oldSamplingFreq=newFs;
				}
			});
		}
		return jComboBoxSamplingFreq;
	}

	private JComboBox getJComboBoxBits()
	{
		if (jComboBoxBits == null)
		{
			jComboBoxBits = new JComboBox();
			jComboBoxBits.setPreferredSize(new Dimension(132, 24));
			jComboBoxBits
					.setToolTipText("Select quantization level in bits/sample");
			for (int quantLevel : quantLevels)
				jComboBoxBits.addItem(quantLevel);
			jComboBoxBits.setSelectedIndex(0);
			jComboBoxBits.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					System.out.println("no bits changed");
					// nothing to requantize before Load
					if (audioFormatOrig == null)
					{
						return;
					}
					modifySignal();
					// A bits change leaves the sample count as it is, so the view is restored
					// unscaled.
					refreshPlot(1);
				}
			});
		}
		return jComboBoxBits;
	}

	private JButton getJButtonPlayMod()
	{
		if (jButtonPlayMod == null)
		{
			jButtonPlayMod = new JButton();
			jButtonPlayMod.setText("Play");
			jButtonPlayMod.setEnabled(false);
			jButtonPlayMod.setVisible(false);
			jButtonPlayMod.setPreferredSize(new Dimension(70, 24));
			jButtonPlayMod.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					System.out.println("Play Action Performed()");
					float Fs=Float.valueOf(jComboBoxSamplingFreq.getSelectedItem().toString());
					System.out.println(Fs);
				}
			});
		}
		return jButtonPlayMod;
	}

	private JButton getJButtonLoad()
	{
		if (jButtonLoad == null)
		{
			jButtonLoad = new JButton();
			jButtonLoad.setPreferredSize(new Dimension(70, 24));
			jButtonLoad
					.setToolTipText("Click here to load the speech signal for processing");
			jButtonLoad.setText("Load");
			jButtonLoad.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					System.out.println("actionPerformed()");
					// The clone keeps the original apart from the modified bytes later pushed back
					// into the transport panel with setAudioData.
					audioDataOrig=jPanelTransport.getAudioData().clone();
					audioFormatOrig=jPanelTransport.getAudioFormat();
					System.out.println(audioDataOrig.length);
					System.out.println(audioFormatOrig.getSampleSizeInBits()/8);
					System.out.println("ANd Blah");
					// set data for processing
					audioDataMod = audioDataOrig.clone();
					// The modified format and data equal the original until a combo choice changes
					// them.
					audioFormatMod = audioFormatOrig; 
					
					// create int versions of audio data
					intAudioDataOrig = sigProc.toInt(audioDataOrig);
					intAudioDataMod = intAudioDataOrig.clone();
					// set jCombo Boxes
					jComboBoxSamplingFreq.setSelectedItem(
							audioFormatOrig.getSampleRate());
					// Selecting a listed item fires that box's action listener, as it does for the
					// rate box above. Because audioFormatOrig is already set, each listener runs
					// modifySignal and refreshPlot with the loaded values before updatePlot below.
					jComboBoxBits.setSelectedItem(
							audioFormatOrig.getSampleSizeInBits());
					// update the plot
					updatePlot();
				}
			});
		}
		return jButtonLoad;
	}

	/**
	 * Resamples only when the selected rate differs from the original, then requantizes only when
	 * the selected bits differ, converts the result to bytes and gives format and data to the
	 * transport panel. For example, a 16-bit 16000 Hz load with 8000 and 4 selected is downsampled
	 * from 16000 to 8000, quantized from 16 to 4 bits and stored with a 16-bit 8000 Hz format.
	 */
	private void modifySignal()
	{
		System.out.println(jComboBoxSamplingFreq.getSelectedItem().toString());
		float toFs = Float.valueOf(jComboBoxSamplingFreq.getSelectedItem().toString());
		// Both conversions measure from the original format, never from the last modified one.
		float fromFs = audioFormatOrig.getSampleRate();
		int toBits = Integer.valueOf(jComboBoxBits.getSelectedItem().toString());
		// fromBits also sets the sample size of the output format below, so quantizing changes the
		// levels but not the bytes per sample; the format is mono, signed and little-endian.
		int fromBits = audioFormatOrig.getSampleSizeInBits();
		// set format of output
		audioFormatMod = new AudioFormat(toFs,fromBits,1,true,false);
		// change the fs down if required
		if(fromFs == toFs)
		{
			intAudioDataMod = intAudioDataOrig;
		}
		else
		{
			System.out.println("Downsampling");
			intAudioDataMod = sigProc.downsample(
					intAudioDataOrig, fromFs, toFs, false);
		}
		// change the data bits down if required
		if(fromBits == toBits)
		{
			// do nothing
		}
		else
		{
			System.out.println("Quantizing");
			// Works on the array left by the rate step, so a rate change and a bits change
			// combine.
			intAudioDataMod = sigProc.quantize(intAudioDataMod, fromBits, toBits);
		}
		// copy the data back into byte format
		audioDataMod = sigProc.toByte(intAudioDataMod);
		// update them back in quareDor panel
		jPanelTransport.setAudioFormat(audioFormatMod);
		// The transport panel's data is replaced by the modified bytes; the untouched original
		// remains only in audioDataOrig.
		jPanelTransport.setAudioData(audioDataMod);
	}
	
	/**
	 * Keeps the user's zoom across a rate change. The x view is read before updatePlot resets the
	 * limits, then multiplied by scale, the ratio of new to old rate. For example, a view from
	 * 1000 to 3000 at 16000 Hz becomes 500 to 1500 after switching to 8000 Hz.
	 */
	private void refreshPlot(double scale)
	{
	    double [] xView = plotSignal.plotter.getXView();
	    System.out.println(xView[0]);
	    System.out.println(xView[1]);
	    double [] yView = plotSignal.plotter.getYView();
	    // first update the plot for fs of new signal
	    updatePlot();
	    // now reset view to previous
	    plotSignal.plotter.setXView(xView[0]*scale, xView[1]*scale);
	    plotSignal.plotter.updateView();
	}
	
	/**
	 * refresh plot upon load event or upon change of fs
	 */
	private void updatePlot()
	{
		// Samples are converted to doubles and normalized with 1 before plotting, and the x limit
		// is the sample count, so the whole signal fits after each load or change.
		plotSignal.plotter.clear();
		plotSignal.plotter.plot(sigProc.normalize(
				sigProc.intToDouble(intAudioDataMod), 1));
		plotSignal.plotter.xLim(0, intAudioDataMod.length);
		plotSignal.plotter.updateView();
	}

}
