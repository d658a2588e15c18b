/*
 * Band for table or group headers that adds one layout switch to BandInfo.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A header band of a table or a group. A group header shown beside the detail rows instead of
 * above them is vertical to the detail.
 */
public class HeaderInfo extends BandInfo {
	/**
	 * Starts false, so a header sits above the detail rows until set.
	 */
	private boolean verticalToDetail;

	/** A header holding a copy of the given fields, with no size of its own. */
	public HeaderInfo(Vector displayInfos) {
		this(displayInfos, 0, 0);
	}

	public HeaderInfo(Vector displayInfos, int width, int height) {
		super(displayInfos, width, height);
	}

	public boolean isVerticalToDetail() {
		return verticalToDetail;
	}

	public void setVerticalToDetail(boolean verticalToDetail) {
		this.verticalToDetail = verticalToDetail;
	}
}
