/*
 * Holds one suspected cause from a root cause analysis: the target, the event message with its
 * resource id and parameters, the metric location, the event source type and a root-cause flag,
 * all filled through setters. When built with an RcaResults, its request, servlet context and
 * locale are used to localize the target type label and the message. getCauseAction maps the cause
 * to a console destination through RcaUtil. The label is resolved when setTargetType runs, so
 * results must be supplied through the constructor before that call.
 */
package oracle.sysman.emdrep.rca;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.rca.RcaUtil;
import oracle.sysman.resources.RCAResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The Cause list, this class represents a suspect cause with a recommendation
 */
public class RcaCause {

    private String              targetName;
    private String              targetType;
    private String              targetTypeLabel;
    private String              message;
    /**
     * If this holds a ';' after a non-empty prefix, the text after it is a key into
     * RCAResourceBundle; otherwise it is handed to TargetMetricUtil as a severity message id.
     */
    private String              messageNlsId;
    /**
     * Split on '&' to give MessageFormat arguments, so "a&b" fills {0} with a and {1} with b.
     */
    private String              messageParams;
    private Date                collectionTime;
    private String              eventAction;
    private String              metricName;
    private String              metricColumn;
    private String              keyValue;
    private String              severityGuid;
    private String              eventInstanceId;

    private boolean             rootCause;

    /**
     * Leaves results null, so no type label is localized and getLocalizedMessage() returns the raw
     * message.
     */
    public RcaCause()
    {}
    
    protected RcaCause ( RcaResults results)
    {
        this.results = results;
    }

    public void setTargetName( String targetName)
    {
        this.targetName = targetName;
    }
    public String getTargetName()
    {
        return targetName;
    }

    /**
     * Lookup order is request, then servlet context with the results locale, then no context;
     * without results the label stays null until the getter falls back.
     */
    public void setTargetType( String targetType)
    {
        this.targetType = targetType;
        if ( results != null )
        {
            if ( results.request != null )
                targetTypeLabel = TargetMetricUtil.getLocalizedTargetTypeLabel( results.request, targetType );
            else if ( results.servletContext != null )
                targetTypeLabel = TargetMetricUtil.getLocalizedTargetTypeLabel( results.servletContext, results.locale, targetType );
            else
                targetTypeLabel = TargetMetricUtil.getLocalizedTargetTypeLabel( targetType );
        }
    }
    /**
     * Falls back to the raw type and caches it in the label field.
     */
    public String getTargetTypeLabel()
    {
        if (targetTypeLabel == null )
            targetTypeLabel = targetType;
        return targetTypeLabel;
    }

    public void setCollectionTime( Date collectionTime)
    {
        this.collectionTime = collectionTime;
    }
    public Date getCollectionTime()
    {
        return collectionTime;
    }
    
    public void setMessage( String message, String messageNlsId, String messageParams )
    {
        this.message = message;
        this.messageNlsId = messageNlsId;
        this.messageParams = messageParams;
    }
    
    public void setEventAction( String eventAction)
    {
        this.eventAction = eventAction;
    }
    public String getEventAction()
    {
        return eventAction;
    }
    public void setMetricName( String metricName)
    {
        this.metricName = metricName;
    }
    public void setMetricColumn( String col)
    {
        this.metricColumn = col;
    }
    public void setKeyValue( String keyValue)
    {
        this.keyValue = keyValue;
    }
    
    public void setSeverityGuid( String severityGuid)
    {
        this.severityGuid = severityGuid;
    }
    /**
     * Source type 4 sends message lookup to RcaUtil.getEMEventMessage; types 3 and 1 pick
     * destinations in getCauseAction.
     */
    public void setEventSourceType ( int type)
    {
        this.eventSourceType = type;
    }
    
    
    /**
     * The raw message comes back when there is nothing to localize or no request or servlet
     * context is available.
     */
    public String getLocalizedMessage()
    {

        if ( eventSourceType != 4 &&
             messageNlsId == null )
            return message;
        if ( results == null ||
             ( results.request == null &&
                results.servletContext == null ) )
            return message;
        return this.getLocalizedMessage( results.request, results.servletContext, results.locale );
    }

