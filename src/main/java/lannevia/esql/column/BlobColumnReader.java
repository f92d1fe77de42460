/*
 * Reads a whole blob column into a byte array, returning null for SQL NULL.
 */
package lannevia.esql.column;

import java.sql.Blob;
import java.sql.ResultSet;

public class BlobColumnReader implements ColumnReader
{
	public byte[] read(ResultSet rs, int column) throws Exception
	{
		Blob b = rs.getBlob(column);
		if(b == null) return null;
		return b.getBytes(1, (int) b.length());
	}
}
