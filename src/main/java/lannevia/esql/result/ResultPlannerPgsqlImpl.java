/*
 * Maps JDBC type codes from java.sql.Types to column readers for result planning. A static table
 * is filled once when the class loads, and getColumnReader looks up the reader for a column's type
 * code. Several codes map to the same reader class, such as BIT with BOOLEAN, REAL with DOUBLE,
 * and DATE, TIME and TIMESTAMP together.
 */
package lannevia.esql.result;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import lannevia.esql.column.BigIntColumnReader;
import lannevia.esql.column.BooleanColumnReader;
import lannevia.esql.column.ByteaColumnReader;
import lannevia.esql.column.ColumnReader;
import lannevia.esql.column.DateColumnReader;
import lannevia.esql.column.DoubleColumnReader;
import lannevia.esql.column.IntegerColumnReader;
import lannevia.esql.column.NumericColumnReader;
import lannevia.esql.column.TextColumnReader;
import lannevia.esql.column.VarcharColumnReader;

public class ResultPlannerPgsqlImpl extends ResultPlanner {
	/**
	 * Written only in the static initializer; getColumnReader only reads it.
	 */
	private static Map<Integer, ColumnReader> columnReaders;

	static {
		columnReaders = new HashMap<Integer, ColumnReader>();

		columnReaders.put(Types.BOOLEAN, new BooleanColumnReader());
		columnReaders.put(Types.BIT, new BooleanColumnReader());

		columnReaders.put(Types.DOUBLE, new DoubleColumnReader());
		columnReaders.put(Types.REAL, new DoubleColumnReader());

		columnReaders.put(Types.INTEGER, new IntegerColumnReader());

		columnReaders.put(Types.BIGINT, new BigIntColumnReader());

		columnReaders.put(Types.NUMERIC, new NumericColumnReader());

		columnReaders.put(Types.CLOB, new TextColumnReader());

		// Every binary code (BLOB, BINARY, VARBINARY, LONGVARBINARY) goes to the bytea reader.
		columnReaders.put(Types.BLOB, new ByteaColumnReader());
		columnReaders.put(Types.BINARY, new ByteaColumnReader());
		columnReaders.put(Types.VARBINARY, new ByteaColumnReader());
		columnReaders.put(Types.LONGVARBINARY, new ByteaColumnReader());

		columnReaders.put(Types.VARCHAR, new VarcharColumnReader());
		columnReaders.put(Types.LONGVARCHAR, new VarcharColumnReader());
		columnReaders.put(Types.CHAR, new VarcharColumnReader());

		columnReaders.put(Types.DATE, new DateColumnReader());
		columnReaders.put(Types.TIME, new DateColumnReader());
		columnReaders.put(Types.TIMESTAMP, new DateColumnReader());
	}

	@Override
	protected ColumnReader getColumnReader(int columnType) {
		// The int code is boxed to an Integer key; an unmapped code such as Types.ARRAY returns
		// null.
		return columnReaders.get(columnType);
	}

}
