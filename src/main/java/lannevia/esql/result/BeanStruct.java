/*
 * Describes one bean in a result mapping: its slot in the bean list, its dotted path name and its
 * class. Property descriptors from JavaBeans introspection are kept by property name. Looking up a
 * property that does not exist throws an exception that names the type and the property.
 */
package lannevia.esql.result;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * BEAN的结构信息
 */
class BeanStruct
{
	/**
	 * Slot of this bean in the list the bean handler builds; the root is 0.
	 */
	private int index;
	private String name;
	private Class<?> type;
	/**
	 * Filled once in the constructor, and includes the read-only "class" property that
	 * introspection reports.
	 */
	private Map<String, PropertyDescriptor> properties = new HashMap<String, PropertyDescriptor>();

	public BeanStruct(int index, String name, Class<?> type) throws Exception
	{
		this.index = index;
		this.type = type;
		this.name = name;
		BeanInfo bi = Introspector.getBeanInfo(type);
		PropertyDescriptor[] pds = bi.getPropertyDescriptors();
		for(int i = 0; i < pds.length; i++)
		{
			PropertyDescriptor pd = pds[i];
			properties.put(pd.getName(), pd);
		}
	}

	public Method getFieldSetter(String field) throws Exception
	{
		PropertyDescriptor pd = properties.get(field);
		if(pd == null) throw new Exception(String.format("类型 %s 中不存在属性 %s", type, field));
		// May be null when the property has no setter; ResultPlanner checks this for columns.
		return pd.getWriteMethod();
	}

	public Class<?> getFieldType(String field) throws Exception
	{
		PropertyDescriptor pd = properties.get(field);
		if(pd == null) throw new Exception(String.format("类型 %s 中不存在属性 %s", type, field));
		// Declared property type, used to create nested beans and to pick value converters.
		return pd.getPropertyType();
	}

	public int getIndex()
	{
		return index;
	}

	public String getName()
	{
		return name;
	}

	public Class<?> getType()
	{
		return type;
	}
}
