/*
 * Writes accounts, XFDF receiver templates and the SEPA input document with XMLUtil and reads them
 * back through XMLUtil, PatternModel or a plain DOM parser. It also reads payee data from two
 * ZUGFeRD invoice layouts. Templates land in the shared ApplicationSetting.PATTERN_LOCATION
 * folder, so their names carry a random UUID, while accounts and SEPA files go to the per-test
 * temp folder. The checks cover which values survive the round trip unchanged, which are
 * normalised, and which placeholders or unbound fields are left out.
 */
package de.torlalor.invoice.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torlalor.invoice.io.ApplicationSetting;
import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.model.InvoiceModel;
import de.torlalor.invoice.model.LocatedText;
import de.torlalor.invoice.model.Receiver;
import de.torlalor.invoice.model.Sender;
import de.torlalor.invoice.pattern.PatternModel;
import de.torlalor.invoice.ui.FieldType;

import java.awt.Rectangle;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class XMLUtilTest {

    /**
     * Folder prefix of the templates; each file is read back as the template name plus ".xfdf".
     */
    private static final String PATTERNS = ApplicationSetting.PATTERN_LOCATION + File.separator;

    @TempDir
    Path dir;

    @Test
    void accountIsReadBackAsWritten() {
        // The arguments map to name, IBAN, BIC and transfer limit, as the getters below show; the
        // empty BIC must come back as "" rather than null.
        Sender sender = new Sender("Max Müller", "DE89 3704 0044 0532 0130 00", "", "1000,00");
        // This folder has a space in its name and is not created beforehand. Reading the account
        // back shows that writeAccountToXML creates it.
        String folder = dir.resolve("Meine Daten").toString();
        XMLUtil.writeAccountToXML(new Account("Girokonto", sender), folder);

        // The account is stored as its account name plus ".xml" inside the folder.
        Account read = XMLUtil.readAccountFromXML(folder + File.separator + "Girokonto.xml");
        assertEquals("Girokonto", read.getAccountname());
        assertEquals("Max Müller", read.getSender().getName());
        assertEquals("DE89 3704 0044 0532 0130 00", read.getSender().getIban());
        assertEquals("", read.getSender().getBic());
        assertEquals("1000,00", read.getSender().getTransferLimit());
        // A file that does not exist reads as null.
        assertNull(XMLUtil.readAccountFromXML(folder + File.separator + "Sparkonto.xml"));

        // Without a settings folder nothing is written, not even to the file-system root.
        String name = "konto-" + UUID.randomUUID();
        // The random name keeps a file left in the root from an earlier run from passing for this
        // one.
        XMLUtil.writeAccountToXML(new Account(name, sender), "");
        assertFalse(new File(File.separator + name + ".xml").exists());
    }

    @Test
    void templateIsReadBackByThePatternModel() {
        Receiver receiver = new Receiver();
        // Page 2 and the bounds are checked after the round trip; the last two arguments are 0
        // here.
        LocatedText name = new LocatedText("Muster & Söhne GmbH", 2, new Rectangle(120, 700, 140, 14), 0, 0);
        name.setPinbar(true);
        receiver.bindName(FieldType.RECEIVER_NAME, name);
        receiver.bindIban(FieldType.RECEIVER_IBAN,
                new LocatedText("DE89 3704 0044 0532 0130 00", 1, new Rectangle(50, 80, 200, 12), 0, 0));
        receiver.bindPurpose1(FieldType.RECEIVER_PURPOSE1, new LocatedText("RE 4711", 1, new Rectangle(), 0, 0));
        // Bound and then unbound again, so the purpose field must be missing from the read-back
        // mapping.
        receiver.unbind(FieldType.RECEIVER_PURPOSE1);
        String patternName = "Muster-" + UUID.randomUUID();
        // The last argument is false here; with true, as in the next test, the template is read
        // back pinned.
        XMLUtil.writeXFDFPattern("Rechnung.pdf", patternName, receiver, false);

        Map<String, String> paths = new HashMap<String, String>();
        paths.put(patternName, PATTERNS + patternName + ".xfdf");
        // "Fehlt" points to a file that does not exist. The model is expected to leave it out, so
        // only the written template appears in getPattern().
        paths.put("Fehlt", PATTERNS + "Fehlt-" + UUID.randomUUID() + ".xfdf");
        PatternModel model = new PatternModel(paths);

        assertEquals(Set.of(patternName), model.getPattern().keySet());
        // The template keeps the receiver id, so the model can find the template name from it.
        assertEquals(patternName, model.getPatternName(receiver.getId()));
        Receiver read = model.getPattern().get(patternName);
        assertEquals("Muster & Söhne GmbH", read.getName());
        assertEquals("DE89 3704 0044 0532 0130 00", read.getIban());
        assertEquals(Set.of(FieldType.RECEIVER_NAME, FieldType.RECEIVER_IBAN), read.getMapping().keySet());
        LocatedText readName = read.getMapping().get(FieldType.RECEIVER_NAME);
        assertEquals(2, readName.getPageNumber());
        // Page, bounds and the pinned flag survive; the IBAN field, never pinned, stays unpinned.
        assertEquals(new Rectangle(120, 700, 140, 14), readName.getBounds());
        assertTrue(readName.isPinbar());
        assertFalse(read.getMapping().get(FieldType.RECEIVER_IBAN).isPinbar());
    }

    @Test
    void deactivatedReceiverIsRestoredPinned() {
        Receiver receiver = new Receiver();
        // Typed without a selector: page 1, an empty rectangle, not pinned.
        receiver.bindTransfer(FieldType.RECEIVER_TRANSFER, new LocatedText("1.234,50", 1, new Rectangle(), 0, 0));
        // The "_Deactivated" name and the true argument mark the deactivated case.
        String targetName = "Rechnung-" + UUID.randomUUID() + "_Deactivated";
        XMLUtil.writeXFDFPattern("/home/max/Rechnung.pdf", targetName, receiver, true);

        // Reading with true gives back the same receiver id and the typed amount.
        Receiver read = XMLUtil.readXFDF(PATTERNS + targetName + ".xfdf", true);
        assertEquals(receiver.getId(), read.getId());
        assertEquals("1.234,50", read.getTransfer());
        LocatedText transfer = read.getMapping().get(FieldType.RECEIVER_TRANSFER);
        assertEquals(1, transfer.getPageNumber());
        assertEquals(new Rectangle(), transfer.getBounds());
        // The field was written unpinned but comes back pinned in this case.
        assertTrue(transfer.isPinbar());
        // A missing file gives a receiver with an empty mapping rather than null.
        assertTrue(XMLUtil.readXFDF(PATTERNS + "Fehlt.xfdf", true).getMapping().isEmpty());
    }

    @Test
    void sepaInputDocumentHoldsAccountAndReceiversInUtf8() throws Exception {
        InvoiceModel model = new InvoiceModel(new Account("Girokonto",
                new Sender("Max Müller", "de89 3704 0044 0532 0130 00", "COBA DE FF XXX", "1000,00")));
        Receiver first = new Receiver("Müller & Söhne", "DE89 3704 0044 0532 0130 00", "cobadeffxxx");
        first.setTransfer("1.234,50");
        first.setPurpose1("RE 4711");
        // Purpose 2 holds its own field label, i.e. the empty-field placeholder, and purpose 3 is
        // empty. Neither appears in the outline below.
        first.setPurpose2(FieldType.getLabel(FieldType.RECEIVER_PURPOSE2));
        first.setPurpose3("");
        Receiver second = new Receiver("Meier", "GB82 WEST 1234 5698 7654 32",
                FieldType.getLabel(FieldType.RECEIVER_BIC));
        second.setTransfer("12,5");
        model.addReceiver(first);
        model.addReceiver(second);
        File file = dir.resolve("InvoiceSepa.xml").toFile();
        // Both receivers are added before writing and appear in that order, each with its
        // generated id.
        XMLUtil.writeInvoiceSepaToXML(model, file);

        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        // IBANs and BICs lose their spaces and are upper-cased. The amount "1.234,50" becomes
        // "1234,50", while "12,5" stays as it is. Names with "&" and umlauts come back intact
        // through the parser.
        assertEquals("InvoiceSepa Account Name=Girokonto Sender Name=Max Müller"
                + " IBAN=DE89370400440532013000 BIC=COBADEFFXXX TransferLimit=1000,00 Receivers"
                + " Receiver Id=" + first.getId() + " Name=Müller & Söhne IBAN=DE89370400440532013000"
                + " BIC=COBADEFFXXX Amount=1234,50 Purpose1=RE 4711"
                + " Receiver Id=" + second.getId() + " Name=Meier IBAN=GB82WEST12345698765432 Amount=12,5",
                outline(file));
    }

    @Test
    void zugferd1PayeeIsRead() throws Exception {
        Path file = dir.resolve("zugferd1.xml");
        // ZUGFeRD 1 with two payment means: TypeCode 59 with the payer's account and 58 with the
        // payee's account and BIC.
        Files.write(file, ("<rsm:CrossIndustryDocument xmlns:rsm=\"urn:ferd:CrossIndustryDocument:invoice:1p0\""
                + " xmlns:ram=\"urn:un:unece:uncefact:data:standard:ReusableAggregateBusinessInformationEntity:12\">"
                + "<rsm:SpecifiedSupplyChainTradeTransaction><ram:ApplicableSupplyChainTradeAgreement>"
                + "<ram:SellerTradeParty><ram:Name>Lieferant GmbH</ram:Name></ram:SellerTradeParty>"
                + "<ram:BuyerTradeParty><ram:Name>Kunde AG</ram:Name></ram:BuyerTradeParty>"
                + "</ram:ApplicableSupplyChainTradeAgreement><ram:ApplicableSupplyChainTradeSettlement>"
                + "<ram:PaymentReference>RE-4711</ram:PaymentReference>"
                + "<ram:SpecifiedTradeSettlementPaymentMeans><ram:TypeCode>59</ram:TypeCode>"
                + "<ram:PayerPartyDebtorFinancialAccount><ram:IBANID>DE02120300000000202051</ram:IBANID>"
                + "</ram:PayerPartyDebtorFinancialAccount></ram:SpecifiedTradeSettlementPaymentMeans>"
                + "<ram:SpecifiedTradeSettlementPaymentMeans><ram:TypeCode>58</ram:TypeCode>"
                + "<ram:PayeePartyCreditorFinancialAccount><ram:IBANID>DE89370400440532013000</ram:IBANID>"
                + "</ram:PayeePartyCreditorFinancialAccount><ram:PayeeSpecifiedCreditorFinancialInstitution>"
                + "<ram:BICID>COBADEFFXXX</ram:BICID></ram:PayeeSpecifiedCreditorFinancialInstitution>"
                + "</ram:SpecifiedTradeSettlementPaymentMeans><ram:SpecifiedTradeSettlementMonetarySummation>"
                + "<ram:GrandTotalAmount currencyID=\"EUR\">119.00</ram:GrandTotalAmount>"
                + "</ram:SpecifiedTradeSettlementMonetarySummation></ram:ApplicableSupplyChainTradeSettlement>"
                + "</rsm:SpecifiedSupplyChainTradeTransaction></rsm:CrossIndustryDocument>")
                .getBytes(StandardCharsets.UTF_8));

        Receiver receiver = XMLUtil.readDataFromZugferd(file.toString());
        assertEquals("Lieferant GmbH", receiver.getName());
        // The IBAN comes from the payee account, not from the payer account listed first.
        assertEquals("DE89370400440532013000", receiver.getIban());
        assertEquals("COBADEFFXXX", receiver.getBic());
        // The name is the seller's, not the buyer's. The amount is GrandTotalAmount kept with its
        // dot, and purpose 1 is the PaymentReference.
        assertEquals("119.00", receiver.getTransfer());
        assertEquals("RE-4711", receiver.getPurpose1());
    }

    @Test
    void zugferd2PayeeIsReadAndAbsentValuesStayNull() throws Exception {
        Path file = dir.resolve("zugferd2.xml");
        // ZUGFeRD 2 with no BIC, no payment reference, and a DuePayableAmount below the
        // GrandTotalAmount.
        Files.write(file, ("<rsm:CrossIndustryInvoice"
                + " xmlns:rsm=\"urn:un:unece:uncefact:data:standard:CrossIndustryInvoice:100\""
                + " xmlns:ram=\"urn:un:unece:uncefact:data:standard:ReusableAggregateBusinessInformationEntity:100\">"
                + "<rsm:ExchangedDocument><ram:ID>RE-0815</ram:ID></rsm:ExchangedDocument>"
                + "<rsm:SupplyChainTradeTransaction><ram:ApplicableHeaderTradeAgreement>"
                + "<ram:SellerTradeParty><ram:Name>Händler KG</ram:Name></ram:SellerTradeParty>"
                + "</ram:ApplicableHeaderTradeAgreement><ram:ApplicableHeaderTradeSettlement>"
                + "<ram:SpecifiedTradeSettlementPaymentMeans><ram:TypeCode>58</ram:TypeCode>"
                + "<ram:PayeePartyCreditorFinancialAccount><ram:IBANID>GB82WEST12345698765432</ram:IBANID>"
                + "</ram:PayeePartyCreditorFinancialAccount></ram:SpecifiedTradeSettlementPaymentMeans>"
                + "<ram:SpecifiedTradeSettlementHeaderMonetarySummation>"
                + "<ram:GrandTotalAmount>238.00</ram:GrandTotalAmount><ram:DuePayableAmount>200.00</ram:DuePayableAmount>"
                + "</ram:SpecifiedTradeSettlementHeaderMonetarySummation></ram:ApplicableHeaderTradeSettlement>"
                + "</rsm:SupplyChainTradeTransaction></rsm:CrossIndustryInvoice>")
                .getBytes(StandardCharsets.UTF_8));

        Receiver receiver = XMLUtil.readDataFromZugferd(file.toString());
        assertEquals("Händler KG", receiver.getName());
        assertEquals("GB82WEST12345698765432", receiver.getIban());
        // A missing BIC stays null rather than becoming an empty string.
        assertNull(receiver.getBic());
        // The due amount, 200.00, is taken rather than the grand total, 238.00.
        assertEquals("200.00", receiver.getTransfer());
        // The document ID is not used as purpose 1 when no payment reference exists.
        assertNull(receiver.getPurpose1());
    }

    /**
     * Every element in document order, as "Tag" or, without child elements, "Tag=text".
     */
    private static String outline(File file) throws Exception {
        // getElementsByTagName("*") returns every descendant in document order, so nested elements
        // follow their parent. Attributes are ignored, and an empty leaf gives "Tag=". For
        // example, <Account><Name>Girokonto</Name></Account> becomes "Account Name=Girokonto".
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                .getDocumentElement();
        StringBuilder outline = new StringBuilder(root.getTagName());
        NodeList elements = root.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            outline.append(' ').append(element.getTagName());
            // Only elements without child elements get their text, so a parent's joined text
            // content is not repeated.
            if (element.getElementsByTagName("*").getLength() == 0) {
                outline.append('=').append(element.getTextContent());
            }
        }
        return outline.toString();
    }
}
