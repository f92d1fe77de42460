/*
 * Oracle flavour of Esql: it wires in the Oracle result and parameter planners and pages with
 * rownum.
 */
package lannevia.esql;

import lannevia.esql.parameter.ParameterPlannerOracleImpl;
import lannevia.esql.result.ResultPlannerOracleImpl;

/**
 * Oracle 数据库的扩展SQL语句类。
 */
public class EsqlOracleImpl extends Esql {
	public EsqlOracleImpl() {
		super(new ResultPlannerOracleImpl(), new ParameterPlannerOracleImpl());
	}
	
	/**
	 * 用 rownum 分页, 行号列 esql_rownum 不会填入 POJO。
	 */
	@Override
	protected String pageSql(String sql, int offset, int limit) {
		// Offset 2 and limit 2 cap the inner rownum at 4, and the outer filter keeps rows 3 and 4.
		return new StringBuilder("select * from (select t.*, rownum esql_rownum from (").append(sql)
				.append(") t where rownum <= ").append(offset + limit)
				.append(") where esql_rownum > ").append(offset).toString();
	}
}
