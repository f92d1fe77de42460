package lannevia.esql;

import java.sql.PreparedStatement;

public class PreparedESQL {
	private ESQLBase eSQLBase;
	private PreparedStatement statement;
	private ParameterHandler handler;
	
	PreparedESQL(ESQLBase eSQLBase, PreparedStatement statement, ParameterHandler handler) {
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
