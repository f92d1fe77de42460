/*
 * Checked exception the planner throws when a column maps to a property without a setter.
 */
package lannevia.esql;

public class EsqlException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public EsqlException(String message) {
		super(message);
	}
	
	public EsqlException(String message, Throwable e) {
		super(message, e);
	}
}
