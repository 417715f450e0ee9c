package de.torlalor.invoice.trace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;

/**
 * Trace-Klasse. Die Klasse kann dafür genutzt werden, Meldungen auf der Console oder/und in eine
 * Trace-Datei zu schreiben. Verschiedene Trace-Level können dabei festgelegt werden, mit denen die Ausgabe von Meldungen
 * gesteuert und ueber verschiedene Quellen ein- bzw. ausgeschaltet werden kann.
 */
public class JCibTrace {
	/** String für Zeilentrennzeichen */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	/** Kein Trace-Level, alle Traces werden unterdrückt */
	public static final int LEVEL_ZERO = 0x00000000;
	/** Trace-Level: Fehler - Nur Meldungen mit mindestens diesem Level werden ausgegeben */
	public static final int LEVEL_ERROR = 0x00000001;
	/** Trace-Level: Warnungen - Nur Meldungen mit mindestens diesem Level werden ausgegeben */
	public static final int LEVEL_WARN = 0x00000002;
	/** Trace-Level: Informationen - Nur Meldungen mit mindestens diesem Level werden ausgegeben */
	public static final int LEVEL_INFO = 0x00000004;
	/** Trace-Level: für Debugging - Nur Meldungen mit mindestens diesem Level und kleiner werden ausgegeben */
	public static final int LEVEL_DEBUG = 0x00000008;
	/** Alle Trace-Level - Alle Meldungen werden ausgegeben. */
	public static final int LEVEL_ALL = 0x0000000F;
	/** Typkennzeichen für leere Trace-Ausgabe. */
	public static final String TYPE_EMPTY = "       ";
	/** Typkennzeichen für Info-Meldungen. */
	public static final String TYPE_INFO = "INFO:  ";
	/** Typkennzeichen für Warnungs-Meldungen. */
	public static final String TYPE_WARNING = "WARN:  ";
	/** Typkennzeichen für Fehler-Meldungen. */
	public static final String TYPE_ERROR = "ERROR: ";
	/** Typkennzeichen für Debug-Meldungen. */
	public static final String TYPE_DEBUG = "DEBUG: ";
	/** Liste der PrintStreams */
	protected static List<PrintStream> streams = new ArrayList<PrintStream>();
	/** Steuerung von Trace ein# bzw. ausschalten */
	protected static boolean enabled = false;
	/**
	 * Laufende Nummer der Trace-Meldung
	 */
	protected static int lineCount = 0;
	/** Dateiname der aktuellen Trace-Datei */
	private static String traceFileName = null;
	/** Steuerung von Trace-Meldungen mit Zeilennummer */
	protected static boolean lineCountEnabled = true;
	/** Steuerung von Trace-Meldungen mit Zeitstempel */
	protected static boolean timeStampEnabled = true;
	/** Aktuelles Trace-Level für Trace */
	protected static int traceLevel = LEVEL_DEBUG;
	/** Formatierungsangaben für Zeitstempel */
	private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss,SSS";
	/**
	 * Inhalt für leere Trace-Ausgabe.
	 */
	protected static String emptyType = TYPE_EMPTY;

	static {
		// De facto wird immer auf die Konsole geschrieben ...
		streams.add(System.out);
		// Systemeigenschaft 'cib.trace' auswerten und ggf. in eine Datei umleiten ...
		lineCount = 0;
		lineCountEnabled = true;
		timeStampEnabled = true;
		traceLevel = LEVEL_DEBUG;
		// If the system property cib.trace names a file, trace output goes to that file as well;
		// System.out was added first and always stays in the list.
		String traceFile = System.getProperty("cib.trace");
		if (traceFile != null) {
			setTraceFile(traceFile);
		}
		emptyType = TYPE_EMPTY;
	}

	/**
	 * Schreibt eine Zeichenkette in alle im Moment freigeschalteten Streams.
	 *
	 * @param textToPrint Zu druckende Zeichenkette
	 */
	private static void printToStreams(final String textToPrint) {
		for (PrintStream stream : streams) {
			stream.print(textToPrint);
		}
	}

	/**
	 * Schreibt einen Stacktrace in alle im Moment freigeschalteten Streams.
	 *
	 * @param toPrint Zu druckender Stack-Trace.
	 */
	private static void printThrowable(final Throwable toPrint) {
		for (PrintStream stream : streams) {
			toPrint.printStackTrace(stream);
		}
	}

