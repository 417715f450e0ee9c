package de.torlalor.invoice.ui;

import de.torlalor.invoice.JCibInvoiceSepa;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.util.NativeModuleUtil;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Shows a message bar over the viewer's parent window and follows that window's moves, resizes and
 * iconify state. The parent listeners are only registered while a bar is shown.
 */
public class MessageBarControl implements ComponentListener,
		WindowListener, ActionListener
{

	protected MessageBarModel model;
	protected MessageBar bar;
	protected JCibInvoiceSepa sepa;
	protected FadeOutThread fadeThread;

	/**
	 * Timer to wait for message bar timeout
	 */
	protected Timer timer;

	protected Boolean transparencySupported = null;

	public MessageBarControl(JCibInvoiceSepa sepa)
	{
		this.sepa = sepa;
		model = createModel(sepa);
		transparencySupported = isTransparencySupported();
	}

	/**
	 * Returns true if the message bar is visible, else false
	 * 
	 * @return
	 */
	public boolean isShowing()
	{
		return bar == null ? false : true;
	}

	/**
	 * Resizes the message bar
	 */
	public void resizeMessageBar()
	{
		bar.updateSize();
	}

	public boolean isTransparencySupported()
	{
		// The constructor fills this cache, so later calls return the stored answer without
		// probing again.
		if (transparencySupported != null)
		{
			return transparencySupported;
		}
		else if (NativeModuleUtil.isLinux())
		{
			transparencySupported = Boolean.FALSE;
			return transparencySupported;
		}

		try
		{
			// Class.forName throws rather than returning null, so this is true whenever the class
			// loads.
			transparencySupported = Class.forName(
					"com.sun.awt.AWTUtilities") == null ? false : true;
		}
		catch (ClassNotFoundException e)
		{
			transparencySupported = Boolean.FALSE;
		}
		return transparencySupported;
	}

	private void displayMessage(String message)
	{
		model.setMessage(message);
		// Create the message bar
		bar = createBar();

		if (bar == null)
		{
			JCibTrace.traceln(
					"Viewers parent frame type is currently not supported");
			// No bar, so no cleanUp will remove the listeners added for it
			removeParentListeners();
			return;
		}
		bar.showMessage();
	}

	/****
	 * starts the timeout timer
	 */
	private void startTimer()
	{
		timer = new Timer(model.getTimeout(), this);
		timer.setActionCommand("timer");
		// The timer is one-shot: it fires once after the timeout and starts the fade.
		timer.setRepeats(false);
		timer.start();
	}

	private void addParentListeners()
	{
		if (sepa == null)
		{
			return;
		}
		// Add listeners to trace the parent frame
		Window parentWindow = sepa.getParentWindow();

		if (parentWindow == null)
		{
			return;
		}

		parentWindow.addComponentListener(this);
		parentWindow.addWindowListener(this);
	}

	private void removeParentListeners()
	{
		if (sepa == null)
		{
			return;
		}
		Window parentWindow = sepa.getParentWindow();

		if (parentWindow == null)
		{
			return;
		}

		parentWindow.removeComponentListener(this);
		parentWindow.removeWindowListener(this);
	}

	/******
	 * displays the message
	 * 
	 * @param message
	 *            to show
	 */
	public void showMessage(String message)
	{
		// Clean up first so the old timer, fade thread and listeners are gone. Otherwise the
		// listeners would be added twice and an old timer could fade the new bar.
		if (bar != null)
		{
			cleanUp();
		}
		// Add listeners to trace the parent frame
		addParentListeners();
		displayMessage(message);
		// A timeout of 0, the default, means the bar stays until a "closebar" action.
		if (model.getTimeout() > 0)
		{
			startTimer();
		}
	}

	public void cleanUp()
	{
		if (timer != null)
		{
			timer.stop();
			timer = null;
		}
		if (fadeThread != null)
		{
			fadeThread.requestStop();
			fadeThread = null;
		}
		removeParentListeners();
		if (bar != null)
		{
			bar.clean();
			bar = null;
		}
	}

	private MessageBarModel createModel(JCibInvoiceSepa sepa)
	{
		return new MessageBarModel(
				(String) sepa.getProperty("informationAreaBackgroundColor"),
				(String) sepa.getProperty("informationAreaTimeOut"),
				sepa.getDocumentPane());
	}

	private MessageBar createBar()
	{
		MessageBar bar = null;

		if (model.isParentFrame())
		{
			bar = new MessageBar((Frame) model.getParent(), this, model);
		}
		else if (model.isParentDialog())
		{
			bar = new MessageBar((Dialog) model.getParent(), this, model);
		}
		else return null;
		return bar;
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		if (bar == null)
		{
			return;
		}
		bar.updateSize();
	}

	@Override
	public void componentHidden(ComponentEvent e)
	{
		if (bar == null)
		{
			return;
		}
		bar.setVisible(false);
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
		if (bar == null)
		{
			return;
		}
		// Centres the bar on the visible part of the viewer. Example: visible width 800 and bar
		// width 300 give an x offset of 250 from the scroll pane's screen x.
		Rectangle viewSize = model.getViewerPane().getVisibleRect();
		// Fit so it stays in the center of the view list
		bar.setLocation(sepa.getDocumentPane().getScrollPane()
				.getLocationOnScreen().x
				+ (viewSize.width - bar.getWidth()) / 2,
				sepa.getDocumentPane().getScrollPane().getLocationOnScreen().y
						+ (viewSize.height - bar.getHeight()) / 2);
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
		if (bar == null)
		{
			return;
		}
		bar.setVisible(true);
	}

	@Override
	public void windowClosed(WindowEvent e)
	{
		if (bar == null)
		{
			return;
		}
		bar.dispose();
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		if (bar == null)
		{
			return;
		}
		bar.dispose();
	}

	@Override
	public void windowDeactivated(WindowEvent e)
	{

	}

	@Override
	public void windowDeiconified(WindowEvent e)
	{
		if (bar == null)
		{
			return;
		}
		bar.pack();
		bar.setVisible(true);
	}

	@Override
	public void windowIconified(WindowEvent e)
	{
		if (bar == null)
		{
			return;
		}
		bar.pack();
		bar.setVisible(false);
	}

	@Override
	public void windowOpened(WindowEvent e)
	{

	}

	@Override
	public void windowActivated(WindowEvent e)
	{
		if (bar == null)
		{
			return;
		}
		bar.setVisible(true);
	}

	/**
	 * Inner class that is responsible for the fade out effect.
	 * 
	 */
	private class FadeOutThread extends Thread
	{
		private volatile boolean stopRequested = false;
		// The bar this fade was started for, read on the event thread
		private final MessageBar fadingBar = bar;

		@Override
		public void run()
		{
			// Opacity drops from 0.75 in 0.05 steps every 100 ms, which is about 15 steps or 1.5
			// s.
			float opacity = .75f;
			while (opacity > 0f && !stopRequested)
			{
				if (isTransparencySupported())
				{
					fadingBar.setWindowTransparent(opacity);
				}
				opacity -= .05f;
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
				}
			}
			// Only a fade that runs to the end disposes the bar; a stopped fade leaves cleanup to
			// whoever stopped it. The cleanup runs on the event thread, where stops are requested.
			if (!stopRequested)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if (!stopRequested)
						{
							cleanUp();
						}
					}
				});
			}
		}

		public void requestStop()
		{
			stopRequested = true;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// A timer event starts the fade only while a bar is still displayable.
		if (e.getActionCommand().equals("timer") && bar != null && bar.isDisplayable())
		{
			fadeThread = new FadeOutThread();
			fadeThread.start();
		}
		else if (e.getActionCommand().equals("closebar"))
		{
			cleanUp();
		}
	}

	public void restartTimer()
	{
		// Requires a running timer; timer is null after stopTimer, cleanUp or with timeout 0.
		timer.restart();
	}

	public void stopTimer()
	{
		timer.stop();
		timer = null;
	}
}
