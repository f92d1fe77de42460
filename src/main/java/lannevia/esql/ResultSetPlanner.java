/*
 * Chooses a row handler for the requested type. Exact matches in a fixed set of scalar types are
 * checked first, then List, then Map; any other class is treated as a bean. For beans, each column
 * name is split at its last dot into an object path and a property, nested objects are registered
 * on first use, and one value step per column records its target index, setter and converter.
 */
package lannevia.esql;

import java.lang.reflect.Method;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import lannevia.convert.Converter;

/**
 * 结果处理器策划员。
 * 根据返回值类型和结果集元数据, 策划出一个适用的结果处理器。
 */
class ResultSetPlanner {
	private static final Log log = LogFactory.getLog(ResultSetPlanner.class);
	/**
	 * Lookup is by exact class, so subclasses of the listed types take the bean path.
	 */
	private static Set<Class<?>> singleValueTypes = new HashSet<Class<?>>();
	
	/**
	 * 添加所有单值类型。
	 */
	static {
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
	}
  
	/**
	 * 策划一个适用的结果处理器。
	 * 
	 * @param type 指定返回对象的类型, 可以是基本类型, POJO 类, List 对象, Map 对象。
	 * @param md 查询结果集元数据。
	 */
	public <T> ResultSetHandler<T> plan(Class<T> type, ResultSetMetaData md) throws Exception {
		if (singleValueTypes.contains(type)) {
			if (log.isDebugEnabled())
				log.debug(String.format("使用SingleValueResultSetHandler<%s>", type.getName()));
			
			return new SingleValueResultSetHandler<T>(type);
		}
		
		if (type == List.class) {
			if (log.isDebugEnabled())
				log.debug("使用ListResultSetHandler");
			
			int n = md.getColumnCount();
			return new ListResultSetHandler<T>(type, n);
		}
		
		if (type == Map.class) {
			if (log.isDebugEnabled())
				log.debug("使用MapResultSetHandler");

			List<String> columns = new ArrayList<String>();
			int n = md.getColumnCount();
			
			for (int i = 0; i < n; i++) {
				// Names are read in column order, so the list order matches column positions.
				columns.add(md.getColumnName(i + 1));
			}
			
			return new MapResultSetHandler<T>(type, columns);
		}
		
		if (log.isDebugEnabled())
			log.debug("使用BeanResultSetHandler");
		
		//创建POJO类的结果处理器
		List<StructStep> structSteps = new ArrayList<StructStep>();
		List<ValueStep> valueSteps = new ArrayList<ValueStep>();
		List<BeanStruct> structs = new ArrayList<BeanStruct>();
		
		//创建顶层类
		//structs从0开始是XXX.YYY.ZZZ里的XXX.YYY
		BeanStruct root = new BeanStruct(0, "", type);
		
		// The root gets the empty name, which is what a top-level column's path becomes once a dot
		// is prefixed.
		structs.add(root);
		
		int m = md.getColumnCount();
		
		for (int i = 0; i < m; i++) {
			String columnName = md.getColumnName(i + 1);
			String columnClassName = md.getColumnClassName(i + 1);
			
			if (log.isDebugEnabled())
				log.debug(String.format("返回列%d: %s: %s", i + 1, columnName, columnClassName));

			//msisdn 改成 .msisdn
			columnName = new StringBuilder(".").append(columnName.toLowerCase()).toString();
			
			//XXX.YYY.ZZZ 拆分成 XXX.YYY 和 ZZZ
			int n = columnName.lastIndexOf('.');
			// The prefixed dot gives every name at least one dot. For example, "msisdn" gives path
			// "" and field "msisdn", and "user.address.city" gives path ".user.address" and field
			// "city".
			String bean = columnName.substring(0, n);
			String field = columnName.substring(n + 1);
			
			field = Utils.sqlToJava(field);
			
			//获得bean的结构信息对象, 若不存在则创建
			BeanStruct bs = getBeanStruct(bean, structs, structSteps);
			ValueStep step = new ValueStep();
			
			step.setIndex(bs.getIndex());
			
			Method setter = bs.getFieldSetter(field);
			
			// Reached only when the property exists but is read-only, because getFieldSetter
			// already throws for a missing one.
			if (setter == null)
				throw new EsqlException(new StringBuilder("列 ").append(columnName).append(" 没有对应的属性").toString());
			
			step.setSetter(setter);
			
			Class<?> fieldClass = bs.getFieldType(field);
			Converter<?> converter = Converter.getConverter(fieldClass);
			
			step.setConverter(converter);
			valueSteps.add(step);
		}
		
		return new BeanResultSetHandler<T>(type, structSteps, valueSteps);
	}
	
	/**
	 * 获得指定名称实例的结构信息对象, 若不存在则创建。
	 * 父级实例的结构信息对象也不存在, 那么递归创建。
	 * 
	 * @return 结构信息对象
	 */
	private BeanStruct getBeanStruct(String name, List<BeanStruct> structs, List<StructStep> steps) throws Exception {
		// A linear search by path name; the root always matches "", which ends the recursion.
		int size = structs.size();
		
		for (int i = 0; i < size; i++) {
			BeanStruct bs = structs.get(i);
			
			if (bs.getName().equals(name))
				return bs;
		}
		
		//XXX.YYY.ZZZ 拆分成 XXX.YYY 和 ZZZ
		int n = name.lastIndexOf('.');
		String bean = name.substring(0, n);
		String field = name.substring(n + 1);
		
		field = Utils.sqlToJava(field);
		
		// Parents are resolved first, so a parent's struct and StructStep are always added before
		// its child's.
		BeanStruct parent = getBeanStruct(bean, structs, steps);
		int index = parent.getIndex();
		Class<?> type = parent.getFieldType(field);
		Method setter = parent.getFieldSetter(field);
		
		// The new index equals the list size, which keeps struct positions aligned with the
		// handler's bean list: the root at 0, then one object per StructStep in order.
		BeanStruct self = new BeanStruct(structs.size(), name, type);
		
		structs.add(self);
		
		StructStep step = new StructStep();
		
		step.setType(type);
		step.setIndex(index);
		step.setSetter(setter);
		steps.add(step);
		
		return self;
	}
}
