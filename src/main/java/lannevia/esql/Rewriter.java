package lannevia.esql;

/**
 * SQL 改写器, 语句准备前改写成数据库支持的写法。
 */
public interface Rewriter {
	/**
	 * Receives the previous rewriter's output; the last result is what gets prepared.
	 */
	String rewrite(String sql);
}
