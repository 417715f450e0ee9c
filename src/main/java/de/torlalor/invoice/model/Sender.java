/*
 * BankData for the paying side, plus a transfer limit kept as an unparsed string. All four values
 * are set in the constructor and can be changed later.
 */
package de.torlalor.invoice.model;

public class Sender extends BankData
{
    protected String transferLimit;

    public Sender(String name, String iban, String bic, String transferLimit)
    {
        super(name, iban, bic);
        this.transferLimit = transferLimit;
    }

    public String getTransferLimit()
    {
        return transferLimit;
    }

    public void setTransferLimit(String transferLimit)
    {
        this.transferLimit = transferLimit;
    }

}
