/*
 * Starts the program with command-line options, each time through Child in a new JVM with dir/home
 * as user.home, and checks what comes out. Child calls the program's main, waits for the window
 * holding a DocumentPane and, if an input file was given, for its loading. It then prints lines
 * about the window type and state, the look and feel, the loaded file and the zoom-in buttons. The
 * test reads these lines from home/out.txt and may also search the trace file under the home
 * folder. One test also checks the look and feel of the instance that Program starts in the
 * current JVM.
 */
package de.torlalor.invoice;

import static de.torlalor.invoice.TestPdf.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.ui.DocumentPane;
import de.torlalor.invoice.ui.ImagePage;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program in a fresh JVM with command-line options, as a user does, and checks the
 * window, its look and feel, the loaded invoice and the trace file.
 */
class StartTest {

	@TempDir
	Path dir;

	@Test
	void dialogWithNimbusLoadsTheFileAndTracesOnlyErrors() throws Exception {
		// Two pages, so the printed page count must be 2.
		File pdf = TestPdf.text(dir.resolve("invoice.pdf").toFile(), line(1, 60, 80, "IBAN DE89 3704 0044 0532 0130 00"), line(2, 60, 80, "Seite zwei"));
		// Trace level "error" should keep DEBUG and INFO lines out of start.log, while the file
		// still gets written.
		List<String> out = start("-DIALOG", "-LAF", "Nimbus", "-traceLevel", "error", "-tracefile", "start.log", pdf.getPath());

		assertTrue(out.contains("window JDialog modal=true"), out.toString());
		assertTrue(out.contains("laf Nimbus"), out.toString());
		// The page count is the number of ImagePage components, and the file path printed is the
		// first entry of the load history.
		assertTrue(out.contains("file " + pdf.getAbsolutePath() + " pages=2"), out.toString());
		String trace = trace("start.log");
		assertFalse(trace.isEmpty());
		assertFalse(trace.contains("DEBUG:") || trace.contains("INFO:"), trace);
	}

	@Test
	void iconifiedFrameWithMotifAndAPropertyTracesAtDebugLevel() throws Exception {
		// Xvfb has no window manager to maximize a window, so the test asks for the iconified state.
		List<String> out = start("-FRAMESTATE", "1", "-LAF", "Motif", "-zoomin.Enabled", "0", "-tracefile", "frame.log");

		assertTrue(out.contains("window JFrame state=" + Frame.ICONIFIED), out.toString());
		// The Motif look and feel reports its name as "CDE/Motif".
		assertTrue(out.contains("laf CDE/Motif"), out.toString());
		assertTrue(out.contains("zoomin buttons 0"), out.toString());
		assertTrue(trace("frame.log").contains("DEBUG:"));
	}

	@Test
	void windowsIsTheDefaultLookAndFeelAndMetalCanBeChosen() throws Exception {
		// The instance in this JVM gets no options, so its look and feel is the program's default.
		Program.start();
		assertEquals("Windows", UIManager.getLookAndFeel().getName());

		// "-DIALOG 0" turns dialog mode off again; an accelerator for Open is set as a property.
		List<String> out = start("-DIALOG", "0", "-LAF", "Metal", "-JCibAction.sepa-open.AcceleratorKey", "control O");
		assertTrue(out.contains("window JFrame state=" + Frame.NORMAL), out.toString());
		assertTrue(out.contains("laf Metal"), out.toString());
		// Child prints this line only after Control+O has opened a file chooser.
		assertTrue(out.contains("control O opens the chooser"), out.toString());
	}

	@Test
	void aLastOptionWithoutValueStillShowsTheWindow() throws Exception {
		// "-zoomin.Enabled" is the last argument and has no value after it.
		List<String> out = start("-zoomin.Enabled");
		assertTrue(out.contains("window JFrame state=" + Frame.NORMAL), out.toString());
	}

