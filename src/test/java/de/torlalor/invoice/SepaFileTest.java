package de.torlalor.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.model.InvoiceModel;
import de.torlalor.invoice.model.Postprocessing;
import de.torlalor.invoice.model.Receiver;
import de.torlalor.invoice.model.Sender;
import de.torlalor.invoice.util.FileUtil;
import de.torlalor.invoice.xml.XMLUtil;
import de.torlalor.updator.api.CibUpdatorApi;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The jobs of the native stand-ins as the program uses them: the SEPA file, the licence check and
 * the update search.
 */
class SepaFileTest {

	@Test
	void generateSepaFileWritesCreditTransferForTwoReceivers() throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		File dir = Files.createTempDirectory(new File("target").toPath(), "sepa").toFile().getAbsoluteFile();
		assertTrue(sepa.getApplicationSetting().writePostProcessing(new Postprocessing(dir.getPath(), "doNothing", "", "")));
		Account account = new Account("Giro", new Sender("Max Muster", "DE89370400440532013000", "COBADEFFXXX", "5000,00"));
		InvoiceModel model = new InvoiceModel(account);
		Receiver first = new Receiver("Meier GmbH", "DE02120300000000202051", "BYLADEM1001");
		first.setTransfer("1234,5");
		first.setPurpose1("Rechnung 17");
		Receiver second = new Receiver("Schulz", "DE02500105170137075030", null);
		second.setTransfer("12,00");
		model.addReceiver(first);
		model.addReceiver(second);
		File input = new File(dir, "input.xml");
		XMLUtil.writeInvoiceSepaToXML(model, input);
		boolean[] created = new boolean[1];
		Program.onEdt(() -> {
			sepa.setCurrentAccount(account);
			created[0] = sepa.getUI().generateSepaFile(FileUtil.getTextFromFile(input), model, "1246,50");
		});

		assertTrue(created[0]);
		File[] files = dir.listFiles((d, name) -> name.contains(", 1246,50, SPS") && name.endsWith("SEPA.xml"));
		assertEquals(1, files.length);
		Document pain = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(files[0]);
		assertEquals("urn:iso:std:iso:20022:tech:xsd:pain.001.001.03", pain.getDocumentElement().getAttribute("xmlns"));
		assertEquals(List.of("2", "2"), texts(pain, "NbOfTxs"));
		assertEquals(List.of("1246.50", "1246.50"), texts(pain, "CtrlSum"));
		assertEquals(List.of("1234.50", "12.00"), texts(pain, "InstdAmt"));
		assertEquals(List.of("DE89370400440532013000", "DE02120300000000202051", "DE02500105170137075030"), texts(pain, "IBAN"));
		assertEquals(List.of("COBADEFFXXX", "BYLADEM1001"), texts(pain, "BIC"));
		assertEquals(List.of("Rechnung 17"), texts(pain, "Ustrd"));
	}

	@Test
	void checkLicenseRefusesEveryKey() throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		assertFalse(sepa.checkLicense(new String[] { "Muster AG", "ABCD-EFGH-12345678" }));
		assertFalse(sepa.checkLicense(new String[] { "", "" }));
		assertFalse(sepa.isLicenseValid());
	}

	@Test
	void searchForUpdateSetsNewVersionOnlyForNewerRelease() throws Exception {
		JCibInvoiceSepa sepa = Program.start();
		File description = new File(System.getenv("INVOICE_UPDATE_DESCRIPTION"));
		description.getParentFile().mkdirs();
		Files.write(new File(description.getParentFile(), "release-99.zip").toPath(), new byte[] { 1 });
		File downloaded = new File(System.getProperty("user.home"), "Downloads/release-99.zip");
		downloaded.delete();
		boolean[] ok = new boolean[2];

		Files.write(description.toPath(), "version=99.0\nfile=release-99.zip\n".getBytes());
		Program.onEdt(() -> ok[0] = sepa.searchForUpdate(Program.frame(), true)
				&& sepa.downloadUpdate(Program.frame(), "99.0", false));
		assertTrue(ok[0]);
		assertEquals("99.0", CibUpdatorApi.GetProperty(sepa.getUpdatorJobHandle(), "newversion"));
		assertTrue(downloaded.isFile());

		Files.write(description.toPath(), "version=0.0.1\n".getBytes());
		Program.onEdt(() -> ok[1] = sepa.searchForUpdate(Program.frame(), true));
		assertTrue(ok[1]);
		assertEquals("", CibUpdatorApi.GetProperty(sepa.getUpdatorJobHandle(), "newversion"));
	}

	private static List<String> texts(Document document, String name) {
		List<String> texts = new ArrayList<String>();
		NodeList nodes = document.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			texts.add(nodes.item(i).getTextContent());
		}
		return texts;
	}
}
