/*
 * Collects the string keys under which the application reads its settings and the attributes of
 * each user-interface action, plus a few fixed zoom percentages, scale factors and label texts.
 * Action keys start with "JCibAction." and are extended by the suffix constants, so ACTION_ABOUT
 * plus ACTION_NAME_SUFFIX gives "JCibAction.about.Name". Switch keys are a bare identifier plus
 * ".Enabled", such as "about.Enabled". There are no methods and no mutable state, and every field
 * is implicitly public, static and final. The String fields are compile-time constants copied into
 * each class that uses them, so callers must be recompiled after a value changes; the Integer and
 * Float fields are not.
 */
package de.torlalor.invoice;

/**
 * A class that implements this interface can use every key by its simple name; other code
 * qualifies it, as in ICibApplication.ACTION_OPEN. A field initializer may not name a field
 * declared further down, so each composed key must stay below the keys it is built from, for
 * example ACTION_EXPORT above ACTION_EXPORT_NAME.
 */
public interface ICibApplication {

	// Property-Keys-Separator
	// (wird aber der Übersichtlichkeit wegen als String heftig verwendet, nicht
	// nur char)
	public static final String PROPERTY_KEY_SEPARATOR = ".";

	/**
	 * Ends with the separator dot, so appending an identifier directly yields a full action key:
	 * ACTION_DECLARATION_PREFIX + "ok" is "JCibAction.ok". Most action keys further down spell the
	 * same text as a literal instead of concatenating this prefix, so changing this value alters
	 * only the ok, yes, no and cancel keys.
	 */
	public static final String ACTION_DECLARATION_PREFIX = "JCibAction.";
	/**
	 * Each suffix carries its own leading dot, so an action key and a suffix are joined with
	 * nothing in between; adding PROPERTY_KEY_SEPARATOR as well would give a double dot. This
	 * suffix is combined with the ok, yes, no and cancel keys, as in
	 * "JCibAction.ok.ActionCommandKey"; ACTION_COMMANDKEY_SUFFIX near the end holds the same text.
	 */
	public static final String ACTION_COMMAND_KEY_SUFFIX = ".ActionCommandKey";
	/**
	 * Appended to an action key to form the key of its display name, for example ACTION_HELP +
	 * ".Name" gives "JCibAction.help.Name".
	 */
	public static final String ACTION_NAME_SUFFIX = ".Name";
	/**
	 * Forms the key of an action's small icon entry, e.g. "JCibAction.print.SmallIcon". The
	 * navigation-tree node keys and two save-draft-as keys append it after further segments.
	 */
	public static final String ACTION_SMALLICON_SUFFIX = ".SmallIcon";
	/**
	 * Forms the mnemonic key, e.g. "JCibAction.exit.MnemonicKey". The menu keys use ".mnemonic" in
	 * lower case instead, as in PROPERTY_FILE_MENU_MNEMONICKEY, so the two forms are not
	 * interchangeable.
	 */
	public static final String ACTION_MNEMONIC_SUFFIX = ".MnemonicKey";
	/**
	 * The short and long description suffixes give two separate keys per action, such as
	 * "JCibAction.mail.ShortDescription" and "JCibAction.mail.LongDescription". Neither is a
	 * leading part of the other, because the words differ right after the dot.
	 */
	public static final String ACTION_SHORTDESCRIPTION_SUFFIX = ".ShortDescription";
	public static final String ACTION_LONGDESCRIPTION_SUFFIX = ".LongDescription";
	/**
	 * Forms the accelerator key, e.g. "JCibAction.zoomin.AcceleratorKey". Several correspondence
	 * and checkmask constants end in _ACCELERATOR rather than _ACCELERATORKEY in their Java names,
	 * but their values still end in this same ".AcceleratorKey" text.
	 */
	public static final String ACTION_ACCELERATOR_SUFFIX = ".AcceleratorKey";
	/**
	 * Suffix of the on/off switch keys. These put it after a bare identifier without the
	 * "JCibAction." prefix, so "about" + ENABLED_SUFFIX is "about.Enabled" while the action itself
	 * is "JCibAction.about"; none of the switch keys here starts with "JCibAction.". Some keys
	 * type ".Enabled" straight into the literal, such as PROPERTY_SIGN_START_ON_FLY, and end up in
	 * the same form.
	 */
	public static final String ENABLED_SUFFIX = ".Enabled";
	/**
	 * Holds the same ".Enabled" text as ENABLED_SUFFIX, so a key built with either constant is the
	 * identical string.
	 */
	public static final String ACTION_ENABLED_SUFFIX = ".Enabled";

	/**
	 * These percentages are boxed Integer objects, not int. Boxing guarantees one shared instance
	 * only for values from -128 to 127, so PROZ_10 through PROZ_100 are == to any other boxed copy
	 * of the same number, while PROZ_150 through PROZ_400 may not be; compare with equals or
	 * intValue. Because they are not compile-time constants, they cannot serve as case labels in a
	 * switch.
	 */
	public static final Integer PROZ_10 = 10;
	public static final Integer PROZ_25 = 25;
	public static final Integer PROZ_50 = 50;
	public static final Integer PROZ_75 = 75;
	/**
	 * The same numbers reappear as the trailing digits of the ACTION_ZOOM_ keys, such as
	 * "JCibAction.zoom100" next to PROZ_100.
	 */
	public static final Integer PROZ_100 = 100;
	public static final Integer PROZ_150 = 150;
	public static final Integer PROZ_200 = 200;
	public static final Integer PROZ_300 = 300;
	public static final Integer PROZ_400 = 400;
	/**
	 * A literal German phrase, space included, rather than a dotted key; PAGEWIDTH and TWOPAGES
	 * near the end are of the same kind.
	 */
	public static final String WHOLEPAGE = "Ganze Seite";

	// Applikationsname
	public static final String APPLICATION_NAME = "application.Name";

	// keine Angabe in %!
	public static final Float SCALE_1 = 1.0f;
	/**
	 * The scale factors are boxed Float objects, and boxing guarantees no shared Float instance,
	 * so compare them with equals or floatValue rather than ==. The values 1.0, 1.5 and 2.0 are
	 * exact in binary floating point, so a floatValue comparison against 1.5f matches exactly.
	 */
	public static final Float SCALE_1_5 = 1.5f;
	public static final Float SCALE_2 = 2.0f;

	/**
	 * The signing switches are written as complete literals ending in ".Enabled" instead of using
	 * ENABLED_SUFFIX. The resulting text has the same form, e.g. "startSignOnFly.Enabled", and the
	 * mixed case inside each stem must be kept exactly.
	 */
	public static final String PROPERTY_SIGN_START_ON_FLY = "startSignOnFly.Enabled";
	public static final String PROPERTY_SIGN_REQUIRED_FIRST = "signRequiredFirst.Enabled";
	/**
	 * The value key and its switch share a stem: this key is "signRequiredSize", and the switch
	 * that follows is the same text plus ".Enabled". Renaming one stem without the other separates
	 * the two settings.
	 */
	public static final String PROPERTY_SIGN_REQUIRED_SIZE = "signRequiredSize";
	public static final String PROPERTY_SIGN_REQUIRED_SIZE_ENABLED = "signRequiredSize.Enabled";
	public static final String PROPERTY_SIGN_SAVE_AND_NEXT = "saveSignAndNext.Enabled";
	public static final String PROPERTY_SIGN_READ_INFO = "signReadInfo.Enabled";
	public static final String PROPERTY_SIGN_SAVE_AND_CLOSE = "saveSignAndClose.Enabled";
	public static final String PROPERTY_SIGN_PRINT_ON_SAVE = "printSignOnSave.Enabled";
	/**
	 * Its text is "printer.name.Enabled", with the switch suffix already part of the literal, so
	 * it reads like the switch keys around it.
	 */
	public static final String PROPERTY_PRINTER_NAME = "printer.name.Enabled";
	public static final String PROPERTY_SIGN_EXISTING_SIGNFIELD_WARNING = "existingSignFieldWarning.Enabled";
	public static final String PROPERTY_SIGN_DIGSIG_GENERATED_FIELD = "generatedDigSigField.Enabled";
	public static final String PROPERTY_SIGN_NOT_FILLED_FORM_WARNING = "signNotFilledFormWarning.Enabled";

	public static final String PROPERTY_DRAW_CHECKMASK = "DrawCheckMask";
	/**
	 * The on-start switch has its own stem, "DrawCheckMaskOnStart", rather than being
	 * PROPERTY_DRAW_CHECKMASK plus ENABLED_SUFFIX, so the two keys change independently.
	 */
	public static final String PROPERTY_DRAW_CHECKMASK_ONSTART_ENABLED = "DrawCheckMaskOnStart.Enabled";
	/**
	 * Also the stem of PROPERTY_CHECKMASK_ENABLED further down, which appends ENABLED_SUFFIX to
	 * give "CheckMask.Enabled", so changing this value moves both keys. It differs from
	 * PROPERTY_DRAW_CHECKMASK only by the leading "Draw".
	 */
	public static final String PROPERTY_CHECKMASK = "CheckMask";
	public static final String PROPERTY_DRAWCHECKMASKVIOLATIONS = "DrawCheckMaskViolations";
	/**
	 * The four INI file-name keys are upper case with underscores. PROPERTY_INIFILEPATH near the
	 * end is a separate key, "INIFILEPATH", not a suffixed form of these.
	 */
	public static final String PROPERTY_INIFILENAME = "INIFILENAME";
	public static final String PROPERTY_JREC_INIFILENAME = "JREC_INIFILENAME";
	public static final String PROPERTY_SIGN_INIFILENAME = "SIGN_INIFILENAME";
	public static final String PROPERTY_JSCAN_INIFILENAME = "JSCAN_INIFILENAME";

	/**
	 * The five rendering keys are single upper-case words without dots or suffixes, so none of
	 * them can be built from the suffix constants above.
	 */
	public static final String PROPERTY_RENDERING = "RENDERING";
	public static final String PROPERTY_ALPHA_INTERPOLATION = "ALPHAINTERPOLATION";
	public static final String PROPERTY_DITHERING = "DITHERING";
	public static final String PROPERTY_TEXT_ANTIALIASING = "TEXTANTIALIASING";
	public static final String PROPERTY_ANTIALIASING = "ANTIALIASING";

	/**
	 * Colour keys in lower case without a suffix. The checkmask, highlight and recarea colour keys
	 * further down use different spellings, so each must be used exactly as declared.
	 */
	public static final String PROPERTY_EDITCOLOR = "editcolor";
	public static final String PROPERTY_FOCUSCOLOR = "focuscolor";

	public static final String PROPERTY_PAGESIZE = "PAGESIZE";

	/**
	 * Title and icon keys are upper case. PROPERTY_TITLE_ENABLED further down, "title_enabled", is
	 * a separate lower-case key with an underscore, not TITLE plus ENABLED_SUFFIX.
	 */
	public static final String PROPERTY_TITLE = "TITLE";
	public static final String PROPERTY_ICON = "ICON";

	// Action mit Begriff "zoom" nur für Faktor
	public static final String ACTION_ZOOM_10 = "JCibAction.zoom10";
	/**
	 * ACTION_ZOOM, "JCibAction.zoom", is a leading part of this key and of every other
	 * ACTION_ZOOM_ key, as well as of "JCibAction.zoomin" and "JCibAction.zoomout". A startsWith
	 * test on ACTION_ZOOM matches all of them, so only a whole-string comparison tells them apart.
	 */
	public static final String ACTION_ZOOM_25 = "JCibAction.zoom25";
	public static final String ACTION_ZOOM_50 = "JCibAction.zoom50";
	public static final String ACTION_ZOOM_75 = "JCibAction.zoom75";
	public static final String ACTION_ZOOM_100 = "JCibAction.zoom100";
	public static final String ACTION_ZOOM_150 = "JCibAction.zoom150";
	public static final String ACTION_ZOOM_200 = "JCibAction.zoom200";
	public static final String ACTION_ZOOM_300 = "JCibAction.zoom300";

	// Action mit Begriff "Scale" nur für Faktor
	public static final String ACTION_FIELD_SCALE_1 = "JCibAction.fieldscale1";
	/**
	 * The factor is encoded with an underscore for the decimal point, so "fieldscale1_5" pairs
	 * with SCALE_1_5 = 1.5f. ACTION_FIELD_SCALE further down is "JCibAction.fieldScale" with a
	 * capital S, so under a case-sensitive comparison it is not a leading part of these keys.
	 */
	public static final String ACTION_FIELD_SCALE_1_5 = "JCibAction.fieldscale1_5";
	public static final String ACTION_FIELD_SCALE_2 = "JCibAction.fieldscale2";

