package standin.invoice;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stands in for the native invoice library cibinvoice32; its JNI functions (stubs/native/
 * cibinvoice32.c) call these methods. Jobs hold string properties and their last error. Return
 * codes: 0 = success, 1 = error. CreateInvoice with OutputFormat=FormatSepa turns the document in
 * InputInvoiceXml (InvoiceSepa/Account/Sender and InvoiceSepa/Receivers/Receiver, as
 * XMLUtil.writeInvoiceSepaToXML writes it) into a SEPA credit transfer initiation
 * (pain.001.001.03) in OutputFilename. No licence key is valid: LicenseValue is always
 * "License invalid", and CreateInvoice does not look at the key.
 */
public final class InvoiceLibrary {

	private static final class Job {
		final Map<String, String> properties = new HashMap<String, String>();
		int error;
		String errorText = "";
	}

	private static final Map<Long, Job> jobs = new HashMap<Long, Job>();
	private static long lastHandle;

	private InvoiceLibrary() {
	}

	static synchronized long create(long[] handle) {
		handle[0] = ++lastHandle;
		jobs.put(handle[0], new Job());
		return 0;
	}

	static synchronized long free(long[] handle) {
		return jobs.remove(handle[0]) != null ? 0 : 1;
	}

	/** append: 0 replaces the value, 1 appends to it, 2 appends on a new line. */
	static synchronized long setProperty(long handle, String name, String value, int append) {
		Job job = jobs.get(handle);
		if (job == null || name == null || value == null) {
			return 1;
		}
		String old = job.properties.get(name);
		if (append != 0 && old != null) {
			value = old + (append == 2 ? "\n" : "") + value;
		}
		job.properties.put(name, value);
		return 0;
	}

	static synchronized long getProperty(long handle, String name, byte[] buffer, int[] length) {
		return getProperty(handle, name, buffer, length, Charset.defaultCharset());
	}

	/** The wide getter writes two-byte (UTF-16LE) text; its length is counted in bytes. */
	static synchronized long getPropertyW(long handle, String name, byte[] buffer, int[] length) {
		return getProperty(handle, name, buffer, length, StandardCharsets.UTF_16LE);
	}

	private static long getProperty(long handle, String name, byte[] buffer, int[] length, Charset charset) {
		Job job = jobs.get(handle);
		if (job == null) {
			return 1;
		}
		String value = "LicenseValue".equals(name) ? "License invalid" : job.properties.get(name);
		return copy(value == null ? "" : value, buffer, length, charset);
	}

	static synchronized long getError(long handle, int[] code) {
		Job job = jobs.get(handle);
		code[0] = job == null ? 1 : job.error;
		return 0;
	}

	static synchronized long getErrorText(long handle, byte[] buffer, int[] length) {
		Job job = jobs.get(handle);
		return copy(job == null ? "unknown job" : job.errorText, buffer, length);
	}

	static long getVersion(int[] version) {
		version[0] = 1;
		return 0;
	}

	static long getVersionText(byte[] buffer, int[] length) {
		return copy("invoice library stand-in 1", buffer, length);
	}

	/** PDF to SEPA and the contexts of the ZUGFeRD output are not made by this stand-in. */
	static synchronized long notSupported(long handle) {
		return fail(jobs.get(handle), "not supported");
	}

