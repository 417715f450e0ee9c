/*
 * Plain mutable holder for a name, IBAN and BIC that Receiver and Sender build on. The fields are
 * protected so subclasses can assign them directly.
 */
package de.torlalor.invoice.model;

public class BankData
{
    protected String name;
    protected String iban;
    protected String bic;

    /**
     * All three fields stay null until their setters are called.
     */
    public BankData()
    {

    }

    public BankData(String name, String iban, String bic)
    {
        this.name = name;
        this.iban = iban;
        this.bic = bic;
    }


    public String getName()
    {
        return name;
    }

    public String getIban()
    {
        return iban;
    }

    public String getBic()
    {
        return bic;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setIban(String iban)
    {
        this.iban = iban;
    }

    public void setBic(String bic)
    {
        this.bic = bic;
    }


}
