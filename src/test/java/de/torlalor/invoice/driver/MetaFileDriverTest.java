/*
 * Builds PDFs with TestPdf in a temporary directory and hands each to the application's load. It
 * then polls the receiver panels until the one whose load history holds the file has a document
 * model meeting a condition chosen by the test. The checks read that model: page count and size,
 * and the rectangles of text runs in 300-dpi pixels. They also cover the panel's per-page meta
 * files, receiver fields prefilled from embedded ZUGFeRD XML, OCR of an image-only PDF, and the
 * password dialog of an encrypted PDF.
 */
package de.torlalor.invoice.driver;

import static de.torlalor.invoice.TestPdf.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cib.tools.JCibPasswordDialog;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.Program;
import de.torlalor.invoice.TestPdf;
import de.torlalor.invoice.metaobject.MFDataInputStream;
import de.torlalor.invoice.model.DocumentModel;
import de.torlalor.invoice.model.PageModel;
import de.torlalor.invoice.ui.LoadingType;
import de.torlalor.invoice.ui.ReceiverPanel;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opens PDFs as the user does (JCibInvoiceSepa.load, one receiver panel each) and checks what the
 * panel's MetaFileDriver and the document engine made of them.
 */
class MetaFileDriverTest {

	/**
	 * The same IBAN goes into the page text and the embedded XML, so fields and runs are compared
	 * against one value.
	 */
	private static final String IBAN = "DE89370400440532013000";

	/**
	 * JUnit gives each test its own directory, so files of different tests never meet.
	 */
	@TempDir
	Path dir;

	@Test
	void textPdfGivesPagesWithWordsAtTheirPlaces() throws Exception {
		File pdf = TestPdf.text(dir.resolve("text.pdf").toFile(), line(1, 72, 100, "Rechnung IBAN " + IBAN), line(2, 144, 200, "Seite zwei"));
		List<PageModel> pages = open(pdf, model -> model.isLoaded()).getAllPages();

		assertEquals(2, pages.size());
		// A4 is about 595.28 points wide; at 300 dpi that is 595.28 × 300 / 72 ≈ 2480 pixels.
		assertEquals(2480, pages.get(1).getPage().getNonZoomedWidth());
		// The line's x of 72 pt and baseline of 100 pt become 72 × 300/72 = 300 and 100 × 300/72 ≈
		// 417 pixels; the IBAN's left edge is skipped with -1 because it depends on the width of
		// the text before it.
		assertAt(pages.get(0), "Rechnung", 300, 417);
		assertAt(pages.get(0), IBAN, -1, 417);
		// The baseline of 200 pt on page two gives 200 × 300/72 ≈ 833 pixels.
		assertAt(pages.get(1), "zwei", -1, 833);
	}

	@Test
	void eachPageHasAMetaFileThatReadsToItsEnd() throws Exception {
		File pdf = TestPdf.text(dir.resolve("files.pdf").toFile(), line(1, 72, 100, "Seite eins"), line(2, 72, 100, "Seite zwei"));
		// One meta file per page is expected from the panel's MetaFileDriver.
		MetaFile[] files = open(pdf, model -> model.isLoaded()).getReceiverPanel().getMetaFileDriver().getMetaFiles();

		assertEquals(2, files.length);
		for (MetaFile file : files) {
			// The buffer is sized from length(); once readFully has filled it, the next read must
			// report the end with -1.
			byte[] all = new byte[(int) file.length()];
			file.readFully(all);
			assertEquals(-1, file.read(all, 0, 1));
			// read() of the parser's stream gives the same bytes as 0 to 255, then -1.
			file.seek(0);
			// The stream wraps the same MetaFile, so it starts at byte zero only because of the
			// rewind above.
			MFDataInputStream in = new MFDataInputStream(file);
			for (byte b : all) {
				// b & 0xFF turns the signed byte into the 0 to 255 range that read() returns; byte
				// -1 becomes 255.
				assertEquals(b & 0xFF, in.read());
			}
			assertEquals(-1, in.read());
			file.close();
		}
	}

