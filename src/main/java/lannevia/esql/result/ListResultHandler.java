/*
 * Reads the current ResultSet row into a list of its first column values, in column order, and
 * returns it as the handler's result type.
 */
package lannevia.esql.result;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

class ListResultHandler<T> extends ResultHandler<T> {
	private Class<T> type;
	private int column; // 每行列数

	public ListResultHandler(Class<T> type, int columnCount) {
		this.type = type;
		this.column = columnCount;
	}

	@Override
	public T build(ResultSet rs) throws Exception {
		List<Object> list = new ArrayList<>(column);
		for (int i = 0; i < column; i++) { // index start on 1
			list.add(rs.getObject(i + 1));
		}
		// The cast throws ClassCastException unless type accepts an ArrayList, such as List.class.
		return type.cast(list);
	}

}
