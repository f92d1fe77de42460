/*
 * Holds one column's target: the index of the owning object in the handler's bean list, the
 * property setter, and an optional converter.
 */
package lannevia.esql;

import java.lang.reflect.Method;
import java.util.List;

import lannevia.convert.Converter;

class ValueStep {
	private int index;
	private Method setter;
	private Converter<?> converter;
	
	public void set(List<Object> objects, Object value) throws Exception {
		Object o = objects.get(index);
		
		// Without a converter, the raw column value goes straight to the setter.
		if (converter != null)
			value = converter.convert(value);
		
		setter.invoke(o, value);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Method getSetter() {
		return setter;
	}

	public void setSetter(Method setter) {
		this.setter = setter;
	}

	public Converter<?> getConverter() {
		return converter;
	}

	public void setConverter(Converter<?> converter) {
		this.converter = converter;
	}
}
