/*
 * Adds nothing to BandInfo beyond a public constructor for footer bands.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A footer band of a table or a group.
 */
public class FooterInfo extends BandInfo {

	public FooterInfo(Vector displayInfos, int width, int height) {
		super(displayInfos, width, height);
	}
}
