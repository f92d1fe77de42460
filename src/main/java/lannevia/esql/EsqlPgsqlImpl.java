/*
 * PostgreSQL flavour of Esql: it wires in the PostgreSQL planners and appends limit and offset, so
 * offset 2 with limit 5 skips two rows.
 */
package lannevia.esql;

import lannevia.esql.parameter.ParameterPlannerPgsqlImpl;
import lannevia.esql.result.ResultPlannerPgsqlImpl;

/**
 * PostgreSQL 数据库的扩展SQL语句类。
 */
public class EsqlPgsqlImpl extends Esql {
	public EsqlPgsqlImpl() {
		super(new ResultPlannerPgsqlImpl(), new ParameterPlannerPgsqlImpl());
	}
	
	@Override
	protected String pageSql(String sql, int offset, int limit) {
		return new StringBuilder(sql).append(" limit ").append(limit).append(" offset ").append(offset).toString();
	}
}
