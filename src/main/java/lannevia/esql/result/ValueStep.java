/*
 * Copies one result-set column into a property: the reader fetches the value at the configured
 * column, the optional converter transforms it, and the setter stores it on the object at index in
 * the object list.
 */
package lannevia.esql.result;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.List;

import lannevia.convert.Converter;
import lannevia.esql.column.ColumnReader;

class ValueStep {
	private Method setter;
	private int index;
	private int column;// 这个字段值在结果集中所在的列
	private ColumnReader reader;
	private Converter<?> converter;

	public void run(List<Object> objects, ResultSet rs) throws Exception {
		Object v = reader.read(rs, column);
		// With no converter the reader's value reaches the setter unchanged.
		if (converter != null) {
			v = converter.convert(v);
		}
		Object o = objects.get(index);
		setter.invoke(o, v);
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setReader(ColumnReader reader) {
		this.reader = reader;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSetter(Method setter) {
		this.setter = setter;
	}

	public void setConverter(Converter<?> converter) {
		this.converter = converter;
	}
}
