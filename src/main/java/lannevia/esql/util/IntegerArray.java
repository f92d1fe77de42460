/*
 * Holds an integer array as a text literal for use as a JDBC Array: the constructors build a
 * brace-wrapped, comma-separated string, toString returns it, and the base type reports INTEGER
 * named int4. The free, getArray and getResultSet methods all throw a RuntimeException.
 */
package lannevia.esql.util;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Map;

public class IntegerArray implements Array {
	protected String sql;

	public IntegerArray(Collection<Integer> values) {
		// The separator starts empty so no comma precedes the first element; values 1, 2, 3 give
		// {1,2,3}, and an empty collection gives {}.
		String d = "";
		StringBuffer sb = new StringBuffer("{");
		for (Integer x : values) {
			sb.append(d);
			// A null element is appended as the text null.
			sb.append(x);
			d = ",";
		}
		sb.append("}");
		sql = sb.toString();
	}

	public IntegerArray(String value) {
		// The text is wrapped as given, with no splitting or escaping, so 4,5 becomes {4,5}.
		sql = new StringBuilder("{").append(value).append("}").toString();
	}

	public int getBaseType() throws SQLException {
		return Types.INTEGER;
	}

	public String getBaseTypeName() throws SQLException {
		return "int4";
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
