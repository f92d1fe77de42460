/*
 * Accumulates SQL text and its positional parameters side by side, so each segment's values stay
 * in the order the segments were appended. append concatenates text with no separator and returns
 * this for chaining. The query, list, page, iterator and update methods pass the current text and
 * a new parameter array to the matching Esql call.
 */
package lannevia.esql.util;

import java.util.ArrayList;
import java.util.List;

import lannevia.esql.Esql;
import lannevia.esql.EsqlIterator;

/**
 * 
 * 用来快速合并sql语句，这是一个写代码用的工具。 往QueryBuilder加上模板和参数，使用者可以非常方便的拼接多组sql
 * 
 * 位置：构建sql语句的时候
 * 
 */
public class QueryBuilder {
	private StringBuilder sql;
	private List<Object> parameters;

	public QueryBuilder(String segment, Object... values) {
		sql = new StringBuilder();
		parameters = new ArrayList<Object>();
		append(segment, values);
	}

	public QueryBuilder append(String segment, Object... values) {
		// No space is inserted, so segments must carry their own spacing: "a" then "b" gives "ab".
		sql.append(segment);
		for (Object value : values) {
			parameters.add(value);
		}
		return this;
	}

	public QueryBuilder append(QueryBuilder qb) {
		// Copies qb's current text and parameters; later appends to qb do not show up here.
		sql.append(qb.sql);
		parameters.addAll(qb.parameters);
		return this;
	}

	public String getSql() {
		return sql.toString();
	}

	public Object[] getParameters() {
		return parameters.toArray();
	}

	public <T> T query(Esql esql, Class<T> type) throws Exception {
		return esql.query(type, sql.toString(), parameters.toArray());
	}

	public <T> List<T> list(Esql esql, Class<T> type) throws Exception {
		return esql.list(type, sql.toString(), parameters.toArray());
	}

	public <T> List<T> page(Esql esql, Class<T> type, int offset, int limit)
			throws Exception {
		return esql.page(type, offset, limit, sql.toString(),
				parameters.toArray());
	}

	public <T> EsqlIterator<T> iterator(Esql esql, Class<T> type)
			throws Exception {
		return esql.iterator(type, sql.toString(), parameters.toArray());
	}

	public int update(Esql esql) throws Exception {
		return esql.update(sql.toString(), parameters.toArray());
	}
}
