/*
 * Starts the application: it makes sure the user settings directory exists, applies a saved
 * language as the default locale, and parses the launch arguments in two passes. The first pass
 * handles -DIALOG, -FRAMESTATE and -LAF and sets each handled entry in args to null; the second
 * turns the remaining "-name value" pairs into properties of the JCibInvoiceSepa and any other
 * entry into INPUTFILE. It then builds either a frame or a modal dialog, applies the look and
 * feel, and routes window closing through the exit action. Finally it calls start, then load, adds
 * the content panel, installs an exit hook, and shows the window on the event thread.
 */
package de.torlalor.invoice;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import de.torlalor.invoice.io.ApplicationSetting;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.ui.GraphicsUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * This is a runner class used to start the JCibInvoiceSepa
 * application.
 */
public class JCibInvoiceSepaRunner {

	/**
	 * The file separator used in the current operating system.
	 */
	public static final String SEPARATOR = System.getProperty("file.separator");

	/**
	 * Both are set at the start of main; the prefs file path is built from the directory and is
	 * passed to the application as "userprefsfile".
	 */
	public static String cib_user_dir;
	public static String cib_user_file;

	
	/**
	 * Defaults that the first argument pass may overwrite.
	 */
	private static boolean dialogMode = false;
	private static int frameState = Frame.NORMAL;
	private static int traceLevel = JCibTrace.LEVEL_DEBUG;
	private static String lookAndFeelName = "Windows";

