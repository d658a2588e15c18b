/*
 * Collects the data access a caller supplies for one data source and records in queryType which
 * kind was given last. Each primary setter (result set, runner, SQL, connection or properties,
 * URL) overwrites queryType, so the final call wins, while the values of earlier setters stay
 * stored. User, password and fetchSupportInfo set type 5 only when nothing else was given yet, and
 * the JDBC driver and bind infos never change the type.
 */
package jet.rptservice.pub;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Properties;

import jet.datasource.JRExternalQueryRunner;

/**
 * How a run gets the records of one data source, in place of the catalog's connection settings.
 * The last kind given sets the query type: 0 a result set, 1 an external query runner, 3 an SQL
 * statement run instead of the catalog's query, 4 a connection (or JDBC properties for the
 * catalog's URL), 5 a URL (the catalog's, when only a user, a password or fetchSupportInfo is
 * given); -1 when nothing is given.
 */
public class DynamicQueryInfo
{
    /**
     * Stays -1 until a setter that decides the type runs; a change of type does not clear fields
     * left by earlier setters.
     */
    private int queryType = -1;

    private ResultSet resultSet;

    private Hashtable bindInfos;

    private JRExternalQueryRunner externalQueryRunner;

    private String sqlStatment;

    private Connection connection;

    private Properties connectionInfo;

    private String url;

    private String jdbcDriver;

    private String userId;

    private String password;

    private boolean fetchSupportInfo;

    public int getQueryType()
    {
        return queryType;
    }

    public ResultSet getResultSet()
    {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet)
    {
        this.resultSet = resultSet;
        queryType = 0;
    }

    /**
     * How the result set's columns bind to the query's columns, by name; null when by name.
     */
    public Hashtable getBindInfos()
    {
        return bindInfos;
    }

    public void setBindInfos(Hashtable bindInfos)
    {
        this.bindInfos = bindInfos;
    }

    public JRExternalQueryRunner getExternalQueryRunner()
    {
        return externalQueryRunner;
    }

    public void setExternalQueryRunner(JRExternalQueryRunner runner)
    {
        externalQueryRunner = runner;
        queryType = 1;
    }

    public String getSqlStatment()
    {
        return sqlStatment;
    }

    public void setSqlStatment(String sql)
    {
        sqlStatment = sql;
        queryType = 3;
    }

    public Connection getConnection()
    {
        return connection;
    }

    public void setConnection(Connection connection)
    {
        this.connection = connection;
        // Connection and Properties share type 4, so once both are set the type alone does not
        // tell which came last.
        queryType = 4;
    }

    public Properties getConnectionInfo()
    {
        return connectionInfo;
    }

    public void setConnectionInfo(Properties connectionInfo)
    {
        this.connectionInfo = connectionInfo;
        queryType = 4;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
        // Setting the URL after setSqlStatment, for example, moves the type from 3 to 5 while the
        // SQL stays stored.
        queryType = 5;
    }

    public String getJdbcDriver()
    {
        return jdbcDriver;
    }

    public void setJdbcDriver(String jdbcDriver)
    {
        // Never changes queryType, so a driver given alone leaves it at -1.
        this.jdbcDriver = jdbcDriver;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
        // Only fills an empty type: setUserId alone gives 5, while setUserId and setConnection end
        // at 4 in either order.
        if (queryType == -1)
            queryType = 5;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
        if (queryType == -1)
            queryType = 5;
    }

    /**
     * Whether the run reads the database's support information (its SQL features) on connecting.
     */
    public boolean isFetchSupportInfo()
    {
        return fetchSupportInfo;
    }

    public void setFetchSupportInfo(boolean fetchSupportInfo)
    {
        this.fetchSupportInfo = fetchSupportInfo;
        if (queryType == -1)
            queryType = 5;
    }
}
