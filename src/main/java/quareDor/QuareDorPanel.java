/*
 * Provides a Play/Rec/Stop transport panel with a source list made of a Record entry and four
 * bundled wav files. loadAudioFile reads a chosen file fully into playData and records its format.
 * playSound copies a byte range of playData and streams it frame by frame to a SourceDataLine on a
 * new thread, and recordSound captures up to 60 seconds from a TargetDataLine into recordData on
 * another thread, then makes that the play buffer. The event thread and the workers share
 * playData, the format fields, the line and two volatile stop flags, which Stop sets to end the
 * loops. The workers disable and re-enable the buttons and the source list around each run.
 */
package quareDor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/*
 * Class QuareDor 
 * Features:
 * Can load and playback audio from pre-loaded wav files (ex1.wav, ex2.wav, ex3.wav, ex4.wav) or optionally allow recording.
 */

public class QuareDorPanel extends JPanel {
	
	// interface
	private AudioInputStream audioPlayStream = null;
	private AudioInputStream audioRecStream = null;
	public float samplingFreq = 16000f;
	public int   bitsPerSample = 16;
	public int   noInputChannels = 1;
	// class constant
	private static final long serialVersionUID = 1L;
	/**
	 * Passed as filePath to loadAudioFile, which looks the file up among this class's audio
	 * resources instead.
	 */
	private static final String audioDir = "http://media-host.example/media/";
	private static final Boolean isSigned = true;
	private static final Boolean isBigEndian = false;
	/**
	 * Caps recording at 60 seconds; recordSound turns this into a byte count.
	 */
	private static final int maxRecordDuration = 60; //sec
	
	// Initializing GUI components
	private JButton jButtonPlay = null;
	private JButton jButtonRec  = null;
	private JButton jButtonStop  = null;
	private JComboBox jComboBoxAudioSource = null;
	
	// variable
	private byte[] playData = null;
	private byte[] recordData = null;
	private AudioFormat audioPlayFormat   = null;
	/**
	 * Built from the field defaults of 16000 Hz, 16-bit, mono, signed and little-endian, so each
	 * frame is 2 bytes.
	 */
	private AudioFormat audioRecordFormat = new AudioFormat(samplingFreq, bitsPerSample, noInputChannels, isSigned, isBigEndian);
	private Thread playThread=null;
	private Thread recThread =null;
	/**
	 * These flags are volatile because the Swing thread sets them while worker threads poll them;
	 * true means no playback or recording is running.
	 */
	private volatile boolean playThreadStop=true;
	private volatile boolean recThreadStop =true;
	/**
	 * Counts the bytes written so far into recordData; it stays 0 until a recording has opened its
	 * line.
	 */
	private int bytesRecorded;
	/**
	 * Kept in a field so that Stop can halt playback from the event thread.
	 */
	private SourceDataLine line = null;
	/**
	 * These are byte offsets into playData, not sample indexes; playSound plays the half-open
	 * range [sampleBegin, sampleEnd).
	 */
	private int sampleBegin;
	private int sampleEnd;

	// constructor
	public QuareDorPanel() {
		super();
		initialize();
	}
	
