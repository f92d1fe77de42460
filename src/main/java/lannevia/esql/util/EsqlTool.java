/*
 * Declares the per-database adapter that turns single values and collections into parameter
 * objects suited to that database's SQL.
 */
package lannevia.esql.util;

import java.util.Collection;

import lannevia.esql.Esql;

/**
 * 一些工具，因为不同数据库的sql写法不一样，用这些来做适配
 * 
 */
public interface EsqlTool {

	void setEsql(Esql esql);

	/**
	 * 把单个值变成一个在sql中方便使用的类型
	 */
	Object array(long value);

	/**
	 * 把一组值变成一个在sql中方便使用的类型
	 */
	Object array(Collection<Long> values);

	Object strings(Collection<String> values);

	Object integers(Collection<Integer> values);
}
