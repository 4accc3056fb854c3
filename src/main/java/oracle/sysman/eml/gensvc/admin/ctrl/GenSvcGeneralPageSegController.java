/*
 * Copies submitted general-service fields into the GeneralPageViewBean, then always delegates to
 * the parent's form update. Service name and time zone are set only when present. Each request
 * parameter named "serviceProperty_<name>" is trimmed and stored as property <name>, or removed
 * when blank or absent. A non-blank homepageUrl is checked first.
 */
package oracle.sysman.eml.gensvc.admin.ctrl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.ui.GeneralPageViewBean;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The GenSvcGeneralPageSegController  controls the general properties
 * Page Segment and copies the submitted service properties into its view bean.
 * 
 */

public class GenSvcGeneralPageSegController extends GenSvcPageSegController
{

    protected void updateForm(PageSegmentContext psc)
    {
        Object bean = psc.getPageSegmentBean();
        HttpServletRequest request = psc.getHttpServletRequest();

        if ( bean instanceof GeneralPageViewBean )
        {
            // The copy runs only when GenSvcUtil.updateFormRequired returns false; otherwise the
            // bean is left untouched and only the parent update runs.
            if ( !GenSvcUtil.updateFormRequired(request) )
            {
                GeneralPageViewBean gBean = (GeneralPageViewBean) bean;

                /* Get the serviceName and serviceTimeZone properties from the request
                 * and set on the bean
                 */
                String serviceName = request.getParameter("serviceName");
                if ( serviceName != null )
                    gBean.setServiceName(serviceName);
                String serviceTimeZone = request
                        .getParameter("serviceTimeZone");
                if ( serviceTimeZone != null )
                    gBean.setServiceTimeZone(serviceTimeZone);

                Map parameters = request.getParameterMap();

                Iterator itr = parameters.keySet().iterator();

                while ( itr.hasNext() )
                {
                    String key = (String) itr.next();

                    // Parse out the "prefix" from the property tag
                    int delimIndex = key.indexOf("_");

                    // The first underscore must sit at index 15, the length of "serviceProperty".
                    // So "serviceProperty_homepageUrl" yields "homepageUrl", while
                    // "servicePropertyX_a" and "svc_a" are skipped; the property name may itself
                    // contain further underscores.
                    if ( delimIndex == "serviceProperty".length()
                            && "serviceProperty".equals(key.substring(0,
                                    delimIndex)) )
                    {
                        String propertyName = key.substring(delimIndex + 1);
                        // For a multi-valued parameter, getParameter returns only the first value.
                        String propertyValue = request.getParameter(key);

                        if ( propertyValue != null )
                        {
                            propertyValue = propertyValue.trim();

                            if ( propertyValue.length() > 0 )
                            {
                                if ( "homepageUrl".equals(propertyName) )
                                {
                                    try
                                    {
                                        validateURL(propertyValue);
                                    }
                                    catch (MalformedURLException e)
                                    {
                                        // The error is reported, but execution falls through, so
                                        // the rejected URL is still stored on the bean below.
                                        GenSvcUtil.handleException(request, new GenSvcException(
                                                45));
                                    }
                                }
                                gBean.setProperty(propertyName, propertyValue);
                            }
                            else
                            {
                                // Property is cleared. Remove it from the view bean.
                                gBean.removeProperty(propertyName);
                            }
                        }
                        else
                        {
                            // Property got cleared. Remove it from the view bean.
                            gBean.removeProperty(propertyName);
                        }
                    }
                }
            }
        }

        // Runs on every call, including when the bean is not a GeneralPageViewBean.
        super.updateForm(psc);
    }

    private void validateURL(String repUrl) throws MalformedURLException
    {
        // If there is a protocol, make sure it is all lower case.

        int index = repUrl.indexOf(":");

        if ( index > 0 )
        {
            String protocol = repUrl.substring(0, index).toLowerCase();
            repUrl = protocol + repUrl.substring(index);
        }

        // Throws MalformedURLException when there is no scheme or the JDK has no handler for it,
        // e.g. "host/x".
        URL url = new URL(repUrl);

        if ( url.getAuthority() == null )
        {
            // URL must have an authority component.
            throw new MalformedURLException();
        }
    }

    private static final Log4jLogger m_log = Log4jLogger
            .getInstance(GenSvcGeneralPageSegController.class);
}
