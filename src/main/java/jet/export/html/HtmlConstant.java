package jet.export.html;

/**
 * Constants of the HTML exporters.
 */
public class HtmlConstant {

	/** Height of the navigation bar above and below a page, in pixels. */
	public static final int NavigatorBarHeight = 30;

	/** CSS class of the navigation bar. */
	public static final String hyperlinkID = "hyperlink";

	/** Link targets by the "LinkURLTargetFrame" number of an object. */
	public static final String[] LINKTAGET = {"_self", "_blank", "_parent", "_top"};

	/** CSS border properties in the order top, left, bottom, right. */
	public static final String[] HtmlBorderName = {"border-top", "border-left", "border-bottom", "border-right"};
}
