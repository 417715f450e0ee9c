package de.torlalor.invoice.ui;

import de.torlalor.invoice.model.LocatedText;
import de.torlalor.invoice.model.PageModel;
import de.torlalor.invoice.model.Receiver;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.util.ConverterUtil;
import de.torlalor.invoice.util.JAIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * <tt>ImagePage</tt> is visual representation of a page object.
 * This can follow two concepts:
 * It is a standalone image for normal documents (no zugferd document
 * or any possible document which is completely defined by its image components).
 * <p/>
 * Or, the <tt>ImagePage</tt> is only part of a document, such as for a ZUGFeRD document:
 * Here the page itself is only resembled by a view (the image). 
 * However, the page model (a {@link PageModel} object) additionally
 * comprises some necessary model data such as, e.g. the coordinates
 * of text elements.
 * 
 * 
 */
public class ImagePage 
	extends JPanel
{
	private static final long     serialVersionUID     = 1L;
	private static final int      defaultViewMode      = DocumentPane.ZOOM_MODE;
	//
    private static final Toolkit  toolkit              = Toolkit.getDefaultToolkit();
    private static final int      screenWidth  		   = toolkit.getScreenSize().width,
    							  screenHeight  	   = toolkit.getScreenSize().height,
                                  screenResolution     = toolkit.getScreenResolution();
    //
    private static final float    enlargedA4Width      = 9.5078745F * screenResolution;
    
    //
    private int                
    	viewMode = DocumentPane.ONE_PAGE_FULL_WIDTH_MODE,
        pageNumber, 
        nonZoomedWidth,
        nonZoomedHeight;
    
    private String            
    	imagePath;
    
    private DocumentPane      
    	pane;
    
    private float             
    	scale = 1;
    
    private BufferedImage     
    	image;
    
    private RenderedImage     
    	renderedImage;
    
    private HashMap<RenderingHints.Key,
    				Object> 				
    	renderingHints;
    
    private Border 			
    	border;
    
    private boolean 		
    	scaleChanged;
    
    private PageModel 	    
    	model;
    
    private List<PatternLayer>
    	patternLayers = new ArrayList<PatternLayer>();
    
    /**
     * Constructor with parameters.
     * @param pageNumber - an integer with the page number
     * @param nonZoomedWidth - the page's width in pixels
     * @param nonZoomedHeight - the page's height in pixels
     * @param imagePath - the path of the image
     * @param pane - the parent object which contains visual aspects
     * of all pages.
     */
    public ImagePage(int pageNumber, 
                     int nonZoomedWidth, 
                     int nonZoomedHeight, 
                     String imagePath, 
                     DocumentPane pane)
    {
        setLayout(null);
        this.pageNumber      = pageNumber;
        this.nonZoomedWidth  = nonZoomedWidth;
        this.nonZoomedHeight = nonZoomedHeight;
        this.imagePath       = imagePath;
        this.pane            = pane;
        
        border               = BorderFactory.createLineBorder(Color.GRAY, 1);
        setBorder(border);
        
        JCibTrace.debug("The screen width is "   + screenWidth);
        JCibTrace.debug("The screen height is "  + screenHeight);
        JCibTrace.debug("The screen resolution is " + screenResolution);
        JCibTrace.debug("The enlarged pixel number in A4 width is " + enlargedA4Width);
    }
    
    /**
     * @return the parent pane containing all pages.
     */
    public DocumentPane getPane() { return pane; }
    
    /**
     * @return the model of the visual representation.
     */
    public PageModel getPageModel() { return model; }
    
    /**
     * Asking for visibility has a side effect: a hidden page drops its images, and getImage
     * reloads them from imagePath on demand.
     */
    @Override
    public boolean isVisible() 
    {
    	boolean visible = super.isVisible();
    	if (!visible) 
    	{
    		flush();
    	}
    	return visible;
    }
    
    /**
     * Reduces the memory usage by setting the image field 
     * of this object to {@code null}. The image is reloaded
     * if needed.
     */
    public void flushImages()
    {
    	if (image != null) 
    	{
    		image.flush();
    		image = null;
    	}
    	if (renderedImage != null) 
    	{
    		// Cleared so the next paint rescales from a freshly loaded image.
    		renderedImage = null;
    	}
    }
    
    /**
     * Reduces the memory usage by setting the image field 
     * of this object to {@code null}. The image is reloaded
     * if needed.
     */
    public void flush()
    {
    	flushImages();
    }
   
    /**
     * Returns the loaded image if it exists. If not, the image 
     * is loaded.
     * @return the buffered image
     */
    public BufferedImage getImage()
    {
    	if (image == null) 
    	{
     	    image = loadImage();
    	}
    	return image;
    }
    
    /**
     * Loads the image into this object's data structure
     * (field {@code image}).
     * @return the buffered image
     */
    public BufferedImage loadImage() 
    {
    	File file = new File(imagePath);
    	try 
    	{
    		// Sets the field itself, so calling this directly replaces a cached image. On
    		// IOException the field keeps its previous value.
    		image = ImageIO.read(file);
    	} 
    	catch (IOException e) 
    	{
    		e.printStackTrace();
    	}
    	// ImageIO.read gives null when no reader knows the file; the page then paints no image.
    	if (image != null)
    		JCibTrace.debug("ImagePage.loadImage: Image width = " +
    							image.getWidth() + ", height = " + image.getHeight());
    	return image;
    }
    
    /**
     * @return the page number as an integer.
     */
    public int getPageNumber() { return pageNumber; }
   
    @Override
    protected void paintComponent(Graphics g) 
    {
    	Graphics2D g2d = (Graphics2D) g;    	
    	super.paintComponent(g);
    	// Rebuilt only when missing or after a scale change.
    	this.renderedImage = getScaledImage();
    	if (renderedImage != null) 
    	{
    		// Identity transform: the image is already scaled and is drawn at the panel origin.
    		g2d.drawRenderedImage(renderedImage, new AffineTransform());
    	}
    }
    
    /**
     * Always white, regardless of setBackground.
     */
    @Override
    public Color getBackground() 
    {
        return Color.WHITE;
    }
    
    @Override
    public Rectangle getBounds() 
    {
        // Bounds, size and preferred size all derive from scale and the unzoomed size, not from
        // sizes set by a layout manager.
        return bounds();
    }
    
    @Override
    public Rectangle bounds() 
    {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }
    
    /**
     * @return the zoomed height
     */
    @Override
    public int getHeight() 
    {
        // Truncated: scale 0.5 and 1755 unzoomed pixels give 877.
        return (int) (scale * nonZoomedHeight);
    }
    
    /**
     * @return the zoomed width
     */
    @Override
    public int getWidth() 
    {
        return (int) (scale * nonZoomedWidth);
    }
    
    /**
     * Update the scale.
     * 
     * The new scale is derived from the view mode and the visible rect
     * of the pane's scroll pane; the resulting zoom factor is then
     * reported to the pane.
     */
    public void updateScale() 
    {
        if  (pane == null)       return;
        if (viewMode == defaultViewMode) return;

        float newScale   = scale;
        Rectangle visibleRect = pane.getScrollPane().getViewport().getVisibleRect();
        // The viewport size is truncated to whole pixels before the layout gap is taken off.
        float vw = (int) visibleRect.getWidth()  - ((GridedFlowLayout) pane.getLayout()).getHgap();
        float vh = (int) visibleRect.getHeight() - ((GridedFlowLayout) pane.getLayout()).getVgap();
        // The one and double page modes fit the whole page into the viewport, with one or two
        // columns; in double page mode two pages and the gaps between and beside them share the
        // width. The scroll unit becomes one viewport height plus the gap, so one step moves about
        // a page. Full width mode fits the width and full height mode the height; zoom mode keeps
        // the scale from setScale.
        if (viewMode == DocumentPane.ONE_PAGE_MODE) 
        {
            newScale = Math.min(vw / nonZoomedWidth, vh / nonZoomedHeight);
            ((GridedFlowLayout) pane.getLayout()).setColumns(1);
            pane.getScrollPane().getVerticalScrollBar().setUnitIncrement((int) vh + ((GridedFlowLayout) pane.getLayout()).getVgap());
        }
        else if (viewMode == DocumentPane.DOUBLE_PAGE_MODE) 
        {
            newScale = Math.min((vw - 2 * ((GridedFlowLayout) pane.getLayout()).getHgap()) / 2 / nonZoomedWidth, vh / nonZoomedHeight);
            ((GridedFlowLayout) pane.getLayout()).setColumns(2);
            pane.getScrollPane().getVerticalScrollBar().setUnitIncrement((int) vh + ((GridedFlowLayout) pane.getLayout()).getVgap());
        }
        else if (viewMode == DocumentPane.ONE_PAGE_FULL_WIDTH_MODE) 
        {
            newScale = vw / nonZoomedWidth;
        }
        else if (viewMode == DocumentPane.ONE_PAGE_FULL_HEIGHT_MODE) 
        {
            newScale = vh / nonZoomedHeight;
        }

        // scaleChanged is set only on a real change, so getScaledImage does not rescale
        // needlessly.
        if (newScale != scale) 
        {
            scale        = newScale;
            scaleChanged = true;
        }
        // report the zoom factor relative to the enlarged A4 width
        if (image != null) 
        {
            // This reverses setScale's adjustment: scale 0.5 with a 1825-pixel image at 96 dpi
            // gives 0.5 * 1825 / 912.76 ≈ 1.0, reported as 100. It is reported even when the scale
            // did not change.
            float fAdjust = newScale * (image.getWidth() / enlargedA4Width);
            pane.setZoomFactorSilently(Math.round(fAdjust * 100));
        }
    }
    
    /**
     * Set the view mode.
     * @param viewMode
     *            one of the DocumentPane modes ZOOM_MODE to ONE_PAGE_FULL_HEIGHT_MODE
     */
    public void setViewMode(int viewMode) 
    {
    	JCibTrace.debug("ImagePage.setViewMode: " + viewMode);
        this.viewMode = viewMode;
    }
    
    /**
     * Set a new scale. In the default view mode, the scale is adjusted
     * to the width of the loaded image.
     * @param scale - a float containing a fraction
     */
    public void setScale(float scale) 
    {
    	JCibTrace.debug("ImagePage.setScale: " + scale);
    	// In the default mode the requested scale is relative to enlargedA4Width rather than to
    	// the image. At 96 dpi enlargedA4Width is about 912.76, so setScale(1) with a
    	// 1825-pixel-wide image stores about 0.5. Before the image is loaded, the value is stored
    	// unchanged.
    	if (viewMode == defaultViewMode 
    			&& image != null) {
    		// Compensate for the size of the loaded image
            scale *= (enlargedA4Width / image.getWidth());
        }
        if (this.scale != scale) 
        {
            this.scale   = scale;
            scaleChanged = true;
        }
    }
    
    /**
     * @return the scale set for the current page.
     */
    public float getScale() { return scale; }
    
    private RenderedImage getScaledImage() 
    {
        if ((renderedImage == null || scaleChanged) && getImage() != null) 
        {
        	// The factor is the displayed width over the image's pixel width; getImage may read
        	// the file first. The result is cached until the scale changes or the images are
        	// flushed.
        	renderedImage = JAIUtil.scaleImage(getImage(), (float) getWidth() / getImage().getWidth(), getRenderingHints());
            scaleChanged = false;
        }
        return renderedImage;
    }
    
    private HashMap<RenderingHints.Key, Object> getRenderingHints() 
    {
        if (renderingHints == null) 
        {
            renderingHints = new HashMap<RenderingHints.Key, Object>();
            renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            renderingHints.put(RenderingHints.KEY_ANTIALIASING,      RenderingHints.VALUE_ANTIALIAS_ON);
            renderingHints.put(RenderingHints.KEY_COLOR_RENDERING,   RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            renderingHints.put(RenderingHints.KEY_INTERPOLATION,     RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            renderingHints.put(RenderingHints.KEY_RENDERING,         RenderingHints.VALUE_RENDER_QUALITY);
            renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        }
        return renderingHints;
    }
    
    @Override
    public Dimension getSize() 
    {
        return new Dimension(getWidth(), getHeight());
    }
    
    @Override
    public Dimension getPreferredSize() 
    {
        return getSize();
    }
    
    /**
     * @return the not scaled page's width
     */
    public int getNonZoomedWidth() { return nonZoomedWidth; }
    
    /**
     * @return the not scaled page's height
     */
    public int getNonZoomedHeight() { return nonZoomedHeight; }
    
    /**
     * @param scaleChanged if set, the change of the scale level
     * will be noted in the image of the visible object and the
     * viewer will need to re-render its representation.
     */
    public void setScaleChanged(boolean scaleChanged) 
    { 
    	this.scaleChanged = scaleChanged; 
    }
    
    /**
     * Adds views for the text elements found in document element
     * of a loaded document.
     * @param coordinates - the (not yet sorted) text elements
     */
    public void addViews(HashMap<Rectangle, String> coordinates) 
    {
    	// HashMap order is arbitrary; addSortedCoordinates keeps the ordering. model must be set
    	// through setModel before this call.
    	for (Rectangle rect : coordinates.keySet()) 
    	{
    		String text = coordinates.get(rect);
    		TextSelector rectView = new TextSelector(this,
    					new LocatedText(text, getPageNumber(), rect, 
    									getNonZoomedWidth(), getNonZoomedHeight()), false);
    		model.addSortedCoordinates(rectView);
    		add(rectView);
    	}
    }
    
    /**
     * Sets the model of this visual representation to
     * 'model'
     * @param model - an object containing the page's model data
     */
    public void setModel(PageModel model) 
    {
    	this.model = model;
    }

    /**
     * Scrolls to the view of the TextSelector.
     * @param rect - a selected rectangle used to find the associated
     * TextSelector.
     */
	public void scrollToTextSelector(Rectangle rect) 
	{
		// Changes the caller's rectangle in place. Compound assignment truncates: scale 1.5 turns
		// x = 101 into 151.
		rect.x      *= scale;
		rect.y      *= scale;
		rect.width  *= scale;
		rect.height *= scale;
		scrollRectToVisible(rect);
	}

	/**
	 * Adds views for ZUGFeRD documents.
	 * @param pattern - the name of the pattern
	 * @param coordinates - the text selectors per field type
	 */
	public void addZugferdViews(String 				  pattern,
								Map<FieldType, TextSelector> coordinates, 
			                    ReceiverPanel 		  panel) 
	{
		// Every call records a new layer, but it joins the page only if it received a selector.
		PatternLayer patternLayer = new PatternLayer(this, 
											         pattern, 
											         nonZoomedWidth, 
	        					                     nonZoomedHeight);
		patternLayers.add(patternLayer);
		SelectionController 
		cntrl = panel.getSelectionController();
		for (FieldType type : coordinates.keySet()) 
		{
			TextSelector rectView = coordinates.get(type);
			// Selectors belonging to other pages are skipped.
			if (rectView != null 
					&& rectView.getPageNumber() 
							== getPageNumber()) 
			{
				SepaField field = null;
				// Only field type indexes 3 to 10 are mapped to receiver panel fields.
				switch (type.getIndex()) 
				{
				case 3:
					field = panel.getNameTextField();
					break;
				case 4:
					field = panel.getIbanTextField();
					break;
				case 5:
					field = panel.getBicTextField();
					break;
				case 6:
					field = panel.getTransferTextField();
					break;
				case 7:
					field = panel.getPurpose1TextField();
					break;
				case 8:
					field = panel.getPurpose2TextField();
					break;
				case 9:
					field = panel.getPurpose3TextField();
					break;
				case 10:
					field = panel.getPurpose4TextField();
					break;
				}
				rectView.setSepaField(field);
				field.setTextSelector(rectView);
				cntrl.fireFieldSelectionEvent(field);
				LocatedText locatedText = 
					new LocatedText(rectView.getText(),
							getPageNumber(),
							ConverterUtil.convertToXfdfRectangle(rectView.getBounds(), getNonZoomedHeight()),
							getNonZoomedWidth(), getNonZoomedHeight());
				locatedText.setPinbar(true);
				field.bindTypeWithLocatedText(locatedText);
				patternLayer.add(rectView);
			}
		}
		if (patternLayer.getComponentCount() > 0) 
		{
			// Index 0 puts the layer first in the child list, so Swing paints it above the text
			// selectors.
			add(patternLayer, 0);	
			repaint();
		}
	}
	
	public void addViews(Map<FieldType, LocatedText> coordinates,
	                     ReceiverPanel panel)
	{
	    // Default layer name per page, e.g. patternName_3 for page 3.
	    addViews("patternName_" + getPageNumber(), coordinates, panel);
	}

    public void addViews(String pattern,
                         Map<FieldType, LocatedText> coordinates,
                         ReceiverPanel panel)
    {
        PatternLayer patternLayer = new PatternLayer(this, pattern,
                                                     nonZoomedWidth,
                                                     nonZoomedHeight);
        patternLayers.add(patternLayer);
        Receiver receiver = panel.getReceiver();
        receiver.setChanged(false);
        SelectionController 
        cntrl = panel.getSelectionController();
        for (FieldType type : coordinates.keySet()) 
        {
            LocatedText textElement = coordinates.get(type);
            if (textElement != null 
                    && textElement.getPageNumber()
                            == getPageNumber()) 
            {
                SepaField field = null;
                switch (type.getIndex()) {
                case 3:
                    field = panel.getNameTextField();
                    break;
                case 4:
                    field = panel.getIbanTextField();
                    break;
                case 5:
                    field = panel.getBicTextField();
                    break;
                case 6:
                    field = panel.getTransferTextField();
                    break;
                case 7:
                    field = panel.getPurpose1TextField();
                    break;
                case 8:
                    field = panel.getPurpose2TextField();
                    break;
                case 9:
                    field = panel.getPurpose3TextField();
                    break;
                case 10:
                    field = panel.getPurpose4TextField();
                    break;
                }
                TextSelector rectView = new TextSelector(this,
                        textElement,
                        true);
                // A copy is converted, so textElement's own bounds object is not handed to the
                // converter or to composedElement.
                Rectangle rectangle = (Rectangle) textElement.getBounds().clone();
                rectView.setBounds(ConverterUtil.convertFromXfdfRectangle(rectangle, this));   
                if (field != null) rectView.setSepaField(field);
                field.setAssigned(true);
                field.setFieldPinbar(textElement.isPinbar());
                cntrl.fireFieldSelectionEvent(field);
                cntrl.fireTextSelectionEvent(rectView);
                LocatedText composedElement = null;
                // A pinned field keeps the stored text. Otherwise the text currently under the
                // selector is used, and nothing is bound when that text is empty.
                if (field.isFieldPinbar()) 
                {
                    composedElement = new LocatedText(textElement.getText(),
                            getPageNumber(),
                            rectangle,
                            getNonZoomedWidth(), getNonZoomedHeight());
                    composedElement.setPinbar(textElement.isPinbar());
                }
                else if (!rectView.getIncludedText().isEmpty()) 
                {
                    composedElement = new LocatedText(rectView.getIncludedText(),
                                                      getPageNumber(),
                                                      rectangle,
                                                      getNonZoomedWidth(), getNonZoomedHeight());
                    composedElement.setPinbar(textElement.isPinbar());
                }
                if (composedElement != null) 
                {
                    field.bindTypeWithLocatedText(composedElement);
                }
                
                patternLayer.add(rectView);
                field.setActive(false);
            }
        }
        // Unlike addZugferdViews, the layer is added even when no element matched this page.
        pane.getViewer().getPatternModel().addReceiver(pattern, receiver);
        add(patternLayer, 0);
        repaint();
    }
    
	public void keepOnlyPattern(String pattern) 
	{
		// Layers are removed from the panel only; patternLayers keeps them, so the list is not
		// changed during the loop.
		for (PatternLayer patternLayer : patternLayers) 
		{
			if (!patternLayer.getLayerName().equals(pattern)) 
			{
				remove(patternLayer);
				repaint();
			}
		}
	}
	
	public void cleanPattern(String pattern) 
	{
		// Removes every layer with that name; they remain in patternLayers.
		for (PatternLayer patternLayer : patternLayers) 
		{
			if (patternLayer.getLayerName().equals(pattern)) 
			{
				remove(patternLayer);
				repaint();
			}
		}
	}
}
