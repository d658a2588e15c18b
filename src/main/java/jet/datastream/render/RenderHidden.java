/*
 * Keeps the base render's empty behavior: no image and no alt text.
 */
package jet.datastream.render;

import jet.datastream.JRVisiableResult;

/**
 * A render that shows nothing.
 */
public class RenderHidden extends Render {

	public RenderHidden(JRVisiableResult parent) {
		super(parent);
	}
}
