package lannevia.esql;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 将结果行的多个列数据封装至 Map 类实例。
 */
class MapResultSetHandler<T> extends ResultSetHandler<T> {
	private Class<T> type;
	private List<String> columns;
	private int column;
	
	public MapResultSetHandler(Class<T> type, List<String> columns) {
		this.type = type;
		this.columns = columns;
		column = columns.size();
	}
	
	public T build(ResultSet rs) throws Exception {
		Map<String,Object> map = new HashMap<String,Object> ();
		Iterator<String> name = columns.iterator();
		
		for (int i = 0; i < column; i++) {
			map.put(name.next(), rs.getObject(i + 1));
		}
		
		return type.cast(map);
	}
}
