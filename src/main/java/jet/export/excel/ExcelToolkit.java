/*
 * Static helpers shared by the Excel writers: cell keys, the numeric values of fields, and PNG
 * encoding of images for the workbook.
 */
package jet.export.excel;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import jet.connect.DbValue;
import jet.datastream.DSDBField;
import jet.datastream.DSField;

/**
 * Helpers of the spreadsheet exporters.
 */
public class ExcelToolkit {

	/** One key for a cell: the row in the high 32 bits, the column in the low ones. */
	public static long createKey(int row, int col) {
		// Masking col keeps a negative column from sign-extending over the row bits; row 2, col 5
		// gives 0x0000000200000005.
		return ((long) row << 32) | (col & 0xffffffffL);
	}

	/** The number a DB field holds, or null when it holds none. */
	public static Number getNumber(DSField field) {
		DbValue v = field instanceof DSDBField ? ((DSDBField) field).getValue() : null;
		return (v != null && v.getObject() instanceof Number) ? (Number) v.getObject() : null;
	}

	/** The image as PNG bytes. */
	public static byte[] toPNG(Image image) {
		// A size of -1 (image not loaded) or 0 becomes 1, so BufferedImage never gets a zero size.
		BufferedImage b = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1, image.getHeight(null)),
			BufferedImage.TYPE_INT_ARGB);
		b.getGraphics().drawImage(image, 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(b, "png", out);
		} catch (IOException e) {
			// Writing into a byte array gives no real I/O failure, so the checked exception is
			// turned into an unchecked one.
			throw new IllegalStateException(e.toString());
		}
		return out.toByteArray();
	}
}
