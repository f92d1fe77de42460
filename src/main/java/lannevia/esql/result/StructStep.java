/*
 * Creates a nested object with the type's no-argument constructor, sets it on the list entry at
 * index through the setter, then appends it so later steps can reach it by its new position.
 */
package lannevia.esql.result;

import java.lang.reflect.Method;
import java.util.List;

class StructStep {
	private Method setter;
	private Class<?> type;
	private int index;

	public void run(List<Object> objects) throws Exception {
		Object field = type.newInstance();
		Object bean = objects.get(index);
		setter.invoke(bean, field);
		objects.add(field);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSetter(Method setter) {
		this.setter = setter;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}
}
