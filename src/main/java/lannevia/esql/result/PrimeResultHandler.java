/*
 * Maps a row to a single value: the first column is read with its planned reader, then converted
 * to the requested type.
 */
package lannevia.esql.result;

import java.sql.ResultSet;

import lannevia.convert.Converter;
import lannevia.esql.column.ColumnReader;

class PrimeResultHandler<T> extends ResultHandler<T>
{
	private Converter<T> converter;
	private ColumnReader reader;

	public PrimeResultHandler(Class<T> type, ColumnReader reader)
	{
		// The converter is chosen once here, so each row only reads and converts.
		converter = Converter.getConverter(type);
		this.reader = reader;
	}

	@Override
	public T build(ResultSet rs) throws Exception
	{
		// Columns after the first are ignored.
		Object o = reader.read(rs, 1);
		return converter.convert(o);
	}
}
