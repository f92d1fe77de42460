/*
 * Contract for building a parameter handler from a SQL string and its prepared statement.
 */
package lannevia.esql.parameter;

import java.sql.PreparedStatement;

public interface ParameterPlaner
{
	ParameterHandler plan(String sql, PreparedStatement ps) throws Exception;
}
