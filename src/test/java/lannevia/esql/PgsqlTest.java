/*
 * Exercises the library against a PostgreSQL server configured as in Example. One pool serves the
 * whole class. Before each test a new Esql draws a connection from it, starts a read-committed
 * transaction and fills a temporary emp table with three employees; the table is dropped on
 * commit. After each test the transaction ends without a commit, so nothing persists. The tests
 * cover builder choice, transactions, mapping to every supported type, paging and iteration,
 * updates and batches, test mode, rewriters, parameter typing, QueryBuilder and column reading.
 */
package lannevia.esql;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.postgresql.ds.PGPoolingDataSource;

import lannevia.esql.Example.Employee;
import lannevia.esql.build.DataSourceBuilder;
import lannevia.esql.build.EsqlBuilder;
import lannevia.esql.build.EsqlConfig;
import lannevia.esql.util.EsqlTool;
import lannevia.esql.util.EsqlToolPgsqlImpl;
import lannevia.esql.util.QueryBuilder;

/**
 * 在本机 PostgreSQL 上运行各项功能, 设置同 Example。
 */
public class PgsqlTest {
	/**
	 * Aliasing dept_name as the quoted dept.name fills Employee's nested Dept.
	 */
	private static final String EMP = "select id, user_name, dept_name as \"dept.name\" from emp";
	private static DataSource dataSource;
	private Esql esql;
	
	@BeforeClass
	public static void pool() throws Exception {
		dataSource = DataSourceBuilder.build(Example.config());
	}
	
	/** 每个测试在自己的事务里建临时表, 不提交, 结束时回滚。 */
	@Before
	public void start() throws Exception {
		esql = EsqlBuilder.build(Example.config());
		esql.setDataSource(dataSource);
		esql.startTransaction(Connection.TRANSACTION_READ_COMMITTED);
		esql.update("create temporary table emp (id bigint, user_name varchar(40), dept_name varchar(40)) on commit drop");
		esql.update("insert into emp values (1, 'alice', 'sales'), (2, 'bob', 'sales'), (3, 'carol', 'research')");
	}
	
	@After
	public void end() throws Exception {
		esql.endTransaction();
	}
	
	/**
	 * Collects user names in list order so whole result lists can be compared.
	 */
	private static List<String> names(List<Employee> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = list.get(i).getUserName();
		return Arrays.asList(names);
	}
	
	@Test
	public void buildersChooseByDatabaseName() throws Exception {
		assertTrue(dataSource instanceof PGPoolingDataSource);
		assertTrue(esql instanceof EsqlPgsqlImpl);
		// The database name is matched regardless of case.
		assertTrue(EsqlBuilder.build("PostgreSQL") instanceof EsqlPgsqlImpl);
		
		EsqlConfig config = Example.config();
		config.setDatabase("mysql");
		// An unsupported database makes both builders throw EsqlException.
		assertThrows(EsqlException.class, () -> DataSourceBuilder.build(config));
		assertThrows(EsqlException.class, () -> EsqlBuilder.build(config));
	}
	
	@Test
	public void onlyCommittedWorkIsKept() throws Exception {
		Esql other = EsqlBuilder.build("postgresql");
		// Without startTransaction there is no connection, and getConnection says startTransaction
		// must be called first.
		Exception ex = assertThrows(Exception.class, other::getConnection);
		assertEquals("请先调用 startTransaction 开始事务", ex.getMessage());
		
		EsqlConfig c = Example.config();
		String url = "jdbc:postgresql://" + c.getServer() + ":" + c.getPort() + "/" + c.getName();
		JdbcConnectionPool pool = JdbcConnectionPool.create("jdbc:h2:mem:", "", "");
		other.setDataSource(pool);
		// Isolation level 99 is rejected with SQLException, and the pool is left with no active
		// connection.
		assertThrows(SQLException.class, () -> other.startTransaction(99));
		assertEquals(0, pool.getActiveConnections());
		// This transaction uses a connection supplied directly from the driver on the same server.
		other.startTransaction(Connection.TRANSACTION_READ_COMMITTED, DriverManager.getConnection(url, c.getUser(), c.getPassword()));
		other.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		assertEquals(Connection.TRANSACTION_SERIALIZABLE, other.getConnection().getTransactionIsolation());
		// esql_kept is a real table, so once committed its rows are visible to the per-test
		// connection.
		other.update("drop table if exists esql_kept");
		other.update("create table esql_kept (id int)");
		// The transaction stays usable after commitTransaction. Row 1 is committed, while row 2 is
		// discarded by endTransaction without a commit.
		other.commitTransaction();
		other.update("insert into esql_kept values (1)");
		other.commitTransaction();
		other.update("insert into esql_kept values (2)");
		other.endTransaction();
		
		// Only the committed row 1 is visible.
		assertEquals(Arrays.asList(1), esql.list(Integer.class, "select id from esql_kept"));
		esql.update("drop table esql_kept");
		// Committing makes the drop stick; it also drops emp, which was created on-commit-drop.
		esql.commitTransaction();
	}
	
