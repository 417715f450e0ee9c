/*
 * Checks the program's text bundles and images in the current JVM, on the one instance that
 * Program starts. One test collects tooltips, label and button texts, and combo box items from
 * every component of the main window, including its owned windows, and looks for unresolved keys
 * of the form "!key!". The other test opens the sender data dialog with its button and checks the
 * load status of every image icon on a label or button.
 */
package de.torlalor.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.ui.sender.SenderDialog;

import java.awt.MediaTracker;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The bundles and images the program loads: its windows show no missing key ("!key!") and every
 * icon loads.
 */
class ResourcesTest {

	@Test
	void mainWindowShowsNoMissingKey() throws Exception {
		Program.start();
		List<String> texts = new ArrayList<String>();
		// The components are read on the event thread, where Swing expects it.
		Program.onEdt(() -> {
			for (JComponent c : Program.find(Program.frame(), JComponent.class)) {
				texts.add(c.getToolTipText());
				if (c instanceof JLabel) {
					texts.add(((JLabel) c).getText());
				} else if (c instanceof AbstractButton) {
					texts.add(((AbstractButton) c).getText());
				} else if (c instanceof JComboBox) {
					JComboBox<?> combo = (JComboBox<?>) c;
					// String.valueOf turns a null item into "null", so it is not dropped.
					for (int i = 0; i < combo.getItemCount(); i++) {
						texts.add(String.valueOf(combo.getItemAt(i)));
					}
				}
			}
		});

		// Makes sure texts were collected at all, so that an empty window cannot pass the next
		// check.
		assertTrue(texts.stream().anyMatch(t -> t != null && !t.isEmpty()));
		// The pattern looks for "!", a letter, then word characters, dots or hyphens, then "!",
		// anywhere in a text, across lines because of (?s). "x !sepa.open! y" matches, "Hallo!"
		// does not. Comparing with an empty list puts the matching texts in the failure message.
		assertEquals(List.of(), texts.stream().filter(t -> t != null && t.matches("(?s).*![A-Za-z][\\w.-]*!.*")).toList());
	}

	@Test
	void senderDialogOpensWithAllIcons() throws Exception {
		Program.start();
		List<AbstractButton> buttons = Program.find(Program.frame(), AbstractButton.class);
		AbstractButton senderData = buttons.stream()
				.filter(b -> "JCibAction.sepa-sender-data".equals(b.getActionCommand())).findFirst().get();
		// The dialog is modal, so it is opened from a later event.
		SwingUtilities.invokeLater(senderData::doClick);
		// The dialog is found only among the windows owned by the main frame.
		Program.waitFor(() -> showingSenderDialog() != null, 20000);
		Window dialog = showingSenderDialog();
		List<Integer> states = new ArrayList<Integer>();
		Program.onEdt(() -> {
			for (JComponent c : Program.find(dialog, JComponent.class)) {
				// Only label and button icons count, and only ImageIcon reports a load status.
				Icon icon = c instanceof JLabel ? ((JLabel) c).getIcon()
						: c instanceof AbstractButton ? ((AbstractButton) c).getIcon() : null;
				if (icon instanceof ImageIcon) {
					states.add(((ImageIcon) icon).getImageLoadStatus());
				}
			}
			// Disposing the dialog also ends the modal loop that the later doClick is blocked in.
			dialog.dispose();
		});

		// The five language flags at least, and each image loaded.
		assertTrue(states.size() >= 5, "icons: " + states.size());
		// Any status other than COMPLETE, such as ERRORED or ABORTED, fails with the whole list
		// shown.
		assertTrue(states.stream().allMatch(s -> s == MediaTracker.COMPLETE), states.toString());
	}

	private static Window showingSenderDialog() {
		for (Window w : Program.frame().getOwnedWindows()) {
			if (w instanceof SenderDialog && w.isShowing()) {
				return w;
			}
		}
		return null;
	}
}
