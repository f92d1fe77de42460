/*
 * Binds positional arguments with explicit SQL types: argument i goes to placeholder i+1 with
 * types[i].
 */
package lannevia.esql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

class ParameterHandler {
	private int count;
	private int[] types;

	/**
	 * @param count 参数个数
	 * @param types 参数类型集合
	 */
	public ParameterHandler(int count, int[] types) {
		this.count = count;
		this.types = types;
	}
	
	public void setParameters(PreparedStatement ps, Object ... parameters) throws SQLException {
		for (int i = 0; i < count; i++) {
			// Fewer than count arguments throws here; extra arguments are ignored.
			Object o = parameters[i];
			
			ps.setObject(i + 1, o, types[i]);
		}
	}
}
