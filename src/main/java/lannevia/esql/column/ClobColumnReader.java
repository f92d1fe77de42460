/*
 * Reads a whole clob column into a String, returning null for SQL NULL.
 */
package lannevia.esql.column;

import java.sql.Clob;
import java.sql.ResultSet;

public class ClobColumnReader implements ColumnReader
{
	public String read(ResultSet rs, int column) throws Exception
	{
		Clob c = rs.getClob(column);
		if(c == null) return null;
		return c.getSubString(1, (int) c.length());
	}
}
