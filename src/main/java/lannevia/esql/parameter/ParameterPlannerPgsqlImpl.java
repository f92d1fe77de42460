/*
 * Plans parameter binding for PostgreSQL. It asks the prepared statement's metadata for each
 * parameter's SQL type, storing them zero-based from JDBC's one-based indexes, and hands them to
 * ParameterHandlerPgsqlImpl.
 */
package lannevia.esql.parameter;

import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;

public class ParameterPlannerPgsqlImpl implements ParameterPlaner
{
	public ParameterHandler plan(String sql, PreparedStatement ps) throws Exception
	{
		ParameterMetaData md = ps.getParameterMetaData();
		int count = md.getParameterCount();
		int[] types = new int[count];
		for(int i = 0; i < count; i++)
			types[i] = md.getParameterType(i + 1);
		return new ParameterHandlerPgsqlImpl(sql, count, types);
	}
}