	/**
	 * Schaltet die Ausgabe von Meldungen aus.
	 */
	public static void traceOff() {
		// Repeated calls do nothing. The notice goes only to System.out, never to a trace file.
		if (!enabled) {
			return;
		}
		enabled = false;
		System.out.println("JCibTrace ausgeschaltet\n");
	}

	/**
	 * Schaltet die Ausgabe von Meldungen ein.
	 */
	public static void traceOn() {
		// Only the switch from off to on resets the line counter to 0.
		if (enabled) {
			return;
		}
		enabled = true;
		lineCount = 0;
		System.out.println("JCibTrace eingeschaltet\n");
		// LEVEL_ZERO passes the level check whenever traceLevel is 0 or more, so these lines
		// appear at any non-negative level, with the blank type marker.
		trace("Initial trace level = " + traceLevel, LEVEL_ZERO, true);
		trace("Initial line count enabled = " + lineCountEnabled, LEVEL_ZERO, true);
		trace("Initial time stamp enabled = " + timeStampEnabled, LEVEL_ZERO, true);
	}

	/**
	 * @return true, wenn die Trace-Ausgabe eingeschaltet ist, false sonst.
	 */
	public static boolean isTraceOn() {
		return enabled;
	}

	/**
	 * Schreibt eine Meldung auf die Trace-Ausgabeeinrichtung(en) für Meldungen mit Level DEBUG.
	 *
	 * @param message Auszugebende Meldung, darf null sein.
	 */
	public static synchronized void trace(final String message) {
		trace(message, LEVEL_DEBUG, false);
	}

	/**
	 * Schreibt eine Meldung auf die Trace-Ausgabeeinrichtung(en) für Meldungen mit Level DEBUG und behält die Zeile im
	 * Anschluss.
	 *
	 * @param message Auszugebende Meldung, darf null sein.
	 */
	public static synchronized void traceln(final String message) {
		trace(message, LEVEL_DEBUG, true);
	}

	/**
	 * Schreibt eine Fehler-Meldung auf die Trace-Ausgabeeinrichtung(en) für Meldungen mit Level ERROR und behält die Zeile
	 * im Anschluss.
	 *
	 * @param message Auszugebende Meldung, darf null sein.
	 */
	public static synchronized void error(final String message) {
		trace(message, LEVEL_ERROR, true);
	}

	/**
	 * Schreibt eine Warn-Meldung auf die Trace-Ausgabeeinrichtung(en) für Meldungen mit Level WARN und behält die Zeile im
	 * Anschluss.
	 *
	 * @param message Auszugebende Meldung, darf null sein.
	 */
	public static synchronized void warn(final String message) {
		trace(message, LEVEL_WARN, true);
	}

	/**
	 * Schreibt eine Info-Meldung auf die Trace-Ausgabeeinrichtung(en) für Meldungen mit Level INFO und behält die Zeile im
	 * Anschluss.
	 *
	 * @param message Auszugebende Meldung, darf null sein.
	 */
	public static synchronized void info(final String message) {
		trace(message, LEVEL_INFO, true);
	}

	/**
	 * Schreibt eine Debug-Meldung auf die Trace-Ausgabeeinrichtung(en) für Meldungen mit Level DEBUG und behält die Zeile
	 * im Anschluss.
	 *
	 * @param message Auszugebende Meldung, darf null sein.
	 */
	public static synchronized void debug(final String message) {
		trace(message, LEVEL_DEBUG, true);
	}

	/**
	 * Schreibt eine Debug-Meldung mit höchstem Level auf die Trace-Ausgabeeinrichtung(en) und behält die Zeile im Anschluss.
	 *
	 * @param message Auszugebende Meldung, darf null sein.
	 */
	public static synchronized void debugAll(final String message) {
		trace(message, LEVEL_ALL, true);
	}

	/**
	 * Schreibt eine Meldung auf die Trace-Ausgabeeinrichtung(en) mit Trace-Level und behält die Zeile im Anschluss.
	 *
	 * @param message Auszugebende Meldung, darf null sein.
	 * @param level Meldungen nur ausgeben, wenn das aktuelle Trace-Level größer oder gleich diesem Wert ist.
	 */
	public static synchronized void traceln(final String message, final int level) {
		trace(message, level, true);
	}

