/*
 * Wraps a Properties of value-to-text lines and answers lookups on it. A bundle with no Properties
 * maps nothing.
 */
package jet.util;

import java.util.Properties;

/**
 * The national-language bundle of a report: it maps field values to the texts shown in their
 * place.
 */
public class NLSBundleInfo
{
    private Properties dataMappings;

    public NLSBundleInfo(Properties dataMappings)
    {
        this.dataMappings = dataMappings;
    }

    /**
     * The text shown for a value, or null when the bundle maps none.
     */
    public String getDataMapped(String value)
    {
        if (value == null || dataMappings == null)
            return null;
        // Keys must match exactly, case included.
        return dataMappings.getProperty(value);
    }
}
