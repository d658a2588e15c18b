package jet.udos;

import jet.datastream.JRVisiableResult;
import jet.udo.HtmlGeneratable;

/**
 * The result of a user-defined object that shows hyperlinks. The user-defined object's own
 * result class gives the links, each with the language of its target and its access key.
 */
public abstract class JHyperLinkRslt extends JRVisiableResult implements HtmlGeneratable {

	/** The language of each hyperlink's target (null or "" for none). */
	public abstract String[] getHreflangs();

	/** The access key of each hyperlink (null or "" for none). */
	public abstract String[] getAccesskeys();
}
