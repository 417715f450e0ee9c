/*
 * Holds an account name together with the Sender whose bank data it uses. Only the name can be
 * replaced after construction; the sender is fixed.
 */
package de.torlalor.invoice.model;

public class Account
{
    String accountName;
    Sender sender;

    public Account(String accountName, Sender sender)
    {
        this.accountName = accountName;
        this.sender = sender;
    }


    public String getAccountname()
    {
        return accountName;
    }

    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public Sender getSender()
    {
        return sender;
    }

}
