/*
 * Reads the placeholder count from the statement's parameter metadata and gives it to the Oracle
 * handler.
 */
package lannevia.esql.parameter;

import java.sql.PreparedStatement;

public class ParameterPlannerOracleImpl implements ParameterPlaner
{
	public ParameterHandler plan(String sql, PreparedStatement ps) throws Exception
	{
		int count = ps.getParameterMetaData().getParameterCount();
		return new ParameterHandlerOracleImpl(sql, count);
	}
}
