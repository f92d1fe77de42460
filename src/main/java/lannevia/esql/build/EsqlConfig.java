/*
 * Holds connection settings for the builders: database kind, server, port, database name, user,
 * password and pool size. Port and max are Integer, so they stay null unless set.
 */
package lannevia.esql.build;

/**
 * 数据库配置, 供 DataSourceBuilder 和 EsqlBuilder 使用。
 */
public class EsqlConfig
{
	/**
	 * The tests use POSTGRESQL, ORACLE and mixed-case names. An unknown value such as mysql makes
	 * both builders throw EsqlException.
	 */
	private String database; // POSTGRESQL 或 ORACLE
	private String server;
	private Integer port;
	private String name;
	private String user;
	private String password;
	private Integer max; // 连接池最大连接数

	public String getDatabase()
	{
		return database;
	}

	public void setDatabase(String database)
	{
		this.database = database;
	}

	public String getServer()
	{
		return server;
	}

	public void setServer(String server)
	{
		this.server = server;
	}

	public Integer getPort()
	{
		return port;
	}

	public void setPort(Integer port)
	{
		this.port = port;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUser()
	{
		return user;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public Integer getMax()
	{
		return max;
	}

	public void setMax(Integer max)
	{
		this.max = max;
	}
}
