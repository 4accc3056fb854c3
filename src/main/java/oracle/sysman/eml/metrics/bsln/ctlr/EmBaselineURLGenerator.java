package oracle.sysman.eml.metrics.bsln.ctlr;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.resources.MntrResourceBundle;

/**
 * The URL generator registered for the baseline administration page: it builds the page's URL
 * as any generator does, and gives the label of links to it in the request's language.
 */
public class EmBaselineURLGenerator extends URLGenerator
{
    public String getLinkLabel(ServletContext context, HttpServletRequest request, Map properties)
    {
        return NLSUtil.getBundle(MntrResourceBundle.class.getName(), request).getString("METRIC_BASELINES");
    }
}
