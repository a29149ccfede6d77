package talvaria.android.calculator;

/**
 * Identifiers of the XML resources.
 */
public final class XmlResourceIds {
	/**
	 * Each value must equal the id generated for its XML resource.
	 */
	public static final int changelogXml = 0x7F040002;
	public static final int coreConfigXml = 0x7F040001;
	public static final int historyXml = 0x7F040003;
	public static final int layoutXml = 0x7F040000;
}
