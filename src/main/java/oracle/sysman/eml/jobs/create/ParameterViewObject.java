/*
 * Holds the display data of one job parameter: label, display type, password and required flags,
 * hint and NLS ids, and an inline message. The name and value are read from and written to the
 * wrapped DisplayParameter rather than stored here. updateDependentObjects is an empty hook that
 * the radio and checkbox subclasses override to sync their option selections with the parameter's
 * value.
 */
package oracle.sysman.eml.jobs.create;

import java.util.HashMap;

import oracle.sysman.emSDK.job.dtd.ParameterDisplayInfo;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The ParametersViewObject class holds the display data of a single parameter. The methods
 * comprising this class are primarily getters and setters for that data.
 *
 */
public class ParameterViewObject
{
	private static final Log4jLogger m_log = Log4jLogger.getLogger(ParametersViewBean.class.getName());
	DisplayParameter m_displayParam;
	String m_label;
	String m_type;
	boolean m_password;
	boolean m_required;
	String  m_hint_Text;
	private String m_label_nlsid;
	private String m_hint_nlsid;
	private String          m_inline_Message;
	private String m_inline_Message_Type;


	/**
	 * Leaves every field null or false, including the DisplayParameter, so getName, getValue,
	 * setValue and setVectorValues would throw until a parameter is supplied some other way.
	 */
	public ParameterViewObject()
	{
		JobUtil.debug(m_log,  "Default cons called for " + ParameterViewObject.class.getName());
	}


	/**
	 * creates a new viewobject
	 * @param label 	  - Label for the parameter
	 * @param type  	  - the parameter display type.
	 * @param displayParam - the param for which the view will be created
	 * @param password
	 * @param required
	 * @param hint_text
	 * @param hint_nlsid
	 * @param label_nlsid
	 */
	public ParameterViewObject(String label, String type,DisplayParameter displayParam, boolean password,boolean required,String hint_text,String label_nlsid, String hint_nlsid)
	{
		m_label = label;
		m_type = type;
		m_displayParam = displayParam;
		m_password=password;
		m_required=required;
		m_hint_Text=hint_text;
		m_label_nlsid=label_nlsid;
		m_hint_nlsid=hint_nlsid;

	}

	public DisplayParameter getDisplayParameter()
	{
		return m_displayParam;
	}

	/**
	 * Delegates to the wrapped DisplayParameter, so it requires one to be set.
	 */
	public String getName()
	{
		return m_displayParam.getName();
	}

	public String getValue()
	{
		return m_displayParam.getValue();
	}


	public String getHint()
	{
		return m_hint_Text;
	}
	public boolean isPassword()
	{
		return m_password;
	}

	public void setPassword(boolean password)
	{
		m_password = password;
	}

	public String getLabelNlsId()
	{
		return m_label_nlsid;
	}

	public String getHintNlsId()
	{
		return m_hint_nlsid;
	}

	public void setHint(String hint)
	{
			m_hint_Text = hint;
	}

	/**
	 * Returns a string rather than the flag: "uiOnly" when required and "no" otherwise.
	 */
	public String getRequired()
	{
		if (m_required)
				return "uiOnly";
		return "no";
	}

	/**
	 * Only a case-insensitive "yes" sets the flag. Anything else, including null and the "uiOnly"
	 * that getRequired returns, clears it, so setRequired(getRequired()) always leaves the
	 * parameter not required.
	 */
	public void setRequired(String required)
	{
		if (required != null && required.equalsIgnoreCase("yes"))
			m_required = true;
		else
			m_required = false;
	}

	public boolean isParameterRequired()
	{
		return m_required;
	}

	public void setValue(String value)
	{
		m_displayParam.setValue(value);

	}

	/**
	 * The values are written into the wrapped DisplayParameter, and the debug line logs its
	 * toString.
	 */
	public void setVectorValues(String[] values)
	{
		m_displayParam.setVectorValues(values);
		JobUtil.debug(m_log,"HASHCODE FOR PARAM "+m_displayParam.getName()+"% hashCode $"+m_displayParam.toString());
	}
	public String getLabel()
	{
		return m_label;
	}

	public void setLabel(String label)
	{
		m_label = label;
	}

	public String getType()
	{
		return m_type;
	}

	/**
	 * The base view has no attributes and always returns null.
	 */
	public HashMap getAttribute()
	{
		return null;
	}

	public String getInlineMessage()
	{
		return m_inline_Message;
	}

	public void setInlineMessage(String errorMessage)
	{
		m_inline_Message = errorMessage;
	}

	public String getInlineMessageType()
	{
		return m_inline_Message_Type;
	}

	public void setInlineMessageType(String errorMessageType)
	{
		m_inline_Message_Type = errorMessageType;
	}

	/**
	 * Every view reports the fixed width of 60, whatever the parameter.
	 */
	public int getDisplayColumnLines()
	{
		int displayLines = 60;
		return displayLines;
	}

	/**
	 * The base type has no dependent objects, so this does nothing.
	 */
	public void updateDependentObjects(ParameterDisplayInfo ps)
	{
	}
}
