package de.torlalor.invoice.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Scroll pane that can be moved by dragging its view, as on a touch screen. The views and their
 * children hand their mouse events to it. Positions are taken on the screen, because the
 * components that send them move with the view. Events are never consumed, so clicks still
 * reach their components, and events of the scroll bars are left to the scroll bars.
 */
public class JCibScrollPane extends JScrollPane implements MouseListener,
		MouseMotionListener, PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	/** Movement in pixels below which a press stays a click. */
	private static final int DRAG_THRESHOLD = 3;

	private Point anchor;
	private Point anchorViewPosition;
	private boolean dragging;
	private Cursor previousCursor;

	public JCibScrollPane() {
		super();
	}

	/**
	 * Children added straight into the pane, such as the close label, overlap the viewport.
	 */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	public void mousePressed(MouseEvent e) {
		if (e.getSource() instanceof JScrollBar) {
			return;
		}
		anchor = e.getLocationOnScreen();
		anchorViewPosition = getViewport().getViewPosition();
		dragging = false;
	}

	public void mouseDragged(MouseEvent e) {
		if (anchor == null || e.getSource() instanceof JScrollBar) {
			return;
		}
		Point now = e.getLocationOnScreen();
		int dx = anchor.x - now.x;
		int dy = anchor.y - now.y;
		if (!dragging && Math.abs(dx) <= DRAG_THRESHOLD && Math.abs(dy) <= DRAG_THRESHOLD) {
			return;
		}
		if (!dragging) {
			dragging = true;
			previousCursor = getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
		JViewport viewport = getViewport();
		Dimension view = viewport.getViewSize();
		Dimension extent = viewport.getExtentSize();
		int x = Math.max(0, Math.min(anchorViewPosition.x + dx, view.width - extent.width));
		int y = Math.max(0, Math.min(anchorViewPosition.y + dy, view.height - extent.height));
		viewport.setViewPosition(new Point(x, y));
	}

	public void mouseReleased(MouseEvent e) {
		if (dragging) {
			setCursor(previousCursor);
		}
		anchor = null;
		dragging = false;
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * The view's property changes (zoom, view mode) need nothing here: the view lays itself out.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	}
}