	/**
	 * Base key of the one-page view action. Its name and description keys are declared near the
	 * end of the interface, which compiles only because this declaration comes first.
	 */
	public static final String ACTION_ONEPAGEVIEW = "JCibAction.onepageview";
	public static final String PROPERTY_ONEPAGEVIEW_ENABLED = "onepageview" + ENABLED_SUFFIX;
	/**
	 * Built by concatenation, e.g. "JCibAction.onepageview.SmallIcon". The switch key above is
	 * "onepageview.Enabled", with no action prefix.
	 */
	public static final String ACTION_ONEPAGEVIEW_SMALLICON = ACTION_ONEPAGEVIEW + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ONEPAGEVIEW_MNEMONICKEY = ACTION_ONEPAGEVIEW + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ONEPAGEVIEW_ACCELERATORKEY = ACTION_ONEPAGEVIEW + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Follows the full action pattern: this base plus each suffix gives keys such as
	 * "JCibAction.onepagefullwidthview.Name", and the switch is "onepagefullwidthview.Enabled".
	 * The stem continues "onepagef", not "onepagev", so a startsWith test on ACTION_ONEPAGEVIEW
	 * does not match these keys.
	 */
	public static final String ACTION_ONEPAGEFULLWIDTHVIEW = "JCibAction.onepagefullwidthview";
	public static final String PROPERTY_ONEPAGEFULLWIDTHVIEW_ENABLED = "onepagefullwidthview" + ENABLED_SUFFIX;
	public static final String ACTION_ONEPAGEFULLWIDTHVIEW_NAME = ACTION_ONEPAGEFULLWIDTHVIEW + ACTION_NAME_SUFFIX;
	public static final String ACTION_ONEPAGEFULLWIDTHVIEW_SHORTDESCRIPTION = ACTION_ONEPAGEFULLWIDTHVIEW
			+ ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ONEPAGEFULLWIDTHVIEW_LONGDESCRIPTION = ACTION_ONEPAGEFULLWIDTHVIEW
			+ ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ONEPAGEFULLWIDTHVIEW_SMALLICON = ACTION_ONEPAGEFULLWIDTHVIEW + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ONEPAGEFULLWIDTHVIEW_MNEMONICKEY = ACTION_ONEPAGEFULLWIDTHVIEW + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ONEPAGEFULLWIDTHVIEW_ACCELERATORKEY = ACTION_ONEPAGEFULLWIDTHVIEW + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Same scheme as the full-width view, e.g. "JCibAction.onepagefullheightview.AcceleratorKey"
	 * and switch "onepagefullheightview.Enabled".
	 */
	public static final String ACTION_ONEPAGEFULLHEIGHTVIEW = "JCibAction.onepagefullheightview";
	public static final String PROPERTY_ONEPAGEFULLHEIGHTVIEW_ENABLED = "onepagefullheightview" + ENABLED_SUFFIX;
	public static final String ACTION_ONEPAGEFULLHEIGHTVIEW_NAME = ACTION_ONEPAGEFULLHEIGHTVIEW + ACTION_NAME_SUFFIX;
	public static final String ACTION_ONEPAGEFULLHEIGHTVIEW_SHORTDESCRIPTION = ACTION_ONEPAGEFULLHEIGHTVIEW
			+ ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ONEPAGEFULLHEIGHTVIEW_LONGDESCRIPTION = ACTION_ONEPAGEFULLHEIGHTVIEW
			+ ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ONEPAGEFULLHEIGHTVIEW_SMALLICON = ACTION_ONEPAGEFULLHEIGHTVIEW + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ONEPAGEFULLHEIGHTVIEW_MNEMONICKEY = ACTION_ONEPAGEFULLHEIGHTVIEW + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ONEPAGEFULLHEIGHTVIEW_ACCELERATORKEY = ACTION_ONEPAGEFULLHEIGHTVIEW
			+ ACTION_ACCELERATOR_SUFFIX;

	/**
	 * The double-page view action. PROPERTY_ZOOM_DOUBLE_PAGE further down is the separate key
	 * "doublePage" and is not derived from this one.
	 */
	public static final String ACTION_DOUBLEPAGEVIEW = "JCibAction.doublepageview";
	public static final String PROPERTY_DOUBLEPAGEVIEW_ENABLED = "doublepageview" + ENABLED_SUFFIX;
	public static final String ACTION_DOUBLEPAGEVIEW_NAME = ACTION_DOUBLEPAGEVIEW + ACTION_NAME_SUFFIX;
	public static final String ACTION_DOUBLEPAGEVIEW_SHORTDESCRIPTION = ACTION_DOUBLEPAGEVIEW + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_DOUBLEPAGEVIEW_LONGDESCRIPTION = ACTION_DOUBLEPAGEVIEW + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_DOUBLEPAGEVIEW_SMALLICON = ACTION_DOUBLEPAGEVIEW + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_DOUBLEPAGEVIEW_MNEMONICKEY = ACTION_DOUBLEPAGEVIEW + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_DOUBLEPAGEVIEW_ACCELERATORKEY = ACTION_DOUBLEPAGEVIEW + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Reference group for the scheme: base "JCibAction.about", switch "about.Enabled", and six
	 * attribute keys formed by appending the Name, ShortDescription, LongDescription, SmallIcon,
	 * MnemonicKey and AcceleratorKey suffixes.
	 */
	public static final String ACTION_ABOUT = "JCibAction.about";
	public static final String PROPERTY_ABOUT_ENABLED = "about" + ENABLED_SUFFIX;
	public static final String ACTION_ABOUT_NAME = ACTION_ABOUT + ACTION_NAME_SUFFIX;
	public static final String ACTION_ABOUT_SHORTDESCRIPTION = ACTION_ABOUT + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ABOUT_LONGDESCRIPTION = ACTION_ABOUT + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ABOUT_SMALLICON = ACTION_ABOUT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ABOUT_MNEMONICKEY = ACTION_ABOUT + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ABOUT_ACCELERATORKEY = ACTION_ABOUT + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * The switch "help.Enabled" is distinct from PROPERTY_HELPMENU_ENABLED, "helpmenu.Enabled",
	 * which is declared with the menu keys.
	 */
	public static final String ACTION_HELP = "JCibAction.help";
	public static final String PROPERTY_HELP_ENABLED = "help" + ENABLED_SUFFIX;
	public static final String ACTION_HELP_NAME = ACTION_HELP + ACTION_NAME_SUFFIX;
	public static final String ACTION_HELP_SHORTDESCRIPTION = ACTION_HELP + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_HELP_LONGDESCRIPTION = ACTION_HELP + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_HELP_SMALLICON = ACTION_HELP + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_HELP_MNEMONICKEY = ACTION_HELP + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_HELP_ACCELERATORKEY = ACTION_HELP + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * The print-dialog stem is declared as its own constant and reused, so
	 * PROPERTY_PRINTDIALOG_ENABLED becomes "printdialog.Enabled".
	 */
	public static final String PROPERTY_PRINTDIALOG = "printdialog";
	public static final String PROPERTY_PRINTDIALOG_ENABLED = PROPERTY_PRINTDIALOG + ENABLED_SUFFIX;
	/**
	 * ACTION_PRINT is a leading part of ACTION_PRINT_SHORT, "JCibAction.printshort", so a
	 * startsWith test on "JCibAction.print" also matches every print-short key.
	 */
	public static final String ACTION_PRINT = "JCibAction.print";
	public static final String ACTION_PRINT_SHORT = "JCibAction.printshort";
	/**
	 * The print switch is "print.Enabled". The attribute keys below alternate between the print
	 * and print-short bases, and each pair differs only in the base, e.g. "JCibAction.print.Name"
	 * and "JCibAction.printshort.Name".
	 */
	public static final String PROPERTY_PRINT_ENABLED = "print" + ENABLED_SUFFIX;
	public static final String ACTION_PRINT_NAME = ACTION_PRINT + ACTION_NAME_SUFFIX;
	public static final String ACTION_PRINTSHORT_NAME = ACTION_PRINT_SHORT + ACTION_NAME_SUFFIX;
	public static final String ACTION_PRINT_SHORTDESCRIPTION = ACTION_PRINT + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_PRINTSHORT_SHORTDESCRIPTION = ACTION_PRINT_SHORT + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_PRINT_LONGDESCRIPTION = ACTION_PRINT + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_PRINTSHORT_LONGDESCRIPTION = ACTION_PRINT_SHORT + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_PRINT_SMALLICON = ACTION_PRINT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_PRINTSHORT_SMALLICON = ACTION_PRINT_SHORT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_PRINT_MNEMONICKEY = ACTION_PRINT + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_PRINTSHORT_MNEMONICKEY = ACTION_PRINT_SHORT + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_PRINT_ACCELERATORKEY = ACTION_PRINT + ACTION_ACCELERATOR_SUFFIX;
	public static final String ACTION_PRINTSHORT_ACCELERATORKEY = ACTION_PRINT_SHORT + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Mail action group with switch "mail.Enabled". The upper-case address, recipient and subject
	 * keys further down are separate settings and share no stem with it.
	 */
	public static final String ACTION_MAIL = "JCibAction.mail";
	public static final String PROPERTY_MAIL_ENABLED = "mail" + ENABLED_SUFFIX;
	public static final String ACTION_MAIL_NAME = ACTION_MAIL + ACTION_NAME_SUFFIX;
	public static final String ACTION_MAIL_SHORTDESCRIPTION = ACTION_MAIL + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_MAIL_LONGDESCRIPTION = ACTION_MAIL + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_MAIL_SMALLICON = ACTION_MAIL + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_MAIL_MNEMONICKEY = ACTION_MAIL + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_MAIL_ACCELERATORKEY = ACTION_MAIL + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Save-as action group. PROPERTY_SAVEASDIALOG further down is the separate upper-case key
	 * "SAVEASDIALOG".
	 */
	public static final String ACTION_SAVEAS = "JCibAction.saveas";
	public static final String PROPERTY_SAVEAS_ENABLED = "saveas" + ENABLED_SUFFIX;
	public static final String ACTION_SAVEAS_NAME = ACTION_SAVEAS + ACTION_NAME_SUFFIX;
	public static final String ACTION_SAVEAS_SHORTDESCRIPTION = ACTION_SAVEAS + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_SAVEAS_LONGDESCRIPTION = ACTION_SAVEAS + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_SAVEAS_SMALLICON = ACTION_SAVEAS + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_SAVEAS_MNEMONICKEY = ACTION_SAVEAS + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_SAVEAS_ACCELERATORKEY = ACTION_SAVEAS + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * The properties switch stands above its action block. It is a plain literal plus
	 * ENABLED_SUFFIX, so its place among the fields matters only in that ENABLED_SUFFIX must
	 * precede it.
	 */
	public static final String PROPERTY_PROPERTIES_ENABLED = "properties" + ENABLED_SUFFIX;

	public static final String ACTION_PROPERTIES = "JCibAction.properties";
	public static final String ACTION_PROPERTIES_NAME = ACTION_PROPERTIES + ACTION_NAME_SUFFIX;
	public static final String ACTION_PROPERTIES_SHORTDESCRIPTION = ACTION_PROPERTIES + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_PROPERTIES_LONGDESCRIPTION = ACTION_PROPERTIES + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_PROPERTIES_SMALLICON = ACTION_PROPERTIES + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_PROPERTIES_MNEMONICKEY = ACTION_PROPERTIES + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_PROPERTIES_ACCELERATORKEY = ACTION_PROPERTIES + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * The status attribute keys are listed in a different order from the other groups; this has no
	 * effect, since each is an independent constant.
	 */
	public static final String ACTION_SHOWSTATUS = "JCibAction.showstatus";
	public static final String PROPERTY_SHOWSTATUS_ENABLED = "showstatus" + ENABLED_SUFFIX;
	public static final String ACTION_SHOWSTATUS_NAME = ACTION_SHOWSTATUS + ACTION_NAME_SUFFIX;
	public static final String ACTION_SHOWSTATUS_MNEMONICKEY = ACTION_SHOWSTATUS + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_SHOWSTATUS_ACCELERATORKEY = ACTION_SHOWSTATUS + ACTION_ACCELERATOR_SUFFIX;
	public static final String ACTION_SHOWSTATUS_SMALLICON = ACTION_SHOWSTATUS + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_SHOWSTATUS_SHORTDESCRIPTION = ACTION_SHOWSTATUS + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_SHOWSTATUS_LONGDESCRIPTION = ACTION_SHOWSTATUS + ACTION_LONGDESCRIPTION_SUFFIX;

	// eigentlich keine Action, sondern Property, die die Anzeige einzelner
	// Status-Einträge bestimmt (Datei-, Druckerstatus etc.)
	public static final String PROPERTY_STATUS_FILE_ENABLED = "statusfile" + ENABLED_SUFFIX;
	/**
	 * The printer-status switch is "statusprinter.Enabled". Like the file-status switch above it,
	 * it has no action key of its own.
	 */
	public static final String PROPERTY_STATUS_PRINTER_ENABLED = "statusprinter" + ENABLED_SUFFIX;
	// Statusnachricht (Infopopup)
	public static final String PROPERTY_STATUS_INFO_ENABLED = "statusinfo" + ENABLED_SUFFIX;

