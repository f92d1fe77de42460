/*
 * Walks through the library against PostgreSQL. It builds a pool and an Esql from one config, then
 * inside one transaction creates a temporary table and writes rows singly and in a batch. It reads
 * them back as a bean, a map, a scalar, a page and an any-array query before committing. The
 * finally block ends the transaction even if the commit was never reached.
 */
package lannevia.esql;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import lannevia.esql.build.DataSourceBuilder;
import lannevia.esql.build.EsqlBuilder;
import lannevia.esql.build.EsqlConfig;
import lannevia.esql.util.EsqlToolPgsqlImpl;
import lannevia.esql.util.QueryBuilder;

/**
 * 例子: 在本机 PostgreSQL 上写入并读回几行数据。
 * 连接设置取环境变量 PGHOST, PGPORT, PGDATABASE, PGUSER, PGPASSWORD。
 */
public class Example {
	public static class Dept {
		private String name;
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
	}
	
	public static class Employee {
		private Long id;
		private String userName;
		private Dept dept;
		
		public Long getId() {
			return id;
		}
		
		public void setId(Long id) {
			this.id = id;
		}
		
		public String getUserName() {
			return userName;
		}
		
		public void setUserName(String userName) {
			this.userName = userName;
		}
		
		public Dept getDept() {
			return dept;
		}
		
		public void setDept(Dept dept) {
			this.dept = dept;
		}
	}
	
	/**
	 * Falls back to the given default when the environment variable is unset or empty.
	 */
	static String setting(String name, String value) {
		String v = System.getenv(name);
		return v == null || v.isEmpty() ? value : v;
	}
	
	/**
	 * 本机 PostgreSQL 的配置。
	 */
	public static EsqlConfig config() {
		EsqlConfig config = new EsqlConfig();
		config.setDatabase("POSTGRESQL");
		config.setServer(setting("PGHOST", "localhost"));
		// Integer.valueOf throws NumberFormatException if PGPORT holds a non-number.
		config.setPort(Integer.valueOf(setting("PGPORT", "5432")));
		config.setName(setting("PGDATABASE", "test"));
		config.setUser(setting("PGUSER", "postgres"));
		config.setPassword(setting("PGPASSWORD", ""));
		return config;
	}
	
	public static void main(String[] args) throws Exception {
		EsqlConfig config = config();
		DataSource dataSource = DataSourceBuilder.build(config);
		Esql esql = EsqlBuilder.build(config);
		esql.setDataSource(dataSource);
		
		// Statements need the transaction first: getConnection throws until startTransaction has
		// run.
		esql.startTransaction(Connection.TRANSACTION_READ_COMMITTED);
		try {
			esql.update("create temporary table esql_example (id bigint primary key, user_name varchar(40), dept_name varchar(40))");
			esql.update("insert into esql_example values (?, ?, ?)", 1L, "alice", "sales");
			
			// One prepared statement is reused for several parameter rows. executeBatch sends them
			// together, and close releases the statement.
			PreparedESQL batch = esql.prepare("insert into esql_example values (?, ?, ?)");
			batch.addBatch(2L, "bob", "sales");
			batch.addBatch(3L, "carol", "research");
			batch.executeBatch();
			batch.close();
			
			// The quoted alias dept.name fills the nested Dept's name, while user_name maps to
			// userName.
			String select = "select id, user_name, dept_name as \"dept.name\" from esql_example";
			Employee e = esql.query(Employee.class, select + " where id = ?", 1L);
			System.out.println("bean: " + e.getId() + " " + e.getUserName() + " " + e.getDept().getName());
			
			Map<?, ?> map = esql.query(Map.class, "select * from esql_example where id = ?", 2L);
			System.out.println("map: " + map);
			
			Long count = esql.query(Long.class, "select count(*) from esql_example");
			System.out.println("count: " + count);
			
			// Offset 1 with limit 2 over ids ordered 1 to 3 prints ids 2 and 3.
			for (Employee p : esql.page(Employee.class, 1, 2, select + " order by id"))
				System.out.println("page: " + p.getId() + " " + p.getUserName() + " " + p.getDept().getName());
			
			// The list goes in as one array parameter, so any(?) matches ids 1 and 3.
			QueryBuilder qb = new QueryBuilder("select user_name from esql_example where id = any(?)",
					new EsqlToolPgsqlImpl().array(Arrays.asList(1L, 3L)));
			List<String> names = qb.append(" order by id").list(esql, String.class);
			System.out.println("any: " + names);
			
			esql.commitTransaction();
		} finally {
			// Ending without a commit discards any uncommitted work.
			esql.endTransaction();
		}
	}
}