	/**
	 * Schreibt eine Meldung auf die Trace-Ausgabeeinrichtung(en).
	 *
	 * @param message Auszugebende Meldung, darf null sein.
	 * @param newLine Steuert, ob hinter der Meldung ein Newline ausgegeben wird oder nicht. True generiert ein Newline, false
	 *            nicht.
	 * @param level Meldungen nur ausgeben, wenn das aktuelle Trace-Level größer oder gleich diesem Wert ist.
	 */
	public static synchronized void trace(final String message, final int level, final boolean newLine) {
		// Nothing is counted or printed while tracing is off.
		if (!enabled) {
			return;
		}
		// Levels act as a threshold, not as bit flags: a message is printed if 0 <= level <=
		// traceLevel. With traceLevel 4 (INFO), levels 1, 2 and 4 pass but 8 does not. LEVEL_ALL
		// (15) messages need traceLevel 15. A negative traceLevel suppresses everything, even
		// LEVEL_ZERO.
		if (level < 0 || level > traceLevel) {
			return;
		}
		String preamble = "";
		// The counter advances for every printed message even while numbers are hidden, so
		// switching them on later shows the true count.
		lineCount++;
		if (lineCountEnabled) {
			// Right-aligned to four columns plus a space, e.g. 7 becomes "   7 "; from 10000 on
			// the column widens.
			preamble = new Formatter().format("%4d ", lineCount).toString();
		}
		if (timeStampEnabled) {
			preamble = preamble + timestamp() + " ";
		}
		String typePreamble;
		// All type markers are seven characters wide, so messages line up. Levels without a case
		// (0, 15 or any other value) get emptyType.
		switch (level) {
			case LEVEL_ERROR:
				typePreamble = preamble + TYPE_ERROR;
				break;
			case LEVEL_WARN:
				typePreamble = preamble + TYPE_WARNING;
				break;
			case LEVEL_INFO:
				typePreamble = preamble + TYPE_INFO;
				break;
			case LEVEL_DEBUG:
				typePreamble = preamble + TYPE_DEBUG;
				break;
			default:
				typePreamble = preamble + emptyType;
				break;
		}
		// A null message is printed as the text "null" by string concatenation.
		printToStreams(typePreamble + message);
		// When newLine is false, the next message continues on the same output line.
		if (newLine) {
			printToStreams(LINE_SEPARATOR);
		}
	}

	/**
	 * Schreibt einen Stacktrace auf die Trace-Ausgabeeinrichtung(en). Es wird keine Newline ausgegeben.
	 *
	 * @param toPrint Das Throwable, dessen Stack-Trace ausgeschrieben werden soll.
	 */
	public static synchronized void traceThrowable(final Throwable toPrint) {
		// Stack traces bypass the level filter, the line counter and the prefix; only the on/off
		// switch applies.
		if (!enabled) {
			return;
		}
		printThrowable(toPrint);
	}

	/**
	 * Schreibt einen Stacktrace auf die Trace-Ausgabeeinrichtung(en). Es wird eine Newline hinter den Stacktrace geschrieben
	 *
	 * @param toPrint Das Throwable, dessen Stack-Trace ausgeschrieben werden soll.
	 */
	public static synchronized void tracelnThrowable(final Throwable toPrint) {
		if (!enabled) {
			return;
		}
		traceThrowable(toPrint);
		// printStackTrace already ends its last line, so this adds an empty line after the trace.
		printToStreams(LINE_SEPARATOR);
	}

	/**
	 * Schreibt eine Meldung mit einem Stacktrace auf die Trace-Ausgabeeinrichtung(en). Es wird keine Newline ausgegeben.
	 *
	 * @param message Optionale Meldung, die vor dem Stacktrace ausgegeben werden soll (darf null sein).
	 * @param toPrint Das Throwable, dessen Stack-Trace ausgeschrieben werden soll.
	 */
	public static synchronized void trace(final String message, final Throwable toPrint) {
		if (!enabled) {
			return;
		}
		// The message is filtered at ERROR level but the stack trace is not, so with traceLevel 0
		// or below only the stack trace appears. Without a newline, the exception's first line
		// follows the message directly.
		trace(message, LEVEL_ERROR, false);
		traceThrowable(toPrint);
	}

	/**
	 * Schreibt eine Meldung mit einem Stacktrace auf die Trace-Ausgabeeinrichtung(en). Ende der Ausgabe ist eine Newline.
	 *
	 * @param message Optionale Meldung, die vor dem Stacktrace ausgegeben werden soll (darf null sein).
	 * @param toPrint Das Throwable, dessen Stack-Trace ausgeschrieben werden soll.
	 */
	public static synchronized void traceln(final String message, final Throwable toPrint) {
		if (!enabled) {
			return;
		}
		// Like trace(String, Throwable), but the message ends its line and an empty line follows
		// the stack trace.
		trace(message, LEVEL_ERROR, true);
		tracelnThrowable(toPrint);
	}