	private List<String> start(String... args) throws Exception {
		int exit = Program.run(dir.resolve("home").toFile(), Child.class, args);
		List<String> out = Files.readAllLines(dir.resolve("home/out.txt"));
		// The output is the failure message, so a child that failed shows its stack trace.
		assertEquals(0, exit, String.join("\n", out));
		return out;
	}

	/** The trace file of that name somewhere below the child's home. */
	private String trace(String name) throws Exception {
		// Files.walk is closed by the try block. Path.endsWith compares whole name elements, so
		// "start.log" does not match "xstart.log". get() throws if no such file exists.
		try (var files = Files.walk(dir.resolve("home"))) {
			return Files.readString(files.filter(f -> f.endsWith(name)).findFirst().get());
		}
	}

	/** Starts the program with the arguments and prints what it shows, then exits. */
	public static class Child {
		/**
		 * System.exit ends the child even while its window is still open; the stack trace goes to
		 * System.out so that it ends up in out.txt with the other lines.
		 */
		public static void main(String[] args) {
			try {
				show(args);
				System.exit(0);
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				System.exit(1);
			}
		}

		private static void show(String[] args) throws Exception {
			// Read from the raw arguments, since only the accelerator test passes "control O".
			boolean accelerator = List.of(args).contains("control O");
			JCibInvoiceSepaRunner.main(args);
			Program.waitFor(() -> window() != null, 30000);
			Window window = window();
			JCibInvoiceSepa sepa = Program.find(window, DocumentPane.class).get(0).getViewer();
			// Waits only when an input file was given; otherwise the page count could be printed
			// before the pages exist.
			if (sepa.getDocumentProperties().get("INPUTFILE") != null) {
				Program.waitFor(() -> sepa.getDocumentPane().isLoaded(), 60000);
			}
			Program.onEdt(() -> {
				System.out.println(window instanceof JDialog ? "window JDialog modal=" + ((JDialog) window).isModal()
						: "window JFrame state=" + ((Frame) window).getExtendedState());
				System.out.println("laf " + UIManager.getLookAndFeel().getName());
				if (sepa.getDocumentPane().isLoaded()) {
					System.out.println("file " + sepa.getCurrentReceiverPanel().getLoadedFilesHistory().get(0) + " pages="
							+ Program.find(sepa.getDocumentPane(), ImagePage.class).size());
				}
				// Buttons count when they hold this very action object, so a disabled property
				// that removes them gives 0.
				Object zoomIn = sepa.getUI().getActionMap().get("JCibAction.zoomin");
				System.out.println("zoomin buttons " + Program.find(window, AbstractButton.class).stream().filter(b -> b.getAction() == zoomIn).count());
			});
			if (accelerator) {
				// A click on the empty end of the zoom bar gives the window the keyboard.
				Point at = sepa.getBottomToolBar().getLocationOnScreen();
				Robot robot = new Robot();
				robot.mouseMove(at.x + 5, at.y + 5);
				robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
				robot.delay(150);
				robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
				// The keys go to the focused window, so they are sent only after this window has
				// the focus.
				Program.waitFor(window::isFocused, 10000);
				// Control is held while O is pressed and released, then let go, as a hand types
				// the shortcut.
				robot.keyPress(KeyEvent.VK_CONTROL);
				robot.keyPress(KeyEvent.VK_O);
				robot.keyRelease(KeyEvent.VK_O);
				robot.keyRelease(KeyEvent.VK_CONTROL);
				// If no showing window holds a JFileChooser within 10 seconds, waitFor throws and
				// the child exits with 1.
				Program.waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing()
						&& !Program.find(w, JFileChooser.class).isEmpty()), 10000);
				System.out.println("control O opens the chooser");
			}
		}

		/**
		 * Takes the first showing window that holds a DocumentPane, whether it is a frame or a
		 * dialog.
		 */
		private static Window window() {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && !Program.find(window, DocumentPane.class).isEmpty()) {
					return window;
				}
			}
			return null;
		}
	}
}
