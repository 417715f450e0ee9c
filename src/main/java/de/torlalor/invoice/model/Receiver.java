/*
 * A payment receiver built on BankData. It adds a transfer string, four purpose lines, per-field
 * page strings, a changed flag and a random UUID. Each bind method copies a LocatedText's text
 * into its field and records that LocatedText in mapping under the given FieldType, so the value
 * and where it was found stay paired. unbind clears the field and leaves a null entry in mapping.
 * getTransferForXML formats the transfer through TransferField and falls back to the raw text if
 * that throws.
 */
package de.torlalor.invoice.model;

import de.torlalor.invoice.ui.FieldType;
import de.torlalor.invoice.ui.TransferField;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Receiver extends BankData
{

    /**
     * A key mapped to null marks a field that was unbound. A key that was never bound is absent,
     * so containsKey is true only in the first case.
     */
    private Map<FieldType, LocatedText> mapping;
    /**
     * Stored as text and formatted only when read through getTransferForXML.
     */
    private String transfer;
    private String purpose1;
    private String purpose2;
    private String purpose3;
    private String purpose4;
    /**
     * The page fields are plain strings changed only by their setters; bind and unbind never touch
     * them.
     */
    String receiverNamePage = null;
    String receiverIbanPage = null;
    String receiverBicPage = null;
    String receiverTransferPage = null;
    String receiverPurpose1Page = null;
    String receiverPurpose2Page = null;
    String receiverPurpose3Page = null;
    String receiverPurpose4Page = null;

    private boolean changed;

    /**
     * Random for each instance, so two receivers with equal data still differ by id unless setId
     * gives them the same one.
     */
    private UUID uuid;

    public Receiver()
    {
        // Both constructors create their own empty mapping and a fresh random UUID.
        mapping = new HashMap<FieldType, LocatedText>();
        uuid = UUID.randomUUID();
    }

    public Receiver(String name, String iban, String bic)
    {
        super(name, iban, bic);
        mapping = new HashMap<FieldType, LocatedText>();
        uuid = UUID.randomUUID();
    }

    public void setId(UUID uuid)
    {
        this.uuid = uuid;
    }

    public UUID getId()
    {
        return uuid;
    }

    public void setTransfer(String transfer)
    {
        this.transfer = transfer;
    }

    public void bindName(FieldType type, LocatedText locatedText)
    {
        // The text is read before anything is stored, so a null locatedText throws and leaves both
        // the field and the mapping unchanged.
        this.name = locatedText.getText();
        // The caller chooses the key, so the FieldType recorded need not match the field being
        // set.
        this.mapping.put(type, locatedText);
    }

    public void bindIban(FieldType type, LocatedText locatedText)
    {
        this.iban = locatedText.getText();
        this.mapping.put(type, locatedText);
    }

    public void bindBic(FieldType type, LocatedText locatedText)
    {
        this.bic = locatedText.getText();
        this.mapping.put(type, locatedText);
    }

    public void bindTransfer(FieldType type, LocatedText locatedText)
    {
        this.transfer = locatedText.getText();
        this.mapping.put(type, locatedText);
    }

    public void bindPurpose1(FieldType type, LocatedText locatedText)
    {
        this.purpose1 = locatedText.getText();
        this.mapping.put(type, locatedText);
    }

    public void bindPurpose2(FieldType type, LocatedText locatedText)
    {
        this.purpose2 = locatedText.getText();
        this.mapping.put(type, locatedText);
    }

    public void bindPurpose3(FieldType type, LocatedText locatedText)
    {
        this.purpose3 = locatedText.getText();
        this.mapping.put(type, locatedText);
    }

    public void bindPurpose4(FieldType type, LocatedText locatedText)
    {
        this.purpose4 = locatedText.getText();
        this.mapping.put(type, locatedText);
    }

    public Map<FieldType, LocatedText> getMapping()
    {
        return mapping;
    }

    public String getTransfer()
    {
        return transfer;
    }

    public String getTransferForXML()
    {
        String formattedTransfer = transfer;
        try {

            // Any Exception from format returns the raw transfer unchanged. A null transfer is
            // handed to format as is.
            formattedTransfer = TransferField.format(transfer);
        } catch (Exception e) {
            //ignore
        }

        return formattedTransfer;
    }

    public String getPurpose1()
    {
        return purpose1;
    }

    public String getPurpose2()
    {
        return purpose2;
    }

    public String getPurpose3()
    {
        return purpose3;
    }

    public String getPurpose4()
    {
        return purpose4;
    }

    public void setPurpose1(String purpose1)
    {
        this.purpose1 = purpose1;
    }

    public void setPurpose2(String purpose2)
    {
        this.purpose2 = purpose2;
    }

    public void setPurpose3(String purpose3)
    {
        this.purpose3 = purpose3;
    }

    public void setPurpose4(String purpose4)
    {
        this.purpose4 = purpose4;
    }

    public String getReceiverNamePage()
    {
        return receiverNamePage;
    }

    public String getReceiverIbanPage()
    {
        return receiverIbanPage;
    }

    public void setReceiverIbanPage(String receiverIbanPage)
    {
        this.receiverIbanPage = receiverIbanPage;
    }

    public String getReceiverBicPage()
    {
        return receiverBicPage;
    }

    public void setReceiverBicPage(String receiverBicPage)
    {
        this.receiverBicPage = receiverBicPage;
    }

    public void setReceiverNamePage(String receiverNamePage)
    {
        this.receiverNamePage = receiverNamePage;
    }

    public String getReceiverTransferPage()
    {
        return receiverTransferPage;
    }

    public void setReceiverTransferPage(String receiverTransferPage)
    {
        this.receiverTransferPage = receiverTransferPage;
    }

    public String getReceiverPurpose1Page()
    {
        return receiverPurpose1Page;
    }

    public void setReceiverPurpose1Page(String receiverPurpose1Page)
    {
        this.receiverPurpose1Page = receiverPurpose1Page;
    }

    public String getReceiverPurpose2Page()
    {
        return receiverPurpose2Page;
    }

    public void setReceiverPurpose2Page(String receiverPurpose2Page)
    {
        this.receiverPurpose2Page = receiverPurpose2Page;
    }

    public String getReceiverPurpose3Page()
    {
        return receiverPurpose3Page;
    }

    public void setReceiverPurpose3Page(String receiverPurpose3Page)
    {
        this.receiverPurpose3Page = receiverPurpose3Page;
    }

    public String getReceiverPurpose4Page()
    {
        return receiverPurpose4Page;
    }

    public void setReceiverPurpose4Page(String receiverPurpose4Page)
    {
        this.receiverPurpose4Page = receiverPurpose4Page;
    }

    public void setChanged(boolean changed)
    {
        this.changed = changed;
    }

    public boolean isChanged()
    {
        return changed;
    }

    public void unbind(FieldType fieldType)
    {
        // Switches on fieldType.getIndex(). An index that matches none of the eight cases clears
        // no field, but mapping still gets its null entry.
        switch (fieldType.getIndex())
        {
            case FieldType.RECEIVERNAME:
                // name, iban and bic are the inherited BankData fields, so their getters return
                // null afterwards.
                name = null;
                break;
            case FieldType.RECEIVERIBAN:
                iban = null;
                break;
            case FieldType.RECEIVERBIC:
                bic = null;
                break;
            case FieldType.RECEIVERTRANSFER:
                transfer = null;
                break;
            case FieldType.RECEIVERPURPOSE1:
                purpose1 = null;
                break;
            case FieldType.RECEIVERPURPOSE2:
                purpose2 = null;
                break;
            case FieldType.RECEIVERPURPOSE3:
                purpose3 = null;
                break;
            case FieldType.RECEIVERPURPOSE4:
                purpose4 = null;
                break;
        }
        // Uses put with null instead of remove, so the key stays present in mapping.
        mapping.put(fieldType, null);
    }

}
