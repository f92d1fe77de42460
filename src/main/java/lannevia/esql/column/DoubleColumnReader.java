/*
 * Reads a double column, checking wasNull so SQL NULL gives null rather than 0.0.
 */
package lannevia.esql.column;

import java.sql.ResultSet;

public class DoubleColumnReader implements ColumnReader
{
	public Double read(ResultSet rs, int column) throws Exception
	{
		double v = rs.getDouble(column);
		if(rs.wasNull()) return null;
		return v;
	}
}
