package lannevia.esql;

import java.sql.PreparedStatement;

import lannevia.esql.parameter.ParameterHandler;

public class PreparedESQL {
	private Esql eSQLBase;
	private PreparedStatement statement;
	private ParameterHandler handler;
	
	PreparedESQL(Esql eSQLBase, PreparedStatement statement, ParameterHandler handler) {
		this.eSQLBase = eSQLBase;
		this.statement = statement;
		this.handler = handler;
	}
	
	public void addBatch(Object ... arguments) throws Exception {
		if (eSQLBase.isTest())
			return;
		
		handler.setParameters(statement, arguments);
		statement.addBatch();
	}
	
	public void executeBatch() throws Exception {
		if (eSQLBase.isTest())
			return;
		
		statement.executeBatch();
	}
	
	public void close() throws Exception {
		statement.close();
	}
}
