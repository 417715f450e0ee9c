package de.torlalor.invoice;

import de.torlalor.invoice.ui.DocumentPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program once per test JVM as a user does, through
 * JCibInvoiceSepaRunner.main (under Xvfb), and finds its parts.
 */
public final class Program {

	private static JCibInvoiceSepa sepa;
	private static Frame frame;

	private Program() {
	}

	/** Starts the program with the given arguments the first time; later calls return it. */
	public static synchronized JCibInvoiceSepa start(String... args) throws Exception {
		if (sepa == null) {
			JCibInvoiceSepaRunner.main(args);
			waitFor(() -> findFrame() != null, 20000);
			frame = findFrame();
			sepa = find(frame, DocumentPane.class).get(0).getViewer();
		}
		return sepa;
	}

	public static Frame frame() {
		return frame;
	}

	private static Frame findFrame() {
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing()) {
				return f;
			}
		}
		return null;
	}

	/** All components of the given type below the container, in tree order. */
	public static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T> void collect(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				collect((Container) child, type, found);
			}
		}
		if (c instanceof Window) {
			for (Window owned : ((Window) c).getOwnedWindows()) {
				if (type.isInstance(owned)) {
					found.add(type.cast(owned));
				}
				collect(owned, type, found);
			}
		}
	}

	/** Waits until the condition holds, failing after the timeout. */
	public static void waitFor(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}

	/** Runs the code on the event thread and waits for it. */
	public static void onEdt(Runnable code) throws Exception {
		SwingUtilities.invokeAndWait(code);
	}
}
