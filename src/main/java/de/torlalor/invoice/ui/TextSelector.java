package de.torlalor.invoice.ui;

import de.torlalor.invoice.model.LocatedText;
import de.torlalor.invoice.util.ColorUtil;
import de.torlalor.invoice.util.ConverterUtil;
import de.torlalor.invoice.util.SepaUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

/**
 * The clickable area over one text run of a page, or over a stored template area.
 * <p/>
 * getBounds and setBounds(Rectangle) work in unzoomed page pixels (300 dpi, origin at the top
 * left), like the text rectangles of the page model. On screen the component sits at these
 * bounds times the page's current scale; getX, getY, getWidth and getHeight give that zoomed
 * place, so it is painted where the page draws the text even while the page is still being
 * zoomed. The component's own bounds, which take the mouse, follow on every resize and paint.
 * <p/>
 * A click offers the text to the selected receiver field. A selector bound to a field shows the
 * colour of the field's kind.
 */
public class TextSelector extends JComponent implements SelectionListener,
		Comparable<TextSelector>, MouseListener, MouseMotionListener {
	private static final long serialVersionUID = 1L;
	/** Longest IBAN, in characters without blanks. */
	private static final int IBAN_MAX_LENGTH = 34;
	private static long count;

	private final ImagePage page;
	private final int pageNumber;
	private final long sequence;
	private String text;
	private Rectangle bounds;
	private SepaField sepaField;
	private boolean highlighted;
	private boolean hovered;
	private JToolTip toolTip;

	/**
	 * @param page the page, or null for a selector that stands for a text on no page
	 * @param locatedText the text; its bounds are page pixels, or XFDF points for a template area
	 * @param pattern true for a stored template area
	 */
	public TextSelector(ImagePage page, LocatedText locatedText, boolean pattern) {
		this.page = page;
		this.text = locatedText.getText();
		this.pageNumber = locatedText.getPageNumber();
		synchronized (TextSelector.class) {
			this.sequence = count++;
		}
		Rectangle rect = new Rectangle(locatedText.getBounds());
		this.bounds = pattern && page != null ? ConverterUtil.convertFromXfdfRectangle(rect, page) : rect;
		setOpaque(false);
		if (page != null) {
			page.getPane().getSelectionController().addSelectionListener(this);
			addMouseListener(this);
			addMouseMotionListener(this);
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			// the page is resized after every zoom change
			page.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					followScale();
				}
			});
			followScale();
		}
	}

	/**
	 * Moves the component's own bounds to the zoomed place where they differ.
	 */
	private void followScale() {
		int x = getX();
		int y = getY();
		int width = getWidth();
		int height = getHeight();
		if (x != super.getX() || y != super.getY() || width != super.getWidth() || height != super.getHeight()) {
			super.setBounds(x, y, width, height);
		}
	}

	@Override
	public int getX() {
		return page == null ? super.getX() : Math.round(bounds.x * page.getScale());
	}

	@Override
	public int getY() {
		return page == null ? super.getY() : Math.round(bounds.y * page.getScale());
	}

	@Override
	public int getWidth() {
		return page == null ? super.getWidth() : Math.max(1, Math.round(bounds.width * page.getScale()));
	}

	@Override
	public int getHeight() {
		return page == null ? super.getHeight() : Math.max(1, Math.round(bounds.height * page.getScale()));
	}

	/**
	 * @return the bounds in unzoomed page pixels
	 */
	@Override
	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	/**
	 * @param rect the new bounds in unzoomed page pixels
	 */
	@Override
	public void setBounds(Rectangle rect) {
		bounds = new Rectangle(rect);
		if (page != null) {
			followScale();
		}
	}

	public ImagePage getPage() {
		return page;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The page text that lies under this area now, line by line from the top, or "" when there is
	 * none. A text run counts when its centre lies inside the area.
	 */
	public String getIncludedText() {
		if (page == null || page.getPageModel() == null) {
			return "";
		}
		List<Map.Entry<Rectangle, String>> runs = new ArrayList<Map.Entry<Rectangle, String>>();
		for (Map.Entry<Rectangle, String> run : page.getPageModel().getTextRects().entrySet()) {
			Rectangle r = run.getKey();
			if (bounds.contains(r.getCenterX(), r.getCenterY())) {
				runs.add(run);
			}
		}
		Collections.sort(runs, new Comparator<Map.Entry<Rectangle, String>>() {
			public int compare(Map.Entry<Rectangle, String> a, Map.Entry<Rectangle, String> b) {
				return Integer.compare(a.getKey().y, b.getKey().y);
			}
		});
		// runs whose tops differ by 3 pixels at most form one line, read from left to right
		StringBuilder included = new StringBuilder();
		int start = 0;
		while (start < runs.size()) {
			int end = start + 1;
			while (end < runs.size() && runs.get(end).getKey().y - runs.get(start).getKey().y <= 3) {
				end++;
			}
			List<Map.Entry<Rectangle, String>> line = runs.subList(start, end);
			Collections.sort(line, new Comparator<Map.Entry<Rectangle, String>>() {
				public int compare(Map.Entry<Rectangle, String> a, Map.Entry<Rectangle, String> b) {
					return Integer.compare(a.getKey().x, b.getKey().x);
				}
			});
			for (Map.Entry<Rectangle, String> run : line) {
				if (included.length() > 0) {
					included.append(' ');
				}
				included.append(run.getValue());
			}
			start = end;
		}
		return included.toString();
	}

	/**
	 * Marks this selector as the one of the field; its tooltip names the field.
	 */
	public void setSepaField(SepaField sepaField) {
		this.sepaField = sepaField;
		setToolTipText(FieldType.getLabel(sepaField.getType()));
		repaint();
	}

	/**
	 * Detaches the selector from its field. Calling it again changes nothing.
	 */
	public void reset() {
		sepaField = null;
		highlighted = false;
		setToolTipText(null);
		repaint();
	}

	@Override
	public JToolTip createToolTip() {
		if (toolTip == null) {
			toolTip = new InvoiceTooltip();
		}
		return toolTip;
	}

	/**
	 * @return the tooltip shown for this selector, or null when none was shown
	 */
	public JToolTip getToolTip() {
		return toolTip;
	}

	public void resetToolTip() {
		setToolTipText(null);
		toolTip = null;
	}

	/**
	 * A selector that was clicked while a receiver field is selected goes into that field. A
	 * template area that already names its field is bound by the page itself.
	 */
	public void textSelected(SelectionListenerEvent event) {
		if (event.getTextSelector() != this || page == null) {
			return;
		}
		SepaField field = page.getPane().getSelectionController().getCurrentSelectedField();
		if (field != null && field.isActive() && field.getTextSelector() == this && field != sepaField) {
			LocatedText iban = field.getType().isReceiverIBAN() ? findIban() : null;
			if (iban != null) {
				bind(field, iban.getText(), iban.getBounds());
			} else {
				bind(field, text, bounds);
			}
		}
	}

	/**
	 * Highlights the selector of the selected field. While a field is searched after loading, the
	 * first valid IBAN or BIC on the pages goes into the IBAN or BIC field, and each one found is
	 * counted on the receiver panel.
	 */
	public void fieldSelected(SelectionListenerEvent event) {
		SepaField field = event.getField();
		highlighted = sepaField != null && field == sepaField;
		repaint();
		// only the page's own text runs are searched, not the areas made for templates or ZUGFeRD
		if (field == null || !field.isSearched() || page == null || page.getPageModel() == null
				|| !page.getPageModel().getSortedCoordinates().contains(this)) {
			return;
		}
		ReceiverPanel panel = page.getPane().getReceiverPanel();
		if (field.getType().isReceiverIBAN()) {
			LocatedText iban = findIban();
			if (iban != null) {
				panel.incrementIbanCount();
				if (panel.getIbanCount() == 1) {
					field.setTextSelector(this);
					bind(field, iban.getText(), iban.getBounds());
				}
			}
		} else if (field.getType().isReceiverBIC() && text.equals(text.toUpperCase())
				&& SepaUtil.isBIC(text) >= 1) {
			panel.incrementBicCount();
			if (panel.getBicCount() == 1) {
				field.setTextSelector(this);
				bind(field, text, bounds);
			}
		}
	}

	public void textDeleted(SelectionListenerEvent event) {
		if (sepaField != null && event.getField() == sepaField) {
			reset();
		}
	}

	/**
	 * A printed IBAN is often split into runs of four characters, so this run and the ones after it
	 * on the same line are joined until they form a valid IBAN.
	 * 
	 * @return the IBAN starting with this run and its area, or null when there is none
	 */
	private LocatedText findIban() {
		if (page.getPageModel() == null) {
			return null;
		}
		String joined = "";
		Rectangle area = null;
		for (TextSelector part : page.getPageModel().getLineFrom(this)) {
			joined = joined.isEmpty() ? part.getText() : joined + " " + part.getText();
			area = area == null ? part.getBounds() : area.union(part.getBounds());
			if (SepaUtil.isIBAN(joined) >= 2) {
				return new LocatedText(joined, pageNumber, area, 0, 0);
			}
			if (joined.replaceAll("\\s", "").length() >= IBAN_MAX_LENGTH) {
				break;
			}
		}
		return null;
	}

	/**
	 * The selector takes the text and area it binds, so the one of a joined IBAN stands for the
	 * whole IBAN in every later binding and search.
	 */
	private void bind(SepaField field, String fieldText, Rectangle area) {
		text = fieldText;
		setBounds(area);
		setSepaField(field);
		field.bindTypeWithLocatedText(new LocatedText(fieldText, pageNumber,
				ConverterUtil.convertToXfdfRectangle(area, page.getNonZoomedHeight()),
				page.getNonZoomedWidth(), page.getNonZoomedHeight()));
	}

	/**
	 * Orders by x, then y, size and text: the runs of a line come from left to right. Only the
	 * same selector compares as equal.
	 */
	public int compareTo(TextSelector other) {
		if (this == other) {
			return 0;
		}
		int result = Integer.compare(bounds.x, other.bounds.x);
		if (result == 0) {
			result = Integer.compare(bounds.y, other.bounds.y);
		}
		if (result == 0) {
			result = Integer.compare(bounds.width, other.bounds.width);
		}
		if (result == 0) {
			result = Integer.compare(bounds.height, other.bounds.height);
		}
		if (result == 0) {
			result = String.valueOf(text).compareTo(String.valueOf(other.text));
		}
		if (result == 0) {
			result = Long.compare(sequence, other.sequence);
		}
		return result;
	}

	@Override
	protected void paintComponent(Graphics g) {
		followScale();
		Color fill = null;
		Color border = null;
		if (sepaField != null) {
			FieldType type = sepaField.getType();
			if (type.isReceiverName()) {
				border = ColorUtil.COLOR_SEPA_RECEIVER_BORDER;
				fill = ColorUtil.COLOR_SEPA_RECEIVER_BACKGROUND;
			} else if (type.isReceiverIBAN()) {
				border = ColorUtil.COLOR_SEPA_IBAN_BORDER;
				fill = ColorUtil.COLOR_SEPA_IBAN_BACKGROUND;
			} else if (type.isReceiverBIC()) {
				border = ColorUtil.COLOR_SEPA_BIC_BORDER;
				fill = ColorUtil.COLOR_SEPA_BIC_BACKGROUND;
			} else if (type.isReceiverTransfer()) {
				border = ColorUtil.COLOR_SEPA_TRANSFER_BORDER;
				fill = ColorUtil.COLOR_SEPA_TRANSFER_BACKGROUND;
			} else {
				border = ColorUtil.COLOR_SEPA_PURPOSE_BORDER;
				fill = ColorUtil.COLOR_SEPA_PURPOSE_BACKGROUND;
			}
			if (highlighted) {
				fill = ColorUtil.COLOR_SEPA_YELLOW_TRANSP;
			}
		} else if (hovered) {
			border = ColorUtil.COLOR_SEPA_PINK;
			fill = ColorUtil.COLOR_SEPA_EDGE_SELECTION_TRANSP;
		}
		if (fill != null) {
			g.setColor(fill);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(border);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			page.getPane().getSelectionController().fireTextSelectionEvent(this);
		}
	}

	public void mouseEntered(MouseEvent e) {
		hovered = true;
		repaint();
	}

	public void mouseExited(MouseEvent e) {
		hovered = false;
		repaint();
	}

	// dragging on a text still moves the document view
	public void mousePressed(MouseEvent e) {
		page.getPane().getScrollPane().mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		page.getPane().getScrollPane().mouseReleased(e);
	}

	public void mouseDragged(MouseEvent e) {
		page.getPane().getScrollPane().mouseDragged(e);
	}

	public void mouseMoved(MouseEvent e) {
	}
}
