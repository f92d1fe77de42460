/*
 * Reads a column as a timestamp and returns a plain java.util.Date with the same milliseconds; SQL
 * NULL gives null.
 */
package lannevia.esql.column;

import java.sql.ResultSet;
import java.util.Date;

public class DateColumnReader implements ColumnReader
{
	public Date read(ResultSet rs, int column) throws Exception
	{
		java.sql.Timestamp d = rs.getTimestamp(column);
		if(d == null) return null;
		return new Date(d.getTime());
	}
}
