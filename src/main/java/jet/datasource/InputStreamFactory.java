package jet.datasource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the data of a data source read from a stream (an XML or hierarchical data source), a
 * new stream for each run.
 */
public interface InputStreamFactory
{
    public InputStream getInputStream() throws IOException;
}