	/**
	 * The switch "showtool.Enabled" and the base "JCibAction.showtool" share the stem "showtool"
	 * but are built independently, so renaming one leaves the other unchanged.
	 */
	public static final String ACTION_SHOWTOOL = "JCibAction.showtool";
	public static final String PROPERTY_SHOWTOOL_ENABLED = "showtool" + ENABLED_SUFFIX;
	public static final String ACTION_SHOWTOOL_NAME = ACTION_SHOWTOOL + ACTION_NAME_SUFFIX;
	public static final String ACTION_SHOWTOOL_MNEMONICKEY = ACTION_SHOWTOOL + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_SHOWTOOL_ACCELERATORKEY = ACTION_SHOWTOOL + ACTION_ACCELERATOR_SUFFIX;
	public static final String ACTION_SHOWTOOL_SMALLICON = ACTION_SHOWTOOL + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_SHOWTOOL_SHORTDESCRIPTION = ACTION_SHOWTOOL + ACTION_SHORTDESCRIPTION_SUFFIX;

	/**
	 * Declared as a bare action key. The matching switch PROPERTY_CLOSE_ENABLED, "close.Enabled",
	 * sits with the open keys further down.
	 */
	public static final String ACTION_CLOSE = "JCibAction.close";

	/**
	 * Go-to-page group, e.g. "JCibAction.gotopage.MnemonicKey" with switch "gotopage.Enabled".
	 */
	public static final String ACTION_GOTOPAGE = "JCibAction.gotopage";
	public static final String PROPERTY_GOTOPAGE_ENABLED = "gotopage" + ENABLED_SUFFIX;
	public static final String ACTION_GOTOPAGE_NAME = ACTION_GOTOPAGE + ACTION_NAME_SUFFIX;
	public static final String ACTION_GOTOPAGE_SHORTDESCRIPTION = ACTION_GOTOPAGE + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_GOTOPAGE_LONGDESCRIPTION = ACTION_GOTOPAGE + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_GOTOPAGE_SMALLICON = ACTION_GOTOPAGE + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_GOTOPAGE_MNEMONICKEY = ACTION_GOTOPAGE + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_GOTOPAGE_ACCELERATORKEY = ACTION_GOTOPAGE + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Thumbnails action keys. Their switch comes from PROPERTY_THUMBNAILS further down,
	 * "thumbnails.Enabled", whose stem is declared as its own constant.
	 */
	public static final String ACTION_THUMBNAILS = "JCibAction.thumbnails";
	public static final String ACTION_THUMBNAILS_NAME = ACTION_THUMBNAILS + ACTION_NAME_SUFFIX;
	public static final String ACTION_THUMBNAILS_SHORTDESCRIPTION = ACTION_THUMBNAILS + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_THUMBNAILS_LONGDESCRIPTION = ACTION_THUMBNAILS + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_THUMBNAILS_SMALLICON = ACTION_THUMBNAILS + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_THUMBNAILS_MNEMONICKEY = ACTION_THUMBNAILS + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_THUMBNAILS_ACCELERATORKEY = ACTION_THUMBNAILS + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Base of the navigation-tree action. The keys ending in ".page", ".document" and ".bundle"
	 * near the end extend this base with further segments, so a startsWith test on it also matches
	 * those.
	 */
	public static final String ACTION_NAVIGATION_TREE = "JCibAction.navigationtree";
	public static final String ACTION_NAVIGATION_TREE_NAME = ACTION_NAVIGATION_TREE + ACTION_NAME_SUFFIX;
	public static final String ACTION_NAVIGATION_TREE_SHORTDESCRIPTION = ACTION_NAVIGATION_TREE + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_NAVIGATION_TREE_LONGDESCRIPTION = ACTION_NAVIGATION_TREE + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_NAVIGATION_TREE_SMALLICON = ACTION_NAVIGATION_TREE + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_NAVIGATION_TREE_MNEMONICKEY = ACTION_NAVIGATION_TREE + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_NAVIGATION_TREE_ACCELERATORKEY = ACTION_NAVIGATION_TREE + ACTION_ACCELERATOR_SUFFIX;

	// Achtung: die Definition von Thumbnails, Structure und Navigation sind
	// "tabpane" und nicht "action" !!
	public static final String PROPERTY_THUMBNAILS = "thumbnails";
	/**
	 * Thumbnails, structure and navigation tree each declare a stem and a switch built from it,
	 * e.g. "structure.Enabled". PROPERTY_NAVIGATION_TREE and the navigation-tree action share the
	 * text "navigationtree" only after the action prefix.
	 */
	public static final String PROPERTY_THUMBNAILS_ENABLED = PROPERTY_THUMBNAILS + ENABLED_SUFFIX;
	public static final String PROPERTY_STRUCTURE = "structure";
	public static final String PROPERTY_STRUCTURE_ENABLED = PROPERTY_STRUCTURE + ENABLED_SUFFIX;
	public static final String PROPERTY_NAVIGATION_TREE = "navigationtree";
	public static final String PROPERTY_NAVIGATION_TREE_ENABLED = PROPERTY_NAVIGATION_TREE + ENABLED_SUFFIX;
	/**
	 * A value key with no suffix. It sits next to the navigation-tree keys but is not built from
	 * PROPERTY_NAVIGATION_TREE.
	 */
	public static final String PROPERTY_NAVTREE_FONTSIZE = "navigationtreefontsize";

	public static final String PROPERTY_SHOW_TAB_ON_START = "showTabOnStart";
	/**
	 * The switch is "tabPane.Enabled" with a capital P, while the action key is
	 * "JCibAction.tabpane", so a case-sensitive match between the two stems fails.
	 */
	public static final String PROPERTY_TABPANE_ENABLED = "tabPane" + ENABLED_SUFFIX;
	public static final String ACTION_TABPANE = "JCibAction.tabpane";
	public static final String ACTION_TABPANE_NAME = ACTION_TABPANE + ACTION_NAME_SUFFIX;
	public static final String ACTION_TABPANE_SHORTDESCRIPTION = ACTION_TABPANE + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_TABPANE_LONGDESCRIPTION = ACTION_TABPANE + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_TABPANE_SMALLICON = ACTION_TABPANE + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_TABPANE_MNEMONICKEY = ACTION_TABPANE + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_TABPANE_ACCELERATORKEY = ACTION_TABPANE + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * The action key ends in "searchdialog", but the switch is "search.Enabled", so the switch key
	 * cannot be derived from the last segment of the action key.
	 */
	public static final String ACTION_SEARCH = "JCibAction.searchdialog";
	public static final String PROPERTY_SEARCH_ENABLED = "search" + ENABLED_SUFFIX;
	public static final String ACTION_SEARCH_NAME = ACTION_SEARCH + ACTION_NAME_SUFFIX;
	public static final String ACTION_SEARCH_SHORTDESCRIPTION = ACTION_SEARCH + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_SEARCH_LONGDESCRIPTION = ACTION_SEARCH + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_SEARCH_SMALLICON = ACTION_SEARCH + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_SEARCH_MNEMONICKEY = ACTION_SEARCH + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_SEARCH_ACCELERATORKEY = ACTION_SEARCH + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Exit action group with switch "exit.Enabled"; it follows the same six-suffix pattern as the
	 * about group.
	 */
	public static final String ACTION_EXIT = "JCibAction.exit";
	public static final String PROPERTY_EXIT_ENABLED = "exit" + ENABLED_SUFFIX;
	public static final String ACTION_EXIT_NAME = ACTION_EXIT + ACTION_NAME_SUFFIX;
	public static final String ACTION_EXIT_SHORTDESCRIPTION = ACTION_EXIT + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_EXIT_LONGDESCRIPTION = ACTION_EXIT + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_EXIT_SMALLICON = ACTION_EXIT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_EXIT_MNEMONICKEY = ACTION_EXIT + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_EXIT_ACCELERATORKEY = ACTION_EXIT + ACTION_ACCELERATOR_SUFFIX;

	/************ correspondence actions *********************** */

	public static final String ACTION_CORRESPONDENCE_APPROVAL = "JCibAction.correspondenceapproval";
	/**
	 * The approval base is declared directly above; its derived keys follow the usual suffixes,
	 * e.g. "JCibAction.correspondenceapproval.SmallIcon".
	 */
	public static final String ACTION_CORRESPONDENCE_APPROVAL_SMALLICON = ACTION_CORRESPONDENCE_APPROVAL + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_APPROVAL_SHORTDESCRIPTION = ACTION_CORRESPONDENCE_APPROVAL
			+ ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_APPROVAL_LONGDESCRIPTION = ACTION_CORRESPONDENCE_APPROVAL
			+ ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_APPROVAL_MNEMONICKEY = ACTION_CORRESPONDENCE_APPROVAL
			+ ACTION_MNEMONIC_SUFFIX;
	/**
	 * Named _ACCELERATOR in Java, but its value uses ACTION_ACCELERATOR_SUFFIX and ends in
	 * ".AcceleratorKey" like the other groups.
	 */
	public static final String ACTION_CORRESPONDENCE_APPROVAL_ACCELERATOR = ACTION_CORRESPONDENCE_APPROVAL
			+ ACTION_ACCELERATOR_SUFFIX;

	/**
	 * This literal is the base of every restart-workflow key, so derived keys repeat it exactly,
	 * as in "JCibAction.correspondencrestartworkflow.SmallIcon".
	 */
	public static final String ACTION_CORRESPONDENCE_RESTART_WORKFLOW = "JCibAction.correspondencrestartworkflow";
	public static final String ACTION_CORRESPONDENCE_RESTART_WORKFLOW_SMALLICON = ACTION_CORRESPONDENCE_RESTART_WORKFLOW
			+ ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_RESTART_WORKFLOW_SHORTDESCRIPTION = ACTION_CORRESPONDENCE_RESTART_WORKFLOW
			+ ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_RESTART_WORKFLOW_LONGDESCRIPTION = ACTION_CORRESPONDENCE_RESTART_WORKFLOW
			+ ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_RESTART_WORKFLOW_MNEMONICKEY = ACTION_CORRESPONDENCE_RESTART_WORKFLOW
			+ ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_RESTART_WORKFLOW_ACCELERATOR = ACTION_CORRESPONDENCE_RESTART_WORKFLOW
			+ ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Save-draft base. ACTION_CORRESPONDENCE_SAVE_DRAFT_AS, which follows, begins with the same
	 * text plus "as", so a startsWith test on this key also matches the save-draft-as keys.
	 */
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT = "JCibAction.correspondencesavedraft";
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_SMALLICON = ACTION_CORRESPONDENCE_SAVE_DRAFT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_SHORTDESCRIPTION = ACTION_CORRESPONDENCE_SAVE_DRAFT
			+ ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_LONGDESCRIPTION = ACTION_CORRESPONDENCE_SAVE_DRAFT
			+ ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_MNEMONICKEY = ACTION_CORRESPONDENCE_SAVE_DRAFT
			+ ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_ACCELERATOR = ACTION_CORRESPONDENCE_SAVE_DRAFT
			+ ACTION_ACCELERATOR_SUFFIX;

	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_AS = "JCibAction.correspondencesavedraftas";
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_AS_SMALLICON = ACTION_CORRESPONDENCE_SAVE_DRAFT_AS
			+ ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_AS_SHORTDESCRIPTION = ACTION_CORRESPONDENCE_SAVE_DRAFT_AS
			+ ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_AS_LONGDESCRIPTION = ACTION_CORRESPONDENCE_SAVE_DRAFT_AS
			+ ACTION_LONGDESCRIPTION_SUFFIX;
	/**
	 * Appends two suffixes in a row, giving
	 * "JCibAction.correspondencesavedraftas.SmallIcon.MnemonicKey". A lookup for this action's
	 * mnemonic must use this full text.
	 */
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_AS_SMALLICON_MNEMONICKEY = ACTION_CORRESPONDENCE_SAVE_DRAFT_AS
			+ ACTION_SMALLICON_SUFFIX + ACTION_MNEMONIC_SUFFIX;
	/**
	 * Likewise ends in ".SmallIcon.AcceleratorKey" after the save-draft-as base.
	 */
	public static final String ACTION_CORRESPONDENCE_SAVE_DRAFT_AS_SMALLICON_ACCELERATOR = ACTION_CORRESPONDENCE_SAVE_DRAFT_AS
			+ ACTION_SMALLICON_SUFFIX + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Base for the document-content update in a bundle. Its five derived keys follow the usual
	 * suffix order.
	 */
	public static final String ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE = "JCibAction.correspondenceupdatedoccontinbundle";
	public static final String ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE_SMALLICON = ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE
			+ ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE_SHORTDESCRIPTION = ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE
			+ ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE_LONGDESCRIPTION = ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE
			+ ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE_MNEMONICKEY = ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE
			+ ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE_ACCELERATOR = ACTION_CORRESPONDENCE_UPDATE_DOC_CONT_IN_BUNDLE
			+ ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Rework-document group. The allow-rework settings keys further down have their own spelling
	 * and are not derived from this base.
	 */
	public static final String ACTION_CORRESPONDENCE_REWORK_DOCUMENT = "JCibAction.correspondencereworkdocument";
	public static final String ACTION_CORRESPONDENCE_REWORK_DOCUMENT_SMALLICON = ACTION_CORRESPONDENCE_REWORK_DOCUMENT
			+ ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_REWORK_DOCUMENT_SHORTDESCRIPTION = ACTION_CORRESPONDENCE_REWORK_DOCUMENT
			+ ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_REWORK_DOCUMENT_LONGDESCRIPTION = ACTION_CORRESPONDENCE_REWORK_DOCUMENT
			+ ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_REWORK_DOCUMENT_MNEMONICKEY = ACTION_CORRESPONDENCE_REWORK_DOCUMENT
			+ ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_REWORK_DOCUMENT_ACCELERATOR = ACTION_CORRESPONDENCE_REWORK_DOCUMENT
			+ ACTION_ACCELERATOR_SUFFIX;

