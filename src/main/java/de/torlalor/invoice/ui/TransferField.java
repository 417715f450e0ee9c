/*
 * A text field for an amount that formats what is put into it as a comma-decimal number and keeps
 * its raw text in value for getValue() to parse. On construction it registers with the invoice's
 * transfer controller, installs a document whose listener copies the text into value on each
 * insert or removal, and then sets its label text. Each such change makes the controller call
 * update() on all its listeners, so these listeners can read getValue() from every registered
 * field.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.trace.JCibTrace;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TransferField extends SepaField{

	
	String value;
	
	public TransferField(JCibInvoiceSepa invoice,FieldType fieldType) {
		super(invoice,fieldType);
		// Registering fires an update before the document or text is set, so at that moment value
		// is null and getValue() gives 0.0.
		invoice.getTransferController().addTransferField(this);
		setDocument(new InvoiceDocument());
		setText(FieldType.getLabel(fieldType));
	}

	
	/**
	 * Returns the normalized string only if it parses as a float once its comma becomes a point.
	 * Otherwise it returns null: for example "abc" normalizes to "", which fails to parse.
	 */
	private static String validateNumber(String n){
		
		String string = normalizeNumber(n);
		try {
			Float.parseFloat(string.replace(',', '.'));
			return string;
		} catch (NumberFormatException e) {
		}
		
		return null;
	}
	
	/**
	 * Null, empty or unparseable text all give 0.0; the decimal comma is read as a point. A parse
	 * failure is only traced, so callers never see an exception.
	 */
	public double getValue(){
		
		if (value == null || (value!=null && value.isEmpty())) {
			return 0.0;
		}
		
		double d = 0.0;
		try {
			d = Double.parseDouble(value.replace(',', '.'));
		} catch (Exception e) {
			JCibTrace.traceln(e.getMessage());
		}
		return d;
	}
	
	
	
	/**
	 * Falls back to the caller's text when it cannot be normalized into a parseable number, so a
	 * label such as "abc" is shown unchanged.
	 */
	public static String format(String f){
		String value = validateNumber(f);
		if (value == null) {
			return f;
		}
		
		return value;
	}
	
	/**
	 * Adds no behavior beyond the listener attached in the constructor, because the overrides only
	 * delegate to PlainDocument.
	 */
	class InvoiceDocument extends PlainDocument {
		private static final long serialVersionUID = 1L;

		public InvoiceDocument() {
			super();
			addDocumentListener(new DocumentUpdateListener());
		}

		protected void removeUpdate(DefaultDocumentEvent chng) {
			super.removeUpdate(chng);
		}

		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			super.insertString(offs, str, a);
		}
		
		@Override
		protected void insertUpdate(DefaultDocumentEvent chng,
				AttributeSet attr) {
			super.insertUpdate(chng, attr);
		}
		
	}
	
	/**
	 * Style changes are ignored. Each insertion or removal copies the whole current text into
	 * value and notifies the controller's listeners.
	 */
	class DocumentUpdateListener implements DocumentListener{

		@Override
		public void changedUpdate(DocumentEvent e) {
			
			
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			value = getText();
			sepaInvoice.getTransferController().fireValueUpdateEvent();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			value = getText();
			sepaInvoice.getTransferController().fireValueUpdateEvent();
		}
		
	}



	/**
	 * Returns a string that represents the input number in the correct invoice format.
	 * <p>
	 * Ex: 6290,00
	 */
	private static String normalizeNumber(String number){
		// Letters O and o become zeros, everything but digits, comma and point is dropped, and
		// points become commas. For example "1.234,56" becomes "1,234,56", and the loop below
		// keeps only the last comma, giving "1234,56".
		String result = number
				.replaceAll("[Oo]", "0")
				.replaceAll("[^0-9,.]", "")
				.replace(".", ",");
		
		
		
		if (result.isEmpty()) {
			return result;
		}
		
		if (!result.contains(",")) {
			return result+",00";
		}
		
		
		StringBuffer sb = new StringBuffer();
		int firstPoint = result.indexOf(',');
		int lastPoint = result.lastIndexOf(',');
		for (int i = 0; i < result.length(); i++) {
		
			char ch = result.charAt(i);

			// With several commas the first one is skipped, so only the later ones, the decimal
			// comma among them, are kept.
			if(firstPoint != lastPoint && i == firstPoint){
				continue;
			}
			
			if (i > lastPoint+2 && lastPoint > result.length()-3) {
				break;
			}
			
			if (ch == ',') {
				// A lone comma followed by more than two characters is read as a thousands
				// separator: "1,234" becomes "1234", and "1234,00" is returned at the end.
				if (firstPoint < result.length()-3 && firstPoint == lastPoint) {
					continue;
				}
			}
			
			sb.append(ch);
		}
		
		int decimalpointindex = sb.lastIndexOf(",");
		if (decimalpointindex == -1) {
			decimalpointindex = lastPoint;
		}
		
		// A trailing comma gets two zeros, so "12," becomes "12,00".
		if (decimalpointindex == sb.length()-1) {
			sb = new StringBuffer(sb.substring(0, decimalpointindex));
			sb.append(",00");
		}
		
		 decimalpointindex = sb.lastIndexOf(".");
		if (decimalpointindex == -1) {
			
		}else {
			if (decimalpointindex == sb.length()-1) {
				sb = new StringBuffer(sb.substring(0, decimalpointindex));
				sb.append(",00");
			}
			if(decimalpointindex==sb.length()-2 && sb.charAt(sb.length()-1) == '0'){
				sb = new StringBuffer(sb.substring(0, decimalpointindex));
				sb.append(",00");
			}
			
			if(decimalpointindex==sb.length()-2 && sb.charAt(sb.length()-1) != '0'){
				sb = new StringBuffer(sb.substring(0, decimalpointindex+2));
				sb.append("0");
			}
		}
		
		result = sb.toString();
		
		if (!result.contains(",")) {
			result+=",00";
		}
		return result;
	}
	
	/**
	 * Returns a string that represents the input number in the correct invoice format.
	 * <p>
	 * Ex: 6290,00
	 */
	private static String cleanNumber(String number){
		
		String result = number.replaceAll("[Oo]", "0");
		result = result.replaceAll("[^0-9,.]", "");
		
		if (result.isEmpty()) {
			return result;
		}
		
		if (!result.contains(",")) {
			return result+",00";
		}
		
		
		
		
		int firstPoint = result.indexOf(',');
		int lastPoint = result.lastIndexOf(',');
		int idx = firstPoint;
		if (idx == 0) {
			result = result.replaceFirst(",", "");
		}
		while(idx < lastPoint && idx>=0){
			
			result = result.replaceFirst(",", "");
			firstPoint = result.indexOf(',');
			lastPoint = result.lastIndexOf(',');
			idx = firstPoint;
		}
		
		result = result.replace(".", ",");
		
		if (!result.contains(",")) {
			result = result+",00";
		}else{
			int delta = result.length() - lastPoint - 1;
			if (delta != 2) {
				if (delta == 0) {
					result = result+"00";
				}else if(delta ==1){
					result = result+"0"; 
				}else{
					result = result.substring(0,result.length()- delta +2);
				}
			}
		}
		
		
		return result;
	}

	@Override
	public void setText(String t) {
		
		
		// When the document changes, the listener then overwrites this raw text with the
		// displayed, formatted text.
		value = t;
		
		super.setText(format(t));
		
	}
	
	
}
