/*
 * Builds an Oracle Esql and adds a rewriter that turns array-parameter and function-call SQL into
 * Oracle table-function syntax.
 */
package lannevia.esql.build;

import lannevia.esql.Esql;
import lannevia.esql.EsqlOracleImpl;
import lannevia.esql.Rewriter;

class EsqlBuilderOracleImpl extends EsqlBuilder
{
	@Override
	protected Esql build() throws Exception
	{
		Esql esql = new EsqlOracleImpl();
		esql.addRewriter(new FunctionRewriter());
		return esql;
	}

	private static final class FunctionRewriter implements Rewriter
	{
		public String rewrite(String sql)
		{
			//修改any/all数组比较为table函数
			sql = sql.replaceAll("(=\\s*any\\s*\\(\\s*\\?\\s*\\))", " in (select id from table(array_to_table(?)))");
			// E.g. "id <> all(?)" becomes "id  not in (select id from table(array_to_table(?)))";
			// matching is case-sensitive, so "ALL" is left alone.
			sql = sql.replaceAll("(<>\\s*all\\s*\\(\\s*\\?\\s*\\))", " not in (select id from table(array_to_table(?)))");
			//修改函数存储过程调用语法
			sql = sql.replaceAll("(parent_departments\\s*\\(\\s*\\?\\s*\\))", "table($1)");
			// Matches sub_departments(?) or sub_departments(?, ?), and $1 puts the whole call
			// inside table(...).
			sql = sql.replaceAll("(sub_departments\\s*\\(\\s*\\?\\s*(,\\s*\\?\\s*)?\\))", "table($1)");
			return sql;
		}
	}
}
