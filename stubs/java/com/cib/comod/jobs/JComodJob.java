package com.cib.comod.jobs;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the document engine's job base class com.cib.comod.jobs.JComodJob. A job holds
 * named properties (names compared without regard to case) that say what execute() does, and
 * execute() leaves ERROR (Integer, 0 = success) and ERRORTEXT behind. executeFunction knows
 * ACTIVATECALLBACK and DEACTIVATECALLBACK, which switch a named callback on and off.
 */
public abstract class JComodJob implements IComodJob {

	/** ERROR of a failed run or function that has no more specific number. */
	protected static final int ERROR_FAILED = 1;

	private final Map<String, Object> properties = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	private final Set<String> callbacks = new HashSet<String>();

	private boolean initialized;

	public boolean initialize() {
		initialized = true;
		return true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** A null value removes the property. */
	public void setProperty(String name, Object value) {
		synchronized (properties) {
			if (value == null) {
				properties.remove(name);
			} else {
				properties.put(name, value);
			}
		}
	}

	public Object getProperty(String name) {
		synchronized (properties) {
			return properties.get(name);
		}
	}

	public void setPropertyImmediate(String name, Object value) {
		setProperty(name, value);
	}

	public Object getPropertyImmediate(String name) {
		return getProperty(name);
	}

	/** Runs the job as its properties say; false if it failed (see ERROR and ERRORTEXT). */
	public abstract boolean execute();

	public Object executeFunction(String name, Object... args) {
		synchronized (callbacks) {
			if ("ACTIVATECALLBACK".equalsIgnoreCase(name)) {
				callbacks.add(String.valueOf(args[0]).toUpperCase());
				return null;
			}
			if ("DEACTIVATECALLBACK".equalsIgnoreCase(name)) {
				callbacks.remove(String.valueOf(args[0]).toUpperCase());
				return null;
			}
		}
		setError(ERROR_FAILED, "Unknown function " + name);
		return null;
	}

	protected boolean isCallbackActive(String name) {
		synchronized (callbacks) {
			return callbacks.contains(name.toUpperCase());
		}
	}

	protected void setError(int errno, String text) {
		setProperty("ERROR", Integer.valueOf(errno));
		setProperty("ERRORTEXT", text);
	}

	protected String getString(String name) {
		Object value = getProperty(name);
		return value == null ? null : value.toString();
	}

	public void dispose() {
		initialized = false;
		synchronized (callbacks) {
			callbacks.clear();
		}
	}
}
