/*
 * Tests the Oracle dialect against an unnamed in-memory H2 database in Oracle mode instead of a
 * server. Before each test a fresh Esql starts a transaction on a connection taken straight from
 * DriverManager, creates the item table and batch-inserts five rows. The transaction ends after
 * each test. The tests cover data source settings, number-to-property conversion, rownum paging,
 * parameter and column handling, the built-in rewriting of array and department queries, and the
 * array tool.
 */
package lannevia.esql;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import oracle.jdbc.pool.OracleDataSource;
import lannevia.esql.build.DataSourceBuilder;
import lannevia.esql.build.EsqlBuilder;
import lannevia.esql.build.EsqlConfig;
import lannevia.esql.util.EsqlTool;
import lannevia.esql.util.EsqlToolOracleImpl;

/**
 * Oracle 方言, 在 Oracle 兼容模式的 H2 上运行 (没有 Oracle 服务器)。
 */
public class OracleTest {
	private Esql esql;
	
	public static class Item {
		private Long id;
		private Integer count;
		private Boolean flag;
		
		public Long getId() {
			return id;
		}
		
		public void setId(Long id) {
			this.id = id;
		}
		
		public Integer getCount() {
			return count;
		}
		
		public void setCount(Integer count) {
			this.count = count;
		}
		
		public Boolean getFlag() {
			return flag;
		}
		
		public void setFlag(Boolean flag) {
			this.flag = flag;
		}
	}
	
	@Before
	public void start() throws Exception {
		esql = EsqlBuilder.build("Oracle");
		esql.startTransaction(Connection.TRANSACTION_READ_COMMITTED, DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle"));
		esql.update("create table item (id number(19), count number(9), flag number(1), name varchar2(20), created date, text clob, data blob)");
		PreparedESQL batch = esql.prepare("insert into item (id, count, flag, name) values (?, ?, ?, ?)");
		for (long i = 1; i <= 5; i++)
			batch.addBatch(i, (int) i * 10, i % 2 == 0, "n" + i);
		batch.executeBatch();
		batch.close();
	}
	
	@After
	public void end() throws Exception {
		esql.endTransaction();
	}
	
	@Test
	public void dataSourceCarriesTheConfig() throws Exception {
		EsqlConfig config = new EsqlConfig();
		config.setDatabase("ORACLE");
		config.setServer("dbhost");
		config.setPort(1522);
		config.setName("orcl");
		config.setUser("scott");
		OracleDataSource source = (OracleDataSource) DataSourceBuilder.build(config);
		assertEquals("dbhost", source.getServerName());
		assertEquals(1522, source.getPortNumber());
		assertEquals("orcl", source.getDatabaseName());
		assertEquals("scott", source.getUser());
		// The Esql built from the name Oracle in start is the Oracle flavour.
		assertTrue(esql instanceof EsqlOracleImpl);
	}
	
	@Test
	public void numbersFillLongIntegerAndBooleanProperties() throws Exception {
		List<Item> items = esql.list(Item.class, "select id, count, flag from item order by id");
		assertEquals(5, items.size());
		assertEquals(Long.valueOf(2), items.get(1).getId());
		assertEquals(Integer.valueOf(20), items.get(1).getCount());
		// Row two stored flag as 1 in a number column; it reads as TRUE because any non-zero
		// number counts as true.
		assertEquals(Boolean.TRUE, items.get(1).getFlag());
		assertEquals(Boolean.FALSE, esql.query(Item.class, "select flag from item where id = ?", 1L).getFlag());
		// Ids 4 and 5 match, so two rows change, and the count of name x confirms it.
		assertEquals(2, esql.update("update item set name = ? where id > ?", "x", 3L));
		assertEquals(Integer.valueOf(2), esql.query(Integer.class, "select count(*) from item where name = 'x'"));
	}
	
	@Test
	public void pageUsesRownumAndSkipsItsColumn() throws Exception {
		// Offset 2 with limit 2 over ids 1 to 5 yields ids 3 and 4. The added esql_rownum column
		// raises no missing-property error on Item.
		List<Item> page = esql.page(Item.class, 2, 2, "select id, count, flag from item order by id");
		assertEquals(2, page.size());
		assertEquals(Long.valueOf(3), page.get(0).getId());
		assertEquals(Long.valueOf(4), page.get(1).getId());
	}
	
	@Test
	public void parametersAndColumnsFollowOracleRules() throws Exception {
		Date day = new Date(Timestamp.valueOf("2020-01-02 03:04:05").getTime());
		// Inserts a null id, a true flag, an empty name, a date, clob text and a one-byte blob as
		// parameters.
		esql.update("insert into item (id, flag, name, created, text, data) values (?, ?, ?, ?, ?, ?)", null, true, "", day, "clob", new byte[] { 7 });
		Object[] row = esql.query(Object[].class, "select id, flag, name, created, text, data from item where id is null");
		// Read back as Object[], the flag comes as BigDecimal 1 and the empty name as a single
		// space. The date, clob and blob come back as Date, String and byte[].
		assertArrayEquals(new Object[] { null, new BigDecimal(1), " ", day, "clob", new byte[] { 7 } }, row);
		assertArrayEquals(new Object[] { "n1", null, null, null }, esql.query(Object[].class, "select name, created, text, data from item where id = 1"));
	}
	
	@Test
	public void rewriterTurnsArraysAndDepartmentFunctionsIntoTable() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// This rewriter records the SQL it receives and returns a trivial query. The recorded text
		// therefore shows the built-in Oracle rewriting already applied.
		esql.addRewriter(sql -> {
			seen.add(sql);
			return "select 1 from dual";
		});
		esql.query(Integer.class, "select id from item where id = any(?)", 1L);
		esql.query(Integer.class, "select id from item where id <> all (?)", 1L);
		esql.query(Integer.class, "select id from parent_departments(?)", 1L);
		esql.query(Integer.class, "select id from sub_departments(?, ?)", 1L, 1);
		// = any(?) becomes in over table(array_to_table(?)), and <> all (?) becomes not in. Calls
		// to parent_departments and sub_departments are wrapped in table().
		assertEquals(Arrays.asList("select id from item where id  in (select id from table(array_to_table(?)))",
				"select id from item where id  not in (select id from table(array_to_table(?)))",
				"select id from table(parent_departments(?))",
				"select id from table(sub_departments(?, ?))"), seen);
	}
	
	@Test
	public void toolMakesJavaArrays() {
		EsqlTool tool = new EsqlToolOracleImpl();
		// A single Long becomes a one-element long[], and lists become long[], int[] or String[].
		assertArrayEquals(new long[] { 5 }, (long[]) tool.array(5L));
		assertArrayEquals(new long[] { 1, 2 }, (long[]) tool.array(Arrays.asList(1L, 2L)));
		assertArrayEquals(new int[] { 3, 4 }, (int[]) tool.integers(Arrays.asList(3, 4)));
		assertArrayEquals(new String[] { "a", "b" }, (String[]) tool.strings(Arrays.asList("a", "b")));
	}
}