	@Test
	public void queryMapsOneRowToEachType() throws Exception {
		// Each supported scalar type, boxed or primitive, is read from a one-row query.
		assertEquals(Integer.valueOf(1), esql.query(Integer.class, "select 1"));
		assertEquals(Integer.valueOf(1), esql.query(int.class, "select 1"));
		assertEquals(Long.valueOf(2), esql.query(Long.class, "select 2::bigint"));
		assertEquals(Long.valueOf(2), esql.query(long.class, "select 2::bigint"));
		assertEquals(Double.valueOf(1.5), esql.query(Double.class, "select 1.5::float8"));
		assertEquals(Double.valueOf(1.5), esql.query(double.class, "select 1.5::float8"));
		assertEquals(Boolean.TRUE, esql.query(Boolean.class, "select true"));
		assertEquals(Boolean.TRUE, esql.query(boolean.class, "select true"));
		assertEquals(Timestamp.valueOf("2020-01-02 03:04:05").getTime(),
				esql.query(Date.class, "select timestamp '2020-01-02 03:04:05'").getTime());
		assertEquals("alice", esql.query(String.class, "select user_name from emp where id = ?", 1L));
		assertArrayEquals(new byte[] { 1, 2 }, esql.query(byte[].class, "select '\\x0102'::bytea"));
		
		// Map keys are column names; List and Object[] hold column values in select order.
		Map<?, ?> map = esql.query(Map.class, "select id, user_name from emp where id = ?", 2L);
		assertEquals(2L, map.get("id"));
		assertEquals("bob", map.get("user_name"));
		assertEquals(Arrays.asList(2L, "bob"), esql.query(List.class, "select id, user_name from emp where id = ?", 2L));
		assertArrayEquals(new Object[] { 2L, "bob" }, esql.query(Object[].class, "select id, user_name from emp where id = ?", 2L));
		
		Employee e = esql.query(Employee.class, EMP + " where id = ?", 3L);
		assertEquals(Long.valueOf(3), e.getId());
		assertEquals("carol", e.getUserName());
		assertEquals("research", e.getDept().getName());
		
		// No matching row gives null rather than an error.
		assertNull(esql.query(Employee.class, EMP + " where id = ?", 9L));
	}
	
	@Test
	public void listPageAndIteratorReadManyRows() throws Exception {
		assertEquals(Arrays.asList("alice", "bob", "carol"), names(esql.list(Employee.class, EMP + " order by id")));
		// Offset 1 with limit 1 yields the second employee. Offset 2 with limit 5 yields only the
		// third, since just three rows exist.
		assertEquals(Arrays.asList("bob"), names(esql.page(Employee.class, 1, 1, EMP + " order by id")));
		assertEquals(Arrays.asList("carol"), names(esql.page(Employee.class, 2, 5, EMP + " order by id")));
		
		EsqlIterator<String> it = esql.iterator(String.class, "select user_name from emp where dept_name = ? order by id", "sales");
		// next works without a prior hasNext because it calls hasNext itself.
		assertEquals("alice", it.next());
		assertTrue(it.hasNext());
		assertEquals("bob", it.next());
		assertFalse(it.hasNext());
		it.close();
	}
	
	@Test
	public void updateAndBatchWriteRows() throws Exception {
		// Two employees are in sales, so two rows change.
		assertEquals(2, esql.update("update emp set dept_name = ? where dept_name = ?", "east", "sales"));
		
		PreparedESQL batch = esql.prepare("insert into emp (id, user_name) values (?, ?)");
		batch.addBatch(4L, "dave");
		batch.addBatch(5L, "erin");
		batch.executeBatch();
		batch.close();
		assertEquals(Long.valueOf(5), esql.query(Long.class, "select count(*) from emp"));
	}
	
	@Test
	public void testModeRunsNothing() throws Exception {
		esql.setTest(true);
		// In test mode query and list return null, update returns 0, and the batch runs nothing.
		assertNull(esql.query(Long.class, "select count(*) from emp"));
		assertNull(esql.list(Long.class, "select id from emp"));
		assertEquals(0, esql.update("delete from emp"));
		PreparedESQL batch = esql.prepare("insert into emp (id) values (?)");
		batch.addBatch(4L);
		batch.executeBatch();
		batch.close();
		
		esql.setTest(false);
		// The count is still 3 after leaving test mode, so neither the delete nor the insert
		// reached the database.
		assertEquals(Long.valueOf(3), esql.query(Long.class, "select count(*) from emp"));
	}
	