	/**
	 * Liest den Namen der aktuellen Trace-Datei. Wenn keine Trace-Datei geöffnet ist, wird null zurückgeliefert.
	 *
	 * @return Name der aktuellen Trace-Datei.
	 */
	public static String getTraceFileName() {
		return traceFileName;
	}

	/**
	 * Öffnet eine Trace-Datei. Wenn eine Trace-Datei bereits besteht, wird sie gelöscht. Wenn der Name der Trace-Datei
	 * null oder "" ist, geschieht nichts.<br>
	 * Der von setTraceFile geöffnete Stream wird bei einem weiteren Aufruf von setTraceFile nicht geschlossen, dies muss
	 * manuell in den streams-Collection-Objekt erfolgen
	 *
	 * @param fileName Name der Trace-Datei.
	 */
	public static synchronized void setTraceFile(final String fileName) {
		if (fileName == null || fileName.length() == 0) {
			return;
		}
		// The name is stored before opening, so it stays set even if the file cannot be opened.
		traceFileName = fileName;
		try {
			// mkdirs creates the parent directories and also an empty directory under the file
			// name itself; the delete removes that directory again, or a file left from an earlier
			// run.
			new File(fileName).mkdirs();
			new File(fileName).delete();
			// Append mode, but the file was just deleted, so it starts empty unless the delete
			// failed. Every call adds one more stream, so the same name given twice means two
			// streams on one file.
			PrintStream traceStream = new PrintStream(new FileOutputStream(fileName, true));
			addStream(traceStream);
		} catch (FileNotFoundException fileNotFoundException) {
			// Failures are only reported on System.err; tracing continues on the streams already
			// in the list.
			System.err.println("JCibTrace.setTraceFile: Trace-Datei konnte nicht geöffnet werden: "
				+ fileNotFoundException.getMessage());
			fileNotFoundException.printStackTrace();
		} catch (SecurityException securityException) {
			System.err.println("JCibTrace.setTraceFile: Trace-Datei konnte nicht geöffnet werden: "
				+ securityException.getMessage());
			securityException.printStackTrace();
		}
	}

	/**
	 * Fügt zusätzlichen stream für Trace-Ausgaben in die Liste der Streams ein.
	 *
	 * @param additionalStream Stream, der hinzugefuegt werden soll.
	 */
	protected static synchronized void addStream(final PrintStream additionalStream) {
		// No duplicate check; a stream added twice receives every message twice.
		streams.add(additionalStream);
	}

	/**
	 * Liefert einen Zeitstempel als String. Die Formatierung wird durch die Konstante TIMESTAMP_PATTERN vorgegeben.
	 *
	 * @return Zeitstempel für die Trace-Ausgabe
	 */
	private static String timestamp() {
		// A new formatter per call, using the current default time zone and locale; milliseconds
		// follow a comma.
		Calendar now = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat(TIMESTAMP_PATTERN);
		String timeString = formatter.format(now.getTime());
		return timeString;
	}

	/**
	 * Die Streams, auf denen die Trace-Meldungen ausgegeben werden.
	 *
	 * @return die Streams
	 */
	static List<PrintStream> getStreams() {
		// Returns the live list, so changes by the caller affect all later output.
		return streams;
	}

	/**
	 * Ermittelt, ob die Ausgabe von Zeilennummern eingeschaltet ist.
	 *
	 * @return true, wenn die Ausgabe von Zeilennummern eingeschaltet ist, false sonst.
	 */
	public static boolean isLineCountEnabled() {
		return lineCountEnabled;
	}

	/**
	 * Schaltet die Ausgabe von Zeilennummern ein bzw. aus.
	 *
	 * @param lineCountEnabled true, wenn Zeilennummern ausgegeben werden sollen, false sonst.
	 */
	public static void setLineCountEnabled(boolean lineCountEnabled) {
		// Not synchronized. The confirmation is printed with the new setting already applied, and
		// only when tracing is on and traceLevel is not negative.
		JCibTrace.lineCountEnabled = lineCountEnabled;
		trace("Trace line count enabled = " + lineCountEnabled, LEVEL_ZERO, true);
	}

