/*
 * Turns a value read from a data column into one of the types held in types, narrowing numbers and
 * stringifying as the target needs. getConverter hands out a converter only for those types.
 */
package lannevia.convert;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 把数据列读出的值转换成单值类型, null 仍然是 null。
 */
public class Converter<T>
{
	private static List<Class<?>> types = Arrays.<Class<?>>asList(Integer.class, int.class, Long.class, long.class,
			Double.class, double.class, Boolean.class, boolean.class, Date.class, String.class, byte[].class);

	private Class<T> type;

	private Converter(Class<T> type)
	{
		this.type = type;
	}

	/**
	 * 获得某个类型的转换器, 不支持的类型返回 null。
	 */
	public static <T> Converter<T> getConverter(Class<T> type)
	{
		return types.contains(type) ? new Converter<T>(type) : null;
	}

	@SuppressWarnings("unchecked")
	public T convert(Object value)
	{
		if (value == null) return null;
		Object v = value;
		// Numeric targets go through Number, so a Double 2.9 read for int becomes 2.
		if (type == Integer.class || type == int.class) v = ((Number) value).intValue();
		else if (type == Long.class || type == long.class) v = ((Number) value).longValue();
		else if (type == Double.class || type == double.class) v = ((Number) value).doubleValue();
		// Oracle 没有布尔列, 数字非 0 为 true
		else if (value instanceof Number && (type == Boolean.class || type == boolean.class)) v = ((Number) value).doubleValue() != 0;
		else if (type == String.class) v = value.toString();
		// Other values, such as a Date or byte[], pass through unchanged.
		return (T) v;
	}
}