	public static void main(final String[] args) {
		// mkdirs creates every missing path level. If the directory already exists, it is left
		// alone.
		cib_user_dir = ApplicationSetting.DEFAULT_SAVE_LOCATION;

		File fDir = new File(cib_user_dir);
		if (!fDir.exists()){
			fDir.mkdirs();
		}
		cib_user_file = cib_user_dir +File.separator + "CIB SEPArator.prefs";
		
		// The locale is set before any UI is created, and only a non-empty saved value changes it.
		String s_locale = new ApplicationSetting().loadLanguage();
		if (s_locale != null && !s_locale.isEmpty()){
			Locale.setDefault(new Locale(s_locale));
		}
		JCibTrace.traceOn();
		JCibInvoiceSepa.enableDebug(true);
		
		try {
			// After a flag, the next entry is taken as its value only if it is recognised;
			// otherwise i is stepped back so the entry is read again as an argument. For example,
			// "-DIALOG 0" clears dialog mode and nulls both entries, while "-DIALOG x" leaves "x"
			// in place.
			for(int i=0; i<args.length; i++) {
				String arg = args[i];
				if(arg==null) continue;
				if(arg.equals("-DIALOG")) {
					dialogMode = true;
					args[i] = null;
					if(args.length>i+1) {
						i++;
						arg = args[i];
						if("1".equals(arg)) dialogMode = true;
						else if("0".equals(arg)) dialogMode = false;
						else i--;
						args[i] = null;
					}
				} else if(arg.equals("-FRAMESTATE")) {
					args[i] = null;
					if(args.length>i+1) {
						i++;
						arg = args[i];
						// Accepted values are 6 for both axes maximised, 2 horizontal, 4 vertical,
						// 1 iconified and 0 normal; any other value keeps the default NORMAL.
						if("6".equals(arg)) frameState = Frame.MAXIMIZED_BOTH;
						else if("2".equals(arg)) frameState = Frame.MAXIMIZED_HORIZ;
						else if("4".equals(arg)) frameState = Frame.MAXIMIZED_VERT;
						else if("1".equals(arg)) frameState = Frame.ICONIFIED;
						else if("0".equals(arg)) frameState = Frame.NORMAL;
						else i--;
						args[i] = null;
					}
				} else if(arg.equals("-LAF")) {
					args[i] = null;
					if(args.length>i+1) {
						i++;
						arg = args[i];
						// -LAF always consumes the next entry, whatever it is.
						lookAndFeelName = arg;
						args[i] = null;
					}
				}
			}
		} catch(Throwable th) {
			JCibTrace.trace("JCibInvoiceSepaRunner.main: setting Trace ",th);
		}		
		final JCibInvoiceSepa sepa = new JCibInvoiceSepa();
		try {
			UIManager.getLookAndFeelDefaults().put("ClassLoader", JCibInvoiceSepa.class.getClassLoader());
			sepa.setProperty("dnd.Enabled", Boolean.TRUE);
			sepa.setProperty("informationAreaBackgroundColor", "255,151,151");
			sepa.setProperty("userprefsfile",cib_user_file);

			// Each "-name" consumes the following entry through i++. "-t" steps i back first, so
			// it takes no value. For example, "-trace.Enabled 1" gives TRUE and any other value
			// gives FALSE, and "-lang de" stores the string "de" under "lang". A "-name" in last
			// position sets nothing.
			if (args.length > 0) {
				for (int i = 0; i < args.length; i++) {
					final String arg = args[i];
					if ((arg != null) && (arg.startsWith("-"))) {
						final String property = arg.substring(1);
						if(property.equals("t")) {
							sepa.setProperty("trace.Enabled", new Boolean(true));
							i--;
						} else if (property.equals("trace.Enabled")) {
              if (args.length > i + 1) {
								boolean trace = "1".equals(args[i+1]);
								sepa.setProperty(property, new Boolean(trace));
							}
						} else if (property.equals("traceLevel")) {
		          if (args.length > i + 1) {
		            traceLevel = JCibTrace.readTraceLevel(args[i+1]);
		            sepa.setProperty(property, new Integer(traceLevel));
		          }
						} else if (args.length > i + 1) {
							sepa.setProperty(property, args[i+1]);
						}
						i++;
					} else {
						sepa.setProperty("INPUTFILE", args[i]);	    			
					}
				}
			}
			
			Window window = null;
			if(!dialogMode) {
				Boolean restoreBounds = (Boolean) sepa.getProperty("restorewndbounds.Enabled");
				Rectangle bounds = null;
				final UserPreferences userPreferences = sepa.getUserPreferences();
				// Saved bounds are used only when restorewndbounds.Enabled is TRUE and preferences
				// exist. They are dropped when their top-left corner lies beyond the screen size.
				if (userPreferences != null && restoreBounds != null && restoreBounds) {
					bounds = userPreferences.getFrameBounds();
					if (bounds != null) {
						if (bounds.x > Toolkit.getDefaultToolkit().getScreenSize().width ||
							bounds.y > Toolkit.getDefaultToolkit().getScreenSize().height) {
							bounds = null;
						}			
					}
				}
				if (bounds == null) {
					// Default size is three quarters of the screen at the origin; for example,
					// 1920x1080 gives 1440x810.
					bounds = new Rectangle(0, 0,
							(int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 0.75),
							(int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.75));				
				}
				final GraphicsConfiguration graphicsConfiguration = GraphicsUtilities
				.getGraphicsConfiguration(bounds);
				final JFrame jFrame = new JFrame(graphicsConfiguration);
				jFrame.setLocation(bounds.x, bounds.y);
				jFrame.setSize(bounds.width, bounds.height);
				if(frameState!=Frame.NORMAL) {
					jFrame.setExtendedState(frameState);
				}
				window = jFrame;
				sepa.setFrame(jFrame);
				jFrame.setTitle("CIB SEPArator");
				// Closing does nothing by itself, so every close goes through the listener added
				// below.
				jFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			} else {
				final JDialog dialog = new JDialog();
				window = dialog;
				sepa.setFrame(dialog);
				dialog.setModal(true);
				dialog.setTitle("CIB SEPArator Dialog");
				dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				// The dialog gets the same three-quarter size but no stored location.
				dialog.setSize(
					(int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 0.75),
					(int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.75));				
			}
			
			final Window finalWindow = window;
			try {
				// Names other than these four keep the look and feel that is already active. Motif
				// and Nimbus are loaded by class name. Updating the component tree afterwards
				// restyles the window that has already been built.
				if("Windows".equals(lookAndFeelName)) {
					UIManager.setLookAndFeel(new WindowsLookAndFeel());
				} else if("Metal".equals(lookAndFeelName)) {
					UIManager.setLookAndFeel(new MetalLookAndFeel());
				} else if("Motif".equals(lookAndFeelName)) {
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
				} else if("Nimbus".equals(lookAndFeelName)) {
					UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
				}
				LookAndFeel laf = UIManager.getLookAndFeel();
				JCibTrace.traceln("LookAndFeel = "+laf.getName());
			  SwingUtilities.updateComponentTreeUI(window);
			} catch (UnsupportedLookAndFeelException exc) {
				exc.printStackTrace();
			}
			
			Container container = null;
			if(finalWindow instanceof JFrame) {
				container = ((JFrame)finalWindow).getContentPane();
			} else if(finalWindow instanceof JDialog) {
				container = ((JDialog)finalWindow).getContentPane();
			} else {
				container = finalWindow;
			}
			final Container contentPane = container;
			
			try {
				finalWindow.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						Action cibAction = sepa.getUI().getExitAction();
						if (cibAction != null) {
							cibAction.actionPerformed(null);
							if(!sepa.isClosing()) return;
						}
						System.exit(0);
					}
				});
			} catch (Throwable th) {
				JCibTrace.trace("JCibInvoiceSepaRunner.main: Prepare frame ", th);
			}
			// The content panel is added only after start and load have run.
			contentPane.setLayout(new BorderLayout());
			sepa.start();
      sepa.load();
      contentPane.add(sepa.getUI().getApplicationContentPanel(), BorderLayout.CENTER);
			sepa.setExitHook(new Runnable() {
				@Override
				public void run() {
					final UserPreferences userPreferences = sepa.getUserPreferences();
					final Boolean restoreBounds = (Boolean) sepa.getProperty("restorewndbounds.Enabled");
					// Bounds are saved under the same condition used to restore them, so the next
					// launch can read them back through getFrameBounds.
					if (userPreferences != null && restoreBounds != null && restoreBounds) {
						userPreferences.saveWindowBounds(finalWindow);
					}
					sepa.stop();
				}
			});
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					finalWindow.setVisible(true);
				}
			});
		} catch (Throwable th) {
			JCibTrace.traceln("JCibInvoiceSepaRunner.main: Prepare viewer ", th);
		}
	
	}

}
