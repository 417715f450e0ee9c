package de.torlalor.invoice;

import de.torlalor.invoice.ui.DocumentCloser;
import de.torlalor.invoice.ui.DocumentPane;
import de.torlalor.invoice.ui.ReceiverPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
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

	/** Runs the code on the event thread without waiting, e.g. an action that opens a modal dialog. */
	public static void later(Runnable code) {
		SwingUtilities.invokeLater(code);
	}

	/** The showing option pane (message, question), or null. */
	public static JOptionPane optionPane() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				for (JOptionPane pane : find((JDialog) window, JOptionPane.class)) {
					if (pane.isShowing()) {
						return pane;
					}
				}
			}
		}
		return null;
	}

	/** Waits for an option pane and answers it, e.g. with JOptionPane.YES_OPTION; returns its message. */
	public static Object answer(int option) throws Exception {
		waitFor(() -> optionPane() != null, 20000);
		JOptionPane pane = optionPane();
		Object message = pane.getMessage();
		onEdt(() -> pane.setValue(Integer.valueOf(option)));
		waitFor(() -> !pane.isShowing(), 20000);
		return message;
	}

	/** Loads the invoice as the program does on opening it, waits until it is loaded; returns its panel. */
	public static ReceiverPanel load(File pdf) throws Exception {
		JCibInvoiceSepa sepa = start();
		sepa.load(new File[] {pdf}, null);
		waitFor(() -> sepa.getCurrentReceiverPanel().getDocumentModel() != null
				&& sepa.getCurrentReceiverPanel().getDocumentModel().isLoaded(), 60000);
		return sepa.getCurrentReceiverPanel();
	}

	/** Closes every document as the user does with the close label, answering Yes to the question. */
	public static void closeAll() throws Exception {
		JCibInvoiceSepa sepa = start();
		while (true) {
			ReceiverPanel open = null;
			for (ReceiverPanel panel : sepa.getReceiverPanelsList()) {
				if (panel.getDocumentModel() != null) {
					open = panel;
				}
			}
			if (open == null) {
				return;
			}
			final ReceiverPanel panel = open;
			later(() -> new DocumentCloser(panel).mouseClicked(null));
			waitFor(() -> optionPane() != null || !sepa.getReceiverPanelsList().contains(panel) || panel.getDocumentModel() == null, 20000);
			if (optionPane() != null) {
				answer(JOptionPane.YES_OPTION);
			}
			waitFor(() -> !sepa.getReceiverPanelsList().contains(panel) || panel.getDocumentModel() == null, 20000);
		}
	}

	/** A left click in the middle of the component, through the screen. */
	public static void click(Component component) throws Exception {
		waitFor(component::isShowing, 10000);
		Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		if (!window.isFocused()) {
			// without a window manager a click may only raise the window, so it gets the focus first
			onEdt(() -> {
				window.toFront();
				window.requestFocus();
			});
			long end = System.currentTimeMillis() + 3000;
			while (!window.isFocused() && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
		}
		Point[] at = new Point[1];
		onEdt(() -> {
			at[0] = component.getLocationOnScreen();
			at[0].translate(component.getWidth() / 2, component.getHeight() / 2);
		});
		Robot robot = new Robot();
		robot.mouseMove(at[0].x, at[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// as long as a hand holds the button, so the press is handled (focus) before the release
		robot.delay(150);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	/**
	 * Runs the class's main in a fresh JVM with this test JVM's class path and library path and
	 * user.home set to the given folder, as a restart of the program would; returns its exit code.
	 * Its output goes to home/out.txt.
	 */
	public static int run(File home, Class<?> main, String... args) throws Exception {
		List<String> command = new ArrayList<String>(List.of(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-exports", "java.desktop/com.sun.imageio.plugins.jpeg=ALL-UNNAMED",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-Duser.home=" + home.getAbsolutePath(),
				"-cp", System.getProperty("java.class.path"), main.getName()));
		command.addAll(List.of(args));
		home.mkdirs();
		Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(home, "out.txt")).start();
		if (!process.waitFor(120, java.util.concurrent.TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("timed out: " + main.getName());
		}
		return process.exitValue();
	}
}
