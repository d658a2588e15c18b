/*
 * Finds the bundle for a report file and locale. It tries two properties file names derived from
 * the report path, most specific first, and wraps the first file found in an NLSBundleInfo.
 */
package jet.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

/**
 * Finds the national language bundle of a report file: a properties file beside it, named after
 * it with the locale appended (report_de_CH.properties, then report_de.properties).
 */
public class NLSResourceBundleManager
{
    /**
     * @param encoding the file's character set; null for UTF-8
     * @return the bundle, or null when the report has none for the locale
     */
    public static NLSBundleInfo loadReportNLSBundle(String reportFile, Locale locale,
            String encoding) throws IOException
    {
        if (reportFile == null || locale == null)
            return null;
        int dot = reportFile.lastIndexOf('.');
        // The extension is cut only when the last dot lies after the last separator, so a dot in a
        // folder name is left alone. For example, "/r/sales.cls" gives the base "/r/sales".
        String base = dot > reportFile.lastIndexOf(File.separatorChar) ? reportFile.substring(0, dot)
                : reportFile;
        // For a locale with no country, the first name ends in "_", as in sales_de_.properties.
        String[] names = { base + "_" + locale.getLanguage() + "_" + locale.getCountry(),
                base + "_" + locale.getLanguage() };
        for (int i = 0; i < names.length; i++)
        {
            File f = new File(names[i] + ".properties");
            // Missing candidates, or ones that are not plain files, are skipped; only a read
            // failure throws.
            if (!f.isFile())
                continue;
            Properties p = new Properties();
            // Reading through a Reader makes load use the given charset instead of ISO-8859-1. An
            // unknown encoding name throws UnsupportedEncodingException, which is an IOException.
            Reader in = new InputStreamReader(new FileInputStream(f),
                    encoding == null ? "UTF-8" : encoding);
            try
            {
                p.load(in);
            }
            finally
            {
                in.close();
            }
            // The first file found wins even when it is empty. The language-only file is not
            // merged under it.
            return new NLSBundleInfo(p);
        }
        return null;
    }
}