	public static final String ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION = "JCibAction.correspondenceworkflowinformation";
	/**
	 * This constant and ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION_SMALLICON just below are built
	 * identically and hold the same string, so either name reaches the same entry.
	 */
	public static final String ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION_SMALL_ICON = ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION
			+ ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION_SMALLICON = ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION
			+ ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION_SHORTDESCRIPTION = ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION
			+ ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION_LONGDESCRIPTION = ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION
			+ ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION_MNEMONICKEY = ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION
			+ ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION_ACCELERATOR = ACTION_CORRESPONDENCE_WORKFLOW_INFORMATION
			+ ACTION_ACCELERATOR_SUFFIX;

	public static final String ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG = "JCibAction.correspondenceshowinformationdialog";
	/**
	 * As with the workflow-information keys, the _SMALL_ICON and _SMALLICON constants here are
	 * equal strings.
	 */
	public static final String ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG_SMALL_ICON = ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG
			+ ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG_SMALLICON = ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG
			+ ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG_SHORTDESCRIPTION = ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG
			+ ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG_LONGDESCRIPTION = ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG
			+ ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG_MNEMONICKEY = ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG
			+ ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG_ACCELERATOR = ACTION_CORRESPONDENCE_SHOW_INFORMATION_DIALOG
			+ ACTION_ACCELERATOR_SUFFIX;
	/**
	 * The switch stem "correspondenceshowinformationdialog" matches the last segment of the action
	 * key, unlike the search action.
	 */
	public static final String PROPERTY_CORRESPONDENCE_SHOW_INFORMATION_DIALOG_ENABLED = "correspondenceshowinformationdialog" + ENABLED_SUFFIX;

	/**
	 * Create and save each get an action key and a switch whose stem repeats the action's last
	 * segment, e.g. "supportinfosave.Enabled".
	 */
	public static final String ACTION_SUPPORT_INFO_CREATE = "JCibAction.supportinfocreate";
	public static final String PROPERTY_SUPPORT_INFO_CREATE_ENABLED = "supportinfocreate" + ENABLED_SUFFIX;
	public static final String ACTION_SUPPORT_INFO_SAVE = "JCibAction.supportinfosave";
	public static final String PROPERTY_SUPPORT_INFO_SAVE_ENABLED = "supportinfosave" + ENABLED_SUFFIX;

	/**
	 * Only the export base is declared here. Its switch and attribute keys come later, next to the
	 * scan keys, and compile only while this declaration stays above them.
	 */
	public static final String ACTION_EXPORT = "JCibAction.export";

	public static final String ACTION_OPEN = "JCibAction.open";
	public static final String PROPERTY_OPEN_ENABLED = "open" + ENABLED_SUFFIX;
	/**
	 * Switch for the close action, placed among the open keys; its text is "close.Enabled".
	 */
	public static final String PROPERTY_CLOSE_ENABLED = "close" + ENABLED_SUFFIX;
	public static final String ACTION_OPEN_NAME = ACTION_OPEN + ACTION_NAME_SUFFIX;
	public static final String ACTION_OPEN_SHORTDESCRIPTION = ACTION_OPEN + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_OPEN_LONGDESCRIPTION = ACTION_OPEN + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_OPEN_SMALLICON = ACTION_OPEN + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_OPEN_MNEMONICKEY = ACTION_OPEN + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_OPEN_ACCELERATORKEY = ACTION_OPEN + ACTION_ACCELERATOR_SUFFIX;

	public static final String ACTION_OK_IDENTIFIER = "ok";
	/**
	 * Built from the prefix and the shared identifier, giving "JCibAction.ok". The switch
	 * PROPERTY_OK_ENABLED uses the same identifier, "ok.Enabled", so renaming ACTION_OK_IDENTIFIER
	 * moves both.
	 */
	public static final String ACTION_OK = ACTION_DECLARATION_PREFIX + ACTION_OK_IDENTIFIER;
	/**
	 * Besides the usual attribute keys, ok, yes, no and cancel each get a command key, here
	 * "JCibAction.ok.ActionCommandKey".
	 */
	public static final String ACTION_OK_COMMAND_KEY = ACTION_OK + ACTION_COMMAND_KEY_SUFFIX;
	public static final String ACTION_OK_NAME = ACTION_OK + ACTION_NAME_SUFFIX;
	public static final String ACTION_OK_SMALLICON = ACTION_OK + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_OK_MNEMONICKEY = ACTION_OK + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_OK_SHORTDESCRIPTION = ACTION_OK + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_OK_LONGDESCRIPTION = ACTION_OK + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_OK_ACCELERATORKEY = ACTION_OK + ACTION_ACCELERATOR_SUFFIX;
	public static final String PROPERTY_OK_ENABLED = ACTION_OK_IDENTIFIER + ENABLED_SUFFIX;

	/**
	 * Same construction as ok: "JCibAction.yes", "yes.Enabled" and
	 * "JCibAction.yes.ActionCommandKey" all come from the one identifier.
	 */
	public static final String ACTION_YES_IDENTIFIER = "yes";
	public static final String ACTION_YES = ACTION_DECLARATION_PREFIX + ACTION_YES_IDENTIFIER;
	public static final String ACTION_YES_COMMAND_KEY = ACTION_YES + ACTION_COMMAND_KEY_SUFFIX;
	public static final String ACTION_YES_NAME = ACTION_YES + ACTION_NAME_SUFFIX;
	public static final String ACTION_YES_SMALLICON = ACTION_YES + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_YES_MNEMONICKEY = ACTION_YES + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_YES_SHORTDESCRIPTION = ACTION_YES + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_YES_LONGDESCRIPTION = ACTION_YES + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_YES_ACCELERATORKEY = ACTION_YES + ACTION_ACCELERATOR_SUFFIX;
	public static final String PROPERTY_YES_ENABLED = ACTION_YES_IDENTIFIER + ENABLED_SUFFIX;

	/**
	 * The identifier "no" gives "JCibAction.no", "no.Enabled" and
	 * "JCibAction.no.ActionCommandKey".
	 */
	public static final String ACTION_NO_IDENTIFIER = "no";
	public static final String ACTION_NO = ACTION_DECLARATION_PREFIX + ACTION_NO_IDENTIFIER;
	public static final String ACTION_NO_COMMAND_KEY = ACTION_NO + ACTION_COMMAND_KEY_SUFFIX;
	public static final String ACTION_NO_NAME = ACTION_NO + ACTION_NAME_SUFFIX;
	public static final String ACTION_NO_SMALLICON = ACTION_NO + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_NO_MNEMONICKEY = ACTION_NO + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_NO_SHORTDESCRIPTION = ACTION_NO + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_NO_LONGDESCRIPTION = ACTION_NO + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_NO_ACCELERATORKEY = ACTION_NO + ACTION_ACCELERATOR_SUFFIX;
	public static final String PROPERTY_NO_ENABLED = ACTION_NO_IDENTIFIER + ENABLED_SUFFIX;

	/**
	 * Built the same way from "cancel", e.g. "JCibAction.cancel.Name" and "cancel.Enabled".
	 */
	public static final String ACTION_CANCEL_IDENTIFIER = "cancel";
	public static final String ACTION_CANCEL = ACTION_DECLARATION_PREFIX + ACTION_CANCEL_IDENTIFIER;
	public static final String ACTION_CANCEL_COMMAND_KEY = ACTION_CANCEL + ACTION_COMMAND_KEY_SUFFIX;
	public static final String ACTION_CANCEL_NAME = ACTION_CANCEL + ACTION_NAME_SUFFIX;
	public static final String ACTION_CANCEL_SMALLICON = ACTION_CANCEL + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CANCEL_MNEMONICKEY = ACTION_CANCEL + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_CANCEL_SHORTDESCRIPTION = ACTION_CANCEL + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CANCEL_LONGDESCRIPTION = ACTION_CANCEL + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_CANCEL_ACCELERATORKEY = ACTION_CANCEL + ACTION_ACCELERATOR_SUFFIX;
	public static final String PROPERTY_CANCEL_ENABLED = ACTION_CANCEL_IDENTIFIER + ENABLED_SUFFIX;

	/**
	 * Rotate-right group. ACTION_ROTATERIGHT_ALL further down begins with this same text, so
	 * startsWith tests on it also match the all-pages keys.
	 */
	public static final String ACTION_ROTATERIGHT = "JCibAction.rotateright";
	public static final String PROPERTY_ROTATERIGHT_ENABLED = "rotateright" + ENABLED_SUFFIX;
	public static final String ACTION_ROTATERIGHT_NAME = ACTION_ROTATERIGHT + ACTION_NAME_SUFFIX;
	public static final String ACTION_ROTATERIGHT_SHORTDESCRIPTION = ACTION_ROTATERIGHT + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATERIGHT_LONGDESCRIPTION = ACTION_ROTATERIGHT + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATERIGHT_SMALLICON = ACTION_ROTATERIGHT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ROTATERIGHT_MNEMONICKEY = ACTION_ROTATERIGHT + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ROTATERIGHT_ACCELERATORKEY = ACTION_ROTATERIGHT + ACTION_ACCELERATOR_SUFFIX;

	public static final String ACTION_ROTATELEFT = "JCibAction.rotateleft";
	public static final String PROPERTY_ROTATELEFT_ENABLED = "rotateleft" + ENABLED_SUFFIX;
	public static final String ACTION_ROTATELEFT_NAME = ACTION_ROTATELEFT + ACTION_NAME_SUFFIX;
	public static final String ACTION_ROTATELEFT_SHORTDESCRIPTION = ACTION_ROTATELEFT + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATELEFT_LONGDESCRIPTION = ACTION_ROTATELEFT + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATELEFT_SMALLICON = ACTION_ROTATELEFT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ROTATELEFT_MNEMONICKEY = ACTION_ROTATELEFT + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ROTATELEFT_ACCELERATORKEY = ACTION_ROTATELEFT + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * ACTION_ROTATE180 is likewise a leading part of ACTION_ROTATE180_ALL,
	 * "JCibAction.rotate180All".
	 */
	public static final String ACTION_ROTATE180 = "JCibAction.rotate180";
	public static final String PROPERTY_ROTATE180_ENABLED = "rotate180" + ENABLED_SUFFIX;
	public static final String ACTION_ROTATE180_NAME = ACTION_ROTATE180 + ACTION_NAME_SUFFIX;
	public static final String ACTION_ROTATE180_SHORTDESCRIPTION = ACTION_ROTATE180 + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATE180_LONGDESCRIPTION = ACTION_ROTATE180 + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATE180_SMALLICON = ACTION_ROTATE180 + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ROTATE180_MNEMONICKEY = ACTION_ROTATE180 + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ROTATE180_ACCELERATORKEY = ACTION_ROTATE180 + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * The all-pages variant appends "All" with a capital A to "rotateleft". Its switch is
	 * "rotateleftAll.Enabled", distinct from "rotateleft.Enabled".
	 */
	public static final String ACTION_ROTATELEFT_ALL = "JCibAction.rotateleftAll";
	public static final String PROPERTY_ROTATELEFT_ALL_ENABLED = "rotateleftAll" + ENABLED_SUFFIX;
	public static final String ACTION_ROTATELEFT_ALL_NAME = ACTION_ROTATELEFT_ALL + ACTION_NAME_SUFFIX;
	public static final String ACTION_ROTATELEFT_ALL_SHORTDESCRIPTION = ACTION_ROTATELEFT_ALL + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATELEFT_ALL_LONGDESCRIPTION = ACTION_ROTATELEFT_ALL + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATELEFT_ALL_SMALLICON = ACTION_ROTATELEFT_ALL + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ROTATELEFT_ALL_MNEMONICKEY = ACTION_ROTATELEFT_ALL + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ROTATELEFT_ALL_ACCELERATORKEY = ACTION_ROTATELEFT_ALL + ACTION_ACCELERATOR_SUFFIX;

