/*
 * Chooses how each result row becomes a Java value, based on the requested type and the result-set
 * metadata. Scalar types get a reader for the first column. List and Map use all columns, and
 * Object[] gets one reader per column. Any other type is treated as a bean graph: a column's
 * dotted name picks a nested bean and its last part picks the property. Subclasses supply the
 * table from column type to reader.
 */
package lannevia.esql.result;

import java.lang.reflect.Method;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import lannevia.convert.Converter;
import lannevia.esql.EsqlException;
import lannevia.esql.Utils;
import lannevia.esql.column.ColumnReader;

public abstract class ResultPlanner
{
	private static final Logger log = Logger.getLogger(ResultPlanner.class);
	
	/**
	 * Matched exactly, so types not listed here, such as Float, BigDecimal or a subclass of Date,
	 * fall through to the bean branch.
	 */
	private static Set<Class<?>> singleValueTypes = new HashSet<Class<?>>();
	
	static
	{
		singleValueTypes.add(Integer.class);
		singleValueTypes.add(int.class);
		singleValueTypes.add(Long.class);
		singleValueTypes.add(long.class);
		singleValueTypes.add(Double.class);
		singleValueTypes.add(double.class);
		singleValueTypes.add(Boolean.class);
		singleValueTypes.add(boolean.class);
		singleValueTypes.add(Date.class);
		singleValueTypes.add(String.class);
		singleValueTypes.add(byte[].class);
	}

	/**
	 * Returns null for a type code with no reader; every caller here turns that into an exception.
	 */
	protected abstract ColumnReader getColumnReader(int columnType);
	
