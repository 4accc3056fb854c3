/*
 * Holds one UI parameter as a name, a single value and an optional list of vector values.
 * setVectorValues, update and clone copy that list element by element, while getVectorValueList
 * hands out the list itself.
 */
package oracle.sysman.eml.jobs.create;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Represents a parameter as it is displayed in the UI, with a single value
 * and an optional list of vector values.
 */
public class DisplayParameter implements Cloneable
{
	/**
	 * Each instance gets its own logger reference, and only the no-argument constructor uses it.
	 */
	Log4jLogger		m_log						= Log4jLogger.getLogger(DisplayParameter.class);
	String 			m_name;
	String			m_value;
	private List<String> m_vectorValues = null;
	
	public DisplayParameter()
	{
		JobUtil.debug(m_log,"Cons");
	}
	
	private DisplayParameter(String name, String value, List<String> vectorValues){
		this.m_name = name;
		this.m_value = value;
		this.m_vectorValues = vectorValues;
	}
	
	public DisplayParameter(String name, String value)
	{
		this.m_name = name;
		this.m_value = value;
	}
	
	public String[] getVectorValues()
	{
		// Null and empty lists both yield null, so callers cannot tell them apart through this
		// method.
		if(m_vectorValues == null || m_vectorValues.size() == 0){
			return null;
		}
			
		String[] returnArray = new String[m_vectorValues.size()];
		for(int i=0; i<m_vectorValues.size(); i++){
			returnArray[i] = m_vectorValues.get(i);
		}
		return returnArray;
	}
	
	public List<String> getVectorValueList(){
		return m_vectorValues;
	}
	
	public void setVectorValues(String[] values)
	{
		if(values == null){
			m_vectorValues = null;
			return;
		}
		
		// The existing list is reused and cleared, so anyone holding it from getVectorValueList
		// sees the new values.
		if(m_vectorValues == null){
			m_vectorValues = new ArrayList<String>();
		}
		
		m_vectorValues.clear();
		for(int i=0; i<values.length; i++){
			m_vectorValues.add(values[i]);
		}		
		
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public String getValue()
	{
		return m_value;
	}
	
	public void setName(String name)
	{
		this.m_name = name;
	}
	
	public void setValue(String value)
	{
		this.m_value = value;
	}

	public void update(DisplayParameter displayParameter){
		this.setName(displayParameter.getName());
		this.setValue(displayParameter.getValue());
		// A source without vector values leaves this parameter's list unchanged, while name and
		// value are always overwritten.
		if(displayParameter.getVectorValueList() != null){
			List<String> values = displayParameter.getVectorValueList();
			if(values != null){				
				String[] array = values.toArray(new String[values.size()]);
				this.setVectorValues(array);
			}
		}
	}
	
	@Override
	public DisplayParameter clone(){
		// The clone always gets a fresh list, empty when this one is null, so its
		// getVectorValueList returns an empty list rather than null.
		List<String> clonedValues = new ArrayList<String>();
		if(m_vectorValues != null){
			for(String value : m_vectorValues){
				clonedValues.add(value);
			}
		}
		return new DisplayParameter(m_name, m_value, clonedValues);
	}
}
