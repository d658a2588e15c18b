/*
 * Looks up the display text of a field value, first in a named mapping properties file and then in
 * the mappings added through putSelfDefinedMapping. Each mapping file is loaded on first use and
 * kept in mappingFiles for later lookups.
 */
package jet.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import com.jinfonet.util.JRLog;

/**
 * Maps field values to display texts for one run: from the data mapping files fields name (a
 * properties file of value=text lines, read once each), and the mappings the run found in its
 * bundle.
 */
public class JFieldValueNLSManager
{
    /**
     * File name to loaded Properties. A file that failed to load is stored as an empty Properties,
     * so loading it is not tried again.
     */
    private Hashtable mappingFiles = new Hashtable();

    private Hashtable selfDefined = new Hashtable();

    /**
     * The text the mapping file gives for the value, else the text the bundle gave for it, or
     * null when neither gives one (a mapping file that cannot be read gives none).
     */
    public String getFieldBindNLSValue(String mappingFile, String value)
    {
        if (value == null)
            return null;
        // With no mapping file, only the bundle mappings are consulted.
        if (mappingFile == null)
            return (String) selfDefined.get(value);
        Properties p = (Properties) mappingFiles.get(mappingFile);
        if (p == null)
        {
            p = new Properties();
            try
            {
                InputStream in = new FileInputStream(mappingFile);
                try
                {
                    p.load(in);
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                // The failure is logged only when JRLog.isError(2) allows it, and the lookup goes
                // on with the empty table.
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }
            mappingFiles.put(mappingFile, p);
        }
        String text = p.getProperty(value);
        // A file mapping wins over a bundle mapping for the same value.
        return text != null ? text : (String) selfDefined.get(value);
    }

    /**
     * Records a mapping found in the report's bundle.
     */
    public void putSelfDefinedMapping(String value, String text)
    {
        // A later mapping for the same value replaces the earlier one. Hashtable rejects a null
        // value or text with a NullPointerException.
        selfDefined.put(value, text);
    }
}
