/*
 * Drives the zoom controls of the main window on a generated two-page PDF and checks the zoom
 * value, view mode and page geometry of the document pane. open loads that PDF and returns the
 * application's document pane. button finds a showing button whose Action is the same object
 * stored under the given key in the action map, so every click goes through the action bound to
 * that button. The double-page test restores the frame size in finally so that later tests see the
 * former window.
 */
package de.torlalor.invoice.ui;

import static de.torlalor.invoice.TestPdf.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.Program;
import de.torlalor.invoice.TestPdf;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JViewport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The zoom bar under the document (zoom out/in, the zoom list, page width, one page) and the
 * field scale button, used with the mouse.
 */
class ZoomTest {

	@TempDir
	Path dir;

	@BeforeEach
	void closeDocuments() throws Exception {
		Program.closeAll();
	}

	@Test
	void zoomInAndOutStepTheZoom() throws Exception {
		DocumentPane pane = open();
		int start = pane.getZoom();
		// Zooming in raises the zoom value and switches the pane to ZOOM_MODE.
		Program.click(button("JCibAction.zoomin"));
		int in = pane.getZoom();
		assertTrue(in > start, start + " -> " + in);
		assertEquals(DocumentPane.ZOOM_MODE, pane.getViewMode());
		// the pages end a gap above the pane's end, as they start a gap below its top
		Program.onEdt(() -> assertEquals(pane.getPage(1).getY() + Math.max(bottom(pane.getPage(1)), bottom(pane.getPage(2))),
				pane.getHeight()));
		Program.click(button("JCibAction.zoomout"));
		assertTrue(pane.getZoom() < in, in + " -> " + pane.getZoom());
	}

	@Test
	void zoomListPageWidthAndOnePage() throws Exception {
		DocumentPane pane = open();
		// The zoom list is found by its component name, and entries are matched by their string
		// form, because the list can also hold actions, as the last check of this test shows.
		JComboBox<?> list = Program.find(Program.frame(), JComboBox.class).stream().filter(c -> "ZoomComboBox".equals(c.getName())).findFirst().get();
		Program.onEdt(() -> {
			for (int i = 0; i < list.getItemCount(); i++) {
				if ("200%".equals(String.valueOf(list.getItemAt(i)))) {
					list.setSelectedIndex(i);
				}
			}
		});
		assertEquals(200, pane.getZoom());

		JViewport view = pane.getScrollPane().getViewport();
		Program.click(button("JCibAction.onepagefullwidthview"));
		assertEquals(DocumentPane.ONE_PAGE_FULL_WIDTH_MODE, pane.getViewMode());
		int width = pane.getPage(1).getWidth();
		// At full width the page must fit the viewport and fill more than 90% of its width; in
		// one-page mode the same rule applies to the page height.
		assertTrue(width <= view.getWidth() && width > view.getWidth() * 0.9, width + " in " + view.getWidth());

		Program.click(button("JCibAction.onepageview"));
		assertEquals(DocumentPane.ONE_PAGE_MODE, pane.getViewMode());
		int height = pane.getPage(1).getHeight();
		assertTrue(height <= view.getHeight() && height > view.getHeight() * 0.9, height + " in " + view.getHeight());
		// In one-page mode the list shows the one-page action itself as its selected item.
		assertEquals(Program.start().getUI().getActionMap().get("JCibAction.onepageview"), list.getSelectedItem());
	}

	@Test
	void doublePageInALowWindowSetsThePagesSideBySide() throws Exception {
		DocumentPane pane = open();
		Frame frame = Program.frame();
		Dimension size = frame.getSize();
		try {
			// So low that one page and two pages side by side get the same zoom.
			Program.onEdt(() -> frame.setSize(size.width, 400));
			Program.click(button("JCibAction.onepageview"));
			// In one-page view, page 2 lies below page 1.
			Program.waitFor(() -> pane.getPage(2).getY() > pane.getPage(1).getY(), 5000);
			int zoom = pane.getZoom();

			Action doublePage = Program.start().getUI().getActionMap().get("JCibAction.doublepageview");
			// The action is invoked directly on the event thread with a null event, not through a
			// button.
			Program.onEdt(() -> doublePage.actionPerformed(null));
			Program.waitFor(() -> pane.getPage(2).getY() == pane.getPage(1).getY(), 5000);
			// Side by side means the same y, page 2 to the right of page 1, and a zoom unchanged
			// from the one-page view.
			assertEquals(zoom, pane.getZoom());
			assertTrue(pane.getPage(2).getX() > pane.getPage(1).getX());
		} finally {
			Program.onEdt(() -> frame.setSize(size));
		}
	}

	@Test
	void fieldScaleDoublesTheFieldsAndBack() throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		SepaField iban = sepa.getCurrentReceiverPanel().getIbanTextField();
		int height = iban.getHeight();
		Program.click(button("JCibAction.fieldScale"));
		// The field scale button doubles the field height and sets the scale factor to 2.0; at
		// that scale the zoom-in button shows an icon, and at 1.0 it has none.
		Program.waitFor(() -> iban.getHeight() == 2 * height, 5000);
		assertEquals(2.0f, sepa.getFieldScaleFactor());
		assertNotNull(button("JCibAction.zoomin").getIcon());

		Program.click(button("JCibAction.fieldScale"));
		Program.waitFor(() -> iban.getHeight() == height, 5000);
		assertEquals(1.0f, sepa.getFieldScaleFactor());
		assertNull(button("JCibAction.zoomin").getIcon());
	}

	private DocumentPane open() throws Exception {
		// Page 1 has an IBAN line and page 2 has a line of its own, so the pane lays out two
		// pages.
		File pdf = TestPdf.text(dir.resolve("zoom.pdf").toFile(), line(1, 60, 80, "IBAN DE89 3704 0044 0532 0130 00"), line(2, 60, 80, "Seite zwei"));
		Program.load(pdf);
		return Program.start().getDocumentPane();
	}

	private static int bottom(ImagePage page) {
		return page.getY() + page.getHeight();
	}

	/** The button of the action in the main window. */
	private static AbstractButton button(String action) throws Exception {
		Object wanted = Program.start().getUI().getActionMap().get(action);
		// The isShowing filter skips buttons with the same action that are not on screen; get()
		// fails if no such button is showing.
		return Program.find(Program.frame(), AbstractButton.class).stream()
				.filter(b -> b.getAction() == wanted && b.isShowing()).findFirst().get();
	}
}
