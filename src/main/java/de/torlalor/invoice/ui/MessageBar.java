package de.torlalor.invoice.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * The message bar: a small window over the document view that shows the model's message lines
 * on the model's background colour. Its close label sends "closebar" to the control.
 */
public class MessageBar extends JWindow
{
	private static final long serialVersionUID = 1L;

	private final MessageBarControl control;
	private final MessageBarModel model;

	public MessageBar(Frame owner, MessageBarControl control, MessageBarModel model)
	{
		super(owner);
		this.control = control;
		this.model = model;
	}

	public MessageBar(Dialog owner, MessageBarControl control, MessageBarModel model)
	{
		super(owner);
		this.control = control;
		this.model = model;
	}

	/**
	 * Builds the content from the model, sizes and places the bar and shows it.
	 */
	public void showMessage()
	{
		Color background = model.getBackgoundColor();
		JPanel content = new JPanel(new BorderLayout(10, 0));
		content.setBackground(background);
		content.setBorder(new javax.swing.border.CompoundBorder(
				new LineBorder(background.darker()), new EmptyBorder(8, 12, 8, 8)));

		String[] lines = model.getMessage();
		JPanel text = new JPanel(new GridLayout(lines.length, 1));
		text.setOpaque(false);
		for (String line : lines)
		{
			JLabel label = new JLabel(line);
			label.setFont(label.getFont().deriveFont(Font.BOLD));
			text.add(label);
		}
		content.add(text, BorderLayout.CENTER);

		JLabel closeLabel = new JLabel(new ImageIcon(getClass().getResource(
				"/de/torlalor/invoice/resource/kreuz.png")));
		closeLabel.setVerticalAlignment(JLabel.TOP);
		closeLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		closeLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				control.actionPerformed(new ActionEvent(MessageBar.this,
						ActionEvent.ACTION_PERFORMED, "closebar"));
			}
		});
		content.add(closeLabel, BorderLayout.EAST);

		setContentPane(content);
		updateSize();
		setVisible(true);
	}

	/**
	 * Fits the bar into the visible part of the document view and centres it there.
	 */
	public void updateSize()
	{
		pack();
		DocumentPane pane = model.getViewerPane();
		if (pane == null || !pane.getScrollPane().isShowing())
		{
			return;
		}
		Rectangle visible = pane.getVisibleRect();
		Dimension size = getSize();
		if (visible.width > 0 && size.width > visible.width)
		{
			setSize(visible.width, size.height);
		}
		Point origin = pane.getScrollPane().getLocationOnScreen();
		setLocation(origin.x + (visible.width - getWidth()) / 2,
				origin.y + (visible.height - getHeight()) / 2);
	}

	/**
	 * Hides and disposes the bar. It may be called off the event thread and more than once.
	 */
	public void clean()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setVisible(false);
				dispose();
			}
		});
	}

	/**
	 * Sets the bar's opacity where the screen supports translucent windows.
	 */
	public void setWindowTransparent(final float opacity)
	{
		final GraphicsDevice device = getGraphicsConfiguration().getDevice();
		if (!device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT))
		{
			return;
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setOpacity(Math.max(0f, Math.min(1f, opacity)));
			}
		});
	}
}