	public static final String ACTION_ROTATERIGHT_ALL = "JCibAction.rotaterightAll";
	public static final String PROPERTY_ROTATERIGHT_ALL_ENABLED = "rotaterightAll" + ENABLED_SUFFIX;
	public static final String ACTION_ROTATERIGHT_ALL_NAME = ACTION_ROTATERIGHT_ALL + ACTION_NAME_SUFFIX;
	public static final String ACTION_ROTATERIGHT_ALL_SHORTDESCRIPTION = ACTION_ROTATERIGHT_ALL + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATERIGHT_ALL_LONGDESCRIPTION = ACTION_ROTATERIGHT_ALL + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATERIGHT_ALL_SMALLICON = ACTION_ROTATERIGHT_ALL + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ROTATERIGHT_ALL_MNEMONICKEY = ACTION_ROTATERIGHT_ALL + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ROTATERIGHT_ALL_ACCELERATORKEY = ACTION_ROTATERIGHT_ALL + ACTION_ACCELERATOR_SUFFIX;

	public static final String ACTION_ROTATE180_ALL = "JCibAction.rotate180All";
	public static final String PROPERTY_ROTATE180_ALL_ENABLED = "rotate180All" + ENABLED_SUFFIX;
	public static final String ACTION_ROTATE180_ALL_NAME = ACTION_ROTATE180_ALL + ACTION_NAME_SUFFIX;
	public static final String ACTION_ROTATE180_ALL_SHORTDESCRIPTION = ACTION_ROTATE180_ALL + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATE180_ALL_LONGDESCRIPTION = ACTION_ROTATE180_ALL + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ROTATE180_ALL_SMALLICON = ACTION_ROTATE180_ALL + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ROTATE180_ALL_MNEMONICKEY = ACTION_ROTATE180_ALL + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ROTATE180_ALL_ACCELERATORKEY = ACTION_ROTATE180_ALL + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Reload group with switch "reload.Enabled".
	 */
	public static final String ACTION_RELOAD = "JCibAction.reload";
	public static final String PROPERTY_RELOAD_ENABLED = "reload" + ENABLED_SUFFIX;
	public static final String ACTION_RELOAD_NAME = ACTION_RELOAD + ACTION_NAME_SUFFIX;
	public static final String ACTION_RELOAD_SHORTDESCRIPTION = ACTION_RELOAD + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_RELOAD_LONGDESCRIPTION = ACTION_RELOAD + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_RELOAD_SMALLICON = ACTION_RELOAD + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_RELOAD_MNEMONICKEY = ACTION_RELOAD + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_RELOAD_ACCELERATORKEY = ACTION_RELOAD + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * The zoom-in key begins with the text of ACTION_ZOOM, so only a whole-string comparison
	 * separates it from "JCibAction.zoom" itself and from the fixed-factor zoom keys.
	 */
	public static final String ACTION_ZOOMIN = "JCibAction.zoomin";
	public static final String PROPERTY_ZOOMIN_ENABLED = "zoomin" + ENABLED_SUFFIX;
	public static final String ACTION_ZOOMIN_NAME = ACTION_ZOOMIN + ACTION_NAME_SUFFIX;
	public static final String ACTION_ZOOMIN_SHORTDESCRIPTION = ACTION_ZOOMIN + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ZOOMIN_LONGDESCRIPTION = ACTION_ZOOMIN + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ZOOMIN_SMALLICON = ACTION_ZOOMIN + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ZOOMIN_MNEMONICKEY = ACTION_ZOOMIN + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ZOOMIN_ACCELERATORKEY = ACTION_ZOOMIN + ACTION_ACCELERATOR_SUFFIX;

	public static final String ACTION_ZOOMOUT = "JCibAction.zoomout";
	public static final String PROPERTY_ZOOMOUT_ENABLED = "zoomout" + ENABLED_SUFFIX;
	public static final String ACTION_ZOOMOUT_NAME = ACTION_ZOOMOUT + ACTION_NAME_SUFFIX;
	public static final String ACTION_ZOOMOUT_SHORTDESCRIPTION = ACTION_ZOOMOUT + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ZOOMOUT_LONGDESCRIPTION = ACTION_ZOOMOUT + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ZOOMOUT_SMALLICON = ACTION_ZOOMOUT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ZOOMOUT_MNEMONICKEY = ACTION_ZOOMOUT + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ZOOMOUT_ACCELERATORKEY = ACTION_ZOOMOUT + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * The zoom and field-scale groups are interleaved pair by pair, and each pair differs only in
	 * the base, e.g. "JCibAction.zoom.Name" and "JCibAction.fieldScale.Name".
	 */
	public static final String ACTION_ZOOM = "JCibAction.zoom";
	public static final String ACTION_FIELD_SCALE = "JCibAction.fieldScale";
	public static final String PROPERTY_ZOOM_ENABLED = "zoom" + ENABLED_SUFFIX;
	/**
	 * The switch stem "fieldScale" keeps the capital S of the action key, giving
	 * "fieldScale.Enabled".
	 */
	public static final String PROPERTY_FIELD_SCALE_ENABLED = "fieldScale" + ENABLED_SUFFIX;
	public static final String ACTION_ZOOM_NAME = ACTION_ZOOM + ACTION_NAME_SUFFIX;
	public static final String ACTION_FIELD_SCALE_NAME = ACTION_FIELD_SCALE + ACTION_NAME_SUFFIX;
	public static final String ACTION_ZOOM_SHORTDESCRIPTION = ACTION_ZOOM + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_FIELD_SCALE_SHORTDESCRIPTION = ACTION_FIELD_SCALE + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ZOOM_LONGDESCRIPTION = ACTION_ZOOM + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_FIELD_SCALE_LONGDESCRIPTION = ACTION_FIELD_SCALE + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ZOOM_SMALLICON = ACTION_ZOOM + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_FIELD_SCALE_SMALLICON = ACTION_FIELD_SCALE + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ZOOM_MNEMONICKEY = ACTION_ZOOM + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_FIELD_SCALE_MNEMONICKEY = ACTION_FIELD_SCALE + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ZOOM_ACCELERATORKEY = ACTION_ZOOM + ACTION_ACCELERATOR_SUFFIX;
	public static final String ACTION_FIELD_SCALE_ACCELERATORKEY = ACTION_FIELD_SCALE + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Plain camel-case keys without a suffix. They are independent of the German phrases
	 * WHOLEPAGE, PAGEWIDTH and TWOPAGES.
	 */
	public static final String PROPERTY_ZOOM_SETTING = "zoomSetting";
	public static final String PROPERTY_ZOOM_PAGE_WIDTH = "pageWidth";
	public static final String PROPERTY_ZOOM_ONE_PAGE = "onePage";
	public static final String PROPERTY_ZOOM_DOUBLE_PAGE = "doublePage";

	// Navigation
	public static final String ACTION_NEXTPAGE = "JCibAction.nextpage";
	/**
	 * The page navigation groups for next, first, previous and last pages all follow the about
	 * pattern, for example switch "nextpage.Enabled". The last-page group is declared further
	 * down, after the sign keys.
	 */
	public static final String PROPERTY_NEXTPAGE_ENABLED = "nextpage" + ENABLED_SUFFIX;
	public static final String ACTION_NEXTPAGE_NAME = ACTION_NEXTPAGE + ACTION_NAME_SUFFIX;
	public static final String ACTION_NEXTPAGE_SHORTDESCRIPTION = ACTION_NEXTPAGE + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_NEXTPAGE_LONGDESCRIPTION = ACTION_NEXTPAGE + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_NEXTPAGE_SMALLICON = ACTION_NEXTPAGE + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_NEXTPAGE_MNEMONICKEY = ACTION_NEXTPAGE + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_NEXTPAGE_ACCELERATORKEY = ACTION_NEXTPAGE + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * First-page group, e.g. "JCibAction.firstpage.AcceleratorKey".
	 */
	public static final String ACTION_FIRSTPAGE = "JCibAction.firstpage";
	public static final String PROPERTY_FIRSTPAGE_ENABLED = "firstpage" + ENABLED_SUFFIX;
	public static final String ACTION_FIRSTPAGE_NAME = ACTION_FIRSTPAGE + ACTION_NAME_SUFFIX;
	public static final String ACTION_FIRSTPAGE_SHORTDESCRIPTION = ACTION_FIRSTPAGE + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_FIRSTPAGE_LONGDESCRIPTION = ACTION_FIRSTPAGE + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_FIRSTPAGE_SMALLICON = ACTION_FIRSTPAGE + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_FIRSTPAGE_MNEMONICKEY = ACTION_FIRSTPAGE + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_FIRSTPAGE_ACCELERATORKEY = ACTION_FIRSTPAGE + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Previous-page group with switch "previouspage.Enabled".
	 */
	public static final String ACTION_PREVIOUSPAGE = "JCibAction.previouspage";
	public static final String PROPERTY_PREVIOUSPAGE_ENABLED = "previouspage" + ENABLED_SUFFIX;
	public static final String ACTION_PREVIOUSPAGE_NAME = ACTION_PREVIOUSPAGE + ACTION_NAME_SUFFIX;
	public static final String ACTION_PREVIOUSPAGE_SHORTDESCRIPTION = ACTION_PREVIOUSPAGE + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_PREVIOUSPAGE_LONGDESCRIPTION = ACTION_PREVIOUSPAGE + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_PREVIOUSPAGE_SMALLICON = ACTION_PREVIOUSPAGE + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_PREVIOUSPAGE_MNEMONICKEY = ACTION_PREVIOUSPAGE + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_PREVIOUSPAGE_ACCELERATORKEY = ACTION_PREVIOUSPAGE + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Ruler group with switch "showruler.Enabled".
	 */
	public static final String ACTION_SHOWRULER = "JCibAction.showruler";
	public static final String PROPERTY_SHOWRULER_ENABLED = "showruler" + ENABLED_SUFFIX;
	public static final String ACTION_SHOWRULER_NAME = ACTION_SHOWRULER + ACTION_NAME_SUFFIX;
	public static final String ACTION_SHOWRULER_SHORTDESCRIPTION = ACTION_SHOWRULER + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_SHOWRULER_LONGDESCRIPTION = ACTION_SHOWRULER + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_SHOWRULER_SMALLICON = ACTION_SHOWRULER + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_SHOWRULER_MNEMONICKEY = ACTION_SHOWRULER + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_SHOWRULER_ACCELERATORKEY = ACTION_SHOWRULER + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * The sign base "JCibAction.sign" is a leading part of ACTION_SIGN_EDITOR,
	 * "JCibAction.sign.editor", so the editor keys and the sign attribute keys such as
	 * "JCibAction.sign.Name" all start with "JCibAction.sign.".
	 */
	public static final String ACTION_SIGN = "JCibAction.sign";
	public static final String ACTION_SIGN_EDITOR = "JCibAction.sign.editor";
	public static final String ACTION_SIGN_EDITOR_NAME = ACTION_SIGN_EDITOR + ACTION_NAME_SUFFIX;
	public static final String ACTION_SIGN_EDITOR_SHORTDESCRIPTION = ACTION_SIGN_EDITOR + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_SIGN_EDITOR_LONGDESCRIPTION = ACTION_SIGN_EDITOR + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_SIGN_EDITOR_SMALLICON = ACTION_SIGN_EDITOR + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_SIGN_EDITOR_MNEMONICKEY = ACTION_SIGN_EDITOR + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_SIGN_EDITOR_ACCELERATORKEY = ACTION_SIGN_EDITOR + ACTION_ACCELERATOR_SUFFIX;
	/**
	 * The check-sign and pad-properties actions are bare keys. "JCibAction.pad.properties"
	 * contains a dot inside its identifier, as the editor key does.
	 */
	public static final String ACTION_CHECKSIGN = "JCibAction.checksign";
	public static final String ACTION_PADPROPERTIES = "JCibAction.pad.properties";
	/**
	 * Holds "sign.Enabled", the same string as PROPERTY_SIGN_ENABLED further down, so both names
	 * read the same switch.
	 */
	public static final String PROPERTY_ACTION_SIGN_ENABLED = "sign" + ENABLED_SUFFIX;
	public static final String ACTION_SIGN_NAME = ACTION_SIGN + ACTION_NAME_SUFFIX;
	public static final String ACTION_SIGN_SHORTDESCRIPTION = ACTION_SIGN + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_SIGN_LONGDESCRIPTION = ACTION_SIGN + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_SIGN_SMALLICON = ACTION_SIGN + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_SIGN_MNEMONICKEY = ACTION_SIGN + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_SIGN_ACCELERATORKEY = ACTION_SIGN + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Last-page group, e.g. "JCibAction.lastpage.Name" with switch "lastpage.Enabled".
	 */
	public static final String ACTION_LASTPAGE = "JCibAction.lastpage";
	public static final String PROPERTY_LASTPAGE_ENABLED = "lastpage" + ENABLED_SUFFIX;
	public static final String ACTION_LASTPAGE_NAME = ACTION_LASTPAGE + ACTION_NAME_SUFFIX;
	public static final String ACTION_LASTPAGE_SHORTDESCRIPTION = ACTION_LASTPAGE + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_LASTPAGE_LONGDESCRIPTION = ACTION_LASTPAGE + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_LASTPAGE_SMALLICON = ACTION_LASTPAGE + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_LASTPAGE_MNEMONICKEY = ACTION_LASTPAGE + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_LASTPAGE_ACCELERATORKEY = ACTION_LASTPAGE + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Written with an underscore, "title_enabled", rather than through ENABLED_SUFFIX, so it does
	 * not match the "x.Enabled" form used elsewhere.
	 */
	public static final String PROPERTY_TITLE_ENABLED = "title_enabled";
	/**
	 * The menu switches are "menu.Enabled" and one "...menu.Enabled" key per menu. Their text and
	 * mnemonic keys use ".text" and ".mnemonic", as in "filemenu.text", not the action suffixes.
	 */
	public static final String PROPERTY_MENU_ENABLED = "menu" + ENABLED_SUFFIX;
	public static final String PROPERTY_FILE_MENU_ENABLED = "filemenu" + ENABLED_SUFFIX;
	public static final String PROPERTY_FILE_MENU_TEXT = "filemenu.text";
	public static final String PROPERTY_FILE_MENU_MNEMONICKEY = "filemenu.mnemonic";
	public static final String PROPERTY_EDIT_MENU_ENABLED = "editmenu" + ENABLED_SUFFIX;
	public static final String PROPERTY_EDIT_MENU_TEXT = "editmenu.text";
	public static final String PROPERTY_EDIT_MENU_MNEMONICKEY = "editmenu.mnemonic";
	public static final String PROPERTY_INSERT_MENU_ENABLED = "insertmenu" + ENABLED_SUFFIX;
	public static final String PROPERTY_INSERT_MENU_TEXT = "insertmenu.text";
	public static final String PROPERTY_INSERT_MENU_MNEMONICKEY = "insertmenu.mnemonic";
	public static final String PROPERTY_FORMAT_MENU_ENABLED = "formatmenu" + ENABLED_SUFFIX;
	public static final String PROPERTY_FORMAT_MENU_TEXT = "formatmenu.text";
	public static final String PROPERTY_FORMAT_MENU_MNEMONICKEY = "formatmenu.mnemonic";
	public static final String PROPERTY_VIEW_MENU_ENABLED = "viewmenu" + ENABLED_SUFFIX;
	public static final String PROPERTY_VIEW_MENU_TEXT = "viewmenu.text";
	public static final String PROPERTY_VIEW_MENU_MNEMONICKEY = "viewmenu.mnemonic";
	/**
	 * The document menu differs from its neighbours: its text and mnemonic keys are the upper-case
	 * "DOCUMENTMENUTEXT" and "DOCUMENTMENUMNEMONIC", and two further keys, "latestdocumentmenu"
	 * and "renameprintbutton", carry no suffix.
	 */
	public static final String PROPERTY_DOCUMENTMENU_ENABLED = "documentmenu" + ENABLED_SUFFIX;
	public static final String PROPERTY_SHOW_LATEST_DOCUMENT_MENUBUTTON = "latestdocumentmenu";
	public static final String PROPERTY_SHORT_PRINT_BUTTON_NAME = "renameprintbutton";
	public static final String PROPERTY_DOCUMENT_MENU_TEXT = "DOCUMENTMENUTEXT";
	public static final String PROPERTY_DOCUMENT_MENU_MNEMONICKEY = "DOCUMENTMENUMNEMONIC";
	public static final String PROPERTY_WINDOW_MENU_ENABLED = "windowmenu" + ENABLED_SUFFIX;
	public static final String PROPERTY_WINDOW_MENU_TEXT = "windowmenu.text";
	public static final String PROPERTY_WINDOW_MENU_MNEMONICKEY = "windowmenu.mnemonic";
	public static final String PROPERTY_HELPMENU_ENABLED = "helpmenu" + ENABLED_SUFFIX;
	public static final String PROPERTY_HELP_MENU_TEXT = "helpmenu.text";
	public static final String PROPERTY_HELP_MENU_MNEMONICKEY = "helpmenu.mnemonic";