	static synchronized long createInvoice(long handle) {
		Job job = jobs.get(handle);
		if (job == null) {
			return 1;
		}
		if (!"FormatSepa".equals(job.properties.get("OutputFormat"))) {
			return fail(job, "unsupported format");
		}
		try {
			String xml = job.properties.get("InputInvoiceXml");
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			Element sender = (Element) root.getElementsByTagName("Sender").item(0);
			NodeList receivers = root.getElementsByTagName("Receiver");
			StringBuilder transfers = new StringBuilder();
			BigDecimal sum = BigDecimal.ZERO;
			for (int i = 0; i < receivers.getLength(); i++) {
				Element receiver = (Element) receivers.item(i);
				BigDecimal amount = new BigDecimal(text(receiver, "Amount").replace(',', '.')).setScale(2);
				sum = sum.add(amount);
				String id = text(receiver, "Id");
				String bic = text(receiver, "BIC");
				String purpose = "";
				for (int p = 1; p <= 4; p++) {
					String line = text(receiver, "Purpose" + p);
					purpose += line == null ? "" : (purpose.isEmpty() ? "" : " ") + line;
				}
				transfers.append("<CdtTrfTxInf>")
						.append(tag("PmtId", value("EndToEndId", id == null ? "NOTPROVIDED" : id.replace("-", ""))))
						.append("<Amt><InstdAmt Ccy=\"EUR\">").append(amount.toPlainString()).append("</InstdAmt></Amt>")
						.append(bic == null ? "" : tag("CdtrAgt", tag("FinInstnId", value("BIC", bic))))
						.append(tag("Cdtr", value("Nm", text(receiver, "Name"))))
						.append(tag("CdtrAcct", tag("Id", value("IBAN", text(receiver, "IBAN")))))
						.append(purpose.isEmpty() ? "" : tag("RmtInf", value("Ustrd", purpose.length() > 140 ? purpose.substring(0, 140) : purpose)))
						.append("</CdtTrfTxInf>");
			}
			String count = String.valueOf(receivers.getLength());
			String senderName = value("Nm", text(sender, "Name"));
			String senderBic = text(sender, "BIC");
			String document = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:pain.001.001.03\"><CstmrCdtTrfInitn>"
					+ tag("GrpHdr", value("MsgId", UUID.randomUUID().toString().replace("-", ""))
							+ value("CreDtTm", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString())
							+ value("NbOfTxs", count) + value("CtrlSum", sum.toPlainString())
							+ tag("InitgPty", senderName))
					+ tag("PmtInf", value("PmtInfId", UUID.randomUUID().toString().replace("-", ""))
							+ value("PmtMtd", "TRF") + value("NbOfTxs", count) + value("CtrlSum", sum.toPlainString())
							+ tag("PmtTpInf", tag("SvcLvl", value("Cd", "SEPA")))
							+ value("ReqdExctnDt", LocalDate.now().toString())
							+ tag("Dbtr", senderName)
							+ tag("DbtrAcct", tag("Id", value("IBAN", text(sender, "IBAN"))))
							+ tag("DbtrAgt", tag("FinInstnId", senderBic == null
									? tag("Othr", value("Id", "NOTPROVIDED")) : value("BIC", senderBic)))
							+ value("ChrgBr", "SLEV") + transfers)
					+ "</CstmrCdtTrfInitn></Document>\n";
			// java.io like the program's own file checks, so a name the platform charset cannot
			// hold (the "Ü" of the name) is mapped the same way.
			try (OutputStream out = new FileOutputStream(job.properties.get("OutputFilename"))) {
				out.write(document.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			return fail(job, "SEPA file not created: " + e);
		}
		job.error = 0;
		job.errorText = "";
		return 0;
	}

	private static long fail(Job job, String text) {
		if (job != null) {
			job.error = 1;
			job.errorText = text;
		}
		return 1;
	}

	/** The text of the first child element with this name, or null when there is none. */
	private static String text(Element parent, String name) {
		NodeList found = parent.getElementsByTagName(name);
		return found.getLength() == 0 ? null : found.item(0).getTextContent().trim();
	}

	/** An element holding the text, escaped; a missing text is an error. */
	private static String value(String name, String text) {
		if (text == null) {
			throw new IllegalArgumentException("no " + name + " given");
		}
		return tag(name, text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
	}

	/** An element around elements already built. */
	private static String tag(String name, String elements) {
		return "<" + name + ">" + elements + "</" + name + ">";
	}

	/**
	 * The buffer protocol of the Get calls: the value with a closing zero and 0 when it fits,
	 * otherwise the byte length in length[0] and 1, so the caller can ask again with a bigger
	 * buffer. The caller decodes the bytes with the platform charset, so they are encoded with it.
	 */
	private static long copy(String value, byte[] buffer, int[] length) {
		return copy(value, buffer, length, Charset.defaultCharset());
	}

	/** A value that does not fit with its zero character reports its length and fails. */
	private static long copy(String value, byte[] buffer, int[] length, Charset charset) {
		byte[] bytes = value.getBytes(charset);
		int zero = charset == StandardCharsets.UTF_16LE ? 2 : 1;
		if (bytes.length + zero > buffer.length) {
			length[0] = bytes.length;
			return 1;
		}
		System.arraycopy(bytes, 0, buffer, 0, bytes.length);
		Arrays.fill(buffer, bytes.length, bytes.length + zero, (byte) 0);
		length[0] = bytes.length;
		return 0;
	}
}
