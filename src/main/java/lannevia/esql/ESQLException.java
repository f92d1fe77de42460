package lannevia.esql;

public class ESQLException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public ESQLException(String message) {
		super(message);
	}
	
	public ESQLException(String message, Throwable e) {
		super(message, e);
	}
}
