/*
 * Exercises the native invoice job as the program uses it. One test writes and reads back wide
 * string properties directly through CibInvoiceApi. The other writes an invoice model with two
 * receivers to XML, passes its text to generateSepaFile on the event thread and parses the file
 * this produces in the post-processing folder. The generated file is checked element by element.
 */
package de.torlalor.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.api.CibInvoiceApi;
import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.model.InvoiceModel;
import de.torlalor.invoice.model.Postprocessing;
import de.torlalor.invoice.model.Receiver;
import de.torlalor.invoice.model.Sender;
import de.torlalor.invoice.util.FileUtil;
import de.torlalor.invoice.xml.XMLUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The job of the native invoice stand-in as the program uses it: the SEPA file.
 */
class SepaFileTest {

	@Test
	void widePropertiesComeBackWhole() throws Exception {
		Program.start();
		long job = CibInvoiceApi.createJob();
		// "Rechnung für Müller " has 20 characters, so the repeated purpose is 200 characters long
		// and contains non-ASCII letters.
		String purpose = "Rechnung für Müller ".repeat(10);
		// A short value first, then the long one over it, so both are checked to come back whole.
		assertTrue(CibInvoiceApi.setPropertyW(job, "Purpose", "für Müller"));
		assertEquals("für Müller", CibInvoiceApi.getPropertyW(job, "Purpose"));
		assertTrue(CibInvoiceApi.setPropertyW(job, "Purpose", purpose));
		assertEquals(purpose, CibInvoiceApi.getPropertyW(job, "Purpose"));
		CibInvoiceApi.freeJob(job);
	}

	@Test
	void generateSepaFileWritesCreditTransferForTwoReceivers() throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		// A new folder under target for each run, so that exactly one matching file can be
		// expected.
		File dir = Files.createTempDirectory(new File("target").toPath(), "sepa").toFile().getAbsoluteFile();
		// Points the post-processing output at that folder, so the SEPA file ends up there.
		assertTrue(sepa.getApplicationSetting().writePostProcessing(new Postprocessing(dir.getPath(), "doNothing", "", "")));
		Account account = new Account("Giro", new Sender("Max Muster", "DE89370400440532013000", "COBADEFFXXX", "5000,00"));
		InvoiceModel model = new InvoiceModel(account);
		Receiver first = new Receiver("Meier GmbH", "DE02120300000000202051", "BYLADEM1001");
		// The amounts are typed with a decimal comma: 1234,5 plus 12,00 gives 1246,50, the total
		// passed to generateSepaFile.
		first.setTransfer("1234,5");
		first.setPurpose1("Rechnung 17");
		// The second receiver has no BIC, which the check of the BIC list below depends on.
		Receiver second = new Receiver("Schulz", "DE02500105170137075030", null);
		second.setTransfer("12,00");
		model.addReceiver(first);
		model.addReceiver(second);
		File input = new File(dir, "input.xml");
		XMLUtil.writeInvoiceSepaToXML(model, input);
		boolean[] created = new boolean[1];
		Program.onEdt(() -> {
			// The account is set before the call, on the event thread like the call itself.
			sepa.setCurrentAccount(account);
			created[0] = sepa.getUI().generateSepaFile(FileUtil.getTextFromFile(input), model, "1246,50");
		});

		assertTrue(created[0]);
		// The file name carries the total in its input form, ", 1246,50, SPS", and ends with
		// SEPA.xml.
		File[] files = dir.listFiles((d, name) -> name.contains(", 1246,50, SPS") && name.endsWith("SEPA.xml"));
		assertEquals(1, files.length);
		Document pain = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(files[0]);
		assertEquals("urn:iso:std:iso:20022:tech:xsd:pain.001.001.03", pain.getDocumentElement().getAttribute("xmlns"));
		// NbOfTxs and CtrlSum each appear twice, at file level and for the payment, and both count
		// the two transfers.
		assertEquals(List.of("2", "2"), texts(pain, "NbOfTxs"));
		assertEquals(List.of("1246.50", "1246.50"), texts(pain, "CtrlSum"));
		// Each amount is written with a decimal point and two places, so "1234,5" becomes 1234.50.
		assertEquals(List.of("1234.50", "12.00"), texts(pain, "InstdAmt"));
		// The sender's IBAN comes first, followed by the receivers' IBANs in the order they were
		// added.
		assertEquals(List.of("DE89370400440532013000", "DE02120300000000202051", "DE02500105170137075030"), texts(pain, "IBAN"));
		// Only two BICs: the sender's and the first receiver's, since the second receiver has
		// none.
		assertEquals(List.of("COBADEFFXXX", "BYLADEM1001"), texts(pain, "BIC"));
		// Only the first receiver has a purpose.
		assertEquals(List.of("Rechnung 17"), texts(pain, "Ustrd"));
	}

	/**
	 * Collects the text of every element with that name, in document order.
	 */
	private static List<String> texts(Document document, String name) {
		List<String> texts = new ArrayList<String>();
		NodeList nodes = document.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			texts.add(nodes.item(i).getTextContent());
		}
		return texts;
	}
}
