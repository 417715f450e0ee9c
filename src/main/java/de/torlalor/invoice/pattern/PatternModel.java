/*
 * Keeps pattern receivers in a name-sorted map next to a second map from pattern names to file
 * paths. The constructor adopts the given path map and reads every listed file through
 * XMLUtil.readXFDFPattern, passing this model along. Later edits change the receiver map, and in
 * some methods the path map too. Renaming is the only change that notifies observers.
 */
package de.torlalor.invoice.pattern;

import de.torlalor.invoice.io.ApplicationSetting;
import de.torlalor.invoice.model.Receiver;
import de.torlalor.invoice.xml.XMLUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.TreeMap;
import java.util.UUID;

public class PatternModel extends Observable 
{
	/***********************************************************************************************
	 * Properties
	 **********************************************************************************************/
	/** mapping from names to receivers */
	private Map<String,Receiver> receivers = new TreeMap<String,Receiver>();
	/** mapping from names to paths */
	private Map<String,String> paths = new HashMap<String, String>();
	
	/***********************************************************************************************
	 * Constructor.
	 **********************************************************************************************/
	public PatternModel(Map<String,String> patternPaths) 
	{
		// The caller's map is kept without copying, so addPath and removePattern change that same
		// map. The HashMap set at the field is replaced here.
		this.paths = patternPaths;
		loadPatterns();
	}

	/***********************************************************************************************
	 * Private methods.
	 **********************************************************************************************/
	private void loadPatterns() 
	{
		// With a null map nothing is read, and the model starts with no receivers.
		if(paths  == null)
			return;
		for(String name : paths.keySet())
		{
			// Only the path value is handed to the reader; the map key is not used here.
			XMLUtil.readXFDFPattern(paths.get(name), this, false);
		}
	}
	
	/***********************************************************************************************
	 * Methods.
	 **********************************************************************************************/
	/** 
	 * Adds a new pattern.
	 */
	public void addReceiver(String name, Receiver receiver)
	{
		// A non-null name takes precedence over the receiver's own name. An existing key is
		// overwritten, and when both names are null nothing is stored.
		if(name != null)
			receivers.put(name, receiver);
		else
		{
			if(receiver.getName() != null)
				receivers.put(receiver.getName(), receiver);
		}
	}
	
	/** 
	 * Removes the selected pattern.
	 */
	public void removePattern(String name)
	{
		if(name != null)
		{
			// Both maps drop the name, so the pattern loses its receiver and its file path
			// together.
			receivers.remove(name);
			paths.remove(name);
		}
	}

	/** 
	 * @return the pattern and receivers with their corresponding names.
	 */
	public Map<String, Receiver> getPattern()
	{
		// This is the live map, sorted by name, so changes made through it show up in the model.
		return receivers;
	}
	
	/** 
	 * @return the corresponding pattern name.
	 */
	public String getPatternName(UUID id)
	{
		// The empty string means no receiver has this id; updateReceiver relies on that.
		String name = "";
		// This is a linear search in name order, and the first receiver whose id matches wins.
		for(String patternName : receivers.keySet())
		{
			Receiver receiver = receivers.get(patternName);
			if(receiver.getId().equals(id))
			{
				name = patternName;
				break;
			}
		}
		return name;	
	}

	/**
	 * Returns if the {@link Receiver} has been changed
	 */
	public boolean isPatternChanged(String name)
	{
		// Names that are not in the map report false.
		boolean changed = false;
		if(receivers.get(name) != null)
			changed = receivers.get(name).isChanged();
		return changed;			
	}

	/**
	 * Updates the pattern name and notifies the observer
	 */
	public void updatePatternName(String oldName,String newName )
	{
		Receiver receiver = receivers.get(oldName);
		if(receiver != null)
		{
			// Removing before putting leaves the receiver under the new name only. If newName
			// already existed, its receiver is replaced. The paths map keeps the old name.
			receivers.remove(oldName);
			receivers.put(newName, receiver);
			setChanged();
			notifyObservers(newName);
		}
	}
	
	/** check if the pattern name is already defined */
	public boolean contains(String name) 
	{
		return receivers.containsKey(name);
	}
	
	/**
	 * update the receiver in the model
	 */
	public void updateReceiver(Receiver receiver)
	{
		// The lookup is by id, so a receiver only replaces the entry under its current name, and
		// unknown ids are ignored.
		String patternName = getPatternName(receiver.getId());
		if(!patternName.isEmpty())
			receivers.put(patternName, receiver);
	}
	
	public void addPath ( String name  ) 
	{
		// For example, the name "A" maps to PATTERN_LOCATION, then the separator, then "A.xfdf".
		paths.put(name, ApplicationSetting.PATTERN_LOCATION + File.separator + name + ".xfdf");
	}
	
	public Map<String,String> getPaths() 
	{
		return paths;
	}
}
