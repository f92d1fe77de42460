/*
 * Reads a column as a String; SQL NULL gives null.
 */
package lannevia.esql.column;

import java.sql.ResultSet;

public class VarcharColumnReader implements ColumnReader
{
	public String read(ResultSet rs, int column) throws Exception
	{
		return rs.getString(column);
	}
}
