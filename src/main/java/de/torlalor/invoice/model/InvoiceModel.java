/*
 * Groups one Account with the receivers collected for it. Receivers keep insertion order,
 * duplicates are allowed, and getReceivers exposes the live list.
 */
package de.torlalor.invoice.model;

import java.util.ArrayList;
import java.util.List;

public class InvoiceModel
{
    private Account account;
    private List<Receiver> receivers;

    public InvoiceModel(Account account)
    {
        receivers = new ArrayList<Receiver>();
        this.account = account;
    }

    public void addReceiver(Receiver receiver)
    {
        receivers.add(receiver);
    }
    public List<Receiver> getReceivers()
    {
        return receivers;
    }

    public Account getAccount()
    {
        return account;
    }


}
