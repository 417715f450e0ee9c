package de.torlalor.invoice.xml;

import de.torlalor.invoice.io.ApplicationSetting;
import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.model.InvoiceModel;
import de.torlalor.invoice.model.LocatedText;
import de.torlalor.invoice.model.Receiver;
import de.torlalor.invoice.model.Sender;
import de.torlalor.invoice.pattern.PatternModel;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.ui.FieldType;
import de.torlalor.invoice.util.ColorUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the program's XML files with the JDK's DOM: account files, XFDF templates
 * (patterns and deactivated panels) and the SEPA input document, and reads the payee of a
 * ZUGFeRD invoice. All files are written in UTF-8. Readers look elements up by local name, so
 * namespaces and wrapper elements do not matter. Only writeInvoiceSepaToXML throws; the other
 * methods trace errors.
 */
public class XMLUtil implements InvoiceXMLELEMENTS {

    private static final String XFDF_NAMESPACE = "http://ns.adobe.com/xfdf/";

    private XMLUtil() {
    }

    /**
     * Reads an account file as writeAccountToXML writes it. Returns null when the file is missing
     * or unreadable.
     */
    public static Account readAccountFromXML(String xmlPath) {
        try {
            Element account = find(parse(xmlPath).getDocumentElement(), ACCOUNT);
            Element sender = find(account, SENDER);
            return new Account(text(account, NAME), new Sender(text(sender, NAME),
                    text(sender, IBAN), text(sender, BIC), text(sender, TRANSFER_LIMIT)));
        } catch (Exception e) {
            JCibTrace.warn("XMLUtil: account not read from " + xmlPath + ": " + e);
            return null;
        }
    }

    /**
     * Writes dir/(account name).xml, creating dir, with the values as typed:
     * <pre>{@code
     * <InvoiceSepa><Account><Name/>
     *   <Sender><Name/><IBAN/><BIC/><TransferLimit/></Sender></Account></InvoiceSepa>
     * }</pre>
     * An empty dir means no settings folder is known, so nothing is written.
     */
    public static void writeAccountToXML(Account account, String dir) {
        if (dir == null || dir.isEmpty()) {
            return;
        }
        try {
            Element root = newDocument(null, INVOICE_SEPA);
            addAccount(root, account, false);
            new File(dir).mkdirs();
            write(root, new File(dir, account.getAccountname() + ".xml"));
        } catch (IOException e) {
            JCibTrace.warn("XMLUtil: account not written to " + dir + ": " + e);
        }
    }

    /**
     * Reads a template written by writeXFDFPattern into a new receiver; on any error the
     * receiver read so far, possibly empty, is returned. With deactivated true every field is
     * pinned, so its stored text is kept instead of the text found under its rectangle again.
     */
    public static Receiver readXFDF(String xfdfPath, boolean deactivated) {
        Receiver receiver = new Receiver();
        try {
            Element root = parse(xfdfPath).getDocumentElement();
            String id = text(root, PATTERN, ID);
            if (id != null) {
                receiver.setId(UUID.fromString(id));
            }
            NodeList squares = root.getElementsByTagNameNS("*", SQUARE);
            for (int i = 0; i < squares.getLength(); i++) {
                Element square = (Element) squares.item(i);
                String[] corners = square.getAttribute(RECT).split(",");
                int[] r = new int[4];
                for (int j = 0; j < r.length; j++) {
                    r[j] = (int) Math.round(Double.parseDouble(corners[j].trim()));
                }
                // The XFDF page is 0-based, the page of a LocatedText 1-based.
                LocatedText text = new LocatedText(text(square, CONTENTS),
                        Integer.parseInt(square.getAttribute(PAGE)) + 1,
                        new Rectangle(r[0], r[1], r[2] - r[0], r[3] - r[1]), 0, 0);
                text.setPinbar(deactivated || Boolean.parseBoolean(square.getAttribute(PINBAR)));
                for (FieldType type : FieldType.values()) {
                    if (type.getTextType().equals(square.getAttribute(SUBJECT))) {
                        bind(receiver, type, text);
                    }
                }
            }
        } catch (Exception e) {
            JCibTrace.warn("XMLUtil: template not read from " + xfdfPath + ": " + e);
        }
        return receiver;
    }

