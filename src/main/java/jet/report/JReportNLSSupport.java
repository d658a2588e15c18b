/*
 * Replaces the Text of objects in a report panel with translated texts read from a properties
 * file, changing the panel in place.
 */
package jet.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

import jet.controls.JetObject;
import jet.controls.JetString;
import jet.util.TreeIterater;

/**
 * National language support of reports: texts of the reader's language come from a properties
 * file beside the report file, named after it with the locale appended (report_de_CH.properties,
 * then report_de.properties). Each key is the instance name of an object whose Text it replaces.
 */
public class JReportNLSSupport {

	/**
	 * @param reportFile the report file's path
	 * @param encoding the properties file's character set; null for UTF-8
	 */
	public static void doProcessNLS(JetRptReportPanel panel, String reportFile, Locale locale, String encoding)
			throws IOException {
		if (locale == null)
			return;
		// The extension is cut only when the last dot follows the last separator: "/r/sales.cls"
		// gives "/r/sales", while "/r.v/sales" stays whole.
		String base = reportFile.lastIndexOf('.') > reportFile.lastIndexOf(File.separatorChar)
				? reportFile.substring(0, reportFile.lastIndexOf('.')) : reportFile;
		// For de_CH this tries sales_de_CH and then sales_de; a locale with no country tries
		// sales_de_ first.
		String[] names = {base + "_" + locale.getLanguage() + "_" + locale.getCountry(), base + "_" + locale.getLanguage()};
		for (int i = 0; i < names.length; i++) {
			File f = new File(names[i] + ".properties");
			if (!f.isFile())
				continue;
			Properties texts = new Properties();
			Reader in = new InputStreamReader(new FileInputStream(f), encoding == null ? "UTF-8" : encoding);
			try {
				texts.load(in);
			}
			finally {
				in.close();
			}
			TreeIterater it = new TreeIterater(panel, false);
			for (Object o; (o = it.next()) != null;) {
				JetObject obj = (JetObject) o;
				String text = texts.getProperty(obj.getInstName());
				// Objects with no key in the file, or whose Text is not a JetString, keep their
				// text.
				if (text != null && obj.getPropertyByName("Text") instanceof JetString)
					((JetString) obj.getPropertyByName("Text")).set(text);
			}
			// The first file found is the only one used, and the language-only file's texts are
			// not merged in; when no file exists, nothing changes.
			return;
		}
	}
}