	@Test
	public void rewritersRunInOrderBeforePrepare() throws Exception {
		// Rewriters run in the order added: staff becomes people and then emp, whereas the reverse
		// order would leave people.
		esql.addRewriter(sql -> sql.replace("staff", "people"));
		esql.addRewriter(sql -> sql.replace("people", "emp"));
		assertEquals(Long.valueOf(3), esql.query(Long.class, "select count(*) from staff"));
	}
	
	@Test
	public void parametersFollowTheStatementTypes() throws Exception {
		esql.update("create temporary table flags (b boolean, n integer, s text, t timestamp)");
		Date day = new Date(Timestamp.valueOf("2020-01-02 03:04:05").getTime());
		// Parameters follow the statement's parameter types: false bound to the integer column
		// reads back as 0, and null text stays null.
		esql.update("insert into flags values (?, ?, ?, ?)", true, false, null, day);
		Object[] row = esql.query(Object[].class, "select b, n, s, t from flags");
		assertArrayEquals(new Object[] { true, 0, null, day }, row);
		
		EsqlTool tool = new EsqlToolPgsqlImpl();
		String sql = "select user_name from emp where id = any(?) order by id";
		// tool.array turns a list or a single Long into one array parameter for any(?).
		assertEquals(Arrays.asList("alice", "carol"), esql.list(String.class, sql, tool.array(Arrays.asList(1L, 3L))));
		assertEquals(Arrays.asList("bob"), esql.list(String.class, sql, tool.array(2L)));
		esql.update("create temporary table ints (i integer)");
		esql.update("insert into ints values (1), (2), (3)");
		assertEquals(Arrays.asList(1, 3), esql.list(Integer.class, "select i from ints where i = any(?) order by i", tool.integers(Arrays.asList(1, 3))));
		
		// 元素中的逗号、引号、反斜杠要原样传入
		List<String> odd = Arrays.asList("a,b", "say \"hi\"", "back\\slash", "{x}");
		for (String s : odd)
			esql.update("insert into emp (user_name) values (?)", s);
		// Only the four inserted strings have a null id, and each one round-trips exactly through
		// tool.strings.
		assertEquals(odd, esql.list(String.class, "select user_name from emp where user_name = any(?) and id is null", tool.strings(odd)));
	}
	
	@Test
	public void queryBuilderJoinsSqlAndParametersInOrder() throws Exception {
		// append adds SQL text and its parameters after the existing ones, keeping the ? order. id
		// >= 2 in sales leaves one employee.
		QueryBuilder qb = new QueryBuilder("select user_name from emp where id >= ?", 2L).append(" and dept_name = ?", "sales");
		assertEquals(Arrays.asList("bob"), qb.list(esql, String.class));
		
		QueryBuilder update = new QueryBuilder("update emp set dept_name = ?", "east").append(" where id < ?", 3L);
		// Employees 1 and 2 have an id below 3, so two rows update.
		assertEquals(2, update.update(esql));
	}
	
	@Test
	public void columnsReadIntoJavaValues() throws Exception {
		esql.update("create temporary table cols (b boolean, d float8, r real, i integer, l bigint, n numeric, "
				+ "t text, y bytea, v varchar(9), c char(2), da date, ti time, ts timestamp)");
		esql.update("insert into cols values (true, 1.5, 2.5, 3, 4, 5.5, 'text', '\\x01', 'var', 'ch', "
				+ "'2020-01-02', '10:11:12', '2020-01-02 10:11:12')");
		esql.update("insert into cols (b) values (null)");
		Object[] row = esql.query(Object[].class, "select * from cols where b");
		// real reads as Double 2.5, numeric as BigDecimal and char(2) as its two characters. Date,
		// time and timestamp read as Date, with time placed on 1970-01-01.
		assertArrayEquals(new Object[] { true, 1.5, 2.5, 3, 4L, new java.math.BigDecimal("5.5"), "text", new byte[] { 1 }, "var", "ch",
				new Date(Timestamp.valueOf("2020-01-02 00:00:00").getTime()), new Date(Timestamp.valueOf("1970-01-01 10:11:12").getTime()),
				new Date(Timestamp.valueOf("2020-01-02 10:11:12").getTime()) }, row);
		// The row holding only a null b reads every one of its 13 columns as null.
		assertArrayEquals(new Object[13], esql.query(Object[].class, "select * from cols where b is null"));
		
		// A smallint column has no reader, so reading fails with a message naming Types.SMALLINT.
		Exception ex = assertThrows(Exception.class, () -> esql.query(Object[].class, "select 1::smallint"));
		assertEquals("不支持的数据列类型: " + java.sql.Types.SMALLINT, ex.getMessage());
		// A column without a matching bean property fails, naming the camel-case property
		// deptName.
		ex = assertThrows(Exception.class, () -> esql.query(Employee.class, "select id, dept_name from emp"));
		assertTrue(ex.getMessage(), ex.getMessage().contains("不存在属性 deptName"));
	}
}