	// initialize - to initialize panel, layout and add buttons
	private void initialize() {
		GridBagConstraints gridBagConstraints_playRecStpBtn = new GridBagConstraints();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
		gridBagConstraints1.gridx = 3;
		gridBagConstraints_playRecStpBtn.gridx = 0;
		gridBagConstraints_playRecStpBtn.gridheight = 2;
		gridBagConstraints_playRecStpBtn.gridy = 0;
		this.setSize(new Dimension(522, 60));
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(null, "Transport", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, null, null));
		// Order matters here: the combo box getter disables the Stop button and loads a file that
		// enables Play, so both buttons must exist before it runs.
		this.add(getJButtonPlay(), gridBagConstraints_playRecStpBtn);
		this.add(getJButtonRec(), gridBagConstraints);
		this.add(getJButtonStop(), gridBagConstraints);
		this.add(getJComboBoxAudioSource(), gridBagConstraints1);
	}

	// play button
	private JButton getJButtonPlay() {
		if (jButtonPlay == null) {
			jButtonPlay = new JButton();
			jButtonPlay.setPreferredSize(new Dimension(67, 25));
			jButtonPlay.setToolTipText("Click here to play the selected recorded/prerecorded speech data");
			jButtonPlay.setText("Play");
			jButtonPlay.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					System.out.println("Trying to play selected audio source");
					// trigger for play
					sampleBegin=0;
					// Together with the reset of sampleBegin, this makes Play cover the whole
					// buffer and ignore any range set through setBeginPos and setEndPos.
					sampleEnd=playData.length;
					playSound();
				}
			});
		}
		return jButtonPlay;
	}

	// rec button
	private JButton getJButtonRec() {
		if (jButtonRec == null) {
			jButtonRec = new JButton();
			jButtonRec.setPreferredSize(new Dimension(67, 25));
			jButtonRec.setMnemonic(KeyEvent.VK_UNDEFINED);
			jButtonRec.setToolTipText("Click here to record. ATTENTION: You need to enable recording through the permisions file in user.policy/security.policy file of the Java VM to be able to record.");
			jButtonRec.setText("Rec");
			jButtonRec.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("Recording ...");
					// Switches the source list to its Record entry so the list matches the data
					// the recording will replace.
					jComboBoxAudioSource.setSelectedIndex(0);
					// trigger for recording
					recordSound();
				}
			});
		}
		return jButtonRec;
	}
	
	// stop btn to stop currently playing/recording audio
	private JButton getJButtonStop() {   
		if (jButtonStop == null) {
			jButtonStop = new JButton();
			jButtonStop.setPreferredSize(new Dimension(67, 25));
			jButtonStop.setToolTipText("Click here to stop playback or recording of speech data.");
			jButtonStop.setText("Stop");
			jButtonStop.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// trigger for stopping
					if (playThread!=null && playThread.isAlive()){
						System.out.println("Stopped Playing");
						// The flag ends the writer loop before its next frame, and stopping the
						// line halts output at once; playSound then skips draining.
						playThreadStop=true;
						line.stop();
					}
					if (recThread!=null && recThread.isAlive()){
						System.out.println("Stopped Recording");
						// The capture loop sees the flag on its next pass and then saves what it
						// has recorded.
						recThreadStop=true;
					}
					// The buttons are reset here at once, and the worker threads reset them again
					// when they finish.
					jButtonPlay.setEnabled(true);
					jButtonRec.setEnabled(true);
					jButtonStop.setEnabled(false);
				}
			});
		}
		return jButtonStop;
	}
	
	// gets combo list of audio source of wav files initially.  
	private JComboBox getJComboBoxAudioSource() {
		if (jComboBoxAudioSource == null) {
			jComboBoxAudioSource = new JComboBox();
			// Relies on the Stop button already existing; initialize builds it first.
			jButtonStop.setEnabled(false);
			for (String s: getFileList()) {
				jComboBoxAudioSource.addItem(s);
			}
			// Index 1 is ex1.wav, loaded here before the listener is attached, so startup loads it
			// only once.
			jComboBoxAudioSource.setSelectedIndex(1);
			jComboBoxAudioSource.setToolTipText("Select an audio source, either existing sample files or click record to record your own");
			loadAudioFile((String) jComboBoxAudioSource.getSelectedItem(),audioDir);
			jComboBoxAudioSource.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("Audio Source Selected");
					switch(jComboBoxAudioSource.getSelectedIndex()){
						case 0:
							// The Record entry holds no file: Play stays usable only if something
							// has been recorded, and playback is flagged to stop.
							if (bytesRecorded==0){
								jButtonPlay.setEnabled(false);
							}
							playThreadStop=true;
							break;
						default:
							loadAudioFile((String)jComboBoxAudioSource.getSelectedItem(),audioDir);
					}
				}
			});
		}
		return jComboBoxAudioSource;
	}
	
	// list of audio sources shown in the combo box
	private String[] getFileList(){
			String[] fileLists = {"Record", "ex1.wav", "ex2.wav", "ex3.wav", "ex4.wav"};
			
			return fileLists;
	}
	
	// trigers audio source loading	
	public void loadAudioFile(String fileName, String filePath) {
		int noBytesRead   = 0;
		playThread =null;
		try {
			// filePath plays no part here; the file is looked up as a resource in the audio folder
			// next to this class.
			URL audioURL = QuareDorPanel.class.getResource("audio/"+fileName);
			audioPlayStream = AudioSystem.getAudioInputStream(audioURL);		
			audioPlayFormat = audioPlayStream.getFormat();
			int frameSize = audioPlayStream.getFormat().getFrameSize();
			int totalNoBytes = 0;
			byte[] currFrameData = new byte[frameSize];
			// The buffer is sized from the frame count times the frame size, so 16000 frames of 2
			// bytes give 32,000 bytes. The loop then copies one frame's worth of bytes per read
			// until read returns -1.
			playData = new byte[(int) (audioPlayFormat.getFrameSize()*audioPlayStream.getFrameLength())];
			while(noBytesRead!=-1){
				noBytesRead=audioPlayStream.read(currFrameData,0,currFrameData.length);
				for(int i=0;i<noBytesRead;i++){
					playData[totalNoBytes++]=currFrameData[i];
				}
			}
			audioPlayStream.close();
			jButtonPlay.setEnabled(true);
			// A newly loaded file resets the play range to the whole buffer.
			resetPos();
		} catch (UnsupportedAudioFileException e2) {
			e2.printStackTrace();
		}catch (Exception e1){
			System.out.println("Unable to read file");
			System.out.println("");
			e1.printStackTrace();
		}
	}

	// plays audio from the given buffer
	public void playSoundData(byte[] playDataBuffer, AudioFormat playFormat){
		// Takes a private copy of the buffer but keeps the existing play range, so the caller sets
		// it first with setBeginPos/setEndPos or resetPos.
		audioPlayFormat=playFormat;
		playData=playDataBuffer.clone();
		playSound();
	}
	
	// plays the current selection of audio in a separate thread
	public void playSound() {
		playThreadStop=false;
		playThread = new Thread(new Runnable() {
			public void run(){
				// The range is copied when the thread starts, so later changes to playData or to
				// the offsets don't affect this playback.
				byte[] tempPlayData = Arrays.copyOfRange(playData, sampleBegin, sampleEnd);
				AudioFormat tempPlayFormat=audioPlayFormat;
				byte[] currData = new byte[tempPlayFormat.getFrameSize()];
				System.out.println("Inside Play Thread");
				line = null;
				DataLine.Info info = new DataLine.Info(SourceDataLine.class, tempPlayFormat);
				playThreadStop=false;
				try {
					line = (SourceDataLine) AudioSystem.getLine(info);
					System.out.println(tempPlayFormat);
					line.open(tempPlayFormat);
				} catch (LineUnavailableException e1) {
					e1.printStackTrace();
					System.out.println("Cannot playback as line is busy/blocked");
					return;
				}catch (Exception e1) {
					e1.printStackTrace();
					System.out.println("I have no idea why I was generated. Check trace");
					return;
				}
				// The buttons change only once the line is open, so a line that can't be had
				// leaves them as they were.
				jComboBoxAudioSource.setEnabled(false);
				jButtonStop.setEnabled(true);
				jButtonPlay.setEnabled(false);
				jButtonRec.setEnabled(false);
				jButtonPlay.setBackground(Color.red);
				line.start();
				// Writes one frame per call and checks the stop flag between frames.
				for(int i=0;i<tempPlayData.length & !playThreadStop;i+=currData.length){
					System.arraycopy(tempPlayData, i, currData, 0, currData.length);
					line.write(currData, 0, currData.length);
				}
				// A line halted by Stop keeps its queued data and would never drain.
				if (!playThreadStop) {
					line.drain();
				}
				// Marks playback as finished before the line is released and the controls are
				// restored.
				playThreadStop=true;
				line.flush();
				line.close();
				jButtonPlay.setEnabled(true);
				jButtonRec.setEnabled(true);
				jButtonStop.setEnabled(false);
				jComboBoxAudioSource.setEnabled(true);
				// Restores Play's colour by copying Stop's background.
				jButtonPlay.setBackground(jButtonStop.getBackground());
			}
		});
		playThread.start();
	}

	// records audio in a separate thread
	private void recordSound() {
		recThread = new Thread(new Runnable() {
			public void run(){
		
				TargetDataLine inputLine = null;
				int noBytesRead = 0;
				int bytesAvailable = 0;
				// The buffer size is 60 s × 16000 Hz × 2 bytes per 16-bit mono frame = 1,920,000
				// bytes, computed from samplingFreq.
				int maxRecordBufferLength = maxRecordDuration*(int) samplingFreq * 2;
				DataLine.Info info = new DataLine.Info(TargetDataLine.class, audioRecordFormat);
				recordData = new byte[maxRecordBufferLength];
				System.out.println(AudioSystem.getTargetLineInfo(info));
				// An unsupported format ends the thread before any state or button changes.
				if (!AudioSystem.isLineSupported(info)) {
					System.out.println("Line matching " + info + " not supported.");
					return;
				}
				try {
					inputLine = (TargetDataLine) AudioSystem.getLine(info);
					System.out.println(inputLine.getFormat());
					System.out.println(audioRecordFormat);
					inputLine.open();
				} catch (LineUnavailableException eRec) {
					System.out.println("Unable to record from source. Check if available;");
					eRec.printStackTrace();
					return;
				}
				// The buttons and the recording state change only once the line is open, so a line
				// that can't be had leaves them as they were.
				recThreadStop = false;
				bytesRecorded = 0;
				jComboBoxAudioSource.setEnabled(false);
				jButtonStop.setEnabled(true);
				jButtonPlay.setEnabled(false);
				jButtonRec.setEnabled(false);
				jButtonRec.setBackground(Color.RED);
				System.out.println("Started Recording");
				inputLine.start();	
				// The loop stops at end of stream, at a full buffer or on the Stop flag; each pass
				// reads only what the line has ready.
				while (noBytesRead!=-1 & bytesRecorded<recordData.length & !recThreadStop){
					// never read past the end of the record buffer
					bytesAvailable = Math.min(inputLine.available(), recordData.length - bytesRecorded);
					noBytesRead = inputLine.read(recordData, bytesRecorded, bytesAvailable);
					bytesRecorded+=noBytesRead;
				}
				inputLine.drain();
				inputLine.close();
				// The recording becomes the play buffer and format, so Play replays it. playData
				// is set before recThreadStop turns true, so getAudioData moves from the partial
				// copy to the finished buffer.
				playData=Arrays.copyOf(recordData, bytesRecorded);
				audioPlayFormat=audioRecordFormat;
				System.out.println("Stopped Recording2");
				recThreadStop = true;
				jComboBoxAudioSource.setEnabled(true);
				jButtonPlay.setEnabled(true);
				jButtonRec.setEnabled(true);
				jButtonStop.setEnabled(false);
				jButtonRec.setBackground(jButtonStop.getBackground());
			}
		});
		recThread.start();
	}
	
	public byte[] getAudioData(){
		// While recording, this returns a copy of the bytes captured so far; otherwise it returns
		// the play buffer itself, not a copy.
		if (!recThreadStop){
			return Arrays.copyOf(recordData, bytesRecorded);
		}
		else{
			return playData; 
		}
	}
	
	public void setAudioData(byte[] audioData){
		playData=audioData.clone();
	}
	
	public AudioFormat getAudioFormat(){
		return audioPlayFormat;
	}
	
	public void setAudioFormat(AudioFormat audioFormat){
		audioPlayFormat=audioFormat;
		// One format governs both playback and the next recording.
		audioRecordFormat=audioFormat;
	}
	
	public void setBeginPos(int start){
		sampleBegin=start;
	}

	public void setEndPos(int stop){
		sampleEnd=stop;
	}
	
	/**
	 * Needs playData to be loaded; sets the range to cover the whole buffer.
	 */
	public void resetPos(){
		sampleBegin=0;
		sampleEnd=playData.length;
	}
	
	public void hideSelectionMenu(){
		jComboBoxAudioSource.setVisible(false);
	}
	

}
