/*
 * Binds each of the first count parameters through setObject, using the SQL type at the same index
 * of types. Booleans are turned into 1 or 0 first.
 */
package lannevia.esql.parameter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ParameterHandlerPgsqlImpl extends ParameterHandler
{
	private int count;
	private int[] types;
	
	public ParameterHandlerPgsqlImpl(String sql, int count, int[] types)
	{
		super(sql);
		this.count = count;
		this.types = types;
	}
	
	@Override
	public void setParameters(final PreparedStatement ps, Object... parameters) throws SQLException
	{
		for(int i = 0; i < count; i++)
		{
			Object o = parameters[i];
			if(o instanceof Boolean)
				o = ((Boolean)o ? 1 : 0);
			// A null value is still bound with its declared SQL type.
			ps.setObject(i + 1, o, types[i]);
		}
	}
}
