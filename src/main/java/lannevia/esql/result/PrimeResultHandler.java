package lannevia.esql.result;

import java.sql.ResultSet;

import lannevia.convert.Converter;
import lannevia.esql.column.ColumnReader;

class PrimeResultHandler<T> extends ResultHandler<T>
{
	private Converter<T> converter;
	private ColumnReader handler;

	public PrimeResultHandler(Class<T> type, ColumnReader column)
	{
		converter = Converter.getConverter(type);
		handler = column;
	}

	@Override
	public T build(ResultSet rs) throws Exception
	{
		Object o = handler.read(rs, 1);
		return converter.convert(o);
	}
}
