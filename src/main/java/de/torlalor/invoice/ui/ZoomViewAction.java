package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Set the view mode of the document pane.
 */
public class ZoomViewAction extends ZoomFactorAction {
	/** The type of view required. */
	private int viewMode;
	// The big icon of the action.
	private ImageIcon bigIcon;
	// The big icon of the action when disabled.
	private ImageIcon disabledBigIcon;
	
	private String actionKey;

	/**
	 * Create a new action to set a style of presenting the
	 * document to the user in a document pane.
	 * <p>
	 * @param sepa the application whose document pane is affected.
	 * @param name the action name.
	 * @param mode the viewmode for the document.
	 */
	public ZoomViewAction(JCibInvoiceSepa sepa,String name, int mode ) 	{
		// Zoom 0 makes toString keep the action name. The combo model then matches this action by
		// view mode instead of zoom.
		super(sepa, name, 0 );
		// The name doubles as the action-map key, and the big icons are chosen by it.
		this.actionKey = name;
		viewMode = mode;

	}

	/**
	 * Change the view mode.
	 * <p>
	 * @param e the action event.
	 */
	public void actionPerformed(ActionEvent e)	{
		DocumentPane pane = getPane();
		if( pane != null ) {
			pane.setViewMode(viewMode);

		}
	}

	/**
	 * Return the view mode.
	 * @return the view mode
	 */
	protected int getViewMode() 	{ return( viewMode ); }
	
	
	@Override
	public ImageIcon getBigIcon() {
		// Each icon is loaded once and cached. Keys other than onepageview and
		// onepagefullwidthview return null, and the lookup runs again on every call.
		if (bigIcon == null) {
			if (actionKey.equals("JCibAction.onepageview")) {
				bigIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/height_48.png"));
			} else if (actionKey.equals("JCibAction.onepagefullwidthview")) {
				bigIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/width_48.png"));
			}

		}
		return bigIcon;
	}
	
	@Override
	public ImageIcon getDisabledBigIcon() {
		if (disabledBigIcon == null) {
			if (actionKey.equals("JCibAction.onepageview")) {
				disabledBigIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/height_48_disabled.png"));
			} else if (actionKey.equals("JCibAction.onepagefullwidthview")) {
				disabledBigIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/width_48_disabled.png"));
			}

		}
		return disabledBigIcon;
	}
}
