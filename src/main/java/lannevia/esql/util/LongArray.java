/*
 * Holds a bigint array as a text literal for use as a JDBC Array: each constructor builds a
 * brace-wrapped, comma-separated string, toString returns it, and the base type reports BIGINT
 * named int8. The free, getArray and getResultSet methods all throw a RuntimeException.
 */
package lannevia.esql.util;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Map;

public class LongArray implements Array {

	protected String sql;

	public LongArray(Long value) {
		// A single value 7 gives {7}; a null value gives {null}.
		StringBuffer sb = new StringBuffer("{");
		sb.append(value);
		sb.append("}");
		sql = sb.toString();
	}

	public LongArray(Long... values) {
		// A call with exactly one Long binds to the single-value constructor, not this one; values
		// 1, 2 give {1,2}, and no values give {}.
		String d = "";
		StringBuffer sb = new StringBuffer("{");
		for (Long x : values) {
			sb.append(d);
			sb.append(x);
			d = ",";
		}
		sb.append("}");
		sql = sb.toString();
	}

	public LongArray(Collection<Long> values) {
		// The separator is set after the first element so only later ones get a leading comma; a
		// collection of 10 and 20 gives {10,20}.
		String d = "";
		StringBuffer sb = new StringBuffer("{");
		for (Long x : values) {
			sb.append(d);
			sb.append(x);
			d = ",";
		}
		sb.append("}");
		sql = sb.toString();
	}

	public LongArray(String value) {
		// The text is wrapped unchanged, so a caller passing 3,4 gets {3,4}.
		sql = new StringBuilder("{").append(value).append("}").toString();
	}

	public int getBaseType() throws SQLException {
		return Types.BIGINT;
	}

	public String getBaseTypeName() throws SQLException {
		return "int8";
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