	/**
	 * Upper-case value keys for the save-as dialog, mail fields, print dialog and input sources;
	 * "askSaveClosingWindow" is the one camel-case key among them.
	 */
	public static final String PROPERTY_SAVEASDIALOG = "SAVEASDIALOG";
	public static final String PROPERTY_ASK_SAVE_CLOSING_WINDOW = "askSaveClosingWindow";
	public static final String PROPERTY_MAILADDRESS = "MAILADDRESS";
	public static final String PROPERTY_MAILRECIPIENT = "MAILRECIPIENT";
	public static final String PROPERTY_MAILSUBJECT = "MAILSUBJECT";
	public static final String PROPERTY_SHOWJPRINTDIALOG = "SHOWJAVAPRINTDIALOG";
	public static final String PROPERTY_INPUT_BYTEARRAY = "INPUTBYTEARRAY";
	public static final String PROPERTY_RTF_MERGEFILE = "RTF_MERGEFILE";

	/**
	 * Input and output file keys. PROPERTY_OVERWRITE_OUTPUTFILE_ENABLED further down is the switch
	 * "overwriteOutputfile.Enabled", not OUTPUTFILE plus a suffix.
	 */
	public static final String PROPERTY_INPUTFILE = "INPUTFILE";
	public static final String PROPERTY_OUTPUTFILE = "OUTPUTFILE";

	/**
	 * The dotted key "toolbar.position" holds a value, not a switch, even though it contains a dot
	 * like the action keys.
	 */
	public static final String PROPERTY_TOOLBAR_POSITION = "toolbar.position";

	// Drag and Drop
	public static final String PROPERTY_DRAG_AND_DROP_ENABLED = "dnd" + ENABLED_SUFFIX;

	// CheckMask
	public static final String PROPERTY_CHECKMASK_ENABLED = PROPERTY_CHECKMASK + ENABLED_SUFFIX;

	// CheckMask Activate/Deactivate
	public static final String ACTION_CHECKMASK_ACTIVE = "JCibAction.checkmaskActive";
	/**
	 * Checkmask activation action, e.g. "JCibAction.checkmaskActive.SmallIcon". It is separate
	 * from the switch PROPERTY_CHECKMASK_ENABLED.
	 */
	public static final String ACTION_CHECKMASK_ACTIVE_SMALLICON = ACTION_CHECKMASK_ACTIVE + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CHECKMASK_ACTIVE_SHORTDESCRIPTION = ACTION_CHECKMASK_ACTIVE + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CHECKMASK_ACTIVE_LONGDESCRIPTION = ACTION_CHECKMASK_ACTIVE + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_CHECKMASK_ACTIVE_MNEMONICKEY = ACTION_CHECKMASK_ACTIVE + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_CHECKMASK_ACTIVE_ACCELERATOR = ACTION_CHECKMASK_ACTIVE + ACTION_ACCELERATOR_SUFFIX;

	// Transparency-Value der CheckMask
	public static final String PROPERTY_CHECKMASK_TRANSPARENCY = "checkmask.transparency";

	// functionKey.Enabled
	public static final String PROPERTY_FUNCTION_KEY_ENABLED = "functionKey" + ENABLED_SUFFIX;

	// Scan
	public static final String PROPERTY_SCAN_OPEN_ICON = "scanopenicon";
	/**
	 * Switch "scan.Enabled". The switch keys that follow add dotted segments before the suffix,
	 * e.g. "scan.open.start" + ENABLED_SUFFIX = "scan.open.start.Enabled", so they begin with
	 * "scan."; "scanopenicon" and "scanpool.directory" do not.
	 */
	public static final String PROPERTY_SCAN_ENABLED = "scan" + ENABLED_SUFFIX;
	public static final String PROPERTY_SCAN_OPEN_AT_START = "scan.open.start" + ENABLED_SUFFIX;
	public static final String PROPERTY_SCAN_SELECT_AT_START = "scan.select.start" + ENABLED_SUFFIX;
	public static final String PROPERTY_SCAN_ACQUIRE_AT_START = "scan.acquire.start" + ENABLED_SUFFIX;
	public static final String PROPERTY_SCAN_SHOW_NATIVE_GUI = "scan.show.native.gui" + ENABLED_SUFFIX;

	public static final String PROPERTY_SCAN_DOCUMENTS_COMBINE = "scan.documents.combine" + ENABLED_SUFFIX;
	public static final String PROPERTY_SCAN_DOCUMENTS_REMOVEPAGE = "scan.documents.removepage" + ENABLED_SUFFIX;
	public static final String PROPERTY_SCAN_DOCUMENTS_DELETE = "scan.documents.delete" + ENABLED_SUFFIX;

	public static final String PROPERTY_SCAN_PAGES_MOVE = "scan.pages.move" + ENABLED_SUFFIX;
	public static final String PROPERTY_SCAN_PAGES_DELETE = "scan.pages.delete" + ENABLED_SUFFIX;
	public static final String PROPERTY_SCAN_ASK_SAVING = "scan.ask.saving" + ENABLED_SUFFIX;

	public static final String PROPERTY_SCANPOOL_DIRECTORY = "scanpool.directory";

	/**
	 * The mockup directory and JPEG delay keys begin with "scan." but, lacking the suffix, hold
	 * values rather than switches.
	 */
	public static final String PROPERTY_SCAN_MOCKUP_DIRECTORY = "scan.mockup.directory";
	public static final String PROPERTY_SCAN_JPEG_DELAY = "scan.jpeg.delay";

	/**
	 * Scan action group. Its switch is PROPERTY_SCAN_ENABLED above, "scan.Enabled".
	 */
	public static final String ACTION_SCAN = "JCibAction.scan";
	public static final String ACTION_SCAN_NAME = ACTION_SCAN + ACTION_NAME_SUFFIX;
	public static final String ACTION_SCAN_SHORTDESCRIPTION = ACTION_SCAN + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_SCAN_LONGDESCRIPTION = ACTION_SCAN + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_SCAN_SMALLICON = ACTION_SCAN + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_SCAN_MNEMONICKEY = ACTION_SCAN + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_SCAN_ACCELERATORKEY = ACTION_SCAN + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Export keys that complete ACTION_EXPORT, declared with the open keys further up, e.g.
	 * "JCibAction.export.Name" and switch "export.Enabled".
	 */
	public static final String PROPERTY_EXPORT_ENABLED = "export" + ENABLED_SUFFIX;
	public static final String ACTION_EXPORT_NAME = ACTION_EXPORT + ACTION_NAME_SUFFIX;
	public static final String ACTION_EXPORT_SHORTDESCRIPTION = ACTION_EXPORT + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_EXPORT_LONGDESCRIPTION = ACTION_EXPORT + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_EXPORT_SMALLICON = ACTION_EXPORT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_EXPORT_MNEMONICKEY = ACTION_EXPORT + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_EXPORT_ACCELERATORKEY = ACTION_EXPORT + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Form editor base with a dotted identifier. The form switches below use other stems, such as
	 * "form.Enabled", "rtfForm.Enabled" and "formmenu.Enabled".
	 */
	public static final String ACTION_FORM_EDITOR = "JCibAction.form.editor";
	public static final String PROPERTY_FORM_ENABLED = "form" + ENABLED_SUFFIX;
	public static final String PROPERTY_RTF_FORM_ENABLED = "rtfForm" + ENABLED_SUFFIX;
	public static final String PROPERTY_FORM_MENU_ENABLED = "formmenu" + ENABLED_SUFFIX;
	public static final String PROPERTY_FORM_SIGNED_LOCK_ENABLED = "formSignedLock" + ENABLED_SUFFIX;
	/**
	 * Default form highlighting uses three keys with unrelated stems: a colour value, a switch and
	 * a transparency value.
	 */
	public static final String PROPERTY_DEFAULT_FORM_HIGHLIGHTING_COLOR = "formfielddefaultcolor";
	public static final String PROPERTY_DEFAULT_FORM_HIGHLIGHTING_ENABLED = "defaultformfieldhighlighting" + ENABLED_SUFFIX;
	public static final String PROPERTY_DEFAULT_FORM_HIGHLIGHTING_COLOR_TRANSPARENCY = "defaultformhighlightingcolortransparency";

