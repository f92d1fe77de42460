package lannevia.esql.build;

import lannevia.esql.Esql;
import lannevia.esql.EsqlPgsqlImpl;

class EsqlBuilderPgsqlImpl extends EsqlBuilder
{
	@Override
	protected Esql build() throws Exception
	{
		Esql esql = new EsqlPgsqlImpl();
		return esql;
	}
}
