package jet.udo;

import java.awt.Rectangle;

/**
 * A user-defined object's result that can write itself as HTML, or else gives the hyperlinks
 * of its drawn image.
 */
public interface HtmlGeneratable {

	/** The HTML of the object, or null to have its image drawn instead. */
	public String toHTML();

	/** CSS declarations added to the object's box. */
	public String getStyle();

	/** The areas of the image that carry hyperlinks, in pixels. */
	public Rectangle[] getHyperLinkAreas();

	/** The address of each hyperlink area. */
	public String[] getHyperLinks();
}
