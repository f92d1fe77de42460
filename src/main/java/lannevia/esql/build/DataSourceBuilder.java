/*
 * Picks a DataSource factory by the config's database name and hands it the config. The static map
 * ties each name to a subclass name, and build loads that class by reflection, creates it with its
 * no-argument constructor and calls createDataSource.
 */
package lannevia.esql.build;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import lannevia.esql.EsqlException;

public abstract class DataSourceBuilder
{
	/**
	 * Keys are matched exactly, so the config must give the name upper-case, e.g. "ORACLE"; any
	 * other name throws EsqlException.
	 */
	private static Map<String, String> builders = new HashMap<String, String>();

	static
	{
		builders.put("POSTGRESQL", "lannevia.esql.build.DataSourceBuilderPgsqlImpl");
		builders.put("ORACLE", "lannevia.esql.build.DataSourceBuilderOracleImpl");
	}

	public static DataSource build(EsqlConfig config) throws Exception
	{
		String database = config.getDatabase();
		String className = builders.get(database);
		if(className == null)
			throw new EsqlException("指定的数据库不支持: " + database);
		Class<?> clazz = Class.forName(className);
		DataSourceBuilder builder = (DataSourceBuilder)clazz.newInstance();
		return builder.createDataSource(config);
	}

	protected abstract DataSource createDataSource(EsqlConfig config) throws Exception;
}
