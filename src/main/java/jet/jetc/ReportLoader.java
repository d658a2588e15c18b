/*
 * Caches file bytes in one static table shared by all loaders and keyed by absolute path, then
 * deserializes them on each call through the inherited read.
 */
package jet.jetc;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Reads a report file, keeping its bytes while the file is unchanged; each call still gives a
 * template of its own, since a run changes the template it lays out.
 */
public class ReportLoader extends LoaderNoCache
{
    private static final Hashtable cache = new Hashtable();

    public ReportLoader(String dir, String name)
    {
        super(dir, name);
    }

    /**
     * The template read for the given locale. The plain file form holds one language, so the
     * locale picks no other file.
     */
    public Object loadNoInit(Locale locale) throws ReadFailureException
    {
        String key = file.getAbsolutePath();
        long modified = file.lastModified();
        Object[] entry = (Object[]) cache.get(key);
        // Reads the file again when there is no entry or its modification time differs. A missing
        // file reports 0, and readBytes then fails with the path.
        if (entry == null || ((Long) entry[0]).longValue() != modified)
        {
            try
            {
                entry = new Object[] { new Long(modified), readBytes() };
            }
            catch (IOException e)
            {
                throw new ReadFailureException(file.getPath(), e);
            }
            cache.put(key, entry);
        }
        // Deserializing the kept bytes gives a new object on each call, so one run cannot alter
        // another run's template.
        return read((byte[]) entry[1]);
    }
}
