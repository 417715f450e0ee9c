/*
 * Settings are kept in one ini file under the user's local application-data folder, through a
 * single shared JInifile held in the ini field. The constructor loads or creates that file. Each
 * load method re-reads the file into ini through openIniStream, fetches one section as Properties,
 * closes the stream and converts the entries; it returns null, or a fixed default, when the file
 * or section is missing. Each write method re-reads the file into ini, usually removes its own
 * section, adds the new entries and writes the whole ini back over the file, so other sections are
 * kept as last read. If ini is null after construction, load methods return null or false, and
 * write methods fail with a caught exception and return false.
 */
package de.torlalor.invoice.io;

import de.torlalor.invoice.model.Account;
import de.torlalor.invoice.model.Postprocessing;
import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.ui.sender.MainWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ApplicationSetting {
	
	/**
	 * This base folder is built once, at class load, from the user.home system property. The
	 * folders below nest inside it, except SEPA_FILE_LOCATION, which sits directly in the home
	 * folder.
	 */
	public static final String DEFAULT_SAVE_LOCATION =	System.getProperty("user.home") + File.separator + "AppData" + File.separator + "Local" + File.separator + "CIB SEPArator";
	public static final String MY_DATA_LOCATION = DEFAULT_SAVE_LOCATION + File.separator + "Meine Daten";
	public static final String PATTERN_LOCATION = DEFAULT_SAVE_LOCATION + File.separator + "Rechnungsmuster";
	public static final String TRANSFER_DATA_LOCATION = DEFAULT_SAVE_LOCATION + File.separator + "\u00dcberweisungsdaten";
	public static final String SEPA_FILE_LOCATION = System.getProperty("user.home") + File.separator + "CIB SEPArator";

	/**
	 * This is the shared in-memory ini content. Every load and write method reads into and from
	 * this one object, and it stays null if loadIniFile fails.
	 */
	JInifile ini = null;
	String iniFilePath = DEFAULT_SAVE_LOCATION + File.separator  +"CIB SEPArator.ini";
	String accountsSection = "Accounts";
	String lastAccountSection = "LastAccount";
	String languageSection = "Language";
	String languageKey = "Language";
	
	String patternsSection = "Patterns";
	String licenseSection = "License";
	String updateSection = "Update";
	String saveLocationsSection = "SaveLocations";
	String transferDataSection = "TransferData";
	
	String defaultSavePathKey = "DefaultSavePath";
	String myDataPathKey = "MyDataPath";
	String patternPathKey = "PatternPath";
	String sepaFilePathKey = "SepaFilePath";
	
	String postProcessingSection = "PostProcessing";
	String displayDialogKey = "DisplayDialog";

	String transferDataPathKey = "TransferDataPath";
	
	String companyKey = "Company";
	String licenseKey = "Key";
	
	String updateAutoSearchKey = "UpdateAutoSearch";
	String updateAutoDownloadKey = "UpdateAutoDownload";
	
	/**
	 * The field ini is still null here, so loadIniFile does not return early through its
	 * cached-object check.
	 */
	public ApplicationSetting() {
		ini = loadIniFile();
	}

	// Opens the inifile, reads its contents into the JInifile object
	private JInifile loadIniFile() {
		if (iniFilePath == null || iniFilePath.trim().equals(""))
			return null;
		if (ini != null)
			return ini;

		boolean ok = true;
		JInifile ini = new JInifile();
		FileInputStream fistream = null;
		try {
			// load the ini file
			fistream = new FileInputStream(iniFilePath);
			ini.read(fistream);
		} catch (FileNotFoundException e) {
			// create the ini file if is not exists by just flush the inifile
			FileOutputStream fostream = null;
			try {
			fostream = new FileOutputStream(new File(iniFilePath).getAbsolutePath());
			ini.write(fostream);
			} catch (FileNotFoundException ne) {
				JCibTrace.traceln("Could not create ini file: '"
								       + iniFilePath + "'.\n" + ne.getMessage());
				ok = false;
			} finally {
				closeStream(fostream);
			}
		} catch (NullPointerException e) {
			JCibTrace.trace("NullPointer in getInifile()", JCibTrace.LEVEL_ERROR, true);
			ok = false;
		}
		finally {
			closeStream(fistream);
		}
		
		if (!ok) {
			return null;
		} else
			return ini;
	}
	
	// Tries to open the ini file as input stream
	private InputStream openIniStream() {
		
		if (ini == null) {
			return null;
		}
		
		FileInputStream iniStream = null;
		try {
			iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return iniStream;
	}

	// Closes the input/output stream
	private void closeStream(Object stream) {
		if (stream == null) 
			return;
		
		try {
			if (stream instanceof InputStream) 
				((InputStream)stream).close();
			else 
				if (stream instanceof OutputStream) 
					((OutputStream)stream).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// ###################
	// Loading
	// ###################
	
	// Loads the name of the last selected language
	public String loadLanguage() {
				
		InputStream inStream = openIniStream();
		
		if (inStream == null) 
			return null;

		Properties props = ini.getSection(languageSection);
		closeStream(inStream);
		
		if (props == null) {
			return null;
		}
		
		return props.getProperty("language");
	}
	
	/* Loads the save location paths from the ini file and returns them as a map
	 * with the keys "DefaultSavePath", "MyDataPath", "PatternPath", "SepaFilePath"
	 * and "TransferDataPath".
	 * If the save locations are not saved yet, the default save locations are
	 * written to the ini file and returned.
	 */
	
	public Map<String, String> loadSaveLocationPaths() {
		
		InputStream inStream = openIniStream();
		boolean used = false;
		
		if (inStream == null) 
			return null;

		Properties props = ini.getSection(saveLocationsSection);
		closeStream(inStream);
		
		if (props == null) {	
			used = true;
			props = new Properties();				
			props.put(defaultSavePathKey, DEFAULT_SAVE_LOCATION);
			props.put(myDataPathKey, MY_DATA_LOCATION);
			props.put(patternPathKey, PATTERN_LOCATION);
			props.put(sepaFilePathKey, SEPA_FILE_LOCATION);
			props.put(transferDataPathKey, TRANSFER_DATA_LOCATION);
		}
			
		Map<String, String> saveLocations = new HashMap<String, String>();

		// The cast assumes every Properties key is a String.
		Iterator<Object> iter = props.keySet().iterator();
		while (iter.hasNext()) {

			String key = (String) iter.next();
			String value = props.getProperty(key);

			saveLocations.put(key, value);
		}

		// Runs only when the defaults were built, so a load never rewrites an existing section.
		if (used == true)
			// write default save locations
			writeSaveLocations(saveLocations);
	
		return saveLocations;
	}
	
	/**
	 * Each call re-reads the file. Returns "" when nothing can be loaded, and null when the
	 * section exists but has no MyDataPath key.
	 */
	public String getMyDataPath() {
		Map<String, String> saveLocations = loadSaveLocationPaths();
		if (saveLocations != null)
			return saveLocations.get(myDataPathKey);
		else
			return "";
	}

	/**
	 * Looks up TransferDataPath the same way; writeDeactivatedTransferData uses it to decide
	 * whether any entries are stored.
	 */
	private String getTransferDataPath() {
		Map<String, String> saveLocations = loadSaveLocationPaths();
		if (saveLocations != null)
			return saveLocations.get(transferDataPathKey);
		else
			return "";
	}

	
	/**
	 * Copies the Patterns section into a plain map, or returns null when the file or the section
	 * is missing.
	 */
	public Map<String, String> loadPatternPaths() {
		InputStream inStream = openIniStream();
		
		if (inStream == null) 
			return null;

		Properties props = ini.getSection(patternsSection);
		closeStream(inStream);
		
		if (props == null) {
			return null;
		}
		
		Map<String, String> patternPaths = new HashMap<String, String>();

		Iterator<Object> iter = props.keySet().iterator();
		while (iter.hasNext()) {

			String key = (String) iter.next();
			String value = props.getProperty(key);

			patternPaths.put(key, value);
		}
		return patternPaths;
	}
		
	/**
	 * Builds a Postprocessing from six keys, each with its own fallback. A missing or empty
	 * SaveLocation becomes SEPA_FILE_LOCATION, AfterSaving becomes MainWindow.radioDONOTHING_CMD,
	 * ApplicationPath becomes "" only when missing, and each of the three flags becomes "false". A
	 * flag is true only for "true" in any case: "TRUE" gives true, while "yes" or "1" gives false.
	 */
	public Postprocessing loadPostProcessing() {
		Postprocessing postprocessing = null;
		InputStream inStream = openIniStream();
		
		if (inStream == null) 
			return null;

		Properties props = ini.getSection(postProcessingSection);
		closeStream(inStream);
		
		if (props == null) {
			return null;
		}
		
		String saveLocation = (String) props.get("SaveLocation");
		if (null == saveLocation || saveLocation.isEmpty())
			saveLocation = SEPA_FILE_LOCATION;

		String actionToDo = (String) props.get("AfterSaving");
		if (null == actionToDo || actionToDo.isEmpty())
			actionToDo = MainWindow.radioDONOTHING_CMD;

		String applicationPath = (String) props.get("ApplicationPath");
		if (null == applicationPath)
			applicationPath = "";

		String openSaveLocation = (String) props.get("OpenSaveLocation");
		if (null == openSaveLocation || openSaveLocation.isEmpty())
			openSaveLocation = "false";

		String convertUmlaute = (String) props.get("ConvertUmlaute");
		if (null == convertUmlaute || convertUmlaute.isEmpty())
			convertUmlaute = "false";

		String displayDialog = (String) props.get("DisplayDialog");
		if (null == displayDialog || displayDialog.isEmpty())
			displayDialog = "false";
			
		// The fourth constructor argument is always "", so no value for it is read from the ini.
		postprocessing = new Postprocessing(saveLocation, actionToDo, applicationPath, "");
		postprocessing.setOpenSaveLocation("true".equalsIgnoreCase(openSaveLocation) ? true : false);
		postprocessing.setConvertUmlaute("true".equalsIgnoreCase(convertUmlaute) ? true : false);
		postprocessing.setOpenPostProcessing("true".equalsIgnoreCase(displayDialog) ? true : false);
		
		return postprocessing;
	}
	
	public String getPostProcessingSaveLocation() {
		Postprocessing postprocessing = loadPostProcessing();
		if (postprocessing != null)
			return postprocessing.getSaveLocation();
		else
			return "";
	}

	public String getPostProcessingApplicationPath() {
		Postprocessing postprocessing = loadPostProcessing();
		if (postprocessing != null)
			return postprocessing.getApplicationPath();
		else
			return "";
	}
	
	/**
	 * Returns {company, license key}, each "" when its key is missing, or null when the file or
	 * the License section is missing. The file is read into ini a second time here, after
	 * openIniStream has already read it.
	 */
	public String[] loadInformation() {
		
		InputStream inStream = openIniStream();
		
		if (inStream == null) 
			return null;
		
		String[] info = new String[2];	
		info[0] = "";
		info[1] = "";
		
		FileInputStream iniStream = null;
		try {
			iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		Properties props = ini.getSection(licenseSection);
		closeStream(inStream);
		
		if (props == null) {
			return null;
		}
			
		if (props.get(companyKey) != null)
			info[0] = (String) props.get(companyKey);
		if (props.get(licenseKey) != null)
			info[1] = (String) props.get(licenseKey);
		return info;
	}
	
	// Loads available accounts
	// Returns a map of the pairs name and path
	public Map<String, String> loadAccountNames() {
		
		InputStream inStream = openIniStream();
		
		if (inStream == null) 
			return null;

		Properties props = ini.getSection(accountsSection);
		closeStream(inStream);
		
		if (props == null) {
			return null;
		}
		
		Map<String, String> returnPaths = new HashMap<String, String>();

		Iterator<Object> iter = props.keySet().iterator();
		while (iter.hasNext()) {

			String key = (String) iter.next();
			String value = props.getProperty(key);

			returnPaths.put(key, value);
		}
		return returnPaths;
	}
	
	/**
	 * Returns at most one pair: the first key the Properties iterator yields. With more than one
	 * entry the choice cannot be predicted, because Properties is a Hashtable. writeLastAccount
	 * clears the section before adding, so the section normally holds one entry.
	 */
	public Map<String, String> loadLastAccountName() {
		
		InputStream inStream = openIniStream();
		
		if (inStream == null) 
			return null;

		Properties props = ini.getSection(lastAccountSection);
		closeStream(inStream);
		
		if (props == null) {
			return null;
		}
		
		Map<String, String> returnPaths = new HashMap<String, String>();

		Iterator<Object> iter = props.keySet().iterator();
		if (iter.hasNext()) {

			String key = (String) iter.next();
			String value = props.getProperty(key);

			returnPaths.put(key, value);
		}
		
		return returnPaths;
	}
		
	/**
	 * Replaces the LastAccount section with one entry, from the account name to the My Data path,
	 * and rewrites the file. Any exception, including a missing file or a null ini, is turned into
	 * false.
	 */
	public boolean writeLastAccount(Account account) {
		
		try {
			// 1. load the ini file
			FileInputStream iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
			iniStream.close();
			
			// 2. get the "Meine Daten" path
			String path = getMyDataPath();
			
			// 3. delete all existing entries in the "LastAccount" section
			ini.removeSection(lastAccountSection);
			
			// getMyDataPath re-reads the file into the shared ini and may rewrite the file, so it
			// runs before any in-memory change. With an empty path, the section stays removed and
			// nothing is added, which clears the stored last account.
			if (path.length() > 0) {

				// 4. add the account to the "LastAccount" section
				(new File(path)).mkdirs();
				JCibTrace.trace("adding [" + lastAccountSection + "] " + account.getAccountname() + "="
						+ path + " to Inifile " + iniFilePath + "\n");
				ini.addEntry(lastAccountSection, account.getAccountname(), path);
			}
	
			// 5. rewrite the ini file back
			OutputStream outStream = new FileOutputStream(iniFilePath);
			// A false result from write means the write failed. The stream is then closed through
			// closeStream, which swallows any close error.
			if (ini.write(outStream)) {
				outStream.close();
				return true;
			}
			else {
				closeStream(outStream);
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}
	
	// Saves available accounts
	// Returns true if everything is ok; otherwise false
	public boolean writeAccounts(Map<String, Account> accounts) {
						
		try {
			
			// 1. load the ini file
			FileInputStream iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
			
			// 2. get the "Meine Daten" path
			String path = getMyDataPath();
			
			// 3. delete all existing entries in the "Accounts" section
			ini.removeSection(accountsSection);
			
			Iterator<String> iter = accounts.keySet().iterator();
			while (iter.hasNext()) {

				// Round-trips the name through bytes in the platform default charset. This yields
				// an equal String only for characters that charset can encode.
				String key = new String(iter.next().getBytes());
				if (path.length() > 0) {

					// 4. add the account to the "Accounts" section
					(new File(path)).mkdirs();
					JCibTrace.trace("adding [" + accountsSection + "] " + key + "="
							+ path + " to Inifile " + iniFilePath + "\n");
					ini.addEntry(accountsSection, key, path);
				}
			}
			
			// 5. rewrite the ini file back
			OutputStream outStream = new FileOutputStream(iniFilePath);
			if (ini.write(outStream)) {
				outStream.close();
				return true;
			}
			else {
				closeStream(outStream);
				return false;
			}

		} catch (Exception e) {
			return false;
		}
					
	}
	
	/**
	 * Replaces the whole SaveLocations section with exactly the given entries, so keys absent from
	 * the map are dropped from the file. A null map throws, and that is reported as false.
	 */
	public boolean writeSaveLocations(Map<String, String> saveLocations) {
		
		try {
			// 1. load the ini file
			FileInputStream iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
			iniStream.close();

			// 2. delete all existing entries in the "Save Locations" section
			ini.removeSection(saveLocationsSection);
			
			// 3. write the new save locations to the "Save Locations" section
			for (String key : saveLocations.keySet()) {
				String value = saveLocations.get(key);
				JCibTrace.trace("adding [" + saveLocationsSection + "] " + key + "="
						+ value + " to Inifile " + iniFilePath + "\n");
				
				ini.addEntry(saveLocationsSection, key, value);				
			}
			
			// 4. rewrite the ini file back
			OutputStream outStream = new FileOutputStream(iniFilePath);
			if (ini.write(outStream)) {
				outStream.close();
				return true;
			}
			else {
				closeStream(outStream);
				return false;
			}
		} catch (Exception e) {
			return false;
		}
					
	}	

	/**
	 * Performs the same replace-all write for the Patterns section, with keys and values in the
	 * form loadPatternPaths returns them.
	 */
	public boolean writePatternPath(Map<String, String> patternPaths) {
				
		try {
			// 1. load the ini file
			FileInputStream iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
			
			// 2. delete all existing entries in the "Pattern Paths" section
			ini.removeSection(patternsSection);
			
			// 3. write the new pattern paths to the "Pattern Paths" section
			for (String key : patternPaths.keySet()) {
				String value = patternPaths.get(key);
				JCibTrace.trace("adding [" + patternsSection + "] " + key + "="
						+ value + " to Inifile " + iniFilePath + "\n");
				
				ini.addEntry(patternsSection, key, value);				
			}
			
			// 4. rewrite the ini file back
			OutputStream outStream = new FileOutputStream(iniFilePath);
			if (ini.write(outStream)) {
				outStream.close();
				return true;
			}
			else {
				closeStream(outStream);
				return false;
			}
		} catch (Exception e) {
			return false;
		}
					
	}	
	
	/**
	 * Adds six entries without removing the section first, so any other keys already in
	 * PostProcessing stay in the file. The flags are stored as "true" or "false", which
	 * loadPostProcessing reads back case-insensitively.
	 */
	public boolean writePostProcessing(Postprocessing postprocessing) {
		
		try {
			// 1. load the ini file
			FileInputStream iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
	
			// The trace prints the Postprocessing object through its toString.
			JCibTrace.trace("adding [" + postProcessingSection + "] "
					+ "PostProcessing" + "=" + postprocessing + " to Inifile "
					+ iniFilePath + "\n");
	
			ini.addEntry(postProcessingSection, "SaveLocation", postprocessing.getSaveLocation());
			ini.addEntry(postProcessingSection, "AfterSaving", postprocessing.getActionToDo());
			ini.addEntry(postProcessingSection, "ApplicationPath", postprocessing.getApplicationPath());
			ini.addEntry(postProcessingSection, "OpenSaveLocation", postprocessing.isOpenSaveLocation() ? "true" : "false");
			ini.addEntry(postProcessingSection, "ConvertUmlaute", postprocessing.isConvertUmlaute() ? "true" : "false");
			ini.addEntry(postProcessingSection, "DisplayDialog", postprocessing.isOpenPostProcessing() ? "true" : "false");
				
			// 3. rewrite the ini file back
			OutputStream outStream = new FileOutputStream(iniFilePath);
			if (ini.write(outStream)) {
				outStream.close();
				return true;
			}
			else {
				closeStream(outStream);
				return false;
			}

		} catch (Exception e) {
			return false;
		}	
	}
	
	/**
	 * Stores the lower-case key "language" that loadLanguage reads. The section is not removed
	 * first.
	 */
	public boolean writeLanguage(String language) {
		
		try {
			// 1. load the ini file
			FileInputStream iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
	
			JCibTrace.trace("adding [" + languageSection + "] " + "language"
					+ "=" + language + " to Inifile " + iniFilePath + "\n");
	
			ini.addEntry(languageSection, "language", language);
	
			// 3. write the ini file back
			OutputStream outStream = new FileOutputStream(iniFilePath);
			if (ini.write(outStream)) {
				outStream.close();
				return true;
			}
			else {
				closeStream(outStream);
				return false;
			}


		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Expects info[0] to be the company and info[1] the license key, in the same order
	 * loadInformation returns them. An array shorter than two throws, which gives false.
	 */
	public boolean writeInformation(String[] info) {
		
		try {
			// 1. load the ini file
			FileInputStream iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
	
			// 2. delete all existing entries in the "License" section
			ini.removeSection(licenseSection);

			JCibTrace.trace("adding [" + licenseSection + "] " + companyKey
					+ "=" + info[0] + " to Inifile " + iniFilePath + "\n");
			// the license key itself is not written to the trace
			JCibTrace.trace("\t" + licenseKey + "=" + "***"
					+ " to Inifile " + iniFilePath + "\n");
	
			ini.addEntry(licenseSection, companyKey, info[0]);
			ini.addEntry(licenseSection, licenseKey, info[1]);
			
			// 3. write the ini file back
			OutputStream outStream = new FileOutputStream(iniFilePath);
			if (ini.write(outStream)) {
				outStream.close();
				return true;
			}
			else 
				return false;


		} catch (Exception e) {
			return false;
		}			
	}

	/**
	 * Returns {auto search, auto download} values as stored, with "" for missing keys, or null
	 * when the file or the Update section is missing. Like loadInformation, it reads the file a
	 * second time.
	 */
	public String[] loadUpdateInfo() {
		
		InputStream inStream = openIniStream();
		
		if (inStream == null) 
			return null;
		
		String[] info = new String[2];		
		info[0] = "";
		info[1] = "";
		
		FileInputStream iniStream = null;
		try {
			iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		Properties props = ini.getSection(updateSection);
		closeStream(inStream);
		
		if (props == null) {
			return null;
		}
		
		if (props.get(updateAutoSearchKey) != null)
			info[0] = (String) props.get(updateAutoSearchKey);
		if (props.get(updateAutoDownloadKey) != null)
			info[1] = (String) props.get(updateAutoDownloadKey);
		return info;
	}
	
	/**
	 * Replaces the Update section with the two values, in loadUpdateInfo's order. info needs at
	 * least two elements.
	 */
	public boolean writeUpdateInfo(String[] info) {
		
		try {
			// 1. load the ini file
			FileInputStream iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
	
			// 2. delete all existing entries in the "Update" section
			ini.removeSection(updateSection);

			JCibTrace.trace("adding [" + updateSection + "] " + updateAutoSearchKey
					+ "=" + info[0] + " to Inifile " + iniFilePath + "\n");
			JCibTrace.trace("\t" + updateAutoDownloadKey + "=" + info[1]
					+ " to Inifile " + iniFilePath + "\n");
	
			ini.addEntry(updateSection, updateAutoSearchKey, info[0]);
			ini.addEntry(updateSection, updateAutoDownloadKey, info[1]);
			
			// 3. write the ini file back
			OutputStream outStream = new FileOutputStream(iniFilePath);
			if (ini.write(outStream)) {
				outStream.close();
				return true;
			}
			else {
				closeStream(outStream);
				return false;
			}


		} catch (Exception e) {
			return false;
		}			
	}
	
	/**
	 * There are three outcomes: false when the file cannot be opened, and true when the
	 * PostProcessing section is missing. Otherwise the result comes from new Boolean(String),
	 * which is true only for "true" ignoring case, so a missing DisplayDialog key gives false.
	 */
	public boolean loadAskingForPostprocessing() {
		
		InputStream inStream = openIniStream();
		
		if (inStream == null) 
			return false;

		Properties props = ini.getSection(postProcessingSection);
		closeStream(inStream);
		
		if (props == null) {
			return true;
		}
		
		return (new Boolean(props.getProperty(displayDialogKey))).booleanValue();
	}
	
	/**
	 * Sets only DisplayDialog, the same key loadPostProcessing reads for its open flag, and leaves
	 * the other PostProcessing entries in place.
	 */
	public boolean writeAskingForPostprocessing(boolean display) {
		
		try {
			// 1. load the ini file
			FileInputStream iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}

			JCibTrace.trace("\t" + displayDialogKey + "=" + display
					+ " to Inifile " + iniFilePath + "\n");
	
			ini.addEntry(postProcessingSection, displayDialogKey, Boolean.toString(display));
			
			// 3. write the ini file back
			OutputStream outStream = new FileOutputStream(iniFilePath);
			if (ini.write(outStream)) {
				outStream.close();
				return true;
			}
			else {
				closeStream(outStream);
				return false;
			}


		} catch (Exception e) {
			return false;
		}			
	}

	/**
	 * Has the same three outcomes as loadAskingForPostprocessing, applied to the ConvertUmlaute
	 * key.
	 */
	public boolean loadConvertUmlaute() {
		
		InputStream inStream = openIniStream();
		
		if (inStream == null) 
			return false;

		Properties props = ini.getSection(postProcessingSection);
		closeStream(inStream);
		
		if (props == null) {
			return true;
		}
		
		return (new Boolean(props.getProperty("ConvertUmlaute"))).booleanValue();
	}

	/**
	 * Copies the TransferData section into a map, or returns null when the file or the section is
	 * missing.
	 */
	public Map<String, String> loadDeactivatedTransferData() {
		InputStream inStream = openIniStream();
		
		if (inStream == null) 
			return null;

		Properties props = ini.getSection(transferDataSection);
		closeStream(inStream);
		
		if (props == null) {
			return null;
		}
		
		Map<String, String> transferDataInfos = new HashMap<String, String>();

		Iterator<Object> iter = props.keySet().iterator();
		while (iter.hasNext()) {

			String key = (String) iter.next();
			String value = props.getProperty(key);

			transferDataInfos.put(key, value);
		}
		return transferDataInfos;

	}

	/**
	 * Entries are stored only when the TransferDataPath save location is non-empty, and that
	 * folder is created first. With an empty path, the TransferData section is removed and the
	 * file is rewritten without it. getTransferDataPath re-reads the file before the in-memory
	 * removal.
	 */
	public boolean writeDeactivatedTransferData(Map<String, String> transferDataInfos) {
		
		try {			
			// 1. load the ini file
			FileInputStream iniStream = new FileInputStream(iniFilePath);
			if (!ini.read(iniStream)) {
				JCibTrace.trace("Fehler beim Lesen von" + iniFilePath
						+ ", fehlerhaftes Format" + "\n");
			}
	
			// 2. get the transfer data path
			String path = getTransferDataPath();

			// 3. delete all existing entries in the "Deactivated Transfer Data" section
			ini.removeSection(transferDataSection);
			
			if (path.length() > 0) {
				(new File(path)).mkdirs();

				for (String key : transferDataInfos.keySet()) {
					String value = transferDataInfos.get(key);
					JCibTrace.trace("adding [" + transferDataSection + "] " + key
							+ "=" + value + " to Inifile " + iniFilePath + "\n");
					
					ini.addEntry(transferDataSection, key, value);				
				}
			}
			
			// 4. rewrite the ini file back
			OutputStream outStream = new FileOutputStream(iniFilePath);
			if (ini.write(outStream)) {
				outStream.close();
				return true;
			}
			else {
				closeStream(outStream);
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}
}
