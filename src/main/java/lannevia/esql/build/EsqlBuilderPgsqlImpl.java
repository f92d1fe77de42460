/*
 * Builds a PostgreSQL Esql and adds no rewriters.
 */
package lannevia.esql.build;

import lannevia.esql.Esql;
import lannevia.esql.EsqlPgsqlImpl;

class EsqlBuilderPgsqlImpl extends EsqlBuilder
{
	@Override
	protected Esql build() throws Exception
	{
		return new EsqlPgsqlImpl();
	}
}
