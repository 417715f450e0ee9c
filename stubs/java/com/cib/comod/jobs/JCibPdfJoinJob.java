package com.cib.comod.jobs;

import com.cib.comod.jobs.event.FormatOnPageCallbackEvent;
import com.cib.comod.jobs.event.ICibFormatCallbackListener;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Stand-in for the document engine's PDF job com.cib.comod.jobs.JCibPdfJoinJob, doing the work with
 * Apache PDFBox and, for OCR, the tesseract command. execute() does one of three things:
 * <ul>
 * <li>ExtractEmbeddedFile=zugferd: writes the ZUGFeRD / Factur-X XML embedded in InputFilename to
 * OutputFilename and sets ZUGFeRDXml to its text, or to "" when the PDF carries none.</li>
 * <li>OutputFormat=FormatSearchablePdf: recognises the pages of InputFilename with tesseract
 * (language CibOcrOCRLanguage, tessdata CibOcrDataFolder when that folder exists, else tesseract's
 * own) and writes a PDF of the page images with the recognised words as invisible text to
 * OutputFilename.</li>
 * <li>OutputFormat=FormatWebview: for every page N of INPUTFILE writes
 * &lt;OutputFilename&gt;-image&lt;NNNNN&gt;.png (rendered at 300 dpi) and
 * &lt;OutputFilename&gt;-doc&lt;NNNNN&gt;.view (the page's words, invisible ones included, with
 * their rectangles in 300-dpi pixels from the top left), then calls callbackFormatOnPage on the
 * listeners when the PageCallback is active, and stops when a listener sets Return to false.</li>
 * </ul>
 * The PDF is opened with ENCRYPTUSERPASSWORD when set; a PDF that needs another password ends the
 * run with ERROR 324.
 */
public class JCibPdfJoinJob extends JComodJob {

	private static final int ERROR_PASSWORD = 324;

	private static final float DPI = 300f;

	/** Names of the embedded invoice XML: ZUGFeRD 1 and 2, Factur-X, XRechnung. */
	private static final List<String> ZUGFERD_NAMES = List.of("zugferd-invoice.xml", "factur-x.xml", "xrechnung.xml");

	/** Record id of a text rectangle record in a .view file. */
	private static final int TEXTRECT = 90;

	private final List<ICibFormatCallbackListener> listeners = new CopyOnWriteArrayList<ICibFormatCallbackListener>();

	public void addCibPdfJoinCallbackListener(ICibFormatCallbackListener listener) {
		listeners.add(listener);
	}

	public void removeCibPdfJoinCallbackListener(ICibFormatCallbackListener listener) {
		listeners.remove(listener);
	}

	public boolean execute() {
		setError(0, null);
		try {
			String format = getString("OutputFormat");
			if ("zugferd".equalsIgnoreCase(getString("ExtractEmbeddedFile"))) {
				extractZugferd();
			} else if ("FormatSearchablePdf".equalsIgnoreCase(format)) {
				ocr();
			} else if ("FormatWebview".equalsIgnoreCase(format)) {
				view();
			} else {
				throw new IOException("Unsupported OutputFormat " + format);
			}
			return true;
		} catch (InvalidPasswordException e) {
			setError(ERROR_PASSWORD, e.getMessage());
		} catch (Exception e) {
			setError(ERROR_FAILED, e.toString());
		}
		return false;
	}

	private PDDocument open() throws IOException {
		String input = getString("InputFilename");
		if (input == null) {
			input = getString("INPUTFILE");
		}
		String password = getString("ENCRYPTUSERPASSWORD");
		return Loader.loadPDF(new File(input), password == null ? "" : password);
	}

	private void view() throws IOException {
		String prefix = getString("OutputFilename");
		try (PDDocument document = open()) {
			PDFRenderer renderer = new PDFRenderer(document);
			int count = document.getNumberOfPages();
			for (int i = 0; i < count; i++) {
				String id = String.format("%05d", i + 1);
				ImageIO.write(renderer.renderImageWithDPI(i, DPI, ImageType.RGB), "png", new File(prefix + "-image" + id + ".png"));
				Files.write(new File(prefix + "-doc" + id + ".view").toPath(), textRecord(document, i + 1));

				PDPage page = document.getPage(i);
				boolean turned = page.getRotation() % 180 != 0;
				FormatOnPageCallbackEvent event = new FormatOnPageCallbackEvent();
				event.Return = true;
				event.ActPageNr = i + 1;
				event.PageCount = count;
				event.PaperWidth = Math.round((turned ? page.getCropBox().getHeight() : page.getCropBox().getWidth()) * 20);
				event.PaperHeight = Math.round((turned ? page.getCropBox().getWidth() : page.getCropBox().getHeight()) * 20);
				event.PageInfo = null;
				if (isCallbackActive("PageCallback")) {
					for (ICibFormatCallbackListener listener : listeners) {
						listener.callbackFormatOnPage(event);
					}
				}
				if (!event.Return) {
					return;
				}
			}
		}
	}

