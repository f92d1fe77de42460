/*
 * Records the JavaBeans properties of the top-level class or of one nested object path. It also
 * keeps the struct's position in the planner's struct list, which is the same as its position in
 * the handler's bean list.
 */
package lannevia.esql;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 为 XXX.YYY.ZZZ 创建的类的结构信息。
 */
class BeanStruct {
	private int index;
	private String name;
	private Class<?> type;
	/**
	 * Keyed by introspected property name; Introspector also reports the read-only "class"
	 * property inherited from Object.
	 */
	private Map<String,PropertyDescriptor> properties = new HashMap<String,PropertyDescriptor>();
	
	public BeanStruct(int index, String name, Class<?> type) throws Exception {
		this.index = index;
		this.type = type;
		this.name = name;

		BeanInfo bi = Introspector.getBeanInfo(type);
		PropertyDescriptor[] pds = bi.getPropertyDescriptors();
		
		for (int i = 0; i < pds.length; i++) {
			PropertyDescriptor pd = pds[i];
			
			properties.put(pd.getName(), pd);
		}
	}
	
	/**
	 * 获得某个属性的修改器。
	 * 若不存在该属性, 则抛出异常。
	 * 
	 * @param field 属性名称。
	 */
	public Method getFieldSetter(String field) throws Exception {
		PropertyDescriptor pd = properties.get(field);
		
		if (pd == null)
			throw new Exception(String.format("类型 %s 中不存在属性 %s", type, field));
		
		// Null when the property exists but has no setter, so callers must check for this as well
		// as for the missing-property exception.
		return pd.getWriteMethod();
	}
	
	/**
	 * 获得某个属性的类型。
	 * 若不存在该属性, 则抛出异常。
	 * 
	 * @param field 属性名称。
	 */
	public Class<?> getFieldType(String field) throws Exception {
		PropertyDescriptor pd = properties.get(field);
		
		if (pd == null)
			throw new Exception(String.format("类型 %s 中不存在属性 %s", type, field));
		
		return pd.getPropertyType();
	}

	
	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
	
	public Class<?> getType() {
		return type;
	}
}
