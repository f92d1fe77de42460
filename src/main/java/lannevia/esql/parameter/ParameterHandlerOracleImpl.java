/*
 * Binds parameters to an Oracle statement according to each value's type. Booleans become 1 or 0,
 * empty strings a single space, and dates become timestamps. int, long and String arrays become
 * Oracle ARRAY values of named SQL collection types. Any other value goes through setObject.
 */
package lannevia.esql.parameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

public class ParameterHandlerOracleImpl extends ParameterHandler
{
	private static final String LONG_ARRAY = "TYPE_LONG_ARRAY";
	private static final String STRING_ARRAY = "TYPE_STRING_ARRAY";
	
	/**
	 * Number of placeholders. Only the first count entries of parameters are bound, and a shorter
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	private int count;
	
	public ParameterHandlerOracleImpl(String sql, int count)
	{
		super(sql);
		this.count = count;
	}
	
	@Override
	public void setParameters(final PreparedStatement ps, Object... parameters) throws SQLException
	{
		for(int i = 0; i < count; i++)
		{
			Object o = parameters[i];
			if (o == null)
			{
				ps.setObject(i + 1, null);
			}
			else if (o instanceof Boolean)
			{
				int v = ((Boolean) o) ? 1 : 0;
				ps.setInt(i + 1, v);
			}
			// 字符串类型， 如果输入字符串是空字符串，则转换为空格
			else if (o instanceof String)
			{
				String s = (String) o;
				if (s.isEmpty()) s = " ";
				ps.setString(i + 1, s);
			}
			else if(o instanceof Date)
			{
				ps.setTimestamp(i + 1, new Timestamp(((Date)o).getTime()));
			}
			else if (o instanceof long[] || o instanceof int[])
			{
				Connection conn = ps.getConnection();
				// int[] and long[] both use the long-array type, and the descriptor is looked up
				// on the statement's own connection.
				ArrayDescriptor desc = ArrayDescriptor.createDescriptor(LONG_ARRAY, conn);
				ARRAY array = new ARRAY(desc, conn, o);
				((OraclePreparedStatement) ps).setArray(i + 1, array);
			}
			else if (o instanceof String[])
			{
				Connection conn = ps.getConnection();
				ArrayDescriptor desc = ArrayDescriptor.createDescriptor(STRING_ARRAY, conn);
				ARRAY array = new ARRAY(desc, conn, o);
				((OraclePreparedStatement) ps).setArray(i + 1, array);
			}
			else
			{
				ps.setObject(i + 1, o);
			}
		}
	}
}
