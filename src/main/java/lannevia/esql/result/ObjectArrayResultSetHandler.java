/*
 * Reads every column of a row with its planned reader, in column order, into an Object array.
 */
package lannevia.esql.result;

import java.sql.ResultSet;

import lannevia.esql.column.ColumnReader;

class ObjectArrayResultSetHandler<T> extends ResultHandler<T>
{
	private Class<T> type;
	private ColumnReader[] readers;

	public ObjectArrayResultSetHandler(Class<T> type, ColumnReader[] readers)
	{
		this.type = type;
		this.readers = readers;
	}

	@Override
	public T build(ResultSet rs) throws Exception
	{
		int column = readers.length;
		Object[] oa = new Object[column];
		for(int i = 0; i < column; i++)
		{
			oa[i] = readers[i].read(rs, i + 1);
		}
		// The cast only succeeds when T is Object[], which is the only type the planner uses here.
		return type.cast(oa);
	}
}
