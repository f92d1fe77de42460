/*
 * Wraps values in this package's java.sql.Array classes, whose toString gives a brace-delimited
 * literal such as {1,2,3}; setEsql does nothing.
 */
package lannevia.esql.util;

import java.util.Collection;

import lannevia.esql.Esql;

public class EsqlToolPgsqlImpl implements EsqlTool {

	public void setEsql(Esql esql) {
	}

	public Object array(long value) {
		return new LongArray(Long.valueOf(value));
	}

	public Object array(Collection<Long> values) {
		return new LongArray(values);
	}

	@Override
	public Object strings(Collection<String> values) {
		return new StringArray(values);
	}

	@Override
	public Object integers(Collection<Integer> values) {
		return new IntegerArray(values);
	}

}
