/*
 * Checks that JetRptReportFormulaClass hands back exactly the class bytes it was built with,
 * whether they compress or not, and that its FormulaClassBytes property holds a shorter form of
 * real class bytes.
 */
package jet.report.conditionalFormatting;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;

import org.junit.jupiter.api.Test;
class JetRptReportFormulaClassTest {

	private static byte[] classFileBytes() throws Exception {
		// Reads this class's own class file from the class path, as real class bytes to store.
		InputStream in = JetRptReportFormulaClass.class.getResourceAsStream("JetRptReportFormulaClass.class");
		try {
			return in.readAllBytes();
		}
		finally {
			in.close();
		}
	}

	@Test
	void givesBackTheClassBytesItWasMadeWith() throws Exception {
		byte[] bytes = classFileBytes();
		JetRptReportFormulaClass fc = new JetRptReportFormulaClass("Formula_1", "Data Source 2", bytes);

		assertArrayEquals(bytes, fc.getClassBytes());
		assertEquals("Formula_1", fc.getClassName());
		assertEquals("Data Source 2", fc.getdataSourceName());
		assertTrue(((byte[]) fc.getPropertyByName("FormulaClassBytes").getObject()).length < bytes.length);
	}

	@Test
	void givesBackBytesThatDoNotCompress() throws Exception {
		byte[] bytes = new byte[2000];
		// Random bytes from a fixed seed are the same on every run and barely compress.
		new java.util.Random(7).nextBytes(bytes);
		assertArrayEquals(bytes, new JetRptReportFormulaClass("F", "DS", bytes).getClassBytes());
	}
}