    /**
     * The request must be non-null; its session's context and the request locale drive the lookup.
     */
    public String getLocalizedMessage( HttpServletRequest request )
    {
        return this.getLocalizedMessage( request, request.getSession().getServletContext(), request.getLocale() );
    }

    private String getLocalizedMessage( HttpServletRequest request, ServletContext servletContext, Locale locale )
    {
        // Source type 4 wins over any resource id.
        if ( eventSourceType == 4 )
        {
            return RcaUtil.getEMEventMessage( request, servletContext, locale, this.getEventInstanceId(), message );
        }
        if ( messageNlsId == null)
        {
            // A null message is stored back as "", so later calls see the empty string.
            if (message == null)
                message = "";
            return message;
        }
        // For "x;KEY" sep is 1 and id becomes "KEY"; ";KEY" gives sep 0 and, like no ';', takes
        // the severity message path.
        int sep = messageNlsId.indexOf(";");
        if (sep > 0)
        {
            messageNlsId.substring( 0, sep);
            String id = messageNlsId.substring(sep+1, messageNlsId.length());
            ResourceBundle bundle = ResourceBundle.getBundle(RCAResourceBundle.class.getName(), locale);
            // ResourceBundle.getString throws MissingResourceException when the key is absent.
            String fmt = bundle.getString(id);
            if ( messageParams != null)
            {
                Object[] params = Metric.split(messageParams, "&");
                return MessageFormat.format(fmt, params);
            }
            else
                return fmt;
        }
        else
        {
            if (message == null)
                message = "";
            // The request overload is preferred; the context overload uses the passed locale.
            if ( request != null )
                return  TargetMetricUtil.getLocalizedSeverityMessage( request, targetType, message, messageNlsId, messageParams);
            else if ( results.servletContext != null )
                return  TargetMetricUtil.getLocalizedSeverityMessage( servletContext, locale, targetType, message, messageNlsId, messageParams );            
            else
                return message;
        }
    }

    
    /**
     * A severity guid takes precedence over the source type; with neither type 3 nor 1 the result
     * is null. The request must be non-null.
     */
    public String getCauseAction( HttpServletRequest request)
    {
        ServletContext servletContext = request.getSession().getServletContext();
        EMServletUtil.getConsoleServletPath( servletContext);
        if (severityGuid != null)
            return RcaUtil.getAlertDetailsDest( request, this.targetName, this.targetType, this.severityGuid, "monitoring/availOverview", "All Targets", "byDay" );
        if (eventSourceType == 3)
            return RcaUtil.getMetricDetailsDest( request, collectionTime, RcaUtil.getTargetTimezone( request, targetName, targetType), targetName, targetType, metricName, metricColumn, keyValue);
        if (eventSourceType == 1)
            return RcaUtil.getAvailDest(request, targetName, targetType, "byDay");
        return null;
    }

    /**
     * Marks whether this cause is the root cause rather than a contributing one.
     */
    public void setRootCause(boolean rootCause)
    {
        this.rootCause = rootCause;
    }
    public boolean isRootCause()
    {
        return rootCause;
    }
    
    /**
     * Used as the event instance id when source type 4 messages are resolved.
     */
    public void setEventInstanceId( String instanceId)
    {
        this.eventInstanceId = instanceId;
    }
    
    public String getEventInstanceId()
    {
        return this.eventInstanceId;
    }
    
    /**
     * -1 matches no source type branch, so a cause without a set type uses the resource id or raw
     * message path.
     */
    private int eventSourceType = -1;
    /**
     * Shared analysis context; null when the no-argument constructor is used.
     */
    private RcaResults results;
    static final Log4jLogger s_log = Log4jLogger.getInstance( "em.rca" );

}//End of RcaCause class
