package quareDor;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;

/**
 * Finds the parts of a tool in its component tree, as a user finds them on screen.
 */
public class Components {

	public static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	public static <T> T first(Container root, Class<T> type) {
		return all(root, type).get(0);
	}

	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** Clicks Play or Play Selection and returns what reached the stand-in output line. */
	public static byte[] played(AbstractButton play, QuareDorPanel transport) throws Exception {
		File out = new File("target/played.raw");
		out.delete();
		AbstractButton stop = button(transport, "Stop");
		// Stop is enabled once the line is open and disabled again when the play thread is done
		AtomicBoolean done = new AtomicBoolean();
		PropertyChangeListener ended = e -> done.compareAndSet(false, Boolean.FALSE.equals(e.getNewValue()));
		stop.addPropertyChangeListener("enabled", ended);
		play.doClick();
		waitFor(done::get);
		stop.removePropertyChangeListener("enabled", ended);
		return Files.readAllBytes(out.toPath());
	}

	/** Rec, then Stop once the input line's bytes have come in; returns the recording. */
	public static byte[] record(QuareDorPanel transport, int bytes) throws Exception {
		javax.swing.JComboBox<?> source = first(transport, javax.swing.JComboBox.class);
		button(transport, "Rec").doClick();
		waitFor(() -> !source.isEnabled() && transport.getAudioData().length >= bytes);
		button(transport, "Stop").doClick();
		waitFor(() -> source.isEnabled());
		return transport.getAudioData();
	}
}