    /**
     * Adds the template under the file's base name, which is its key in the settings. A missing
     * file is skipped.
     */
    public static void readXFDFPattern(String xfdfPath, PatternModel model, boolean deactivated) {
        File file = new File(xfdfPath);
        if (file.isFile()) {
            String name = file.getName();
            model.addReceiver(name.substring(0, name.lastIndexOf('.')), readXFDF(xfdfPath, deactivated));
        }
    }

    /**
     * Writes the receiver's bound fields to PATTERN_LOCATION/(patternName).xfdf, creating the
     * folder:
     * <pre>{@code
     * <xfdf xmlns="http://ns.adobe.com/xfdf/">
     *   <f href="pdf"/>                     (left out when pdf is null)
     *   <annots>
     *     <square page="0" rect="x1,y1,x2,y2" subject="receiverIBAN" name="..." color="#00558C"
     *             interior-color="#00558C" opacity="0.125" pinbar="true">
     *       <contents>field text</contents>
     *     </square>                       (one per bound field; the page is 0-based,
     *   </annots>                          the rectangle in PDF points from the page bottom)
     *   <Pattern><Id>receiver id</Id></Pattern>
     * </xfdf>
     * }</pre>
     * Every bound field is written in both modes; deactivated only matters when reading.
     */
    public static void writeXFDFPattern(String pdf, String patternName, Receiver receiver,
            boolean deactivated) {
        try {
            Element root = newDocument(XFDF_NAMESPACE, XFDF);
            if (pdf != null) {
                add(root, F).setAttribute(HREF, pdf);
            }
            Element annots = add(root, ANNOTS);
            for (Map.Entry<FieldType, LocatedText> entry : receiver.getMapping().entrySet()) {
                LocatedText text = entry.getValue();
                // Receiver.unbind leaves the field's key with a null value.
                if (text == null) {
                    continue;
                }
                Rectangle r = text.getBounds();
                String color = color(entry.getKey());
                Element square = add(annots, SQUARE);
                square.setAttribute(PAGE, String.valueOf(text.getPageNumber() - 1));
                square.setAttribute(RECT, r.x + "," + r.y + "," + (r.x + r.width) + "," + (r.y + r.height));
                square.setAttribute(SUBJECT, entry.getKey().getTextType());
                square.setAttribute(XFDF_NAME, UUID.randomUUID().toString());
                square.setAttribute(COLOR, color);
                square.setAttribute(INTERIOR_COLOR, color);
                square.setAttribute(OPACITY, "0.125");
                square.setAttribute(PINBAR, String.valueOf(text.isPinbar()));
                add(square, CONTENTS).setTextContent(text.getText());
            }
            add(add(root, PATTERN), ID).setTextContent(receiver.getId().toString());
            new File(ApplicationSetting.PATTERN_LOCATION).mkdirs();
            write(root, new File(ApplicationSetting.PATTERN_LOCATION, patternName + ".xfdf"));
        } catch (IOException e) {
            JCibTrace.warn("XMLUtil: template " + patternName + " not written: " + e);
        }
    }