	/**
	 * Sign menu and sign feature switches; "sign.Enabled" here equals
	 * PROPERTY_ACTION_SIGN_ENABLED.
	 */
	public static final String PROPERTY_SIGN_MENU_ENABLED = "signmenu" + ENABLED_SUFFIX;
	public static final String PROPERTY_SIGN_ENABLED = "sign" + ENABLED_SUFFIX;
	public static final String PROPERTY_SIGN_RESIGN_ENABLED = "resign" + ENABLED_SUFFIX;
	public static final String PROPERTY_SIGN_SHOW_SIGN = "showsign" + ENABLED_SUFFIX;
	public static final String PROPERTY_SIGN_SHOW_PAGE_ON_PAD = "showSignPageOnPad" + ENABLED_SUFFIX;
	public static final String PROPERTY_SIGN_FREE_SIGN_ENABLED = "freesign" + ENABLED_SUFFIX;
	/**
	 * Pad and sign settings that hold values carry no suffix, and their keys use dotted stems such
	 * as "pad.Provider" and "sign.UseWintab".
	 */
	public static final String PROPERTY_SIGN_SIGNATURE_ALIGNMENT = "signature.alignment";
	public static final String PROPERTY_SIGN_PAD_PROVIDER = "pad.Provider";
	public static final String PROPERTY_SIGN_PAD_SIGNATURECERTIFICATE = "pad.SignatureCertificate";
	public static final String PROPERTY_SIGN_PAD_SIGNATUREPRIVATEPASSWORD = "pad.SignaturePrivatePassword";
	public static final String PROPERTY_SIGN_PAD_HARDWARELICENCE = "pad.HardwareLicence";
	public static final String PROPERTY_SIGN_PAD_SIGNAPILICENCE = "pad.SignApiLicence";
	public static final String PROPERTY_SIGN_USEWINTAB = "sign.UseWintab";
	public static final String PROPERTY_SIGN_SELECT_DIALOG = "sign.SelectDialog";
	public static final String PROPERTY_SIGN_SENSORSIGNRECT = "sign.SensorSignRect";
	public static final String PROPERTY_SIGN_CONTROLMIRRORDISPLAY = "sign.ControlMirrorDisplay";
	public static final String PROPERTY_SIGN_ACCEPT_BUTTONTEXT = "sign.AcceptButtonText";
	public static final String PROPERTY_SIGN_CANCEL_BUTTONTEXT = "sign.CancelButtonText";
	public static final String PROPERTY_SIGN_REPEAT_BUTTONTEXT = "sign.RepeatButtonText";
	public static final String PROPERTY_SIGN_WINDOWTEXT = "sign.WindowText";
	public static final String PROPERTY_SIGN_PAD_TEXT_NAME_REASON = "LcdTextNameReason";
	/**
	 * The pad display keys are camel-case words beginning with "Lcd", without dots. "LcdText" is a
	 * leading part of several keys near it, e.g. "LcdTextXPos", so a startsWith test on it matches
	 * those too.
	 */
	public static final String PROPERTY_SIGN_PAD_TEXT = "LcdText";
	public static final String PROPERTY_SIGN_PAD_TEXTXPOS = "LcdTextXPos";
	public static final String PROPERTY_SIGN_PAD_TEXTYPOS = "LcdTextYPos";
	public static final String PROPERTY_SIGN_PAD_TEXTFONTSIZE = "LcdTextFontSize";
	public static final String PROPERTY_SIGN_PAD_TEXTFONTSTYLE = "LcdTextFontStyle";
	public static final String PROPERTY_SIGN_PAD_TEXTFONTNAME = "LcdTextFontName";
	public static final String PROPERTY_SIGN_PAD_STANDBYNAME = "LcdStandbyName";
	public static final String PROPERTY_SIGN_PAD_FILENAME = "LcdFileName";
	public static final String PROPERTY_SIGN_PAD_PENWIDTH = "LcdPenWidth";

	/**
	 * Switch "overwriteOutputfile.Enabled", with a lower-case f inside the stem.
	 */
	public static final String PROPERTY_OVERWRITE_OUTPUTFILE_ENABLED = "overwriteOutputfile" + ENABLED_SUFFIX;

	// Correspondence
	public static final String PROPERTY_CORRESPONDENCE_ALLOW_FINAL_APPROVAL = "cosys_allowfinalapproval";
	/**
	 * These correspondence settings keys are lower case with underscores after a shared prefix.
	 * The automatic-print keys further down use a dot after the same prefix instead, as in
	 * PROPERTY_CORRESPONDENCE_AUTOMATIC_PRINT.
	 */
	public static final String PROPERTY_CORRESPONDENCE_ALLOW_REWORK_WORKFLOW_DOCUMENT = "cosys_allowreworkworkflowdocument";
	public static final String PROPERTY_CORRESPONDENCE_DARKDESK_URL = "cosys_darkdeskurl";
	public static final String PROPERTY_CORRESPONDENCE_DOCUMENTID = "cosys_documentid";
	public static final String PROPERTY_CORRESPONDENCE_RESTART_WORKFLOW_FOR_EDITABLE_DOCUMENTS = "cosys_restart_workflow_for_editable_documents";
	public static final String PROPERTY_CORRESPONDENCE_STARTER_TICKET = "cosys_starter_ticket";
	public static final String PROPERTY_CORRESPONDENCE_SESSION_TICKET = "cosys_session_ticket";
	public static final String PROPERTY_CORRESPONDENCE_ALLOW_MULTIPLE_REWORK = "cosys_allowmultiplerework";
	public static final String PROPERTY_CORRESPONDENCE_DELETE_DOCUMENT_WHEN_CLOSED = "cosys_delete_document_when_closed";
	public static final String PROPERTY_CORRESPONDENCE_USERID = "cosys_userid";
	public static final String PROPERTY_CORRESPONDENCE_CLIENTID = "cosys_clientideffective";
	public static final String PROPERTY_CORRESPONDENCE_ROLE = "cosys_role";
	/**
	 * There are two watermark keys, the second being the first plus "pdf", so a startsWith test on
	 * the first also matches the second.
	 */
	public static final String PROPERTY_CORRESPONDENCE_WATERMARK_FOR_PRINT = "cosys_watermarklocalprint";
	public static final String PROPERTY_CORRESPONDENCE_WATERMARK_FOR_PRINT_PDF = "cosys_watermarklocalprintpdf";
	public static final String PROPERTY_CORRESPONDENCE_APPOVALDIALOG_SHOWCOPYCOLUMN = "cosys_approvaldialog_showcopycolumn";
	public static final String PROPERTY_CORRESPONDENCE_CONSIDER_LOCAL_PRINT_FLAG_FOR_PRINT = "cosys_consider_localprint_flag_for_print";

	/**
	 * The window-bounds switch follows the x.Enabled form, while the preferences-file key next to
	 * it holds a value.
	 */
	public static final String PROPERTY_RESTORE_WINDOW_BOUNDS_ENABLED = "restorewndbounds" + ENABLED_SUFFIX;
	public static final String PROPERTY_USER_PREFERENCES_FILE = "userprefsfile";

	// Magnifier
	public static final String ACTION_MAGNIFIER = "JCibAction.magnifier";
	/**
	 * Magnifier group with switch "magnifier.Enabled".
	 */
	public static final String PROPERTY_MAGNIFIER_ENABLED = "magnifier" + ENABLED_SUFFIX;
	public static final String ACTION_MAGNIFIER_NAME = ACTION_MAGNIFIER + ACTION_NAME_SUFFIX;
	public static final String ACTION_MAGNIFIER_SHORTDESCRIPTION = ACTION_MAGNIFIER + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_MAGNIFIER_LONGDESCRIPTION = ACTION_MAGNIFIER + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_MAGNIFIER_SMALLICON = ACTION_MAGNIFIER + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_MAGNIFIER_MNEMONICKEY = ACTION_MAGNIFIER + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_MAGNIFIER_ACCELERATORKEY = ACTION_MAGNIFIER + ACTION_ACCELERATOR_SUFFIX;

	/**
	 * Dotted value keys without a suffix, so they are not switches.
	 */
	public static final String PROPERTY_PIXELTHRESHOLD_FOR_BLANK_IMAGES = "pixelthreshold.for.blank.images";
	public static final String PROPERTY_BORDERWIDTH_FOR_BLANK_IMAGES = "borderwidth.for.blank.images";

	/**
	 * Uses hyphens, "splitpane-divider-percentage", rather than dots or camel case.
	 */
	public static final String PROPERTY_SPLITPANE_DIVIDER_PERCENTAGE = "splitpane-divider-percentage";

	// approval accept / reject / accept and approve
	public static final String ACTION_APPROVAL_ACCEPT = "JCibAction.approval-accept";
	/**
	 * Hyphenated identifier: base "JCibAction.approval-accept" and switch
	 * "approval-accept.Enabled".
	 */
	public static final String PROPERTY_APPROVAL_ACCEPT_ENABLED = "approval-accept" + ENABLED_SUFFIX;
	public static final String ACTION_APPROVAL_ACCEPT_NAME = ACTION_APPROVAL_ACCEPT + ACTION_NAME_SUFFIX;
	public static final String ACTION_APPROVAL_ACCEPT_SHORTDESCRIPTION = ACTION_APPROVAL_ACCEPT + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_APPROVAL_ACCEPT_LONGDESCRIPTION = ACTION_APPROVAL_ACCEPT + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_APPROVAL_ACCEPT_SMALLICON = ACTION_APPROVAL_ACCEPT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_APPROVAL_ACCEPT_MNEMONICKEY = ACTION_APPROVAL_ACCEPT + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_APPROVAL_ACCEPT_ACCELERATORKEY = ACTION_APPROVAL_ACCEPT + ACTION_ACCELERATOR_SUFFIX;
	
	/**
	 * Reject group built the same way from "approval-reject".
	 */
	public static final String ACTION_APPROVAL_REJECT = "JCibAction.approval-reject";
	public static final String PROPERTY_APPROVAL_REJECT_ENABLED = "approval-reject" + ENABLED_SUFFIX;
	public static final String ACTION_APPROVAL_REJECT_NAME = ACTION_APPROVAL_REJECT + ACTION_NAME_SUFFIX;
	public static final String ACTION_APPROVAL_REJECT_SHORTDESCRIPTION = ACTION_APPROVAL_REJECT + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_APPROVAL_REJECT_LONGDESCRIPTION = ACTION_APPROVAL_REJECT + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_APPROVAL_REJECT_SMALLICON = ACTION_APPROVAL_REJECT + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_APPROVAL_REJECT_MNEMONICKEY = ACTION_APPROVAL_REJECT + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_APPROVAL_REJECT_ACCELERATORKEY = ACTION_APPROVAL_REJECT + ACTION_ACCELERATOR_SUFFIX;
	
	/**
	 * The accept-and-approve stem does not start with "approval-", so startsWith tests for the
	 * approval pair do not catch it.
	 */
	public static final String ACTION_ACCEPT_AND_APPROVE = "JCibAction.accept-and-approve";
	public static final String PROPERTY_ACCEPT_AND_APPROVE_ENABLED = "accept-and-approve" + ENABLED_SUFFIX;
	public static final String ACTION_ACCEPT_AND_APPROVE_NAME = ACTION_ACCEPT_AND_APPROVE + ACTION_NAME_SUFFIX;
	public static final String ACTION_ACCEPT_AND_APPROVE_SHORTDESCRIPTION = ACTION_ACCEPT_AND_APPROVE + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ACCEPT_AND_APPROVE_LONGDESCRIPTION = ACTION_ACCEPT_AND_APPROVE + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_ACCEPT_AND_APPROVE_SMALLICON = ACTION_ACCEPT_AND_APPROVE + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_ACCEPT_AND_APPROVE_MNEMONICKEY = ACTION_ACCEPT_AND_APPROVE + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_ACCEPT_AND_APPROVE_ACCELERATORKEY = ACTION_ACCEPT_AND_APPROVE + ACTION_ACCELERATOR_SUFFIX;

	// Workflow Accept and Deny (Continue, Deny)
	public static final String ACTION_CORRESPONDENCE_WORKFLOW_CONTINUE = "JCibAction.approval-accept";
	/**
	 * Holds the same string as ACTION_APPROVAL_ACCEPT, so this SmallIcon key equals
	 * ACTION_APPROVAL_ACCEPT_SMALLICON and both names refer to one entry.
	 */
	public static final String ACTION_CORRESPONDENCE_WORKFLOW_CONTINUE_SMALLICON = ACTION_CORRESPONDENCE_WORKFLOW_CONTINUE + ACTION_SMALLICON_SUFFIX;

	/**
	 * Likewise equal to ACTION_APPROVAL_REJECT, making its SmallIcon key identical to
	 * ACTION_APPROVAL_REJECT_SMALLICON.
	 */
	public static final String ACTION_CORRESPONDENCE_WORKFLOW_DENY = "JCibAction.approval-reject";
	public static final String ACTION_CORRESPONDENCE_WORKFLOW_DENY_SMALLICON = ACTION_CORRESPONDENCE_WORKFLOW_DENY + ACTION_SMALLICON_SUFFIX;

	/**
	 * A hyphenated value key, not a switch.
	 */
	public static final String PROPERTY_SEARCHTEXT_LOADING_CI_DOCUMENTS = "searchtext-loading-ci-documents";

	/**
	 * Camel-case image keys; "use_new_pagecallback" is the one spelled with underscores.
	 */
	public static final String PROPERTY_READ_DPI_FROM_IMAGE = "readDpiFromImage";
	public static final String PROPERTY_USE_IMAGEPAGE = "useImagePage";
	public static final String PROPERTY_USE_JAI_FOR_IMAGEVIEWS = "useJAIForImageViews";
	public static final String PROPERTY_USE_NEW_PAGECALLBACK = "use_new_pagecallback";

