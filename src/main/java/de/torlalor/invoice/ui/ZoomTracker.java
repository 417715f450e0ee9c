package de.torlalor.invoice.ui;

import de.torlalor.invoice.ICibApplication;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;

/**
 * Class to adjust the zoom level of an application.
 * <p>
 * The <code>ZoomTracker</code> class incorporates algorithms for zooming a
 * shape, image, or document in and out. The class maintains a sorted set of
 * common zoom values that are available for the zoom level of a scrollpane.
 * The various methods the class defines allow an application to select the
 * next higher or lower zoom level from the set, to set an arbitrary zoom, or
 * to ensure that the zoom factor is within the bounds of the possible range.
 * </p>
 */
public class ZoomTracker {

	/**
	 * The minimum zoom factor, in percent.
	 */
	public static final int MINIMUM_ZOOM = 1;
	/**
	 * The maximum zoom factor, in percent.
	 */
	public static final int MAXIMUM_ZOOM = 2000;
	
	/**
	 * The set of reduction/magnification preferences supported
	 * by the system.
	 */
	public static final TreeSet ZOOM_VALUES = new TreeSet();
	
	//	Initialise the zoom values.
	static {
		// The five presets that zoomIn/zoomOut step between. They must be Integer, because the
		// steps add an Integer factor and cast results back to Integer.
		ZOOM_VALUES.add( ICibApplication.PROZ_50 );
		ZOOM_VALUES.add( ICibApplication.PROZ_100 );
		ZOOM_VALUES.add( ICibApplication.PROZ_150 );
		ZOOM_VALUES.add( ICibApplication.PROZ_200 );
		ZOOM_VALUES.add( ICibApplication.PROZ_300 );
	}
	
	/**
	 * Zoom to a new level, within limits.
	 * <p>
	 * If the proposed <code>level</code> of zoom falls outside the maximum or
	 * minimum zoom levels, then the maximum or minimum zoom level is returned
	 * to the calling program, respectively.
	 * </p>
	 * <p>
	 * Because the <code>rect</code> and <code>pt</code> parameters are not used,
	 * they can be <code>null</code> values.
	 * </p><p>
	 * @param level the new zoom level to test.
	 * @param rect the region on which the zoom activity occurs (not required)
	 * @param pt a reference point around which the level activity occurs
	 * (not required).
	 * @return the value of the new zoom level.
	 */
	public int zoom( int level, Rectangle rect, Point pt ) 	{
		// Clamps to the inclusive range 1..2000, e.g. 0 gives 1 and 5000 gives 2000.
		int next = level;
		if( next<=MINIMUM_ZOOM )
			next=MINIMUM_ZOOM;
		else if( next>= MAXIMUM_ZOOM )
			next=MAXIMUM_ZOOM;
		
		return( next );
	}
	
	/**
	 * Requests a zoom level that is one increment higher than the current
	 * zoom level. It does this by scanning a sorted set of values that
	 * includes the current value and requesting the value following it.
	 * If the current value is the highest in the set, it is requested
	 * unchanged.
	 * </p><p>
	 * The current reference point of the scrollable object that performs zoom
	 * activity, as well as it's current rect, are passed through to the
	 * <code>zoom</code> method.
	 * </p>
	 * @param factor the current zoom factor
	 * @param rect the current visibility region of a scrollpane
	 * @param pt the current reference point of a scrollpane
	 * @return the next higher zoom factor from the controlling list.
	 */
	public int zoomIn( int factor, Rectangle rect, Point pt ) 	{
		Integer i = new Integer( factor );
		// Works on a copy so the added factor never leaks into the shared preset set.
		TreeSet ts = (TreeSet)ZOOM_VALUES.clone();
		Integer nxt;
		// A non-preset factor is inserted, so tailSet starts at it and element 1 is the next
		// higher preset, e.g. 120 gives 150. Above every preset the tail holds only the factor,
		// and last() returns it, e.g. 400 gives 400.
		if( ts.add(i) ) {
			Object[] tset = ts.tailSet(i).toArray();
			if( tset.length == 1 )
				nxt = (Integer)ts.last();
			else nxt = (Integer)tset[1];
		} else {
			// A preset factor steps to the next preset, e.g. 100 gives 150. The highest preset,
			// 300, stays 300.
			Object[] tset = ts.tailSet(i).toArray();
			if( tset.length == 1 )
				nxt = (Integer)tset[0];
			else nxt = (Integer)tset[1];
		}
		ts = null;
		return( zoom( nxt.intValue(), rect, pt ) );
		
	}
	
