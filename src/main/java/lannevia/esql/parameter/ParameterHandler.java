/*
 * Base for binders that keep a SQL string and set a PreparedStatement's parameters. Each subclass
 * decides how each value is bound.
 */
package lannevia.esql.parameter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class ParameterHandler
{
	private String sql;
	
	public ParameterHandler(String sql)
	{
		this.sql = sql;
	}
	
	public abstract void setParameters(final PreparedStatement ps, Object... parameters) throws SQLException;
	
	public String getSql()
	{
		return sql;
	}
}
