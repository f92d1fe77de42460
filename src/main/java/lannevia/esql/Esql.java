/*
 * Runs SQL on a per-thread connection that startTransaction binds; startTransaction must come
 * before commitTransaction and endTransaction on the same thread. Each statement passes through
 * the rewriters, then a parameter handler binds the arguments and a result handler maps rows into
 * the requested type. Both handlers are planned once and cached under the original SQL text.
 * Subclasses supply only the database-specific paging SQL.
 */
package lannevia.esql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import lannevia.esql.parameter.ParameterHandler;
import lannevia.esql.parameter.ParameterPlaner;
import lannevia.esql.result.ResultHandler;
import lannevia.esql.result.ResultPlanner;

/**
 * 扩展SQL语句类。
 */
public abstract class Esql {
	private static final Log log = LogFactory.getLog(Esql.class);
	/**
	 * When true, query, list and update prepare the statement, then return null or 0 without
	 * binding or executing it; iterator and prepare do not check it.
	 */
	private boolean test = false;
	private DataSource dataSource;
	/**
	 * Each thread sees only the connection it bound itself, so separate threads run separate
	 * transactions on one Esql instance.
	 */
	private ThreadLocal<Connection> connection = new ThreadLocal<Connection>();
	private ResultPlanner resultPlanner;
	private ParameterPlaner parameterPlanner;
	private List<Rewriter> rewriters = new ArrayList<Rewriter>();
	/**
	 * Keyed by result class name plus SQL, because the same statement can be mapped into different
	 * types.
	 */
	private Map<String, ResultHandler<?>> resultHandlerCache = new ConcurrentHashMap<String, ResultHandler<?>> ();
	private Map<String, ParameterHandler> parameterHandlerCache = new ConcurrentHashMap<String, ParameterHandler>();
	
	protected Esql(ResultPlanner resultPlanner, ParameterPlaner parameterPlanner) {
		this.resultPlanner = resultPlanner;
		this.parameterPlanner = parameterPlanner;
	}
	
	/**
	 * 设置 startTransaction(isolation) 使用的连接池。
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	/**
	 * 添加 SQL 改写器, 每个语句在准备前依次经过所有改写器。
	 */
	public void addRewriter(Rewriter rewriter) {
		rewriters.add(rewriter);
	}
	
	private String rewrite(String sql) {
		// Each rewriter receives the previous rewriter's output, in the order the rewriters were
		// added.
		for (Rewriter rewriter : rewriters)
			sql = rewriter.rewrite(sql);
		
		return sql;
	}
	
	/**
	 * 由各数据库生成分页 SQL, 跳过 offset 行后最多返回 limit 行。
	 */
	protected abstract String pageSql(String sql, int offset, int limit);
	
	/**
	 * 获得当前事务中的数据库连接。
	 * 
	 * 在 startTransaction 后使用。
	 */
	public Connection getConnection() throws Exception {
		Connection db = connection.get();
		
		if (db == null)
			throw new Exception("请先调用 startTransaction 开始事务");
		
		return db;
	}
	
	/**
	 * 开始事务, 指定事务隔离级别和数据库连接。
	 * 此方法可用于把从外部获得的数据库连接设置为线程的当前连接。
	 * 不使用连接池, 用手动方式来打开/关闭数据库连接。
	 * 
	 * @param isolation 事务隔离级别。
	 * @param db 数据库连接。
	 */
	public void startTransaction(int isolation, Connection db) throws SQLException {
		if (log.isTraceEnabled())
			log.trace("开始事务, 使用给定的数据库连接");

		// With auto-commit off, every later statement on this thread belongs to one transaction
		// until commitTransaction.
		db.setAutoCommit(false);
		db.setTransactionIsolation(isolation);
		connection.set(db);
	}
	
	/**
	 * 开始事务, 指定事务隔离级别。
	 * 从连接池中获得数据库连接作为线程的当前连接。
	 * 
	 * @param isolation 事务隔离级别。
	 * 
	 * @see Connection#TRANSACTION_READ_UNCOMMITTED
	 * @see Connection#TRANSACTION_READ_COMMITTED
	 * @see Connection#TRANSACTION_REPEATABLE_READ
	 * @see Connection#TRANSACTION_SERIALIZABLE
	 */
	public void startTransaction(int isolation) throws SQLException {
		if (log.isTraceEnabled())
			log.trace("开始事务, 从连接池获取数据库连接");
		
		Connection db = dataSource.getConnection();
		
		try {
			db.setAutoCommit(false);
			db.setTransactionIsolation(isolation);
		} catch (SQLException ex) {
			// Closed here because the connection was never bound to the thread, so endTransaction
			// could not release it.
			db.close();
			throw ex;
		}
		connection.set(db);
	}
	
