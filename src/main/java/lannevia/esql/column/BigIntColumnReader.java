/*
 * Reads a bigint column as Long, checking wasNull so SQL NULL gives null, not 0.
 */
package lannevia.esql.column;

import java.sql.ResultSet;

public class BigIntColumnReader implements ColumnReader
{
	public Long read(ResultSet rs, int column) throws Exception
	{
		long v = rs.getLong(column);
		if(rs.wasNull()) return null;
		return v;
	}
}
