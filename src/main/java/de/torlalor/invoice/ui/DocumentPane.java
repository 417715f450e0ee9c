/*
 * Shows a document's pages as ImagePage children, one per page in page order, in a grid flow
 * layout. Zoom percentage and view mode set the scale of every page; the fit modes derive the zoom
 * from the first page's unzoomed size and the visible viewport area. getLayeredPane builds the
 * view once, in this order: it creates the scroll pane around this panel, which adds the
 * close-button overlay, and then puts a transparent drop glass pane above them. While empty, the
 * panel paints a centered logo, and clicking the logo runs the open action. Loading events arrive
 * through propertyChange.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.LocatedText;
import de.torlalor.invoice.model.PageModel;
import de.torlalor.invoice.trace.JCibTrace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.dnd.DropTarget;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

/**
 * Listens to its own events: the constructor registers it as its own mouse and mouse-motion
 * listener, and propertyChange reacts to the receiver's loading events.
 */
public class DocumentPane extends JPanel 
implements ComponentListener, MouseMotionListener, MouseListener,PropertyChangeListener
{
	private static final long serialVersionUID = 1L;
	public final static String PROPERTY_DOCUMENT = "document";
	
	/** property fired if the document is closed */ 
	public final static String DOCUMENT_CLOSED = "Document.closed";
	public final static String PROPERTY_TABPANE = "tabpane";
	public final static String PROPERTY_PAGE_SELECTED = "page.selected";
	public final static String PROPERTY_PAGECOUNT = "page.count";
	public final static String PROPERTY_PROGRESS = "progress";
	public final static String PROPERTY_VISIBLEPAGESET = "visible.page.set";
	public final static String PROPERTY_VIEWMODE = "viewmode"; 
	
	/** property fired if in zoom mode */
	public final static String PROPERTY_ZOOM = "zoom";
	
	public final static String PROPERTY_ZOOM_MODE     = "zoom.mode";
	public final static String PROPERTY_ZOOM_RATIO    = "zoom.ratio";
	
	/**
	 * ZOOM_MODE uses the free zoomFactor and places no column limit; the other modes fix the
	 * column count in setViewMode, and the fit modes recompute the zoom in zoomOnPageSize.
	 */
	public final static int ZOOM_MODE = 1;
	public final static int ONE_PAGE_MODE = 2;
	public final static int DOUBLE_PAGE_MODE = 3;
	public final static int ONE_PAGE_FULL_WIDTH_MODE = 4;
	public final static int ONE_PAGE_FULL_HEIGHT_MODE = 5;
	
	public static final String PROPERTY_DOCUMENT_DELETED = null;
	
	/**
	 * Gives access to the UI (actions, zoom combo model, message bar), to the "dnd.Enabled"
	 * property and to the drop listener.
	 */
	private JCibInvoiceSepa viewer;
	
	/** currently selected page */
	private int currentPage;
	/**
	 * Only stored and returned here; no zoom method in this class reads it.
	 */
	private boolean zoomEnabled = true;
	/**
	 * While true, setZoomFactor and updateZoom return without touching the zoom.
	 */
	private boolean zoomLocked = false;

	/** current zoom factor */
	private int zoomFactor = 100;

	/** 
	 * controls the way zoom levels are managed
	 * the zoom tracker controls the sequence of
	 * of possible zoom levels
	 */
	private ZoomTracker zoomTracker = new ZoomTracker();

	/** current view mode */
	private int viewMode = ZOOM_MODE;	
	
	/** image to be displayed if no page document is loaded */
	Image logo;
	/**
	 * Created lazily by getScrollPane; it holds this panel as its viewport view and the close
	 * button as its first child.
	 */
	private JCibScrollPane scrollPane;
	private Image image;
	private JLabel closeButton;
	private JLayeredPane layeredPane;
	
	/** -1 if number of expected page numbers is unknown */
	private int expectedPageCount = -1;
	
	private SelectionController selectionController;
	private ReceiverPanel receiverPanel;
	private WaintingOCRDialog waitingForOcrDialog;

	/**
	 * The logo is loaded once here, so that paintComponent and mouseClicked can use its size while
	 * no pages are present.
	 */
	public DocumentPane(JCibInvoiceSepa viewer, ReceiverPanel receiverPanel)
	{
		this.viewer = viewer;
		this.receiverPanel = receiverPanel;
		selectionController = new SelectionController();
		setBackground(Color.LIGHT_GRAY);
		setLayout(new GridedFlowLayout(1,20,20));
		setPreferredSize(new Dimension(10,10));
		addMouseMotionListener(this);
		addMouseListener(this);
		logo = loadImage();
	}

	
	public Image loadImage()
	{
		return new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/SEPArator_Logo.png")).getImage();
	}
	
	/**
	 * Pages must be added in page order, because getPage maps page n to child index n - 1, and
	 * several methods cast every child to ImagePage.
	 */
	public void addImagePage(ImagePage page)
	{
		this.add(page);
	}
	
	/**
	 * Returns true, if a document is present and completely loaded
	 */
	public boolean isLoaded()
	{
		// Stays false until setPageCountExpected is called, because -1 never equals a child count.
		// For example, with 3 pages expected and 2 added it is false, and after the third page it
		// is true.
		return (getNumberOfPages() == expectedPageCount);
	}
	
	/**
	 * Gets a given page
	 * 
	 * @param pageNumber
	 *            one based page number
	 * 
	 * @return the page
	 */
	public ImagePage getPage(int pageNumber)
	{
		// Takes a one-based number: page 1 is components[0], and 0 or anything above the child
		// count returns null.
		Component components[] = getComponents();
		
		if (pageNumber > components.length || pageNumber < 1)
		{
			return null;
		}
		else
			return (ImagePage) components[pageNumber - 1];
	}

	public int getCurrentPage()
	{
		return currentPage;
	}
	
	public void setCurrentPage(int currentPage)
	{
		this.currentPage = currentPage;
	}
	
	public int getNumberOfPages()
	{
		// Counts child components, so the page count and containsDocument both depend on the panel
		// holding only pages.
		return this.getComponentCount();
	}

	/**
	 * Clears the message bar first, then resets the expected count so that isLoaded stays false
	 * until the next setPageCountExpected. removeAll frees the page images before gc() runs, and
	 * free memory is traced before and after the collection.
	 */
	public void closeCurrentDocument()
	{
		if (getViewerUI().getMessageBarControl() != null && getViewerUI().getMessageBarControl().isShowing())
			getViewerUI().getMessageBarControl().cleanUp();
		this.expectedPageCount = -1;
		removeAll();
		
		Runtime rt = Runtime.getRuntime();
		long freeMemory = rt.freeMemory();
		JCibTrace.traceln("DocumentPane.closeCurrentDocument: free memory before running gc() = " + freeMemory);
		rt.gc();
		
		freeMemory = rt.freeMemory();
		JCibTrace.traceln("DocumentPane.closeCurrentDocument: free memory after running gc()  = " + freeMemory);
	}

	/** {@inheritDoc} */    
	public Color getBackground()
	{
		// Reports white whatever value setBackground stored.
		return Color.WHITE;
	}
	
	/**
     * Removes all the components from this container, and frees all image resources
 	 * (native) associated with the pages of this document.
     * <p>
     * The OCR waiting dialog is removed from the layered pane.
     *
     * @see java.awt.Container#remove
 	 * @see java.awt.Container#removeAll()
     * @see javax.swing.JLayeredPane#remove
	 * @see ImagePage#flush()
     */	
	public void removeAll()
	{
		// Flushes each page's native image resources while the pages are still children, then
		// detaches them. Removing the OCR dialog goes through the lazy getters, so the layered
		// pane, scroll pane, close button and dialog are created here if they don't exist yet.
		Component allPages[] = getComponents();
		
		for (int i=0; i<allPages.length; i++)
			((ImagePage)allPages[i]).flush();
		super.removeAll();
		
		getLayeredPane().remove(getWaitingForOcrDialog());
	}

    protected void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		// Image.getWidth returns -1 while the logo size is still unknown, so nothing is drawn
		// until it is loaded. For example, a 200x100 logo in an 800x600 pane is drawn at (300,
		// 250).
		if (getComponentCount() == 0 && logo.getWidth(null) != -1)
		{
			Graphics2D g2d = (Graphics2D)g;
			int width = getWidth();
			int height = getHeight();
			g2d.drawImage(logo, (width - logo.getWidth(null)) / 2,
							 (height - logo.getHeight(null)) / 2,
							 logo.getWidth(null),
							 logo.getHeight(null),
							 this);
		}						
    }
    
    public void setVerticalPageDistance(int distance)
    {
		((GridedFlowLayout)getLayout()).setVgap(distance);
    }
    
    /**
     * Falls back to 0 when another layout manager is installed.
     */
    protected int getVerticalGap()
    {
    	if (getLayout() instanceof GridedFlowLayout)
    		return ((GridedFlowLayout)getLayout()).getVgap();
    	else
    		return 0;
    }

    protected void setHorizontalGap(int hgap)
    {
    	if (getLayout() instanceof GridedFlowLayout)
    		((GridedFlowLayout)getLayout()).setHgap(hgap);
    }

    protected int getHorizontalGap()
    {
    	if (getLayout() instanceof GridedFlowLayout)
    		return ((GridedFlowLayout)getLayout()).getHgap();
    	else
    		return 0;
    }

	/**
	 * Width is the widest page's preferred width, raised to the parent's width, so pages stay
	 * centered and the view never becomes narrower than the viewport. Height comes from the
	 * layout. For example, with pages 600 and 650 wide and an 800 px viewport, the width is 800;
	 * with a 500 px viewport it is 650, which allows horizontal scrolling.
	 */
	public Dimension getPreferredSize()
	{
		Dimension maxWidth = new Dimension(1, 1);
		int numberOfPages = getComponentCount();

		// With no pages or no parent there is nothing to measure, so a 1x1 size is returned.
		if (numberOfPages == 0 || getParent() == null)
			 return maxWidth;
		
		for (int pageNumber = 0; pageNumber < numberOfPages; pageNumber++)
		{
			Dimension preferredSize = getComponent(pageNumber).getPreferredSize(); 
			maxWidth.width = Math.max(maxWidth.width, preferredSize.width);
		}
			 
		if (getParent() == null)
			return null;
		
		int parentWidth = getParent().getWidth(); 
		if (maxWidth.width <= parentWidth)
			maxWidth.width = parentWidth;
			
		Dimension dimension = getLayout().preferredLayoutSize(this);
		if (dimension == null)
			JCibTrace.traceln("DocumentPane.getPreferredSize: Dimension is null.");
		else
			maxWidth.height = dimension.height;
		
		return maxWidth;
	}

	/**
	 * In the fit modes, resizing the panel reapplies the current zoomFactor to every page, so
	 * zoomFactor 75 gives scale 0.75. Actions are then re-enabled to match.
	 */
	public void resize(Dimension d)
	{
	   super.resize(d);
	   
	   if (viewMode != ZOOM_MODE)
	   {
		   float newScale = (float)zoomFactor / 100;
		   
		   for (int i = 0; i < this.getComponentCount(); i++)
		   {
			   if (this.getComponent(i) instanceof ImagePage)
			   {
				   ImagePage component = (ImagePage) this.getComponent(i);
				   component.setScale(newScale);
				   component.updateScale();
			   }
		   }
		   getViewerUI().updateActionsEnableness();
	   }
	}

	/**
	 * Lays out first, so that the preferred size reflects the current page positions before the
	 * panel is resized to it.
	 */
	public void update()
	{
		doLayout();
		resize(getPreferredSize());
		repaint();
	}

	public JCibInvoiceSepa getViewer()
	{
		return viewer;
	}

	/**
	 * Returns null when there is no viewer; most callers here dereference the result directly.
	 */
	public JCibInvoiceSepaUI getViewerUI() 
	{
		if (viewer == null)
			return null;
		else
			return viewer.getUI();
	}

	/**
	 * Return true if a document is loaded
	 * 
	 * @return true if a document is loaded
	 */
	public boolean containsDocument()
	{
		return getComponentCount() > 0;
	}
			
	/**
	 * Changes only the stored value: no rescaling, no event and no combo update. The next
	 * updateZoom or resize applies it.
	 */
	void setZoomFactorSilently(int zoomFactor)
	{
		this.zoomFactor = zoomFactor;
	}
	
	/**
	 * Sets the value of the zoom factor, updates the components of
	 * the document pane 
	 * 
	 * @param newZoom new zoom factor value in percentage
	 */
	void setZoomFactor(int newZoom)
	{
		if (zoomLocked)
			return;
			
		int oldZoom = zoomFactor;
		if (oldZoom != newZoom)
		{
			zoomFactor = newZoom;
			float newScale = (float)newZoom / 100;
			ImagePage component;
			JCibTrace.debug("DocumentPane.setZoomFactor: " + zoomFactor);
			
			for (int i = 0; i < this.getComponentCount(); i++)
			{
				component = (ImagePage) this.getComponent(i);
				component.setScale(newScale);				
				component.updateScale();
			}
			if (viewMode == ZOOM_MODE)
			{
				firePropertyChange(PROPERTY_ZOOM, new Integer(oldZoom), new Integer(zoomFactor));
			
				// Selects the predefined zoom action that matches the factor if one exists;
				// otherwise it selects the raw number, so the combo can show values such as 137.
				DefaultComboBoxModel model = getViewerUI().getZoomModel();
				Action zoomAction = getViewerUI().convertZoomToAction(zoomFactor);
				if (zoomAction != null)
					model.setSelectedItem(zoomAction);
				else
					model.setSelectedItem(zoomFactor);
			}
			doLayout();
			updateZoom();
			resize(getPreferredSize());
		}
		zoomLocked = false;
	}

	public void setZoomEnabled(boolean enabled)
	{
		zoomEnabled = enabled;
	}
	
	public boolean isZoomEnabled()
	{
		return zoomEnabled;
	}
	
	/**
	 * zooms the page to the given zoom value
	 * @param zoomValue   zoom factor (in percent)
	 */
	private void zoomTo(int zoomValue)
	{
		if (zoomTracker != null)
		{
			int nextZoom = zoomTracker.zoom(zoomValue, null, null);
			setViewMode(ZOOM_MODE);
			setZoomFactor(nextZoom);
		}
	}
	
	public int getZoom()
	{
		return zoomFactor;
	}
	
	public void setZoom(int zoomValue)
	{
		zoomTo(zoomValue);
	}
	
	/**
	 * Sets the zoom tracker. The zoom tracker is used
	 * to determine the next zoom value in the sequence of
	 * zoom values
	 */
	public void setZoomTracker(ZoomTracker newZoomTracker)
	{
		zoomTracker = newZoomTracker;
	}
	
	public ZoomTracker getZoomTracker()
	{
		return zoomTracker;
	}
	
	/**
	 * zooms out the page in viewer, with respect to the zoom tracker
	 * which controls the zooming actions
	 */
	public void zoomOut()
	{
		if (zoomTracker != null)
		{
			if (viewMode != ZOOM_MODE)
				setViewMode(ZOOM_MODE);
			int newZoomValue = zoomTracker.zoomOut(zoomFactor, null, null);
			setZoomFactor(newZoomValue);
		}
	}

	/**
	 * zooms in the page in viewer, with respect to the zoom tracker
	 * which controls the zooming actions
	 */
	public void zoomIn()
	{
		if (zoomTracker != null)
		{
			if (viewMode != ZOOM_MODE)
				setViewMode(ZOOM_MODE);
			int newZoomValue = zoomTracker.zoomIn(zoomFactor, null, null);
			setZoomFactor(newZoomValue);
		}
	}

	/**
	 * Returns a percentage from an unzoomed page size and the visible viewport area, with one
	 * horizontal and one vertical gap kept as border. The casts require this panel to be the view
	 * of a JCibScrollPane's viewport, as getScrollPane arranges.
	 */
	public int zoomOnPageSize(int viewMode, int width, int height)
	{
		if (getParent() == null)
			return 100;

		double widthRatio, heightRatio;
		double originalZoom = 1.0;
		int scaledWidth = (int) (width * originalZoom);
		int scaledHeight = (int) (height * originalZoom);
		
		Rectangle visibleRect = ((JViewport)getParent()).getVisibleRect();
		float parentWidth = (int) visibleRect.getWidth();
		// For example, a 820x1020 visible area with 20 px gaps leaves 800x1000.
		parentWidth -= ((GridedFlowLayout)getLayout()).getHgap();// keep a blank border 
		float parentHeight = (int) visibleRect.getHeight();
		parentHeight -= ((GridedFlowLayout)getLayout()).getVgap();// keep a blank border 

		double newZoom = zoomFactor/100.0;
		JCibScrollPane s = (JCibScrollPane) getParent().getParent();
		// One scroll unit is a gap by default; the one-page and double-page branches raise it to a
		// page height plus gap, so one unit moves by a page.
		s.getVerticalScrollBar().setUnitIncrement(((GridedFlowLayout)getLayout()).getVgap());

		// With page 600x800 and an 800 px width, full width gives 800/600, which is 133 %.
		if (viewMode == ONE_PAGE_FULL_WIDTH_MODE)
		{
			widthRatio = (double) parentWidth / scaledWidth;
			newZoom = widthRatio;
		}
		else if (viewMode == ONE_PAGE_MODE)
		{
			// Fits both dimensions. With page 600x800 in 800x1000, the ratios are 1.33 and 1.25,
			// so the result is 125 %.
			widthRatio = (double) parentWidth / scaledWidth;
			heightRatio = (double) parentHeight / scaledHeight;
			newZoom = Math.min(widthRatio, heightRatio);
			((GridedFlowLayout)this.getLayout()).setColumns(1);
			s.getVerticalScrollBar().setUnitIncrement((int)(parentHeight + ((GridedFlowLayout)getLayout()).getVgap()));
		}
		else if (viewMode == DOUBLE_PAGE_MODE)
		{
			// Two pages share the width minus two more gaps. For example, (800 - 40) / 2 / 600 =
			// 0.633, against a height ratio of 1.25, gives 63 %.
			widthRatio = (parentWidth - 2 * ((GridedFlowLayout)getLayout()).getHgap()) / 2 / scaledWidth;
			heightRatio = parentHeight / scaledHeight;
			newZoom = Math.min(widthRatio, heightRatio);
			((GridedFlowLayout)this.getLayout()).setColumns(2);
			s.getVerticalScrollBar().setUnitIncrement((int)(parentHeight + ((GridedFlowLayout)getLayout()).getVgap()));
		}
		// ZOOM_MODE and ONE_PAGE_FULL_HEIGHT_MODE match no branch and return the current factor.
		// Truncation rounds down, so 1.2499 becomes 124.
		newZoom = (int)(newZoom * 100);
		return (int) newZoom;
	}
	
	/**
	 * Returns the factor now in effect. In a fit mode, the factor is recomputed from the first
	 * page's unzoomed size, which is then used for all pages, and every page is rescaled.
	 */
	public int updateZoom()
	{
		// With no pages there is no size to fit, so the factor is left unchanged.
		if (getNumberOfPages() == 0)
			return zoomFactor;
		if (zoomLocked)
			return zoomFactor;

		if (viewMode != ZOOM_MODE)
		{
			if (zoomLocked)
				return zoomFactor;
				
			ImagePage firstPage = (ImagePage)getComponents()[0];
			int width = firstPage.getNonZoomedWidth();
			int height = firstPage.getNonZoomedHeight();
			
			zoomFactor = zoomOnPageSize(viewMode, width, height);
		}
		float newScale = (float)zoomFactor / 100;
		ImagePage component;
		JCibTrace.debug("DocumentPane.updateZoom: " + zoomFactor);
			
		for (int i = 0; i < this.getComponentCount(); i++)
		{
			component = (ImagePage) this.getComponent(i);
			component.setScale(newScale);
			component.updateScale();
		}
		return zoomFactor;
	}
	
	public int getViewMode()
	{
		return viewMode;
	}
	
	/**
	 * Sets the layout columns and each page's own view mode. ZOOM_MODE gets Integer.MAX_VALUE
	 * columns, which means no column limit.
	 */
	public void setViewMode(int newViewMode)
	{
		int oldViewMode = viewMode;
		viewMode = newViewMode;

		GridedFlowLayout layout = (GridedFlowLayout) getLayout();
		ActionMap actionMap = getViewerUI().getActionMap();
		ImagePage page;
		Action viewModeAction = null;
		switch (viewMode)
		{
			case ONE_PAGE_MODE :
				viewModeAction = actionMap.get("JCibAction.onepageview");
				layout.setColumns(1);
				break;
			case DOUBLE_PAGE_MODE :
				viewModeAction = actionMap.get("JCibAction.doublepageview");
				layout.setColumns(2);
				break;
			case ONE_PAGE_FULL_WIDTH_MODE :
				viewModeAction = actionMap.get("JCibAction.onepagefullwidthview");
				layout.setColumns(1);
				break;
			case ONE_PAGE_FULL_HEIGHT_MODE :
				viewModeAction = actionMap.get("JCibAction.onepagefullheightview");
				layout.setColumns(1);
				break;
			default :
				layout.setColumns(Integer.MAX_VALUE);
				break;
		}

		int oldZoom = zoomFactor;
		JCibTrace.debug("DocumentPane.setViewMode: " + viewMode);
		for (int i=0; i<getComponentCount(); i++)
		{
			if (getComponent(i) instanceof ImagePage)
			{
				page = (ImagePage) getComponent(i);
				page.setViewMode(viewMode);
				page.updateScale();
			}
		}
		// Only when switching to a different fit mode: it lays out, resizes, fires
		// PROPERTY_VIEWMODE and then fits the zoom to the new mode.
		if (viewMode != ZOOM_MODE && (oldViewMode != viewMode || oldZoom != zoomFactor))
		{	
			doLayout();
			resize(getPreferredSize());
			firePropertyChange(PROPERTY_VIEWMODE, oldViewMode, viewMode);
			updateZoom();
		}
		
		// ZOOM_MODE has no action here, so the combo keeps the numeric selection that
		// setZoomFactor made.
		if (viewModeAction != null)
		{
			getViewerUI().getZoomModel().setSelectedItem(viewModeAction);
			getViewerUI().updateActionsEnableness();
		}
	}
		
	/**
	 * Built once. The scroll pane subclass stays visible while its receiver panel is current, and
	 * it receives this panel's mouse and property events, including the zoom and view-mode
	 * changes. Failures are traced and swallowed.
	 */
	public JCibScrollPane getScrollPane()
	{
		if (scrollPane == null)
		{
			try
			{
				scrollPane = new JCibScrollPane()
				{
					public boolean isVisible()
					{
						// stay visible while the receiver panel is the current one
						if (receiverPanel.isCurrent())
							return true;
						else
							return super.isVisible();
					}
				};
				scrollPane.setName("JScrollPane" + receiverPanel.getNumber());
				scrollPane.setBackground(SystemColor.window);
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, new JPanel());
	
				JViewport jViewport = scrollPane.getViewport();
				jViewport.setScrollMode(JViewport.BLIT_SCROLL_MODE);
				jViewport.setBackground(Color.gray);
				addMouseMotionListener(scrollPane);
				addMouseListener(scrollPane);
				addPropertyChangeListener(scrollPane);
				scrollPane.getVerticalScrollBar().addMouseListener(scrollPane);
				scrollPane.getVerticalScrollBar().addMouseMotionListener(scrollPane);
				
				// Makes this panel the viewport view, which the parent casts in zoomOnPageSize
				// depend on.
				scrollPane.setViewportView(this);
			}
			catch (Throwable ivjExc)
			{
				JCibTrace.traceln("JCibInvoiceSepaUI.getScrollPane: ", ivjExc);
			}
			// Runs after the scrollPane field is set, because addCloseButton calls getScrollPane
			// again and must get this instance.
			closeButton = addCloseButton();
		}
		return scrollPane;
	}


	public WaintingOCRDialog getWaitingForOcrDialog()
	{
		if (waitingForOcrDialog == null)
			waitingForOcrDialog = new WaintingOCRDialog(getReceiverPanel());
		return waitingForOcrDialog;
	}


	/**
	 * JLayeredPane has no layout manager, so both setBounds overloads stretch every child, the
	 * scroll pane and the glass pane, over the full area.
	 */
	public JLayeredPane getLayeredPane()
	{
		if (layeredPane == null)
		{
			layeredPane = new JLayeredPane()
			{
				private static final long serialVersionUID = 1L;

				public void setBounds(Rectangle r)
				{
					super.setBounds(r);
					for (Component c : getComponents())
						c.setBounds(0, 0, (int)r.getWidth(), (int)r.getHeight());
				}

				public void setBounds(int x, int y, int width, int height)
				{
					super.setBounds(x, y, width, height);
					for (Component c : getComponents())
						c.setBounds (0, 0, width, height);
				}
			};
			
			// The transparent glass pane sits in DRAG_LAYER above the scroll pane and receives
			// file drops, but only when the viewer's "dnd.Enabled" property is Boolean.TRUE.
			JPanel glasspane = new JPanel();
			glasspane.setOpaque(false);
			Boolean bDndEnabled = (Boolean) viewer.getProperty("dnd.Enabled");
			if (bDndEnabled != null && bDndEnabled)
				glasspane.setDropTarget(new DropTarget(glasspane, new FileDropTargetListener(viewer)));
			layeredPane.add(getScrollPane(), JLayeredPane.DEFAULT_LAYER.intValue());
			layeredPane.add(glasspane, JLayeredPane.DRAG_LAYER.intValue());
			layeredPane.setVisible(true);
			layeredPane.setEnabled(true);
			layeredPane.moveToFront(glasspane);
		}
		
		return layeredPane;
	}
	
	/**
	 * The label computes its position on each call: 30 px left of the scroll pane's right edge,
	 * and 17 px more when the vertical scrollbar shows. For example, a width of 800 gives x = 770,
	 * or 753 with the scrollbar. It is visible only while pages are present.
	 */
	public JLabel addCloseButton()
	{
		ImageIcon imageIcon = null;
		imageIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/kreuz.png"));
		
		if (closeButton == null)
		{
			closeButton = new JLabel(imageIcon)
			{
				private InvoiceTooltip tooltip;

				public int getX()
				{
					JCibScrollPane scrollPane = DocumentPane.this.getScrollPane();
					int pos = scrollPane.getWidth() - 30;
				
					if (scrollPane.getVerticalScrollBar().isVisible())
						pos -= 17;
					return pos;   
				}
				public int getY()
				{
					return 1;
				}
				public boolean isVisible()
				{
					return containsDocument();
				}
				
				public JToolTip createToolTip()
				{
					if (tooltip == null)
						tooltip = new InvoiceTooltip();
					return tooltip;
				}
				
			};
				
		}
		closeButton.setToolTipText(UIProperties.getString("JCibInvoiceSepaUI.CLOSE_DOCUMENT"));
		closeButton.addMouseListener(new DocumentCloser(receiverPanel));
		// Every resize, move, show or hide of this panel re-applies a 22x22 box at the recomputed
		// position, so the button follows the scroll pane's width.
		addComponentListener(new ComponentListener()
			{
				public void componentShown(ComponentEvent e)
				{
					closeButton.setBounds(closeButton.getX(), closeButton.getY(), 22, 22);
				}
				public void componentResized(ComponentEvent e)
				{
					closeButton.setBounds(closeButton.getX(), closeButton.getY(), 22, 22);
				}
				public void componentMoved(ComponentEvent e)
				{
					closeButton.setBounds(closeButton.getX(), closeButton.getY(), 22, 22);
				}
				public void componentHidden(ComponentEvent e)
				{
					closeButton.setBounds(closeButton.getX(), closeButton.getY(), 22, 22);
				}
			});
		closeButton.setBounds(closeButton.getX(), closeButton.getY(), 22, 22);
		// Index 0 puts the label first in the scroll pane's child order, so it is painted above
		// the viewport.
		getScrollPane().add(closeButton, 0);
		repaint();
		return closeButton; 
	}
	
	public JLabel getCloseButton()
	{
		return closeButton;
	}
	
	/**
	 * After this call getCloseButton returns null until addCloseButton runs again.
	 */
	public void removeCloseButton()
	{
		if (closeButton != null)
			getScrollPane().remove(closeButton);
		closeButton = null;
	}
	
	public void mouseDragged(MouseEvent e)
	{
		repaint();
	}
	
	public void mouseMoved(MouseEvent e) {}
	/**
	 * Uses the same centered rectangle as paintComponent and runs "JCibAction.sepa-open" only when
	 * the click falls inside it on an empty pane. If the logo size is unknown, the -1 width and
	 * height give a rectangle that contains no point.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (getComponentCount() == 0 && logo != null)
		{
			Point pt = e.getPoint();
			int imgWidth = logo.getWidth(null);
			int imgHeight = logo.getHeight(null);
			int x = (getWidth() - imgWidth) / 2;
			int y = (getHeight() - imgHeight) / 2;
			
			if (new Rectangle(x, y, imgWidth, imgHeight).contains(pt))
			{
				Action openAction = viewer.getInvoiceSepaUI().getActionMap().get(
							"JCibAction.sepa-open");
				if (openAction != null)
					openAction.actionPerformed(null);
			}
		}
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Each page recomputes its scale before the layout places them; every child is cast to
	 * ImagePage.
	 */
	public void componentResized(ComponentEvent e)
	{
		for (int i = 0; i < getComponentCount(); i++)
			((ImagePage)this.getComponent(i)).updateScale();
		
		doLayout();
	}
	
	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}
	 
	/**
	 * Load all Views in DocumentModel of receiver
	 * @param receiverPanel the receiver whose pages get the view
	 * @param pattern the view pattern to add
	 */
	public void loadPattern(ReceiverPanel receiverPanel, String pattern)
	{
		for (PageModel pageModel : receiverPanel.getDocumentModel().getPages())
			pageModel.addView(pattern, receiverPanel.getReceiver().getMapping());
	}

	/**
	 * If false is passed, the "Deactivated" pattern is loaded for all pages.
	 * Otherwise the receiver's mapping is added as views to all pages or,
	 * if there are no pages, its texts are written into the receiver's fields.
	 */
	public void loadViews(ReceiverPanel receiverPanel, boolean normal) 
	{	
		if (normal == false)
		{
			loadPattern(receiverPanel, "Deactivated");
			return;
		}
		
		List<PageModel> pages = receiverPanel.getDocumentModel().getAllPages();
		Map<FieldType, LocatedText> mapping = receiverPanel.getReceiver().getMapping();
		// With no pages but mapped texts, the texts go straight into the receiver's fields instead
		// of page views. When both are empty, the else branch loops over nothing.
		if (pages.isEmpty() && !mapping.isEmpty())
		{
			for (FieldType f : mapping.keySet())
			{
				LocatedText t = mapping.get(f);
				// Fields without located text are skipped and stay unassigned.
				if (t == null)
					continue;
				SepaField sepaField = null;
				// Only indexes 3 to 10 have a text field here; any other index is ignored.
				switch (f.getIndex())
				{
				  case 3:   sepaField = receiverPanel.getNameTextField(); break;
				  case 4:   sepaField = receiverPanel.getIbanTextField(); break;
				  case 5:   sepaField = receiverPanel.getBicTextField(); break;
				  case 6:   sepaField = receiverPanel.getTransferTextField(); break;
				  case 7:   sepaField = receiverPanel.getPurpose1TextField(); break;
				  case 8:   sepaField = receiverPanel.getPurpose2TextField(); break;
				  case 9:   sepaField = receiverPanel.getPurpose3TextField(); break;
				  case 10:  sepaField = receiverPanel.getPurpose4TextField(); break;
				  default:
				}
				if (sepaField != null)
				{
					sepaField.setText(t.getText());
					// Marks the field as filled from the mapping in addition to setting its text.
					sepaField.setAssigned(true);
				}
			}
		}
		else
		{
			// Uses getAllPages, whereas loadPattern and the clearing methods iterate getPages.
			for (PageModel pageModel : pages)
				pageModel.addViews(mapping);
		}
	}

	/**
	 * Clears the views of this pane's own receiver, not those of a passed-in receiver as in
	 * loadViews.
	 */
	public void clearViews()
	{
		for (PageModel pageModel : getReceiverPanel().getDocumentModel().getPages())
			pageModel.clearViews();
		repaint();
	}
	
	public void keepOnlyPattern(String pattern)
	{
		for (PageModel pageModel : getReceiverPanel().getDocumentModel().getPages())
			pageModel.keepOnlyPattern(pattern);
		repaint();
	}
	
    public void cleanPattern(String pattern)
    {
		for (PageModel pageModel : getReceiverPanel().getDocumentModel().getPages())
			pageModel.cleanPattern(pattern);
		repaint();
    }
    
	/**
	 * Names other than the two loading events are ignored. For "loading.started", the new value
	 * must be a ReceiverPanel.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		String propertyName = e.getPropertyName();
		if (propertyName.equals("loading.successful"))
			onLoadingSuccessful();
		else if (propertyName.equals("loading.started"))
			onLoadingStarted((ReceiverPanel)e.getNewValue());
	}

	public ReceiverPanel getReceiverPanel()
	{
		return receiverPanel;
	}

    /**
     * Ignores loads for receivers that aren't current. A preloaded XFDF gets the "Deactivated"
     * pattern through loadViews(false). The close button must already exist, so getScrollPane has
     * to have run.
     */
    private void onLoadingSuccessful()
	{
		if (receiverPanel.isCurrent() == false)
			return;
		if (receiverPanel.isXfdfPreloaded())
			loadViews(receiverPanel, false);
		viewer.getUI().updateSplitPanel(receiverPanel);
		getCloseButton().repaint();
	}

	private void onLoadingStarted(ReceiverPanel receiverPanel)
    {
    }
	
	/**
	 * Pairs with isLoaded, which compares this count with the pages added so far.
	 */
	public void setPageCountExpected(int pageCountExpected)
	{
		expectedPageCount = pageCountExpected;
	}

	/**
	 * One controller is created per pane in the constructor and returned unchanged.
	 */
	public SelectionController getSelectionController()
	{
		return selectionController;
	}
}
