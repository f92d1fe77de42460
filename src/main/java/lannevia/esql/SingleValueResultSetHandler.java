/*
 * Converts the first column of the current row to the requested scalar type; any other columns are
 * ignored.
 */
package lannevia.esql;

import java.sql.ResultSet;

import lannevia.convert.Converter;

/**
 * 将结果行第一列唯一字段值转换成基本类型对象。
 */
class SingleValueResultSetHandler<T> extends ResultSetHandler<T> {
	private Converter<T> converter;
	
	public SingleValueResultSetHandler(Class<T> type) {
		converter = Converter.getConverter(type);
	}
	
	public T build(ResultSet rs) throws Exception {
		Object o = rs.getObject(1);
		
		return converter.convert(o);
	}
}