    /**
     * Writes the input document of the SEPA job, which the native library reads:
     * <pre>{@code
     * <?xml version="1.0" encoding="UTF-8"?>
     * <InvoiceSepa>
     *   <Account>
     *     <Name>account name</Name>
     *     <Sender><Name/><IBAN/><BIC/><TransferLimit/></Sender>
     *   </Account>
     *   <Receivers>
     *     <Receiver>            (one per receiver of the model, in order)
     *       <Id>uuid</Id><Name/><IBAN/><BIC/>
     *       <Amount>1234,50</Amount>     (Receiver.getTransferForXML(): comma decimal, no grouping)
     *       <Purpose1/><Purpose2/><Purpose3/><Purpose4/>
     *     </Receiver>
     *   </Receivers>
     * </InvoiceSepa>
     * }</pre>
     * IBAN and BIC are written without spaces and upper case. An element whose value is null,
     * empty or the field's label placeholder is left out.
     */
    public static void writeInvoiceSepaToXML(InvoiceModel model, File file) throws IOException {
        Element root = newDocument(null, INVOICE_SEPA);
        addAccount(root, model.getAccount(), true);
        Element receivers = add(root, RECEIVERS);
        for (Receiver receiver : model.getReceivers()) {
            Element element = add(receivers, RECEIVER);
            add(element, ID).setTextContent(receiver.getId().toString());
            add(element, NAME, receiver.getName(), FieldType.RECEIVER_NAME, true);
            add(element, IBAN, receiver.getIban(), FieldType.RECEIVER_IBAN, true);
            add(element, BIC, receiver.getBic(), FieldType.RECEIVER_BIC, true);
            add(element, AMOUNT, receiver.getTransferForXML(), FieldType.RECEIVER_TRANSFER, true);
            add(element, PURPOSE1, receiver.getPurpose1(), FieldType.RECEIVER_PURPOSE1, true);
            add(element, PURPOSE2, receiver.getPurpose2(), FieldType.RECEIVER_PURPOSE2, true);
            add(element, PURPOSE3, receiver.getPurpose3(), FieldType.RECEIVER_PURPOSE3, true);
            add(element, PURPOSE4, receiver.getPurpose4(), FieldType.RECEIVER_PURPOSE4, true);
        }
        write(root, file);
    }

    /**
     * Reads the payee (seller) of an extracted ZUGFeRD 1.0 or 2.x / Factur-X XML file: name,
     * IBAN and BIC of the first payment means with a payee account (a direct debit only names
     * the payer's), the amount due (else the grand total) and the payment reference as purpose
     * 1, all as they appear in the XML. What is absent or empty stays null.
     */
    public static Receiver readDataFromZugferd(String zugferd) {
        Receiver receiver = new Receiver();
        try {
            Element root = parse(zugferd).getDocumentElement();
            // Version 1.0 calls the header settlement ApplicableSupplyChainTradeSettlement; the
            // same-named amounts of the line items lie outside it.
            Element settlement = find(root, "ApplicableHeaderTradeSettlement");
            if (settlement == null) {
                settlement = find(root, "ApplicableSupplyChainTradeSettlement");
            }
            receiver.setName(value(root, "SellerTradeParty", NAME));
            NodeList means = settlement.getElementsByTagNameNS("*", "SpecifiedTradeSettlementPaymentMeans");
            for (int i = 0; i < means.getLength() && receiver.getIban() == null; i++) {
                Element element = (Element) means.item(i);
                receiver.setIban(value(element, "PayeePartyCreditorFinancialAccount", "IBANID"));
                receiver.setBic(value(element, "PayeeSpecifiedCreditorFinancialInstitution", "BICID"));
            }
            String amount = value(settlement, "DuePayableAmount");
            receiver.setTransfer(amount != null ? amount : value(settlement, "GrandTotalAmount"));
            receiver.setPurpose1(value(settlement, "PaymentReference"));
        } catch (Exception e) {
            JCibTrace.warn("XMLUtil: ZUGFeRD data not read from " + zugferd + ": " + e);
        }
        return receiver;
    }

    private static void addAccount(Element parent, Account account, boolean sepa) {
        Element element = add(parent, ACCOUNT);
        add(element, NAME, account.getAccountname(), null, sepa);
        Sender sender = account.getSender();
        Element senderElement = add(element, SENDER);
        add(senderElement, NAME, sender.getName(), FieldType.SENDER_NAME, sepa);
        add(senderElement, IBAN, sender.getIban(), FieldType.SENDER_IBAN, sepa);
        add(senderElement, BIC, sender.getBic(), FieldType.SENDER_BIC, sepa);
        add(senderElement, TRANSFER_LIMIT, sender.getTransferLimit(), null, sepa);
    }