	/**
	 * Requests a zoom level that is one increment lower than the current
	 * zoom level. It does this by scanning a sorted set of values that
	 * includes the current value: it accesses a headset from the current
	 * value and requests its last element, which should be the next lowest.
	 * If the current value is the lowest in the set, it is requested
	 * unchanged.
	 * </p><p>
	 * The current reference point of the scrollable object that performs zoom
	 * activity, as well as it's current rect, are passed through to the
	 * <code>zoom</code> method.
	 * </p>
	 * @param factor the current zoom factor
	 * @param rect the current visibility region of a scrollpane
	 * @param pt the current reference point of a scrollpane
	 * @return the next lowest zoom factor from the controlling list.
	 */
	public int zoomOut( int factor, Rectangle rect, Point pt ) 	{
		Integer i = new Integer( factor );
		TreeSet ts = (TreeSet)ZOOM_VALUES.clone();
		Integer nxt;
		if( ts.add(i) ) {
			// headSet excludes the factor, so its last element is the next lower preset, e.g. 120
			// gives 100. When nothing is lower, first() is returned: 50 stays 50, and a non-preset
			// such as 20 returns itself.
			SortedSet hset = ts.headSet(i);
			if( hset.isEmpty() )
				nxt = (Integer)ts.first();
			else nxt = (Integer)hset.last();
		} else {
			SortedSet hset = ts.headSet(i);
			if( hset.isEmpty() )
				nxt = (Integer)ts.first();
			else nxt = (Integer)hset.last();
		}
		ts = null;
		return( zoom( nxt.intValue(), rect, pt ) );
	}
	
	/**
	 * Determines whether an integer value falls within the bounds
	 * of the zoom range.
	 * @param factor the integer value to test.
	 * @return whether or not the value exists in the integer range
	 * allowed by <code>MINIMUM_ZOOM</code> and <code>MAXIMUM_ZOOM</code>
	 * values.
	 */
	public static boolean inBounds( int factor ) 	{
		// Both bounds are inclusive.
		return( factor>=MINIMUM_ZOOM && factor<=MAXIMUM_ZOOM );
	}
	
	/**
	 * Create an abstracted model for selecting the scale (zoom)
	 * factor for a context that can be scrolled in a two-dimensional
	 * manner.
	 * @param am the ActionMap object to use for id's of the actions
	 * listed in the menu.
	 * @return the model.
	 */
	public static DefaultComboBoxModel createZoomModel( final ActionMap am ) 	{
		// Selecting an action selects the matching entry of the action map
		DefaultComboBoxModel zoomModel = new DefaultComboBoxModel()	{
			// Maps the chosen action to the entry stored under the matching action-map key, so the
			// selection is the instance held in the model. Unknown view modes or zoom values leave
			// the selection unchanged.
			public void setSelectedItem( Object ob ) {
				if( ob instanceof ZoomViewAction ) {									// We've chosen a viewing mode
					if( ((ZoomViewAction)ob).getViewMode()==DocumentPane.ONE_PAGE_MODE )
						super.setSelectedItem( am.get("JCibAction.onepageview"));
					else if( ((ZoomViewAction)ob).getViewMode()==DocumentPane.DOUBLE_PAGE_MODE )
						super.setSelectedItem( am.get("JCibAction.doublepageview"));
					else if( ((ZoomViewAction)ob).getViewMode()==DocumentPane.ONE_PAGE_FULL_WIDTH_MODE )
						super.setSelectedItem( am.get("JCibAction.onepagefullwidthview"));
					else if( ((ZoomViewAction)ob).getViewMode()==DocumentPane.ONE_PAGE_FULL_HEIGHT_MODE )
						super.setSelectedItem( am.get("JCibAction.onepagefullheightview"));
				} else if( ob instanceof ZoomFactorAction ) {
					if( ((ZoomFactorAction)ob).getZoom()==50 )
						super.setSelectedItem( am.get("JCibAction.zoom50"));
					else if( ((ZoomFactorAction)ob).getZoom()==100 )
						super.setSelectedItem( am.get("JCibAction.zoom100"));
					else if( ((ZoomFactorAction)ob).getZoom()==150 )
						super.setSelectedItem( am.get("JCibAction.zoom150"));
					else if( ((ZoomFactorAction)ob).getZoom()==200 )
						super.setSelectedItem( am.get("JCibAction.zoom200"));
					else if( ((ZoomFactorAction)ob).getZoom()==300 )
						super.setSelectedItem( am.get("JCibAction.zoom300"));
				} else
					super.setSelectedItem( ob );
			}
		};

		// Insertion order is the display order: the five zoom levels, then the two view entries.
		zoomModel.addElement(am.get("JCibAction.zoom50"));
		zoomModel.addElement(am.get("JCibAction.zoom100"));
		zoomModel.addElement(am.get("JCibAction.zoom150"));
		zoomModel.addElement(am.get("JCibAction.zoom200"));
		zoomModel.addElement(am.get("JCibAction.zoom300"));
		zoomModel.addElement(am.get("JCibAction.onepageview"));
		zoomModel.addElement(am.get("JCibAction.onepagefullwidthview"));
		
		return( zoomModel );
	}
}
