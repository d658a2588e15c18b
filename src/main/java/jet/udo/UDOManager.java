/*
 * Loads registration files into one static Properties table that every caller shares.
 */
package jet.udo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Keeps the user defined objects registered for runs: their names to the classes that render
 * them, as the registration file lists them (name=class lines).
 */
public class UDOManager
{
    private static Properties udos = new Properties();

    /**
     * Registers the objects the file lists; a missing file registers none.
     */
    public static synchronized void RegisterUDO(String iniFile) throws IOException
    {
        // A path that is missing or is not a plain file, such as a directory, registers nothing
        // and raises no error.
        File f = new File(iniFile);
        if (!f.isFile())
            return;
        InputStream in = new FileInputStream(f);
        try
        {
            // Each file adds to the table and replaces entries of the same name. The lock keeps
            // loads from interleaving.
            udos.load(in);
        }
        finally
        {
            in.close();
        }
    }
}
