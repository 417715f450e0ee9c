package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.trace.JCibTrace;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JTextField;

public class TotalTransferField extends JTextField implements TransferListener
{

	JCibInvoiceSepa invoice;
	
	public TotalTransferField(JCibInvoiceSepa invoice)
	{
		this.invoice = invoice;
		// The field registers itself, so update runs on every transfer notification.
		invoice.getTransferController().addTransferListener(this);
	}

	@Override
	public void update()
	{
		// Label or empty texts are skipped. Unparseable amounts are logged and count as 0. The
		// separator is swapped to the decimal separator of the default locale, which parsing and
		// the two-decimal output use. For example, in a German default locale "12,50" and "3.5"
		// give 16,00.
		double result = 0;
		List<TransferField> transferFields = invoice.getTransferController().getTransferList();
		NumberFormat formatter = NumberFormat.getNumberInstance();
		for (TransferField field : transferFields)
		{
			double amount = 0;
			String fieldText = field.getText();
			if (!fieldText.equals(FieldType.getLabel(FieldType.RECEIVER_TRANSFER)) && !fieldText.isEmpty())
			{
				// replace the '.' with ',' for noUS version and vice versa
				if (DecimalFormatSymbols.getInstance().getDecimalSeparator() == '.')
				{
					if (fieldText.contains(","))
					{
						fieldText = fieldText.replace(',', '.');
					}
				}
				else
				{
					if (fieldText.contains("."))
					{
						fieldText = fieldText.replace('.', ',');
					}
				}
				try
				{
					amount = formatter.parse(fieldText).doubleValue();
				}
				catch (Exception e)
				{
					JCibTrace.traceln(e.getMessage());
				}
				result += amount;
			}
		}
		setText(String.format("%.2f", result));
	}
}
