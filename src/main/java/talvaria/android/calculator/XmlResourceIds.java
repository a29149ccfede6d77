/*
 * Holds resource ids for the change log, constants, units and keyboard layout XML files that the
 * calculator parses.
 */
package talvaria.android.calculator;

/**
 * Identifiers of the XML resources.
 */
public final class XmlResourceIds {
	public static final int changelogXml = R.xml.changelog;
	public static final int constantsXml = R.xml.constants;
	public static final int unitsXml = R.xml.units;
	public static final int keyboardLayoutsXml = R.xml.keyboard_layouts;
}