	/**
	 * Ermittelt, ob die Ausgabe von Zeitstempeln eingeschaltet ist.
	 *
	 * @return true, wenn die Ausgabe von Zeitstempeln eingeschaltet ist, false sonst.
	 */
	public static boolean isTimeStampEnabled() {
		return timeStampEnabled;
	}

	/**
	 * Schaltet die Ausgabe von Zeitstempeln ein bzw. aus.
	 *
	 * @param timeStampEnabled true, wenn die Ausgabe von Zeitstempeln eingeschaltet werden soll, false sonst.
	 */
	public static void setTimeStampEnabled(boolean timeStampEnabled) {
		// Same rule as setLineCountEnabled: the confirmation already uses the new setting.
		JCibTrace.timeStampEnabled = timeStampEnabled;
		trace("Trace time stamp enabled = " + timeStampEnabled, LEVEL_ZERO, true);
	}

	/**
	 * Liefert das aktuelle Trace-Level.
	 *
	 * @return Aktuell eingestelltes Trace-Level.
	 */
	public static int getTraceLevel() {
		return traceLevel;
	}

	/**
	 * Setzt das aktuelle Trace-Level.
	 *
	 * @param traceLevel Neu einzustellendes Trace-Level.
	 */
	public static void setTraceLevel(final int traceLevel) {
		// The notices are printed before the negative level takes effect; afterwards every
		// message, including LEVEL_ZERO, is suppressed.
		if (traceLevel < 0) {
			trace("JCibTrace set trace level = " + traceLevel, LEVEL_ZERO, true);
			trace("All traces will be suppressed.", LEVEL_ZERO, true);
			JCibTrace.traceLevel = traceLevel;
			return;
		}
		// Set first, so the LEVEL_ZERO confirmation passes the new non-negative level.
		JCibTrace.traceLevel = traceLevel;
		String infoString;
		// The label is only decoration: LEVEL_WARN gives "WARN:  2", while LEVEL_ALL or any other
		// value gives just the number, e.g. "15".
		switch (traceLevel) {
			case LEVEL_DEBUG:
				infoString = TYPE_DEBUG + traceLevel;
				break;
			case LEVEL_WARN:
				infoString = TYPE_WARNING + traceLevel;
				break;
			case LEVEL_ERROR:
				infoString = TYPE_ERROR + traceLevel;
				break;
			case LEVEL_INFO:
				infoString = TYPE_INFO + traceLevel;
				break;
			case LEVEL_ALL:
			default:
				infoString = "" + traceLevel;
				break;
		}
		trace("JCibTrace set trace level = " + infoString, LEVEL_ZERO, true);
	}

	/**
	 * Wandelt den String als gültige Trace-Level in den entsprechenden Trace-Level-Wert um.
	 *
	 * @param traceLevelName Ein Level-Name wie "debug" oder eine Level-Zahl wie "15"; sonst Default
	 * @return Numerische Darstellung des Levels, die für setTraceLevel verwendet werden kann.
	 */
	public static int readTraceLevel(final String traceLevelName) {
		int readLevel;
		// Both null and unknown text give LEVEL_DEBUG, the same as the initial traceLevel.
		if (traceLevelName == null) {
			readLevel = LEVEL_DEBUG;
		} else {
			// Names are case-insensitive, but numbers must match exactly, so "08" or " 8" also
			// fall back to LEVEL_DEBUG.
			String lowerCaseName = traceLevelName.toLowerCase();
			if ("1".equals(lowerCaseName) || "error".equals(lowerCaseName)) { // ERROR
				readLevel = LEVEL_ERROR;
			} else if ("2".equals(lowerCaseName) || "warn".equals(lowerCaseName)) { // WARN
				readLevel = LEVEL_WARN;
			} else if ("4".equals(lowerCaseName) || "info".equals(lowerCaseName)) { // INFO
				readLevel = LEVEL_INFO;
			} else if ("8".equals(lowerCaseName) || "debug".equals(lowerCaseName)) {
				readLevel = LEVEL_DEBUG;
			} else if ("15".equals(lowerCaseName) || "debugall".equals(lowerCaseName)) {
				readLevel = LEVEL_ALL;
			} else if ("0".equals(lowerCaseName) || "zero".equals(lowerCaseName)) {
				readLevel = LEVEL_ZERO;
			} else {
				readLevel = LEVEL_DEBUG;
			}
		}
		return readLevel;
	}
}
