/*
 * Checks what a close through the window's close box leaves for the next start: the window's
 * place, the deactivated receivers and the freed native jobs. Each test runs Session several times
 * through Program.run, each time in a new JVM, with the same user.home folder, so one session can
 * read what the one before it saved. Session prints its findings to standard output, which
 * Program.run sends to home/out.txt, and the test reads that file back. The first session of a
 * test must run on a fresh home, because Session expects exactly as many panels as the files it
 * loads.
 */
package de.torlalor.invoice;

import static de.torlalor.invoice.TestPdf.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.api.CibInvoiceApi;
import de.torlalor.invoice.ui.ReceiverPanel;
import de.torlalor.updator.api.CibUpdatorApi;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Exit through the window's close box, each time in a fresh JVM, and the start after it: the
 * window's place, the freed native jobs and the deactivated receivers.
 */
class ExitTest {

	/**
	 * JUnit gives each test a new folder, so the two tests never share a home.
	 */
	@TempDir
	Path dir;

	/**
	 * One session of the program: starts it with the arguments before "--", prints its window
	 * bounds and the receivers it restored, loads the invoices after the x place, deactivates
	 * the last of them, moves the window to x and closes it.
	 */
	public static class Session {
		/**
		 * Any failure prints its stack trace and exits with status 1, and session() then fails on
		 * its check for exit code 0.
		 */
		public static void main(String[] args) {
			try {
				run(args);
			} catch (Throwable t) {
				t.printStackTrace();
				System.exit(1);
			}
		}

		static void run(String[] args) throws Exception {
			// Splits the arguments at "--": options before it go to the program, the one after it
			// is the x position and the rest are files. For "-restorewndbounds.Enabled", "0",
			// "--", "80" split is 2, the program gets the two options, x is 80 and there are no
			// files. Without "--" split is -1 and copyOf throws, which ends in exit code 1.
			int split = Arrays.asList(args).indexOf("--");
			JCibInvoiceSepa sepa = Program.start(Arrays.copyOf(args, split));
			Thread.sleep(1000);
			// Receivers restored from the last session may still be loading, and printing them
			// before that could miss their state.
			Program.waitFor(() -> sepa.getReceiverPanelsList().stream()
					.allMatch(p -> p.getDocumentModel() == null || p.getDocumentModel().getFile() == null || p.getDocumentModel().isLoaded()), 60000);
			System.out.println("bounds " + Program.frame().getBounds());
			for (ReceiverPanel panel : sepa.getReceiverPanelsList()) {
				// Only panels with a document file are printed, in the form "receiver <name>
				// deactivated <flag> <text of the BIC field>".
				if (panel.getDocumentModel() != null && panel.getDocumentModel().getFile() != null) {
					System.out.println("receiver " + panel.getDocumentModel().getFileName() + " deactivated "
							+ panel.isDeactivated() + " " + panel.getBicTextField().getText());
				}
			}
			// With only "--" and the x position, the range runs from args.length to args.length
			// and gives an empty array.
			File[] files = Arrays.stream(args, split + 2, args.length).map(File::new).toArray(File[]::new);
			if (files.length > 0) {
				sepa.load(files, null);
				// Waits until the panel count equals the file count, so receivers left over from
				// an earlier session would make this time out.
				Program.waitFor(() -> sepa.getReceiverPanelsList().size() == files.length && sepa.getReceiverPanelsList()
						.stream().allMatch(p -> p.getDocumentModel() != null && p.getDocumentModel().isLoaded()), 60000);
				ReceiverPanel last = sepa.getReceiverPanelsList().get(files.length - 1);
				// The last panel belongs to the last file given, b.pdf in the first test; get()
				// throws if it has no deactivate button.
				Program.click(Program.find(last, JButton.class).stream()
						.filter(b -> "deactivate".equals(b.getActionCommand())).findFirst().get());
			}
			// The handles are read before the close so that the shutdown hook can probe them
			// afterwards. A setProperty that fails counts as a freed job, so "jobs freed true
			// true" means both calls returned false.
			long invoiceJob = sepa.getInvoiceJobHandle();
			long updatorJob = sepa.getUpdatorJobHandle();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("jobs freed "
					+ !CibInvoiceApi.setProperty(invoiceJob, "Test", "1") + " " + !CibUpdatorApi.SetProperty(updatorJob, "Test", "1"))));
			Program.later(() -> {
				// Only x changes, while y, width and height stay at 30, 900 and 700, so the test
				// can compare the whole Rectangle.
				Program.frame().setBounds(Integer.parseInt(args[split + 1]), 30, 900, 700);
				// Sends the same event a click on the close box does, so the program's own exit
				// path saves its state.
				Program.frame().dispatchEvent(new WindowEvent(Program.frame(), WindowEvent.WINDOW_CLOSING));
			});
			// Keeps this thread waiting while the program closes; Program.run kills the child
			// after 120 seconds.
			Thread.sleep(60000);
		}
	}

	/**
	 * Returns the session's whole output after checking that it ended with exit code 0.
	 */
	private String session(Path home, String... args) throws Exception {
		assertEquals(0, Program.run(home.toFile(), Session.class, args));
		return Files.readString(home.resolve("out.txt"));
	}

	@Test
	void theNextStartHasTheWindowWhereItWasAndTheDeactivatedReceiver() throws Exception {
		File a = TestPdf.text(dir.resolve("a.pdf").toFile(), line(1, 60, 600, "IBAN DE89 3704 0044 0532 0130 00"),
				line(1, 60, 620, "BIC COBADEFFXXX"));
		File b = TestPdf.text(dir.resolve("b.pdf").toFile(), line(1, 60, 600, "IBAN DE02 1203 0000 0000 2020 51"),
				line(1, 60, 620, "BIC BYLADEM1001"));
		Path home = dir.resolve("home");
		// a.pdf and b.pdf are loaded in that order, so b.pdf is the receiver that gets
		// deactivated.
		String first = session(home, "--", "40", a.getPath(), b.getPath());
		assertTrue(first.contains("jobs freed true true"), first);

		String second = session(home, "--", "40");
		assertTrue(second.contains("bounds " + new Rectangle(40, 30, 900, 700)), second);
		// The BIC comes back in the grouped form the field shows, not as it was written in the
		// PDF.
		assertTrue(second.contains("receiver b.pdf deactivated true BYLA DE M1 001"), second);
		assertFalse(second.contains("receiver a.pdf"), second);
	}

	@Test
	void withoutRestoringTheWindowBoundsAreNeitherUsedNorSaved() throws Exception {
		Path home = dir.resolve("home");
		// This first session puts the window at x 40 and saves that place.
		session(home, "--", "40");
		String off = session(home, "-restorewndbounds.Enabled", "0", "--", "80");
		assertFalse(off.contains("bounds " + new Rectangle(40, 30, 900, 700)), off);
		// With restoring turned off, the window starts at the origin instead of the saved x of 40.
		assertTrue(off.contains("bounds java.awt.Rectangle[x=0,y=0,"), off);

		// Getting 40 again shows that the session which placed the window at 80 did not save that
		// place.
		String on = session(home, "--", "40");
		assertTrue(on.contains("bounds " + new Rectangle(40, 30, 900, 700)), on);
	}
}