	@Test
	void embeddedZugferdPrefillsTheReceiver() throws Exception {
		// A small CrossIndustryInvoice with invoice number, seller name, IBAN, BIC and due amount;
		// the page lines repeat these values.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rsm:CrossIndustryInvoice xmlns:rsm=\"urn:un:unece:uncefact:data:standard:CrossIndustryInvoice:100\""
				+ " xmlns:ram=\"urn:un:unece:uncefact:data:standard:ReusableAggregateBusinessInformationEntity:100\">"
				+ "<rsm:ExchangedDocument><ram:ID>RE-4711</ram:ID></rsm:ExchangedDocument>"
				+ "<rsm:SupplyChainTradeTransaction>"
				+ "<ram:ApplicableHeaderTradeAgreement><ram:SellerTradeParty><ram:Name>Muster GmbH</ram:Name></ram:SellerTradeParty></ram:ApplicableHeaderTradeAgreement>"
				+ "<ram:ApplicableHeaderTradeSettlement><ram:SpecifiedTradeSettlementPaymentMeans><ram:TypeCode>58</ram:TypeCode>"
				+ "<ram:PayeePartyCreditorFinancialAccount><ram:IBANID>" + IBAN + "</ram:IBANID></ram:PayeePartyCreditorFinancialAccount>"
				+ "<ram:PayeeSpecifiedCreditorFinancialInstitution><ram:BICID>COBADEFFXXX</ram:BICID></ram:PayeeSpecifiedCreditorFinancialInstitution>"
				+ "</ram:SpecifiedTradeSettlementPaymentMeans>"
				+ "<ram:SpecifiedTradeSettlementHeaderMonetarySummation><ram:DuePayableAmount>119.00</ram:DuePayableAmount></ram:SpecifiedTradeSettlementHeaderMonetarySummation>"
				+ "</ram:ApplicableHeaderTradeSettlement></rsm:SupplyChainTradeTransaction></rsm:CrossIndustryInvoice>";
		File pdf = TestPdf.zugferd(dir.resolve("zugferd.pdf").toFile(), "factur-x.xml", xml,
				line(1, 72, 80, "Muster GmbH"), line(1, 72, 200, "Rechnung RE-4711"), line(1, 72, 220, "Betrag 119,00"),
				line(1, 72, 240, "IBAN " + IBAN), line(1, 72, 260, "BIC COBADEFFXXX"));
		// The condition waits for the embedded XML to be recognised, not for the whole load to
		// finish.
		DocumentModel model = open(pdf, m -> m.isZugferd());
		ReceiverPanel panel = model.getReceiverPanel();

		assertEquals(LoadingType.ZUGFERD, model.getLoadingType());
		// The name field is polled for up to 10 seconds; spaces are stripped from the IBAN field's
		// text before comparing.
		Program.waitFor(() -> panel.getNameTextField().getText().equals("Muster GmbH"), 10000);
		assertEquals(IBAN, panel.getIbanTextField().getText().replace(" ", ""));
	}

	@Test
	void zugferdWithoutAmountStillPrefillsTheOtherFields() throws Exception {
		// The same structure without XML declaration, invoice number, payment type code, BIC or
		// due amount.
		String xml = "<rsm:CrossIndustryInvoice xmlns:rsm=\"urn:un:unece:uncefact:data:standard:CrossIndustryInvoice:100\""
				+ " xmlns:ram=\"urn:un:unece:uncefact:data:standard:ReusableAggregateBusinessInformationEntity:100\">"
				+ "<rsm:SupplyChainTradeTransaction><ram:ApplicableHeaderTradeAgreement><ram:SellerTradeParty><ram:Name>Ohne Betrag KG"
				+ "</ram:Name></ram:SellerTradeParty></ram:ApplicableHeaderTradeAgreement><ram:ApplicableHeaderTradeSettlement>"
				+ "<ram:SpecifiedTradeSettlementPaymentMeans><ram:PayeePartyCreditorFinancialAccount><ram:IBANID>" + IBAN
				+ "</ram:IBANID></ram:PayeePartyCreditorFinancialAccount></ram:SpecifiedTradeSettlementPaymentMeans>"
				+ "</ram:ApplicableHeaderTradeSettlement></rsm:SupplyChainTradeTransaction></rsm:CrossIndustryInvoice>";
		File pdf = TestPdf.zugferd(dir.resolve("noamount.pdf").toFile(), "factur-x.xml", xml,
				line(1, 72, 80, "Ohne Betrag KG"), line(1, 72, 240, "IBAN " + IBAN));
		ReceiverPanel panel = open(pdf, m -> m.isZugferd()).getReceiverPanel();

		Program.waitFor(() -> panel.getNameTextField().getText().equals("Ohne Betrag KG"), 10000);
		assertEquals(IBAN, panel.getIbanTextField().getText().replace(" ", ""));
		assertTrue(panel.getNameTextField().isFieldPinbar());
	}

	@Test
	void scannedPdfIsRecognised() throws Exception {
		// This PDF holds the line only as a picture, so its words can come back only through OCR.
		File pdf = TestPdf.image(dir.resolve("scan.pdf").toFile(), line(1, 72, 100, "IBAN DE89 3704 0044 0532 0130 00"));
		// All three must hold at once: OCR present, loading finished, and loading type OCR.
		DocumentModel model = open(pdf, m -> m.hasOCR() && m.isLoaded() && m.getLoadingType() == LoadingType.OCR);
		PageModel page = model.getAllPages().get(0);

		assertAt(page, "IBAN", 300, 417);
		// The runs from IBAN rightwards on its line, joined with single spaces, must rebuild the
		// printed text.
		assertEquals("IBAN DE89 3704 0044 0532 0130 00", String.join(" ", lineFrom(page, "IBAN")));
	}

