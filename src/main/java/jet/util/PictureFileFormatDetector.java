/*
 * Checks the leading signature bytes of JPEG, BMP, PNG and GIF, in that order.
 */
package jet.util;

/**
 * Tells the format of picture data from its first bytes.
 */
public class PictureFileFormatDetector {

	/**
	 * 0 for JPEG, 1 for BMP, 3 for PNG, 4 for GIF, -1 for anything else.
	 */
	public static int getPictureFileType(byte[] data) {
		// The PNG test reads four bytes, so shorter data is rejected even when it starts like a
		// JPEG.
		if (data == null || data.length < 4) {
			return -1;
		}
		// & 0xff turns the signed byte into the range 0 to 255, so it can be compared with hex
		// constants.
		if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
			return 0;
		}
		if (data[0] == 'B' && data[1] == 'M') {
			return 1;
		}
		if ((data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
			return 3;
		}
		if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
			return 4;
		}
		return -1;
	}
}
