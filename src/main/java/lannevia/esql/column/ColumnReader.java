/*
 * Contract for reading one result-set column by its one-based index.
 */
package lannevia.esql.column;

import java.sql.ResultSet;

public interface ColumnReader
{
	Object read(ResultSet rs, int column) throws Exception;
}
