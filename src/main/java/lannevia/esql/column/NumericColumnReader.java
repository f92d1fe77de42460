/*
 * Reads a column as a BigDecimal, so no precision is lost.
 */
package lannevia.esql.column;

import java.sql.ResultSet;

public class NumericColumnReader implements ColumnReader
{
	public Number read(ResultSet rs, int column) throws Exception
	{
		return rs.getBigDecimal(column);
	}
}
