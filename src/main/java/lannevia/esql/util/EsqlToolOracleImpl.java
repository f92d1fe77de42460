/*
 * Builds plain Java arrays from values: each method copies the collection, in iteration order,
 * into a primitive or String array of the collection's size, and setEsql does nothing.
 */
package lannevia.esql.util;

import java.util.Collection;

import lannevia.esql.Esql;

public class EsqlToolOracleImpl implements EsqlTool {

	public void setEsql(Esql esql) {
	}

	public Object array(long value) {
		return new long[] { value };
	}

	public Object array(Collection<Long> values) {
		long[] a = new long[values.size()];
		int i = 0;
		// Unboxing makes a null element throw NullPointerException; integers behaves the same.
		for (long value : values) {
			a[i++] = value;
		}
		return a;
	}

	public Object strings(Collection<String> values) {
		String[] a = new String[values.size()];
		int i = 0;
		for (String s : values) {
			a[i++] = s;
		}
		return a;
	}

	@Override
	public Object integers(Collection<Integer> values) {
		int[] a = new int[values.size()];
		int i = 0;
		for (int value : values) {
			a[i++] = value;
		}
		return a;
	}
}