	@Test
	void protectedPdfAsksForThePassword() throws Exception {
		File pdf = TestPdf.encrypted(dir.resolve("protected.pdf").toFile(), "geheim", line(1, 72, 100, "IBAN " + IBAN));
		// load is called directly, because open would wait in loaded while the dialog is still
		// unanswered.
		Program.start().load(new File[] {pdf}, null);
		Program.waitFor(() -> passwordDialog() != null, 30000);
		Program.onEdt(() -> {
			JCibPasswordDialog dialog = passwordDialog();
			// The first password field gets the user password given to TestPdf.encrypted; the
			// default button confirms it.
			Program.find(dialog, JPasswordField.class).get(0).setText("geheim");
			dialog.getRootPane().getDefaultButton().doClick();
		});
		// loaded, not open, since the file is already being loaded after the dialog.
		DocumentModel model = loaded(pdf, m -> m.isLoaded());

		assertAt(model.getAllPages().get(0), IBAN, -1, 417);
	}

	/** Opens the PDF as the user does and waits until its model meets the condition. */
	private static DocumentModel open(File pdf, Predicate<DocumentModel> done) throws Exception {
		Program.start().load(new File[] {pdf}, null);
		return loaded(pdf, done);
	}

	/**
	 * Polls every receiver panel for up to 90 seconds until one lists the file's absolute path in
	 * its load history and has a model that passes done, then returns that model.
	 */
	private static DocumentModel loaded(File pdf, Predicate<DocumentModel> done) throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		// A one-element array lets the lambda pass the found model out, since captured locals must
		// be effectively final.
		DocumentModel[] found = new DocumentModel[1];
		Program.waitFor(() -> {
			for (ReceiverPanel panel : sepa.getReceiverPanelsList()) {
				DocumentModel model = panel.getDocumentModel();
				// The null check keeps done from being tested on a panel that has no model yet.
				if (panel.getLoadedFilesHistory().contains(pdf.getAbsolutePath()) && model != null && done.test(model)) {
					found[0] = model;
					return true;
				}
			}
			return false;
		}, 90000);
		return found[0];
	}

	/**
	 * Returns the first password dialog among the JVM's windows that is showing, or null; a hidden
	 * dialog does not count.
	 */
	private static JCibPasswordDialog passwordDialog() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JCibPasswordDialog && window.isShowing()) {
				return (JCibPasswordDialog) window;
			}
		}
		return null;
	}

	/** Asserts the word's run on the page: its left edge (unless -1) and its baseline, in 300-dpi pixels. */
	private static void assertAt(PageModel page, String word, int left, int bottom) {
		Rectangle rect = rect(page, word);
		// If the word is missing, the message lists every run on the page.
		assertTrue(rect != null, word + " not in " + page.getTextRects());
		if (left >= 0) {
			// A tolerance of 6 pixels is about 6 × 72/300 ≈ 1.4 points.
			assertEquals(left, rect.x, 6, word);
		}
		// getMaxY, the bottom edge of the run's rectangle, is compared with the expected baseline.
		assertEquals(bottom, rect.getMaxY(), 6, word);
	}

	private static Rectangle rect(PageModel page, String word) {
		// The first run whose text equals the word exactly wins; among equal runs the map's
		// iteration order decides.
		for (Map.Entry<Rectangle, String> run : page.getTextRects().entrySet()) {
			if (run.getValue().equals(word)) {
				return run.getKey();
			}
		}
		return null;
	}

	/** The runs on the word's line from the word on, left to right. */
	private static List<String> lineFrom(PageModel page, String word) {
		// The word must be on the page, because start is used below without a null check.
		Rectangle start = rect(page, word);
		List<Map.Entry<Rectangle, String>> runs = new ArrayList<Map.Entry<Rectangle, String>>();
		for (Map.Entry<Rectangle, String> run : page.getTextRects().entrySet()) {
			// A run counts when its vertical centre lies within one start height of the start's
			// centre and its left edge is not left of the start; with a 40-pixel-high start,
			// centres up to 39 pixels above or below qualify.
			if (Math.abs(run.getKey().getCenterY() - start.getCenterY()) < start.height && run.getKey().x >= start.x) {
				runs.add(run);
			}
		}
		// Sorting by left edge puts the runs into reading order.
		runs.sort((a, b) -> a.getKey().x - b.getKey().x);
		List<String> words = new ArrayList<String>();
		for (Map.Entry<Rectangle, String> run : runs) {
			words.add(run.getValue());
		}
		return words;
	}
}