	/**
	 * 提交事务。
	 */
	public void commitTransaction() throws SQLException {
		if (log.isTraceEnabled())
			log.trace("提交当前事务");
		
		// Assumes startTransaction bound a connection on this thread; after the commit the
		// connection stays bound for further statements until endTransaction.
		Connection db = connection.get();
		
		db.commit();
	}
	
	/**
	 * 关闭数据库连接, 清除当前线程绑定的连接。
	 */
	public void endTransaction() throws SQLException {
		if (log.isTraceEnabled())
			log.trace("结束当前事务");

		Connection db = connection.get();

		// remove() clears the binding, so a later getConnection on this thread throws until the
		// next startTransaction.
		db.close();
		connection.remove();
	}
	
	/**
	 * 设置事务的隔离级别。
	 */
	public void setTransactionIsolation(int isolation) throws SQLException {
		if (log.isTraceEnabled())
			log.trace(new StringBuilder("设置事务隔离度为: ").append(isolation).toString());

		Connection db = connection.get();
		
		db.setTransactionIsolation(isolation);		
	}
	
	/**
	 * 查询单行结果
	 * 
	 * @param <T> 返回对象的类型。
	 * @param type 指定返回对象的类型, 可以是基本类型, POJO 类, List 对象, Map 对象。
	 * @param sql 要执行的 SQL 语句。
	 * @param parameters 参数语句参数。
	 */
	public <T> T query(Class<T> type, String sql, Object ... parameters) throws Exception {
		if (log.isDebugEnabled())
			log.debug(new StringBuilder("单行查询: ").append(sql).toString());

		// Throws unless startTransaction has run on this thread.
		Connection db = getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			// The rewritten SQL is prepared, but handler planning below uses the original text as
			// its cache key.
			ps = db.prepareStatement(rewrite(sql));
			
			if (test)
				return null;

			ParameterHandler ph = planParameterHandler(sql, ps);
			
			ph.setParameters(ps, parameters);
			
			rs = ps.executeQuery();
	
			// Planned after execution, from the statement's metadata; only the first row is built,
			// and no row gives null.
			ResultHandler<T> rh = planResultHandler(type, sql, ps);

			if (!rs.next())
				return null;
			
			return rh.build(rs);
		} finally {
			// Close failures are swallowed so they cannot replace the returned value or an
			// exception already propagating.
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ex) {
				}
			}
			
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception ex) {
				}
			}
		}
	}
	
	/**
	 * 查询多行结果。
	 * 
	 * @param <T> 返回对象的类型。
	 * @param type 指定返回对象的类型, 可以是基本类型, POJO 类, List 对象, Map 对象。
	 * @param sql 要执行的 SQL 语句。
	 * @param parameters 参数语句参数。
	 */
	public <T> List<T> list(Class<T> type, String sql, Object ... parameters) throws Exception {
		if (log.isDebugEnabled())
			log.debug(new StringBuilder("多行查询: ").append(sql).toString());

		Connection db = getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = db.prepareStatement(rewrite(sql));
			
			if (test)
				return null;

			ParameterHandler ph = planParameterHandler(sql, ps);
			
			ph.setParameters(ps, parameters);
			
			rs = ps.executeQuery();
	
			// One handler builds every row; an empty result gives an empty list, not null.
			ResultHandler<T> handler = planResultHandler(type, sql, ps);
			
			List<T> list = new ArrayList<T>();
			
			while (rs.next()) {
				list.add(handler.build(rs));
			}
			
			return list;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ex) {
				}
			}
			
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception ex) {
				}
			}
		}
	}
	
	/**
	 * 分页查询, 跳过 offset 行后最多返回 limit 行。
	 * 
	 * @param <T> 返回对象的类型。
	 * @param type 指定返回对象的类型, 可以是基本类型, POJO 类, List 对象, Map 对象。
	 * @param sql 要执行的 SQL 语句。
	 * @param parameters 参数语句参数。
	 */
	public <T> List<T> page(Class<T> type, int offset, int limit, String sql, Object ... parameters) throws Exception {
		// Example: offset 20 and limit 10 return at most rows 21 to 30. Each distinct offset and
		// limit produce different SQL, and so get their own cached handlers.
		return list(type, pageSql(sql, offset, limit), parameters);
	}
	
	/**
	 * 迭代多行结果。
	 * 
	 * @param <T> 返回对象的类型。
	 * @param type 指定返回对象的类型, 可以是基本类型, POJO 类, List 对象, Map 对象。
	 * @param sql 要执行的 SQL 语句。
	 * @param parameters 参数语句参数。
	 */
	public <T> EsqlIterator<T> iterator(Class<T> type, String sql, Object ... parameters) throws Exception {
		if (log.isDebugEnabled())
			log.debug(new StringBuilder("多行查询: ").append(sql).toString());

		Connection db = getConnection();
		// Nothing is closed here: the statement and result set are handed to the returned
		// EsqlIterator.
		PreparedStatement ps = db.prepareStatement(rewrite(sql));
			
		ParameterHandler ph = planParameterHandler(sql, ps);
			
		ph.setParameters(ps, parameters);
			
		ResultSet rs = ps.executeQuery();
	
		ResultHandler<T> handler = planResultHandler(type, sql, ps);
			
		return new EsqlIterator<T>(ps, rs, handler);
	}
	
	/**
	 * 更新查询, 返回更新的记录数。
	 * 
	 * @param sql 要执行的 SQL 语句。
	 * @param parameters 参数语句参数。
	 */
	public int update(String sql, Object ... parameters) throws Exception {
		if (log.isDebugEnabled())
			log.debug(new StringBuilder("更新查询: ").append(sql).toString());
		
		Connection db = getConnection();
		PreparedStatement ps = null;
		
		try {
			ps = db.prepareStatement(rewrite(sql));
			
			if (test)
				return 0;

			ParameterHandler ph = planParameterHandler(sql, ps);
			ph.setParameters(ps, parameters);
		
			return ps.executeUpdate();
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception ex) {
				}
			}
		}
	}
	
	public PreparedESQL prepare(String sql) throws Exception {
		if (log.isDebugEnabled())
			log.debug(new StringBuilder("准备查询: ").append(sql).toString());
		
		Connection db = getConnection();
		// The statement stays open until the caller closes the returned PreparedESQL; the
		// parameter handler is planned now, so every batch row reuses it.
		PreparedStatement ps = db.prepareStatement(rewrite(sql));
		ParameterHandler ph = planParameterHandler(sql, ps);
		
		return new PreparedESQL(this, ps, ph);
	}
	
    @SuppressWarnings("unchecked")
	private <T> ResultHandler<T> planResultHandler(Class<T> type, String sql, PreparedStatement ps) throws Exception {
    	//用类名+ SQL语句作为key检索结果处理器
    	String key = new StringBuilder(type.getName()).append(" = ").append(sql).toString();
    	ResultHandler<T> handler = (ResultHandler<T>) resultHandlerCache.get(key);
    	
    	//如果结果处理器还没有被创建过
    	if (handler == null) {
    		// The metadata of the first statement seen with this key decides the handler for all
    		// later calls.
    		handler = resultPlanner.plan(type, ps.getMetaData());
    		resultHandlerCache.put(key, handler);
    	}
    	
    	return handler;
    }
    
    private ParameterHandler planParameterHandler(String sql, PreparedStatement ps) throws Exception {
    	//用SQL语句作为key检索参数处理器
    	String key = sql;
    	ParameterHandler handler = parameterHandlerCache.get(key);
    	
    	//如果参数处理器还没有被创建过
    	if (handler == null) {
    		// Cached by SQL alone, because parameter binding does not depend on the result type.
    		handler = parameterPlanner.plan(sql, ps);
    		parameterHandlerCache.put(key, handler);
    	}
    	
    	return handler;
    }
    
    /**
     * 设置成测试模式。
     * "query", "list", "update" 不会被执行。
     */
    public void setTest(boolean test) {
    	if (log.isTraceEnabled())
    		log.trace("设置成测试模式");
    	
    	this.test = test;
    }
    
    /**
     * 该实例是否测试模式。
     */
    public boolean isTest() {
    	return test;
    }
}
