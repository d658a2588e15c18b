/*
 * Same text handling as Header, stored under record id 0x15.
 */
package jet.report.xls;

/**
 * FOOTER: the page footer text.
 */
public class Footer extends Header
{
	public Footer(String text)
	{
		super(0x15, text);
	}
}
