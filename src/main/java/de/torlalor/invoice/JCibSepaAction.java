/*
 * Forms the base for Swing actions that store only their action command and look up every display
 * value on demand. Each value comes first from the UI defaults and then from a resource bundle
 * that all instances share, under the key "<command>.<key>". setLocale swaps that shared bundle,
 * so every action shows the new language on its next lookup. The static helpers register actions
 * in an ActionMap under their command.
 */
package de.torlalor.invoice;

import de.torlalor.invoice.trace.JCibTrace;

import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Superclass of Actions for SEPArator.
 */
public abstract class JCibSepaAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	
	private static final String bundleName = "de.torlalor.invoice.resource.actions";
	
	/**
	 * The bundle is loaded with the default locale when the class initialises, which happens after
	 * the runner has set that locale.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
	
	public static void setLocale(final Locale locale) {
		bundle = ResourceBundle.getBundle(bundleName, locale);
	}

	public abstract ImageIcon getBigIcon();
	
	public abstract ImageIcon getDisabledBigIcon();
	
	public JCibSepaAction(final String actionCommand) {
		super();
		putValue(Action.ACTION_COMMAND_KEY, actionCommand);		
	}

	protected ResourceBundle getResourceBundle() {
		return bundle;
	}
	
	public static void addActions(final ActionMap actionMap,
			final Action[] actions) {
		if((actions==null) || (actionMap==null)) return; 
		final int arrayLength = actions.length;
		for (int i = 0; i < arrayLength; i++) {
			final Action action = actions[i];
			if(action==null) {
				JCibTrace.traceln("WARNING: JCibAction.addActions: Unexpected condition - action at index "+i+" is null.");
			} else {
				final Object commandKey = action.getValue(ACTION_COMMAND_KEY);
				actionMap.put(commandKey, action);
				// If an action has no command, it is also registered under its NAME value.
				if(action.getValue(ACTION_COMMAND_KEY)==null) {
					actionMap.put(action.getValue(Action.NAME),action);
				}
			}
		}
	}

	public static void removeActions(final ActionMap actionMap,
			final Action[] actions) {
		if((actions==null) || (actionMap==null)) return;
		final int arrayLength = actions.length;
		for (int i = 0; i < arrayLength; i++) {
			final Action action = actions[i];
			if(action==null) {
				JCibTrace.trace("WARNING: JCibAction.removeActions: Unexpected condition - action at index "+i+" is null.");
			} else {
				// Removal uses the command key only, so a registration made under NAME is not
				// removed here.
				actionMap.remove(action.getValue(ACTION_COMMAND_KEY));
			}
		}
	}
	
	/**
	 * Base class access to the Action interface. Override it if
	 * necessary.
	 */
	@Override
	public Object getValue(String key) {
		
		// Only the command is read from stored values. Every other key is resolved from resources,
		// so a value set with putValue for any other key is never returned.
		if(key.equals(ACTION_COMMAND_KEY)) return super.getValue(key);
		
		final ResourceBundle bundle = getResourceBundle();
		// For example, the command "JCibAction.sepa-open" and the key Name give the lookup key
		// "JCibAction.sepa-open.Name".
		String actionKey = getValue(ACTION_COMMAND_KEY)+"."+key;
		
		if(key.equals(SMALL_ICON)) {
			Icon value = UIManager.getIcon(actionKey);
			if(value==null) {
				// The bundle value is a resource path that is resolved relative to the runtime
				// subclass; when it cannot be resolved, the failure is traced and the result is
				// null.
				String url = bundle.getString(actionKey);
				if(url!=null && !url.equals("")) {
					URL imageURL = getClass().getResource(url);
					if(imageURL!=null) {
						value = new ImageIcon(imageURL);
					} else {
						JCibTrace.trace("JCibAction.getValue():  url "+url+" is unresolvable."+JCibTrace.LINE_SEPARATOR);
					}
				}
			}
			return value;
		} else if(key.equals(NAME)) {
			String value = UIManager.getString(actionKey);
			if(value==null) {
				value = bundle.getString(actionKey);
			}
			return value;
		} else if(key.equals(SHORT_DESCRIPTION)) {
			String value = UIManager.getString(actionKey);
			if(value==null) {
				value = bundle.getString(actionKey);
			}
			return value;
		} else if(key.equals(LONG_DESCRIPTION)) {
			String value = UIManager.getString(actionKey);
			if(value==null) {
				value = bundle.getString(actionKey);
			}
			return value;
		} else if(key.equals(MNEMONIC_KEY)) {
			Integer value = null;
			value = (Integer)UIManager.get(actionKey);
			if(value==null) {
				String s = bundle.getString(actionKey);
				if(s!=null && s.length()!=0) {
					// The mnemonic is the character code of the first letter; for example, "O"
					// gives 79.
					value = new Integer(s.charAt(0));
				}
			}
			return value;
		} else if(key.equals(ACCELERATOR_KEY)) {
			KeyStroke value = (KeyStroke)UIManager.get(actionKey);
			if(value==null) {
				// The bundle text is parsed as a key stroke description such as "control S".
				value = KeyStroke.getKeyStroke(bundle.getString(actionKey));
			}
			return value;
		}
		return null;
	}
	
}
