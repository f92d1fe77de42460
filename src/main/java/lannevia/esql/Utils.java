package lannevia.esql;

public class Utils {
	/**
	 * SQL 列名转换成 JAVA 属性名, 例如 user_name 转换成 userName。
	 */
	public static String sqlToJava(String name) {
		StringBuilder sb = new StringBuilder();
		boolean upper = false;
		
		// Underscores are dropped, and each one upper-cases the next character. Example: "_a_b"
		// gives "AB", and "USER_NAME" gives "USERNAME".
		for (char c : name.toCharArray()) {
			if (c == '_') {
				upper = true;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		
		return sb.toString();
	}
}
