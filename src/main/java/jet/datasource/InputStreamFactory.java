package jet.datasource;

/**
 * Gives the data of a data source read from a stream (an XML or hierarchical data source), a
 * new stream for each run. The engine here reads JDBC sources only and asks it for none.
 */
public interface InputStreamFactory
{
}
