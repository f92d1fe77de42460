/*
 * Reads a column as raw bytes; SQL NULL gives null.
 */
package lannevia.esql.column;

import java.sql.ResultSet;

public class ByteaColumnReader implements ColumnReader
{
	public byte[] read(ResultSet rs, int column) throws Exception
	{
		return rs.getBytes(column);
	}
}