    /**
     * Adds the element unless value is null. For the SEPA document (sepa true) empty values and
     * the label placeholder of type are left out too, and IBAN and BIC lose their spaces and are
     * upper-cased.
     */
    private static void add(Element parent, String name, String value, FieldType type, boolean sepa) {
        if (sepa && value != null) {
            String textType = type == null ? "" : type.getTextType();
            if (value.trim().isEmpty() || (type != null && value.equals(FieldType.getLabel(type)))) {
                value = null;
            } else if (textType.endsWith(IBAN) || textType.endsWith(BIC)) {
                value = value.replaceAll("\\s", "").toUpperCase();
            }
        }
        if (value != null) {
            add(parent, name).setTextContent(value);
        }
    }

    private static Element add(Element parent, String name) {
        return (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(
                parent.getNamespaceURI(), name));
    }

    private static void bind(Receiver receiver, FieldType type, LocatedText text) {
        switch (type.getIndex()) {
        case FieldType.RECEIVERNAME:
            receiver.bindName(type, text);
            break;
        case FieldType.RECEIVERIBAN:
            receiver.bindIban(type, text);
            break;
        case FieldType.RECEIVERBIC:
            receiver.bindBic(type, text);
            break;
        case FieldType.RECEIVERTRANSFER:
            receiver.bindTransfer(type, text);
            break;
        case FieldType.RECEIVERPURPOSE1:
            receiver.bindPurpose1(type, text);
            break;
        case FieldType.RECEIVERPURPOSE2:
            receiver.bindPurpose2(type, text);
            break;
        case FieldType.RECEIVERPURPOSE3:
            receiver.bindPurpose3(type, text);
            break;
        case FieldType.RECEIVERPURPOSE4:
            receiver.bindPurpose4(type, text);
            break;
        }
    }

    /**
     * The border colour the program uses for the field, as "#RRGGBB".
     */
    private static String color(FieldType type) {
        Color color = ColorUtil.COLOR_SEPA_PURPOSE_BORDER;
        switch (type.getIndex()) {
        case FieldType.RECEIVERNAME:
            color = ColorUtil.COLOR_SEPA_RECEIVER_BORDER;
            break;
        case FieldType.RECEIVERIBAN:
            color = ColorUtil.COLOR_SEPA_IBAN_BORDER;
            break;
        case FieldType.RECEIVERBIC:
            color = ColorUtil.COLOR_SEPA_BIC_BORDER;
            break;
        case FieldType.RECEIVERTRANSFER:
            color = ColorUtil.COLOR_SEPA_TRANSFER_BORDER;
            break;
        }
        return String.format("#%06X", color.getRGB() & 0xFFFFFF);
    }

    /**
     * The first element with the local name below parent, or null; also null for a null parent.
     */
    private static Element find(Element parent, String name) {
        NodeList list = parent == null ? null : parent.getElementsByTagNameNS("*", name);
        return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
    }

    /**
     * The text of the element found by following the local names below parent, or null when
     * there is none.
     */
    private static String text(Element parent, String... path) {
        Element element = parent;
        for (String name : path) {
            element = find(element, name);
        }
        return element == null ? null : element.getTextContent();
    }

    /**
     * As text, but trimmed, and empty text gives null.
     */
    private static String value(Element parent, String... path) {
        String text = text(parent, path);
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    private static Document parse(String path) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new File(path));
    }

    private static Element newDocument(String namespace, String rootName) throws IOException {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            return (Element) document.appendChild(document.createElementNS(namespace, rootName));
        } catch (ParserConfigurationException e) {
            throw new IOException(e);
        }
    }

    /**
     * Writes the document in UTF-8. The declaration is written here, because the transformer
     * would add standalone="no" or run the root element into it.
     */
    private static void write(Element root, File file) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(root.getOwnerDocument()), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }
}
