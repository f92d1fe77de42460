/*
 * Reads an integer column, checking wasNull so SQL NULL gives null rather than 0.
 */
package lannevia.esql.column;

import java.sql.ResultSet;

public class IntegerColumnReader implements ColumnReader
{
	public Integer read(ResultSet rs, int column) throws Exception
	{
		int v = rs.getInt(column);
		if(rs.wasNull()) return null;
		return v;
	}
}
