/*
 * Packs the SETUP body: eight shorts, then two 8-byte doubles for the margins, then copies, 34
 * bytes in all.
 */
package jet.report.xls;

/**
 * SETUP: paper size, scale, first page, fit sizes, option bits, resolutions, header and footer
 * margins in inches, and copies.
 */
public class Setup extends Biff
{
	public Setup(short paper, short scale, short pageStart, short fitWidth, short fitHeight, short options,
			short res, short vres, double headerMargin, double footerMargin, short copies)
	{
		super(0xa1, pack("22222222882", new double[] {paper, scale, pageStart, fitWidth, fitHeight,
				options, res, vres, headerMargin, footerMargin, copies}));
	}

	public Setup()
	{
		super(0xa1, 0);
	}

	/**
	 * Sets or clears option bit 0x2, which is set for portrait; Worksheet.setPrintLandscape
	 * passes false for landscape.
	 */
	public void setLandscape(boolean bit)
	{
		// 10 is the byte offset of options: paper, scale, pageStart, fitWidth and fitHeight take
		// two bytes each before it.
		setBits(10, 0x2, bit);
	}
}