	// Nur selektierte Seite rotieren oder alle Seiten rotieren
	public static final String PROPERTY_ROTATE_ONLY_SELECTED_PAGE = "rotateOnlySelectedPage" + ENABLED_SUFFIX;

	/**
	 * Switch "createTreeImageIcons.Enabled".
	 */
	public static final String PROPERTY_CREATE_TREE_IMAGEICONS = "createTreeImageIcons" + ENABLED_SUFFIX;

	/**
	 * A stem with underscores plus the suffix, giving "sign_apilicense_activated_for_sdv.Enabled".
	 */
	public static final String PROPERTY_SIGN_APILICENSE_ENABLED_FOR_SDV = "sign_apilicense_activated_for_sdv" + ENABLED_SUFFIX;

	/**
	 * The trace switch is "trace.Enabled"; the file and level keys are separate value keys,
	 * "tracefile" and "traceLevel".
	 */
	public static final String PROPERTY_TRACE_ENABLED = "trace" + ENABLED_SUFFIX;
	public static final String PROPERTY_TRACEFILE = "tracefile";
	public static final String PROPERTY_TRACE_LEVEL = "traceLevel";
	
	/**
	 * Two more correspondence keys in the underscore prefix form, declared apart from the main
	 * correspondence block.
	 */
	public static final String PROPERTY_CORRESPONDENCE_SHORT_WORKFLOWMESSAGE = "cosys_shortWorkflow";
	public static final String PROPERTY_CORRESPONDENCE_CURRENT_USER = "cosys_current_user";
	
	public static final String PROPERTY_CIB_FORMAT_BLOCKSIZE = "BlockSize";
	
	/**
	 * A camel-case value key, not a switch.
	 */
	public static final String PROPERTY_REC_TO_PAGEWIDTH_NO_ZOOM_ADJUST = "recToPagewidthNoZoomAdjust";
	
	/**
	 * Switch "PdfPrintScaleFit.Enabled", starting with an upper-case letter unlike most switches.
	 */
	public static final String PROPERTY_PDFPRINTSCALEFIT_ENABLED = "PdfPrintScaleFit" + ENABLED_SUFFIX;

	// Embedded Tiff Performance
	public static final String ACTION_EMBEDDED_TIFF_PERFORMANCE = "JCibAction.embeddedTiffPerformance";
	/**
	 * The action key and the switch differ in case, "embeddedTiffPerformance" versus
	 * "embeddedtiffperformance.Enabled".
	 */
	public static final String PROPERTY_EMBEDDED_TIFF_PERFORMANCE_ENABLED = "embeddedtiffperformance" + ENABLED_SUFFIX;
	
	/**
	 * The recarea keys are dotted lower-case value keys; "recarea.show.background.color" holds a
	 * setting without the .Enabled suffix.
	 */
	public static final String PROPERTY_RECAREA_SHOW_BACKGROUND_COLOR = "recarea.show.background.color";
	public static final String PROPERTY_RECAREA_COLOR_NORMAL = "recarea.color.normal";
	public static final String PROPERTY_RECAREA_COLOR_ACTIVE = "recarea.color.active";
	
	/**
	 * Dotted form of the correspondence prefix, unlike the underscore form of the other
	 * correspondence keys.
	 */
	public static final String PROPERTY_CORRESPONDENCE_AUTOMATIC_PRINT = "cosys.automatic.print";
	public static final String PROPERTY_CORRESPONDENCE_AUTOMATIC_PRINTER = "cosys.automatic.printer";
	
	/**
	 * Switch "pagewise.keyscrolling.Enabled", whose stem already contains a dot.
	 */
	public static final String PROPERTY_PAGEWISE_KEYSCROLLING_ENABLED = "pagewise.keyscrolling" + ENABLED_SUFFIX;

	/**
	 * The constant name has no PROPERTY_ prefix, yet its value is an upper-case key like the INI
	 * file keys.
	 */
	public static final String ROTATE_IMAGE_ON_THE_FLY = "ROTATE_IMAGE_ON_THE_FLY";

	/**
	 * The warning switch stem extends the first one, so "namedRecSnippets" is a leading part of
	 * "namedRecSnippetsWarning.Enabled".
	 */
	public static final String PROPERTY_NAMED_REC_SNIPPETS_ENABLED = "namedRecSnippets" + ENABLED_SUFFIX;
	public static final String PROPERTY_NAMED_REC_SNIPPETS_WARNING_ENABLED = "namedRecSnippetsWarning" + ENABLED_SUFFIX;
	
	/**
	 * Camel-case value keys; neither uses the switch suffix.
	 */
	public static final String PROPERTY_CIB_FIELDS_SAVE_OPTION = "cibFieldsSaveOption";
	public static final String PROPERTY_AUTO_SAVE_BEFORE_PRINT = "autoSaveBeforePrint";
	
	// Prozent als String (z.B. "100%")
	public static final String PERCENT = "%";

	/**
	 * The switch "unsupportedMimeType.Enabled" and the list key "unsupportedMimeTypeList" share
	 * the leading text "unsupportedMimeType".
	 */
	public static final String PROPERTY_OPEN_UNSUPPORTED_MIME_IN_STANDARDAPPLICATION = "unsupportedMimeType" + ENABLED_SUFFIX;
	public static final String PROPERTY_UNSUPPORTED_MIME_TYPES = "unsupportedMimeTypeList";
			
	/**
	 * The information-area switch, its timeout and the background colour key further down share
	 * the stem "informationArea".
	 */
	public static final String PROPERTY_INFORMATION_AREA_ENABLED = "informationArea" + ENABLED_SUFFIX;
	public static final String PROPERTY_INFORMATION_AREA_TIMEOUT = "informationAreaTimeOut";
	
	/**
	 * Switch "correspondenceStackDocuments.Enabled" with a capital S, while the action key uses
	 * "correspondencestackDocuments", so the two stems differ in case.
	 */
	public static final String PROPERTY_CORRESPONDENCE_STACK_DOCUMENTS_ENABLED = "correspondenceStackDocuments" + ENABLED_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_STACK_DOCUMENTS = "JCibAction.correspondencestackDocuments";
	public static final String ACTION_CORRESPONDENCE_STACK_DOCUMENTS_SMALLICON = ACTION_CORRESPONDENCE_STACK_DOCUMENTS + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_STACK_DOCUMENTS_SHORTDESCRIPTION = ACTION_CORRESPONDENCE_STACK_DOCUMENTS + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_STACK_DOCUMENTS_LONGDESCRIPTION = ACTION_CORRESPONDENCE_STACK_DOCUMENTS + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_STACK_DOCUMENTS_MNEMONICKEY = ACTION_CORRESPONDENCE_STACK_DOCUMENTS + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_CORRESPONDENCE_STACK_DOCUMENTS_ACCELERATOR = ACTION_CORRESPONDENCE_STACK_DOCUMENTS + ACTION_ACCELERATOR_SUFFIX;
	
	public static final String PROPERTY_INFORMATION_AREA_BACKGROUND_COLOR = "informationAreaBackgroundColor";
	
	/**
	 * Highlight switch and colour key for the selected page, sharing the words "SelectedPage" but
	 * not a stem.
	 */
	public static final String PROPERTY_HIGHLIGHT_SELECTED_PAGE = "highlightSelectedPage" + ENABLED_SUFFIX;
	public static final String PROPERTY_HIGHLIGHT_COLOR_SELECTED_PAGE = "highlightColorSelectedPage";
	
	/**
	 * Switch "updateZoomToCurrentPage.Enabled".
	 */
	public static final String PROPERTY_UPDATE_ZOOM_TO_CURRENT_PAGE_ENABLED = "updateZoomToCurrentPage" + ENABLED_SUFFIX;
	
	public static final String PROPERTY_WWW_LINKS_ENABLED = "wwwLinks" + ENABLED_SUFFIX;
	
	/**
	 * Its key is the switch "selection.Enabled".
	 */
	public static final String PROPERTY_ACTIVATE_SELECTION = "selection" + ENABLED_SUFFIX;
	
	/**
	 * Same ".ActionCommandKey" text as ACTION_COMMAND_KEY_SUFFIX, so keys built with either are
	 * equal.
	 */
	public static final String ACTION_COMMANDKEY_SUFFIX = ".ActionCommandKey";
	/**
	 * German phrases like WHOLEPAGE, not dotted keys.
	 */
	public static final String PAGEWIDTH = "Seitenbreite";
	public static final String TWOPAGES = "Zwei Seiten";
	
	/**
	 * INI file path key, separate from PROPERTY_INIFILENAME.
	 */
	public static final String PROPERTY_INIFILEPATH = "INIFILEPATH";
	
	/**
	 * Name and description keys of the one-page view, declared after the other groups; they
	 * compile only because ACTION_ONEPAGEVIEW is declared higher up.
	 */
	public static final String ACTION_ONEPAGEVIEW_NAME = ACTION_ONEPAGEVIEW + ACTION_NAME_SUFFIX;
	public static final String ACTION_ONEPAGEVIEW_SHORTDESCRIPTION = ACTION_ONEPAGEVIEW + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_ONEPAGEVIEW_LONGDESCRIPTION = ACTION_ONEPAGEVIEW + ACTION_LONGDESCRIPTION_SUFFIX;
	
	/**
	 * Node keys extend the navigation-tree base with one more segment, e.g.
	 * "JCibAction.navigationtree.page".
	 */
	public static final String ACTION_NAVIGATION_TREE_PAGE = ACTION_NAVIGATION_TREE + ".page";
	public static final String ACTION_NAVIGATION_TREE_DOCUMENT = ACTION_NAVIGATION_TREE + ".document";
	public static final String ACTION_NAVIGATION_TREE_BUNDLE = ACTION_NAVIGATION_TREE + ".bundle";
	/**
	 * The icon keys repeat the segment literal instead of reusing ACTION_NAVIGATION_TREE_PAGE,
	 * giving "JCibAction.navigationtree.page.SmallIcon"; changing ".page" in one place does not
	 * change the other.
	 */
	public static final String ACTION_NAVIGATION_TREE_PAGE_SMALLICON = ACTION_NAVIGATION_TREE + ".page" + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_NAVIGATION_TREE_DOCUMENT_SMALLICON = ACTION_NAVIGATION_TREE + ".document" + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_NAVIGATION_TREE_BUNDLE_SMALLICON = ACTION_NAVIGATION_TREE + ".bundle" + ACTION_SMALLICON_SUFFIX;
	
	/**
	 * Switch "webdemo.Enabled".
	 */
	public static final String PROPERTY_WEB_DEMO_ENABLED = "webdemo" + ENABLED_SUFFIX;
	
	/**
	 * Switches "hyperlinkInPDF.Enabled" and "pageOnDemand.Enabled".
	 */
	public static final String PROPERTY_HYPERLINK_IN_PDF_ENABLED = "hyperlinkInPDF" + ENABLED_SUFFIX;
	public static final String PROPERTY_PAGE_ON_DEMAND_ENABLED = "pageOnDemand" + ENABLED_SUFFIX;
	
	/**
	 * Navigate-to-recfield group: switch "navigateToRecfield.Enabled" and base
	 * "JCibAction.navigateToRecfield", with the six attribute keys derived as for about.
	 */
	public static final String PROPERTY_NAVIGATE_TO_RECFIELD_ENABLED = "navigateToRecfield" + ENABLED_SUFFIX;
	public static final String ACTION_NAVIGATE_TO_RECFIELD = "JCibAction.navigateToRecfield";
	public static final String ACTION_NAVIGATE_TO_RECFIELD_NAME = ACTION_NAVIGATE_TO_RECFIELD + ACTION_NAME_SUFFIX;
	public static final String ACTION_NAVIGATE_TO_RECFIELD_SHORTDESCRIPTION = ACTION_NAVIGATE_TO_RECFIELD + ACTION_SHORTDESCRIPTION_SUFFIX;
	public static final String ACTION_NAVIGATE_TO_RECFIELD_LONGDESCRIPTION = ACTION_NAVIGATE_TO_RECFIELD + ACTION_LONGDESCRIPTION_SUFFIX;
	public static final String ACTION_NAVIGATE_TO_RECFIELD_SMALLICON = ACTION_NAVIGATE_TO_RECFIELD + ACTION_SMALLICON_SUFFIX;
	public static final String ACTION_NAVIGATE_TO_RECFIELD_MNEMONICKEY = ACTION_NAVIGATE_TO_RECFIELD + ACTION_MNEMONIC_SUFFIX;
	public static final String ACTION_NAVIGATE_TO_RECFIELD_ACCELERATORKEY = ACTION_NAVIGATE_TO_RECFIELD + ACTION_ACCELERATOR_SUFFIX;
	
	// Lizenz
	public static final String PROPERTY_LICENSECOMPANY = "LicenseCompany";
	/**
	 * Two mixed-case value keys, "LicenseCompany" and "LicenseKey"; each is only a key name.
	 */
	public static final String PROPERTY_LICENSEKEY = "LicenseKey";
}
