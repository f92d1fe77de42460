/*
 * Base for handlers that each map the current row into one object.
 */
package lannevia.esql;

import java.sql.ResultSet;

abstract class ResultSetHandler<T> {
	/**
	 * 将 ResultSet 对象的当前行构建成一个对象实例并返回。
	 */
	public abstract T build(ResultSet rs) throws Exception;
}
