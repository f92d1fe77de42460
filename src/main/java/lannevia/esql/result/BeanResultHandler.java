package lannevia.esql.result;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

class BeanResultHandler<T> extends ResultHandler<T>
{
	private Class<T> type;
	private List<StructStep> steps1;
	private List<ValueStep> steps2;
	
	public BeanResultHandler(Class<T> type, List<StructStep> steps1, List<ValueStep> steps2)
	{
		this.type = type;
		this.steps1 = steps1;
		this.steps2 = steps2;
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
		for(StructStep step : steps1)
		{
			step.run(beans);
		}
	}
	
	private void values(List<Object> beans, ResultSet rs) throws Exception
	{
		for(ValueStep step : steps2)
		{
			step.run(beans, rs);
		}
	}
}
