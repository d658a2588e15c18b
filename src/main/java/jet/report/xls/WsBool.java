/*
 * WSBOOL record written with every option bit clear, value 0.
 */
package jet.report.xls;

/**
 * WSBOOL: sheet option bits.
 */
public class WsBool extends ShortRec
{
	public WsBool()
	{
		super(0x81, 0);
	}
}
