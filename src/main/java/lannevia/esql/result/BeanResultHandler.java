/*
 * Turns one result row into a new bean of the given type. build keeps a list of bean instances
 * with the root at index 0. Struct steps run first and add nested beans to that list, then value
 * steps read columns into the bean at their index.
 */
package lannevia.esql.result;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

class BeanResultHandler<T> extends ResultHandler<T>
{
	/**
	 * Needs an accessible no-argument constructor, since every row calls newInstance.
	 */
	private Class<T> type;
	private List<StructStep> structSteps;
	private List<ValueStep> valueSteps;
	
	public BeanResultHandler(Class<T> type, List<StructStep> structSteps, List<ValueStep> valueSteps)
	{
		this.type = type;
		this.structSteps = structSteps;
		this.valueSteps = valueSteps;
	}
	
	@Override
	public T build(ResultSet rs) throws Exception
	{
		List<Object> beans = new ArrayList<Object>();
		T t = type.newInstance();
		beans.add(t);
		structure(beans);
		values(beans, rs);
		return t;
	}
	
	private void structure(List<Object> beans) throws Exception
	{
		for(StructStep step : structSteps)
		{
			step.run(beans);
		}
	}
	
	private void values(List<Object> beans, ResultSet rs) throws Exception
	{
		for(ValueStep step : valueSteps)
		{
			step.run(beans, rs);
		}
	}
}
