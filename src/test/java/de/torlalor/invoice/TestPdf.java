package de.torlalor.invoice;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

/**
 * Test helper: writes A4 PDFs with PDFBox. Places are in PDF points (1/72 inch) from the top left
 * of the page, y at the text's baseline; the text is Helvetica 12 pt.
 */
public final class TestPdf {

	public static final float FONT_SIZE = 12;

	/** A line of text on a page (from 1) at x, y points from the top left, y at the baseline. */
	public static final class Line {
		public final int page;
		public final float x;
		public final float y;
		public final String text;

		Line(int page, float x, float y, String text) {
			this.page = page;
			this.x = x;
			this.y = y;
			this.text = text;
		}
	}

	private TestPdf() {
	}

	public static Line line(int page, float x, float y, String text) {
		return new Line(page, x, y, text);
	}

	/** A PDF with the lines as text, with as many pages as the highest page number says. */
	public static File text(File file, Line... lines) throws IOException {
		try (PDDocument document = textDocument(lines)) {
			document.save(file);
		}
		return file;
	}

	/** A text PDF that carries the xml as embedded file of the given name, e.g. "factur-x.xml". */
	public static File zugferd(File file, String name, String xml, Line... lines) throws IOException {
		try (PDDocument document = textDocument(lines)) {
			byte[] data = xml.getBytes(StandardCharsets.UTF_8);
			PDEmbeddedFile embedded = new PDEmbeddedFile(document, new ByteArrayInputStream(data));
			embedded.setSubtype("text/xml");
			embedded.setSize(data.length);
			PDComplexFileSpecification spec = new PDComplexFileSpecification();
			spec.setFile(name);
			spec.setFileUnicode(name);
			spec.setEmbeddedFile(embedded);
			spec.setEmbeddedFileUnicode(embedded);
			PDEmbeddedFilesNameTreeNode tree = new PDEmbeddedFilesNameTreeNode();
			tree.setNames(Map.of(name, spec));
			PDDocumentNameDictionary names = new PDDocumentNameDictionary(document.getDocumentCatalog());
			names.setEmbeddedFiles(tree);
			document.getDocumentCatalog().setNames(names);
			document.save(file);
		}
		return file;
	}

	/** A text PDF that opens only with the password. */
	public static File encrypted(File file, String password, Line... lines) throws IOException {
		try (PDDocument document = textDocument(lines)) {
			StandardProtectionPolicy policy = new StandardProtectionPolicy(password + "-owner", password, new AccessPermission());
			policy.setEncryptionKeyLength(128);
			document.protect(policy);
			document.save(file);
		}
		return file;
	}

	/** A PDF whose pages hold the lines only as a 300-dpi picture, as a scanner makes them. */
	public static File image(File file, Line... lines) throws IOException {
		float scale = 300f / 72f;
		try (PDDocument document = new PDDocument()) {
			for (int n = 1; n <= pageCount(lines); n++) {
				PDPage page = new PDPage(PDRectangle.A4);
				document.addPage(page);
				PDRectangle box = page.getMediaBox();
				BufferedImage picture = new BufferedImage(Math.round(box.getWidth() * scale), Math.round(box.getHeight() * scale), BufferedImage.TYPE_BYTE_GRAY);
				Graphics2D g = picture.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
				g.setColor(Color.BLACK);
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(FONT_SIZE * scale)));
				for (Line line : lines) {
					if (line.page == n) {
						g.drawString(line.text, line.x * scale, line.y * scale);
					}
				}
				g.dispose();
				try (PDPageContentStream content = new PDPageContentStream(document, page)) {
					content.drawImage(LosslessFactory.createFromImage(document, picture), 0, 0, box.getWidth(), box.getHeight());
				}
			}
			document.save(file);
		}
		return file;
	}

	private static PDDocument textDocument(Line... lines) throws IOException {
		PDDocument document = new PDDocument();
		PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		for (int n = 1; n <= pageCount(lines); n++) {
			PDPage page = new PDPage(PDRectangle.A4);
			document.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				for (Line line : lines) {
					if (line.page == n) {
						content.beginText();
						content.setFont(font, FONT_SIZE);
						content.newLineAtOffset(line.x, page.getMediaBox().getHeight() - line.y);
						content.showText(line.text);
						content.endText();
					}
				}
			}
		}
		return document;
	}

	private static int pageCount(Line... lines) {
		int count = 1;
		for (Line line : lines) {
			count = Math.max(count, line.page);
		}
		return count;
	}
}
