/*
 * Copies every column of the current row, left to right, into a new ArrayList.
 */
package lannevia.esql;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 将结果行的多个列数据封装至 List 类实例。
 */
class ListResultSetHandler<T> extends ResultSetHandler<T> {
	private Class<T> type;
	private int column;
	
	public ListResultSetHandler(Class<T> type, int n) {
		this.type = type;
		this.column = n;
	}
	
	public T build(ResultSet rs) throws Exception {
		List<Object> list = new ArrayList<Object>(column);
		
		for (int i = 0; i < column; i++) {
			list.add(rs.getObject(i + 1));
		}
		
		// The cast succeeds because the planner chooses this handler only when type is List.class.
		return type.cast(list);
	}
}
