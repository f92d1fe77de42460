/*
 * Puts each column of the current row into a new HashMap under its column name, reading each value
 * through that column's reader.
 */
package lannevia.esql.result;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lannevia.esql.column.ColumnReader;

/**
 * 将结果行的多个列数据封装至 Map 类实例。
 */
class MapResultHandler<T> extends ResultHandler<T> {
	private Class<T> type;
	private List<String> columns;
	private List<ColumnReader> readers;
	private int column;
	
	public MapResultHandler(Class<T> type, List<String> columns, List<ColumnReader> readers) {
		this.type = type;
		this.columns = columns;
		this.readers = readers;
		// The column count is fixed at construction; columns and readers are parallel lists, so
		// reader i reads column i+1.
		column = columns.size();
	}
	
	public T build(ResultSet rs) throws Exception {
		Map<String,Object> map = new HashMap<String,Object> ();
		Iterator<String> name = columns.iterator();
		
		for (int i = 0; i < column; i++) {
			// When a column name repeats, only the last such column's value is kept.
			map.put(name.next(), readers.get(i).read(rs, i + 1));
		}
		
		return type.cast(map);
	}
}
