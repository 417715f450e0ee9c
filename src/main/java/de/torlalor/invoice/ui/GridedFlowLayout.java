package de.torlalor.invoice.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * FlowLayout subclass supporting rectangular grids.
 * <p/>
 * For each row of a given maximum number of columns in a row, 
 * the height will be the height of the maximum height among 
 * the elements of that row. The width of the used space
 * will be the maximum of the widths of the rows.
 *
 */
public class GridedFlowLayout 
   extends FlowLayout
{
    /**
     * MAX_VALUE means no column limit, so rows break on width only.
     */
    int           columns     = Integer.MAX_VALUE;
    int           alignment;
    int           spareWidth,
                  spareHeight;
    Container     parent;
    Dimension     layoutSize;
   
   
    /**
     * Constructs a new {@code FlowLayout} with a centered alignment 
     * and a default 5-unit horizontal and vertical gap.
     * <p/> 
     * The horizontal gap will specify the space between components 
     * and between the components and the borders of the 
     * {@code Container}.
     */
    public GridedFlowLayout() { this.alignment = CENTER; }
    
    /**
     * Creates a new flow layout manager with the indicated alignment
     * and the default horizontal and vertical gaps.
     * <p/>
     * The value of the alignment argument must be one of
     * {@code FlowLayout.LEFT}, {@code FlowLayout.RIGHT},
     * {@code FlowLayout.CENTER},
     * {@code FlowLayout.LEADING}, or
     * {@code FlowLayout.TRAILING}.
     */
    public GridedFlowLayout(int align) 
    { 
        super(align); 
        this.alignment = align;
    }   
    
    /**
     * Creates a new flow layout manager with the indicated alignment
     * and the indicated horizontal and vertical gaps.
     * <p/>
     * The value of the alignment argument must be one of
     * {@code FlowLayout.LEFT}, {@code FlowLayout.RIGHT},
     * {@code FlowLayout.CENTER},
     * {@code FlowLayout.LEADING}, or
     * {@code FlowLayout.TRAILING}.
     */
    public GridedFlowLayout(int align, int hgap, int vgap) 
    { 
        super(align, hgap, vgap); 
        this.alignment = align;
    }
    
    /**
     * Set the maximum number of columns - by default,
     * this is simply set to the maximum value.
     */
    public void setColumns(int columns) { this.columns = columns; }
    
    /**
     * Lays out the container. This method lets each component take
     * its preferred size by reshaping the components in the
     * target container in order to satisfy the constraints of
     * this {@code FlowLayout} object.
     * 
     * @param container the specified component being laid out
     * @exception NullPointerException if container is {@code null}
     */
    @Override
    public void layoutContainer(Container container)
    {
        // Held so the component list cannot change while sizes and positions are set.
        synchronized (container.getTreeLock()) 
        {
            int maxwidth = 0, maxheight = 0;
            Insets insets = container.getInsets();
            // Usable row width, with the insets and one horizontal gap on each side removed.
            int maxWidth = container.getWidth() - 
                           (insets.left + insets.right + getHgap() * 2);
            int componentCount = container.getComponentCount();
            int colwidth = 0;
            int height = insets.top + getVgap();
            int rowheight = 0;
            int start = 0;
            int count = 0;

            boolean ltr = container.getComponentOrientation().isLeftToRight();
           
            for (int i = 0 ; i < componentCount ; i++) 
            {
                Component component = container.getComponent(i);
        
                Dimension componentSize = component.getPreferredSize();

                component.setSize(componentSize.width, 
                                  componentSize.height);
            
                // A row ends when the next component would overflow the width, or when the row
                // already holds columns components. The colwidth != 0 test lets the first
                // component of a row be placed even if it alone is wider than maxWidth.
                if ((colwidth != 0 && colwidth + componentSize.width > maxWidth)
            	  	|| count >= columns) 
            	  	{
                    	alignRow(container, insets.left + getHgap(), height, 
                    	         	maxWidth - colwidth, rowheight, 
                    	         		start, i, ltr);
                    	colwidth = componentSize.width;
                    	height += getVgap() + rowheight;
                    	rowheight = componentSize.height;
                    	start = i;
                    	count = 1;
            	  	} 
            	  	else 
            	  	{
                    	// The gap goes only between components, not before the first one.
                    	if (colwidth > 0) 
                    	{
                    		colwidth += getHgap();
                    	}
                    	colwidth += componentSize.width;
                    	rowheight = Math.max(rowheight, componentSize.height);
                    	count++;
            	  	}

                maxwidth = Math.max(maxwidth, colwidth);
            }	
            // Height reaches the bottom of the last row; the bottom inset and a trailing gap are
            // added below. maxwidth likewise excludes insets and gaps.
            int totalHeight = height + rowheight;
      
            // The last row is never flushed inside the loop. With no components, start and end are
            // both 0 and nothing is placed.
            alignRow(container, insets.left + getHgap(), height, 
                     	maxWidth - colwidth, rowheight, 
                     		start, componentCount, ltr);
      
            // Cached for preferredLayoutSize and minimumLayoutSize, which lay the container out
            // first if it has not been laid out yet. Insets and gaps surround the rows.
            layoutSize = new Dimension(maxwidth + insets.left + insets.right + getHgap() * 2,
                                       totalHeight + getVgap() + insets.bottom);
        }
    }
    
    private void alignRow(Container container, 
                          int x, 
                          int y, 
                          int spareWidth,
                          int maxheight, 
                          int firstIndex, 
                          int lastIndex, 
                          boolean ltr) 
    {
        synchronized (container.getTreeLock()) 
        {
            Component component;

            // Right-to-left rows are mirrored later against the container's right edge. So LEADING
            // adds no offset and TRAILING always adds the spare width. LEFT and RIGHT add the
            // spare width on whichever side ends up on that screen side. For CENTER with 100
            // pixels spare, x moves by 50.
            switch (alignment) 
            {
            case LEFT:
                x += ltr ? 0 : spareWidth;
                break;
            case CENTER:
                x += spareWidth / 2;
                break;
            case RIGHT:
                x += ltr ? spareWidth : 0;
                break;
            case LEADING:
                break;
            case TRAILING:
                x += spareWidth;
                break;
            default: break;  
            }
            for (int i = firstIndex ; i < lastIndex ; i++) 
            {
                component = container.getComponent(i);
            
                // Each component is centred vertically in its row; integer division drops an odd
                // pixel.
                if (ltr) component.setLocation(x, y + (maxheight - component.getHeight()) / 2);
                else     component.setLocation(container.getWidth() - x - 
                                     				component.getWidth(), 
                                     		       y + (maxheight - component.getHeight()) / 2);
                x += component.getWidth() + getHgap();
            }
        }
    }
    
    /**
     * @return the alignment this layout manager uses.
     */
    @Override
    public int getAlignment() { return alignment; }
    
    /**
     * Sets the alignment this layout manager uses.
     */
    @Override
    public void setAlignment(int align) 
    { 
        super.setAlignment(align); 
        this.alignment = align;
    }
    
    /**
     * Returns the dimensions computed by the last layout of the container.
     * @param container the component which needs to be laid out 
     * @return the preferred dimensions to lay out the subcomponents of the specified container.
     */
    @Override
    public Dimension preferredLayoutSize(Container container)
    {
        if (layoutSize == null) layoutContainer(container);
        return layoutSize;
    }
    
    /**
     * Returns the dimensions computed by the last layout of the container,
     * the same as the preferred ones.
     * @param container the component which needs to be laid out 
     * @return the minimum dimensions to lay out the subcomponents of the specified container.
     */
    @Override
    public Dimension minimumLayoutSize(Container container)
    {
        if (layoutSize == null) layoutContainer(container);
        return layoutSize;
    }
}