	/**
	 * One TEXTRECT record with the words of the page: id byte, int32 length of the whole record,
	 * int32 rows, per row int32 byte length, UTF-8 text, int32 left, top, right, bottom, and the
	 * length again; all integers little-endian. The places are PDFBox's glyph positions adjusted for
	 * the page's rotation, which match the rendered image for text that reads upright on the page.
	 */
	private static byte[] textRecord(PDDocument document, int pageNumber) throws IOException {
		final List<String> words = new ArrayList<String>();
		final List<Rectangle2D> boxes = new ArrayList<Rectangle2D>();
		PDFTextStripper stripper = new PDFTextStripper() {
			protected void writeString(String text, List<TextPosition> positions) {
				StringBuilder word = new StringBuilder();
				Rectangle2D box = null;
				for (TextPosition position : positions) {
					if (position.getUnicode().isBlank()) {
						if (box != null) {
							words.add(word.toString());
							boxes.add(box);
						}
						word.setLength(0);
						box = null;
						continue;
					}
					Rectangle2D glyph = new Rectangle2D.Float(position.getX(), position.getY() - position.getHeight(), position.getWidth(), position.getHeight());
					if (box == null) {
						box = glyph;
					} else {
						box.add(glyph);
					}
					word.append(position.getUnicode());
				}
				if (box != null) {
					words.add(word.toString());
					boxes.add(box);
				}
			}
		};
		stripper.setSortByPosition(true);
		stripper.setStartPage(pageNumber);
		stripper.setEndPage(pageNumber);
		stripper.writeText(document, Writer.nullWriter());

		float scale = DPI / 72f;
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		writeInt(rows, words.size());
		for (int i = 0; i < words.size(); i++) {
			byte[] text = words.get(i).getBytes(StandardCharsets.UTF_8);
			Rectangle2D box = boxes.get(i);
			writeInt(rows, text.length);
			rows.write(text);
			writeInt(rows, Math.round((float) box.getMinX() * scale));
			writeInt(rows, Math.round((float) box.getMinY() * scale));
			writeInt(rows, Math.round((float) box.getMaxX() * scale));
			writeInt(rows, Math.round((float) box.getMaxY() * scale));
		}
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		int length = 1 + 4 + rows.size() + 4;
		record.write(TEXTRECT);
		writeInt(record, length);
		rows.writeTo(record);
		writeInt(record, length);
		return record.toByteArray();
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value);
		out.write(value >>> 8);
		out.write(value >>> 16);
		out.write(value >>> 24);
	}

	/**
	 * Renders every page at 300 dpi and hands the list of page images to tesseract, whose PDF output
	 * holds each image with the recognised words as invisible text at their places.
	 */
	private void ocr() throws IOException, InterruptedException {
		File folder = Files.createTempDirectory("ocr").toFile();
		try {
			StringBuilder list = new StringBuilder();
			try (PDDocument document = open()) {
				PDFRenderer renderer = new PDFRenderer(document);
				for (int i = 0; i < document.getNumberOfPages(); i++) {
					File image = new File(folder, "page" + (i + 1) + ".png");
					BufferedImage bitmap = renderer.renderImageWithDPI(i, DPI, ImageType.RGB);
					ImageIO.write(bitmap, "png", image);
					list.append(image.getPath()).append('\n');
				}
			}
			File listFile = new File(folder, "pages.txt");
			Files.writeString(listFile.toPath(), list);

			List<String> command = new ArrayList<String>(List.of("tesseract", listFile.getPath(), new File(folder, "out").getPath(), "--dpi", "300"));
			String language = getString("CibOcrOCRLanguage");
			if (language != null && !language.isEmpty()) {
				command.addAll(List.of("-l", language));
			}
			String dataFolder = getString("CibOcrDataFolder");
			if (dataFolder != null && new File(dataFolder).isDirectory()) {
				command.addAll(List.of("--tessdata-dir", dataFolder));
			}
			command.add("pdf");
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes());
			if (process.waitFor() != 0) {
				throw new IOException("tesseract failed: " + output);
			}
			Files.move(new File(folder, "out.pdf").toPath(), new File(getString("OutputFilename")).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			for (File file : folder.listFiles()) {
				file.delete();
			}
			folder.delete();
		}
	}

	private void extractZugferd() throws IOException {
		setProperty("ZUGFeRDXml", "");
		try (PDDocument document = open()) {
			PDDocumentNameDictionary names = document.getDocumentCatalog().getNames();
			PDEmbeddedFile file = names == null || names.getEmbeddedFiles() == null ? null : findZugferd(names.getEmbeddedFiles());
			if (file != null) {
				byte[] data = file.toByteArray();
				Files.write(new File(getString("OutputFilename")).toPath(), data);
				setProperty("ZUGFeRDXml", new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static PDEmbeddedFile findZugferd(PDNameTreeNode<PDComplexFileSpecification> node) throws IOException {
		Map<String, PDComplexFileSpecification> names = node.getNames();
		if (names != null) {
			for (Map.Entry<String, PDComplexFileSpecification> entry : names.entrySet()) {
				PDComplexFileSpecification spec = entry.getValue();
				String name = spec.getFileUnicode() != null ? spec.getFileUnicode() : spec.getFilename();
				if (ZUGFERD_NAMES.contains(entry.getKey().toLowerCase()) || (name != null && ZUGFERD_NAMES.contains(name.toLowerCase()))) {
					return spec.getEmbeddedFileUnicode() != null ? spec.getEmbeddedFileUnicode() : spec.getEmbeddedFile();
				}
			}
		}
		if (node.getKids() != null) {
			for (PDNameTreeNode<PDComplexFileSpecification> kid : node.getKids()) {
				PDEmbeddedFile file = findZugferd(kid);
				if (file != null) {
					return file;
				}
			}
		}
		return null;
	}
}
