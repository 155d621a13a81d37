/*
 * Tests the transport panel on its own. Choosing a sample file replaces the buffer, and Play sends
 * the whole buffer to the output line. A format no line accepts leaves the buttons and buffer as
 * they were, and Rec then Stop keeps what the input line delivered. Once each action ends, Play
 * and Rec must be enabled again and Stop disabled.
 */
package quareDor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

public class QuareDorPanelTest {

	@Test
	public void choosingASampleFileReplacesTheBuffer() {
		QuareDorPanel transport = new QuareDorPanel();
		// The constructor already loads a non-empty buffer, which choosing ex2.wav must replace
		// with different bytes.
		byte[] ex1 = transport.getAudioData();
		Components.first(transport, JComboBox.class).setSelectedItem("ex2.wav");
		assertTrue(ex1.length > 0);
		assertFalse(Arrays.equals(ex1, transport.getAudioData()));
	}

	@Test
	public void playSendsTheWholeBufferToTheOutputLine() throws Exception {
		QuareDorPanel transport = new QuareDorPanel();
		// The bytes that reach the output line must equal the buffer exactly, and afterwards Play
		// and Rec are enabled again.
		byte[] played = Components.played(Components.button(transport, "Play"), transport);
		assertArrayEquals(transport.getAudioData(), played);
		assertTrue(Components.button(transport, "Play").isEnabled());
		assertTrue(Components.button(transport, "Rec").isEnabled());
	}

	// a format that no output or input line takes: Play and Rec leave the transport as it was
	@Test
	public void aLineThatCantBeHadLeavesTheTransportUsable() throws Exception {
		QuareDorPanel transport = new QuareDorPanel();
		byte[] ex1 = transport.getAudioData();
		// 64-bit float PCM, mono, 8-byte frames at 16000 frames per second.
		transport.setAudioFormat(new AudioFormat(AudioFormat.Encoding.PCM_FLOAT, 16000, 64, 1, 8, 16000, false));
		Components.button(transport, "Play").doClick();
		// The pauses give any play or record thread time to finish before the buttons are checked.
		Thread.sleep(1000);
		assertTrue(Components.button(transport, "Play").isEnabled());
		assertFalse(Components.button(transport, "Stop").isEnabled());
		Components.button(transport, "Rec").doClick();
		Thread.sleep(1000);
		assertTrue(Components.button(transport, "Rec").isEnabled());
		assertTrue(Components.first(transport, JComboBox.class).isEnabled());
		// The buffer is still the one the constructor loaded.
		assertArrayEquals(ex1, transport.getAudioData());
	}

	@Test
	public void recThenStopKeepsWhatTheInputLineGave() throws Exception {
		byte[] mic = Files.readAllBytes(Paths.get("stubs/mic.raw"));
		QuareDorPanel transport = new QuareDorPanel();
		byte[] recorded = Components.record(transport, mic.length);
		// The recording may run longer than mic.raw, so only its first mic.length bytes are
		// compared.
		assertArrayEquals(mic, Arrays.copyOf(recorded, mic.length));
		assertTrue(Components.button(transport, "Play").isEnabled());
		assertFalse(Components.button(transport, "Stop").isEnabled());
	}
}
