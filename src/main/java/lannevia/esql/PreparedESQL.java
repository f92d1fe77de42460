/*
 * Wraps one open prepared statement for batch execution and binds each row's arguments through a
 * handler planned once. Call addBatch for each row, then executeBatch, then close.
 */
package lannevia.esql;

import java.sql.PreparedStatement;

import lannevia.esql.parameter.ParameterHandler;

public class PreparedESQL {
	private Esql esql;
	private PreparedStatement statement;
	private ParameterHandler handler;
	
	PreparedESQL(Esql esql, PreparedStatement statement, ParameterHandler handler) {
		this.esql = esql;
		this.statement = statement;
		this.handler = handler;
	}
	
	public void addBatch(Object ... arguments) throws Exception {
		// In test mode rows are neither bound nor queued.
		if (esql.isTest())
			return;
		
		handler.setParameters(statement, arguments);
		statement.addBatch();
	}
	
	public void executeBatch() throws Exception {
		if (esql.isTest())
			return;
		
		statement.executeBatch();
	}
	
	public void close() throws Exception {
		statement.close();
	}
}
