/*
 * Hook given a statement's parameter array; it returns nothing, so changes go into the array
 * itself.
 */
package lannevia.esql.parameter;

public interface ParameterFilter
{
	void filter(Object[] parameters);
}
