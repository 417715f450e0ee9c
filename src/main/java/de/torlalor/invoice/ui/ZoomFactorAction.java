package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.JCibSepaAction;
import de.torlalor.invoice.UIProperties;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Sets a particular zoom in a document pane.
 */
public class ZoomFactorAction extends JCibSepaAction	{
	
	/** The application whose document pane is affected. */
	private JCibInvoiceSepa invoiceSepa;
	/** The zoom factor. */
	private int zoom;

	/**
	 * Create a new action to affect a zoom factor for a document pane.
	 * <p>
	 * @param sepa the application whose document pane is affected.
	 * @param name the action name.
	 * @param zoom the zoom factor to set.
	 */
	public ZoomFactorAction(JCibInvoiceSepa sepa,String name,int zoom){
		super(name);
		this.invoiceSepa=sepa;
		this.zoom=zoom;
	}

	/**
	 * Change the zoom factor.
	 * <p>
	 * @param e the action event.
	 */
	public void actionPerformed(ActionEvent e)	{
		// Re-selecting the zoom the pane already has does nothing.
		if( invoiceSepa.getDocumentPane().getZoom( )!=zoom)
			invoiceSepa.getDocumentPane().setZoom(zoom);
	}

	/**
	 * Only enabled if the document pane is loaded.
	 * @return whether enabled.
	 */
	public boolean isEnabled()	{
		// The enabled state follows whether the pane is loaded, not setEnabled.
		return( invoiceSepa.getDocumentPane().isLoaded() );
	}

	/**
	 * Create a suitable name for this zoom factor.
	 * @return the value.
	 */
	public String toString() {
		// Zoom 0 is what ZoomViewAction passes, so view actions keep their name. 100 shows as a
		// literal "100%". Unlisted factors also keep the name.
		String value=(String)getValue("Name");
		
		if(zoom==0)
			return value;
		
		if(zoom==50)
			value=UIProperties.getString("JCibInvoiceSepaUI.ZOOM_SMALL");
		else if(zoom==100)
			value="100%";
		else if(zoom==150)
			value=UIProperties.getString("JCibInvoiceSepaUI.ZOOM_LARGE");
		else if(zoom==200)
			value=UIProperties.getString("JCibInvoiceSepaUI.ZOOM_HUGE");
		else if(zoom==300)
			value=UIProperties.getString("JCibInvoiceSepaUI.ZOOM_EXTRA_HUGE");
		
		return value;
	}
	
	/**
	 * Get the pane affected.
	 * @return the pane affected.
	 */
	public DocumentPane getPane()	{
		return invoiceSepa.getDocumentPane();
	}

	public int getZoom() {
		return zoom;
	}
	
	/**
	 * Plain zoom actions have no big icons. ZoomViewAction supplies them.
	 */
	public ImageIcon getBigIcon() {
		return null;
	}
	
	public ImageIcon getDisabledBigIcon() {
		return null;
	}
}
