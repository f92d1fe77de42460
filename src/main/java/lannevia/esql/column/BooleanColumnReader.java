/*
 * Reads a boolean column, checking wasNull so SQL NULL gives null rather than false.
 */
package lannevia.esql.column;

import java.sql.ResultSet;

public class BooleanColumnReader implements ColumnReader
{
	public Boolean read(ResultSet rs, int column) throws Exception
	{
		boolean v = rs.getBoolean(column);
		if(rs.wasNull()) return null;
		return v;
	}
}
