/*
 * Walks a query's result set one row at a time, building each row with the handler. hasNext caches
 * whether a row exists, so repeated calls move the cursor once. next clears that cache. close
 * releases the result set, then the statement.
 */
package lannevia.esql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

import lannevia.esql.result.ResultHandler;

/**
 * 逐行迭代查询结果, 用完后调用 close 关闭结果集和语句。
 */
public class EsqlIterator<T> implements Iterator<T> {
	private PreparedStatement ps;
	private ResultSet rs;
	private ResultHandler<T> handler;
	private Boolean next; // 是否还有下一行, null 表示还没有读取
	
	EsqlIterator(PreparedStatement ps, ResultSet rs, ResultHandler<T> handler) {
		this.ps = ps;
		this.rs = rs;
		this.handler = handler;
	}
	
	public boolean hasNext() {
		try {
			if (next == null)
				next = rs.next();
			
			return next;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public T next() {
		if (!hasNext())
			throw new NoSuchElementException();
		
		// Clearing makes the following hasNext advance the cursor to a new row.
		next = null;
		
		try {
			return handler.build(rs);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public void close() throws Exception {
		rs.close();
		ps.close();
	}
}
