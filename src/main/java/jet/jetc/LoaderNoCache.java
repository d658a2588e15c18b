/*
 * Reads a whole report file into bytes and deserializes them into a new object graph on every
 * loadNoInit call. readBytes and read are split so that a subclass can keep the bytes and still
 * deserialize them each time. Every IO or class failure is wrapped in a ReadFailureException that
 * carries the file path.
 */
package jet.jetc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a report file afresh on each call. The plain form of a report file is its template model
 * written with Java serialization.
 */
public class LoaderNoCache
{
    protected File file;

    public LoaderNoCache(String dir, String name)
    {
        file = new File(dir, name);
    }

    /**
     * The folder of the file, ending with a separator, as report paths are kept.
     */
    public String getFilePath()
    {
        // The path is made absolute first so that a bare file name still has a parent: dir "rpt"
        // and name "a.cls" give the absolute rpt folder plus a separator.
        return file.getAbsoluteFile().getParent() + File.separator;
    }

    /**
     * The template read from the file, not yet prepared for a run.
     */
    public Object loadNoInit() throws ReadFailureException
    {
        try
        {
            return read(readBytes());
        }
        catch (IOException e)
        {
            throw new ReadFailureException(file.getPath(), e);
        }
    }

    protected byte[] readBytes() throws IOException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            return in.readAllBytes();
        }
        finally
        {
            // Closes the stream even when reading fails.
            in.close();
        }
    }

    protected Object read(byte[] bytes) throws ReadFailureException
    {
        try
        {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try
            {
                return in.readObject();
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            // ClassNotFoundException comes when the bytes name a class that the running code
            // cannot load.
            throw new ReadFailureException(file.getPath(), e);
        }
        catch (ClassNotFoundException e)
        {
            throw new ReadFailureException(file.getPath(), e);
        }
    }
}
