/*
 * Builds a PostgreSQL pooling DataSource from the config's server, database name, optional port
 * and credentials.
 */
package lannevia.esql.build;

import javax.sql.DataSource;

import org.postgresql.ds.PGPoolingDataSource;

class DataSourceBuilderPgsqlImpl extends DataSourceBuilder
{
	@Override
	protected DataSource createDataSource(EsqlConfig config) throws Exception
	{
		PGPoolingDataSource source = new PGPoolingDataSource();
		source.setServerName(config.getServer());
		source.setDatabaseName(config.getName());
		if(config.getPort() != null)
			source.setPortNumber(config.getPort());
		source.setUser(config.getUser());
		source.setPassword(config.getPassword());
		// The pool size falls back to 300 connections when the config gives no maximum.
		source.setMaxConnections(config.getMax() != null ? config.getMax() : 300);
		return source;
	}
}