	public <T> ResultHandler<T> plan(Class<T> type, ResultSetMetaData md) throws Exception
	{
		if (singleValueTypes.contains(type))
		{
			if (log.isDebugEnabled()) log.debug(String.format("使用SingleValueResultSetHandler<%s>", type.getName()));
			// Only column 1's type is checked, so extra columns are allowed and ignored.
			int columnType = md.getColumnType(1);
			ColumnReader reader = getColumnReader(columnType);
			if (reader == null) throw new Exception("不支持的数据列类型: " + columnType);
			return new PrimeResultHandler<T>(type, reader);
		}
		else if (type == List.class)
		{
			if (log.isDebugEnabled()) log.debug("使用ListResultSetHandler");
			// Only the column count is passed on, and no column type is checked in this branch.
			return new ListResultHandler<T>(type, md.getColumnCount());
		}
		else if (type == Map.class)
		{
			if (log.isDebugEnabled()) log.debug("使用MapResultSetHandler");
			List<String> columns = new ArrayList<String>();
			List<ColumnReader> readers = new ArrayList<ColumnReader>();
			int n = md.getColumnCount();
			for(int i = 0; i < n; i++)
			{
				int columnType = md.getColumnType(i + 1);
				ColumnReader reader = getColumnReader(columnType);
				if (reader == null) throw new Exception("不支持的数据列类型: " + columnType);
				readers.add(reader);
				// Names and readers are added together, so the same index pairs a column with its
				// reader.
				columns.add(md.getColumnName(i + 1));
			}
			return new MapResultHandler<T>(type, columns, readers);
		}
		else if (type == Object[].class)
		{
			if (log.isDebugEnabled()) log.debug("使用ObjectArrayResultSetHandler");
			int n = md.getColumnCount();
			ColumnReader[] readers = new ColumnReader[n];
			for(int i = 0; i < n; i++)
			{
				int columnType = md.getColumnType(i + 1);
				ColumnReader reader = getColumnReader(columnType);
				if (reader == null) throw new Exception("不支持的数据列类型: " + columnType);
				readers[i] = reader;
			}
			return new ObjectArrayResultSetHandler<T>(type, readers);
		}
		else
		{
			if (log.isDebugEnabled()) log.debug("使用BeanResultSetHandler");
			// 代表结构的数据
			List<StructStep> structSteps = new ArrayList<StructStep>();
			List<ValueStep> valueSteps = new ArrayList<ValueStep>();
			List<BeanStruct> structs = new ArrayList<BeanStruct>();
			// The root bean has the empty name and index 0; every column's bean path resolves down
			// from it.
			BeanStruct root = new BeanStruct(0, "", type);
			structs.add(root);
			int n = md.getColumnCount();
			for(int i = 0; i < n; i++)
			{
				String column = md.getColumnName(i + 1).toLowerCase();
				String columnClassName = md.getColumnClassName(i + 1);
				int columnType = md.getColumnType(i + 1);
				// 跳过分页用的数据列标记
				if ("esql_rownum".equals(column)) continue;
				if (log.isDebugEnabled())
				{
					log.debug(String.format("返回列%d: %s: %s", i + 1, column, columnClassName));
				}
				// 从SQL列名到JAVA属性名
				column = new StringBuilder(".").append(column.toLowerCase()).toString();
				int k = column.lastIndexOf('.');
				String bean = column.substring(0, k);
				String field = column.substring(k + 1);
				field = Utils.sqlToJava(field);
				// Finds or creates the nested bean for the path, adding struct steps for any
				// missing ancestors first.
				BeanStruct bs = getBeanStruct(bean, structs, structSteps);
				Method setter = bs.getFieldSetter(field);
				// Null means the property exists but has no setter; a missing property has already
				// thrown inside getFieldSetter.
				if (setter == null)
				{
					throw new EsqlException(new StringBuilder("列 ").append(column).append(" 没有对应的属性").toString());
				}
				ColumnReader reader = getColumnReader(columnType);
				if (reader == null) throw new Exception("不支持的数据列类型: " + columnType);
				// 根据属性类型创建CONVERTER
				Class<?> fieldClass = bs.getFieldType(field);
				// The converter follows the property's declared type, so each column value is
				// turned into what the setter takes.
				Converter<?> converter = Converter.getConverter(fieldClass);
				// Each value step holds the one-based column, its reader, the target bean's index,
				// the setter and the converter.
				ValueStep step = new ValueStep();
				step.setColumn(i + 1);
				step.setReader(reader);
				step.setIndex(bs.getIndex());
				step.setSetter(setter);
				step.setConverter(converter);
				valueSteps.add(step);
			}
			return new BeanResultHandler<T>(type, structSteps, valueSteps);
		}
	}
	
	/**
	 * Returns the struct for a dotted path, creating it and any missing ancestors on first use.
	 * Ancestors are resolved first by recursion, so each struct step is added after its parent's
	 * step. E.g. ".a.b" with only the root known: ".a" is created at index 1 under the root, then
	 * ".a.b" at index 2 under ".a".
	 */
	private BeanStruct getBeanStruct(String name, List<BeanStruct> structs, List<StructStep> steps) throws Exception
	{
		int size = structs.size();
		for (int i = 0; i < size; i++)
		{
			BeanStruct bs = structs.get(i);
			if (bs.getName().equals(name)) return bs;
		}
		// 使用递归获取上一级的记录
		int n = name.lastIndexOf('.');
		String bean = name.substring(0, n);
		String field = name.substring(n + 1);
		field = Utils.sqlToJava(field);
		BeanStruct parent = getBeanStruct(bean, structs, steps);
		int index = parent.getIndex();
		Class<?> type = parent.getFieldType(field);
		Method setter = parent.getFieldSetter(field);
		// The new struct's index is the list position it is about to take, so struct and bean
		// slots stay in step.
		BeanStruct self = new BeanStruct(structs.size(), name, type);
		structs.add(self);
		// 父类型与子属性名称以及类型确定后，生成一个BEAN构造步骤
		StructStep step = new StructStep();
		step.setType(type);
		step.setIndex(index);
		step.setSetter(setter);
		steps.add(step);
		return self;
	}
}
