/*
 * Turns one result row into an object graph: structure() instantiates the top-level class and
 * every nested object, then values() copies each column into the object that owns it. Both phases
 * share one list, and positions in that list match the indexes the planner assigned.
 */
package lannevia.esql;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建 POJO 类实例的结果处理器。
 */
class BeanResultSetHandler<T> extends ResultSetHandler<T> {
	private Class<T> type;
	private List<StructStep> structSteps;
	private List<ValueStep> valueSteps;
	
	public BeanResultSetHandler(Class<T> type, List<StructStep> structSteps, List<ValueStep> valueSteps) {
		this.type = type;
		this.structSteps = structSteps;
		this.valueSteps = valueSteps;
	}
	
	/**
	 * 将 ResultSet 对象的当前行构建成一个对象实例并返回。
	 * 返回的对象实例包含所有嵌入的实例, 但只有顶层对象一个返回值。
	 */
	public T build(ResultSet rs) throws Exception {
		List<Object> beans = new ArrayList<Object>();
		
		T t = structure(beans);
		
		// Values must come after structure, because each ValueStep looks up its target object by
		// index in beans.
		values(beans, rs);
		
		return t;
	}
	
	
	private T structure(List<Object> beans) throws Exception {
		T t = type.newInstance();
		beans.add(t);
		
		for (StructStep step : structSteps) {
			Object o = step.create(beans);
			beans.add(o);
		}
		
		return t;
	}
	
	private void values(List<Object> beans, ResultSet rs) throws Exception {
		int n = 1;
		
		for (ValueStep step : valueSteps) {
			Object value = rs.getObject(n++);
			
			step.set(beans, value);
		}
	}
}
