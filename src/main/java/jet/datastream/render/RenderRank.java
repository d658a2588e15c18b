/*
 * An image render that also keeps a title, returned both as the rank title and as the image's
 * alternative text.
 */
package jet.datastream.render;

import java.awt.Image;

import jet.datastream.JRVisiableResult;

/**
 * A render that shows its object's value as a rank image (one of a set of icons), with a title
 * that tells the rank.
 */
public class RenderRank extends RenderImage {

	private String title;

	public RenderRank(JRVisiableResult parent, Image image, String title) {
		super(parent, image);
		this.title = title;
	}

	public String getImageRankTitle() {
		return title;
	}

	public String getAlt() {
		return title;
	}
}
