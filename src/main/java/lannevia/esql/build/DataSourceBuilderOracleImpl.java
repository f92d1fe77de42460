/*
 * Builds an Oracle thin-driver DataSource over TCP from the config's server, database name and
 * credentials, with connection caching turned on.
 */
package lannevia.esql.build;

import javax.sql.DataSource;

import oracle.jdbc.pool.OracleDataSource;

class DataSourceBuilderOracleImpl extends DataSourceBuilder
{
	@Override
	protected DataSource createDataSource(EsqlConfig config) throws Exception
	{
		OracleDataSource source = new OracleDataSource();
		source.setDriverType("thin");
		source.setServerName(config.getServer());
		source.setNetworkProtocol("tcp");
		// A null port skips the call, so no port is set here.
		if(config.getPort() != null)
			source.setPortNumber(config.getPort());
		source.setDatabaseName(config.getName());
		source.setUser(config.getUser());
		source.setPassword(config.getPassword());
		source.setConnectionCachingEnabled(true);
		return source;
	}
}
