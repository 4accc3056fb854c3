package oracle.sysman.eml.metrics.template;

import java.sql.Connection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.metrics.target.MonitoringSettings;
import oracle.sysman.eml.metrics.target.TargetSettings;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Chooses between a TargetSettings and a Template source by theContext and returns the
 * MonitoringSettings that source builds. Init failures are logged, not thrown, so every caller
 * must handle a null result.
 */
public class MonitoringSettingsFactory
{
	private static final Log4jLogger m_log = Log4jLogger.getInstance(MonitoringSettingsFactory.class);
	/**
	 * The method to get the instance of TargetSettings object, this method 
	 * first object a object of either 
	 * TargetSettings or Template and call init method of TargetSettings or Template class.  
	 * Then it call right method to create and return respective
	 *  object of MonitoringSetting to calling servlet
	 * 
     * @param  sc            	Servlet Context
     * @param  request     		HttpServletRequest for the servlet 
     * @param  objectName    	Either target name or template name  
     * @param  objectType    	Either target type to which given target belongs  
     * @param mode				supports only ApplyMode and ApplyAllMode
     * @param theContext specifies whether calling page is Enterprise manager or agent 
     * @return Return MonitoringSettings interface 
	 */
	
	public static MonitoringSettings getInstance(ServletContext sc, HttpServletRequest request, String objectName, String objectType, String mode, int theContext)
	{
		MonitoringSettings mntrSettingsObject = null;
		
		Exception exception = null;
		
		// Only 0 (TargetSettings) and 1 (Template) are handled; any other value skips the switch,
		// and the method returns null without logging anything.
		switch(theContext)
		{
			case 0:
				TargetSettings tgtSettingsBean = new TargetSettings(objectName,objectType);
				// init reports failure by returning the exception instead of throwing it;
				// getMonitoringSettings is called only after init returned null.
				exception = tgtSettingsBean.init(sc, request);
				if(exception != null)
				{
					m_log.debug("MonitoringSettingsFactory Error in init for TargetSettings");
					m_log.error(exception.getMessage(), exception);
				}
				else
				{
					mntrSettingsObject = tgtSettingsBean.getMonitoringSettings();
				}
				break;
			case 1:
				// Only the Template path receives mode; the target path never uses it.
				Template templateBean = new Template(objectName, objectType,mode);
				exception = templateBean.init(sc,request);
				if(exception != null)
				{
					m_log.debug("MonitoringSettingsFactory: Error in init for Template");
					m_log.error(exception.getMessage(), exception);
				}
				else
				{
					mntrSettingsObject = templateBean.getMonitoringSettings();
				}
				break;
		}
		
		return mntrSettingsObject;
	}

	/**
	 * The method to get the instance of TargetSettings object, this method 
	 * first object a object of either 
	 * TargetSettings or Template and call init method of TargetSettings or Template class.  
	 * Then it call right method to create and return respective
	 *  object of MonitoringSetting to calling servlet
	 * 
     * @param  sc            	Servlet Context
     * @param  availableCountry    country of the caller 
     * @param  availableLang language of the caller
     * @param  availableConn   connection
     * @param  availableContextPath   contextPath String
     * @param  objectName    	Either target name or template name  
     * @param  objectType    	Either target type to which given target belongs 
     * @param  mode				supports only ApplyMode and ApplyAllMode 
     * @param theContext specifies whether calling page is Enterprise manager or agent
     * @return Return MonitoringSettings interface 
	 */
	
	public static MonitoringSettings getInstance(ServletContext sc, String availableCountry, 
	                                          String availableLang, Connection availableConn,
	                                          String availableContextPath, String objectName, 
	                                          String objectType, String mode, int theContext)
	{
		MonitoringSettings mntrSettingsObject = null;
		
		Exception exception = null;
		
		// Same dispatch as the request-based overload, but init gets the locale parts, a
		// connection and a context path directly, so this form needs no HttpServletRequest.
		switch(theContext)
		{
			case 0:
				TargetSettings tgtSettingsBean = new TargetSettings(objectName,objectType);
				exception = tgtSettingsBean.init(sc, availableCountry, availableLang, availableConn, availableContextPath);
				if(exception != null)
				{
					m_log.debug("MonitoringSettingsFactory Error in init for TargetSettings");
					m_log.error(exception.getMessage(), exception);
				}
				else
				{
					mntrSettingsObject = tgtSettingsBean.getMonitoringSettings();
				}
				break;
			case 1:
				Template templateBean = new Template(objectName, objectType,mode);
				exception = templateBean.init(sc, availableCountry, availableLang, availableConn, availableContextPath);
				if(exception != null)
				{
					m_log.debug("MonitoringSettingsFactory: Error in init for Template");
					m_log.error(exception.getMessage(), exception);
				}
				else
				{
					mntrSettingsObject = templateBean.getMonitoringSettings();
				}
				break;
		}
		
		return mntrSettingsObject;
	}

}
