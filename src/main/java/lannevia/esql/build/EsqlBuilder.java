/*
 * Creates an Esql for a named database. The name is upper-cased and looked up in a static map of
 * subclass names, and that class is loaded and created by reflection. Its build then returns the
 * configured Esql.
 */
package lannevia.esql.build;

import java.util.HashMap;
import java.util.Map;

import lannevia.esql.Esql;
import lannevia.esql.EsqlException;

public abstract class EsqlBuilder
{
	private static Map<String, String> builders = new HashMap<String, String>();

	static
	{
		builders.put("POSTGRESQL", "lannevia.esql.build.EsqlBuilderPgsqlImpl");
		builders.put("ORACLE", "lannevia.esql.build.EsqlBuilderOracleImpl");
	}

	public static Esql build(String database) throws Exception
	{
		// Upper-casing lets "oracle" or "Oracle" match; a null name throws NullPointerException
		// before the lookup.
		String className = builders.get(database.toUpperCase());
		if(className == null)
			throw new EsqlException("指定的数据库不支持: " + database);
		Class<?> clazz = Class.forName(className);
		EsqlBuilder builder = (EsqlBuilder)clazz.newInstance();
		return builder.build();
	}

	public static Esql build(EsqlConfig config) throws Exception
	{
		return build(config.getDatabase());
	}

	protected abstract Esql build() throws Exception;
}
