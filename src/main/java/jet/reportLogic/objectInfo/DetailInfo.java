/*
 * Builds a detail band and stores its three display switches as properties beside the inherited
 * fields and size.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A detail band of a table. Its "Invisible" property is always set, so the table logic can read
 * whether the detail rows are shown.
 */
public class DetailInfo extends BandInfo {

	/**
	 * @param invisible hides the detail rows
	 * @param suppressed suppresses the detail rows
	 * @param suppressedIfNoRecords suppresses them when there are no records
	 */
	public DetailInfo(Vector displayInfos, int width, int height, boolean invisible,
			boolean suppressed, boolean suppressedIfNoRecords) {
		super(displayInfos, width, height);
		// Each flag is stored as the string "true" or "false", not a Boolean, so readers compare
		// strings.
		setProperty("Invisible", String.valueOf(invisible));
		setProperty("Suppressed", String.valueOf(suppressed));
		setProperty("SuppressedIfNoRecords", String.valueOf(suppressedIfNoRecords));
	}
}
