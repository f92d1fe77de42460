/*
 * Builds a text-array literal from strings for use as a JDBC Array, with base type VARCHAR named
 * text; toString returns the literal, and the free, getArray and getResultSet methods all throw a
 * RuntimeException.
 */
package lannevia.esql.util;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Map;

public class StringArray implements Array {

	protected String sql;

	public StringArray(Collection<String> values) {
		// The separator starts empty so only later elements get a leading comma; x and a null
		// element give {"x",null}, and an empty collection gives {}.
		String d = "";
		StringBuffer sb = new StringBuffer("{");
		for (String x : values) {
			sb.append(d);
			// A null element is written unquoted as null, while every non-null string is quoted,
			// so the string "null" stays distinct from a null element.
			if (x == null) {
				sb.append(x);
			} else {
				// 加引号并转义，避免元素中的逗号、括号、引号破坏数组字面量
				sb.append('"');
				// Backslashes are doubled before quotes are escaped; the reverse order would
				// double the backslash just added for each quote. The string a"b becomes "a\"b"
				// and a\b becomes "a\\b".
				sb.append(x.replace("\\", "\\\\").replace("\"", "\\\""));
				sb.append('"');
			}
			d = ",";
		}
		sb.append("}");
		sql = sb.toString();
	}

	public int getBaseType() throws SQLException {
		return Types.VARCHAR;
	}

	public String getBaseTypeName() throws SQLException {
		return "text";
	}

	@Override
	public String toString() {
		return this.sql;
	}

	public void free() throws SQLException {
		throw new RuntimeException("没有实现");
	}

	public Object getArray() throws SQLException {
		throw new RuntimeException("没有实现");
	}

	public Object getArray(Map<String, Class<?>> map) throws SQLException {
		throw new RuntimeException("没有实现");
	}

	public Object getArray(long index, int count) throws SQLException {
		throw new RuntimeException("没有实现");
	}

	public Object getArray(long index, int count, Map<String, Class<?>> map)
			throws SQLException {
		throw new RuntimeException("没有实现");
	}

	public ResultSet getResultSet() throws SQLException {
		throw new RuntimeException("没有实现");
	}

	public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException {
		throw new RuntimeException("没有实现");
	}

	public ResultSet getResultSet(long index, int count) throws SQLException {
		throw new RuntimeException("没有实现");
	}

	public ResultSet getResultSet(long index, int count,
			Map<String, Class<?>> map) throws SQLException {
		throw new RuntimeException("没有实现");
	}

}
