/*
 * Contract for turning the current result-set row into one value of T.
 */
package lannevia.esql.result;

import java.sql.ResultSet;

public abstract class ResultHandler<T>
{
	public abstract T build(ResultSet rs) throws Exception;
}
