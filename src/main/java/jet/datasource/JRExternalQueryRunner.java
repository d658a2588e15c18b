package jet.datasource;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Runs the queries of a data source for the engine, which then lays out the records it answers.
 */
public interface JRExternalQueryRunner
{
    /**
     * The records of the named query of the data source; sql is the query as the catalog gives it.
     */
    public ResultSet runQuery(String dataSourceName, String queryName, String sql)
            throws SQLException;
}
