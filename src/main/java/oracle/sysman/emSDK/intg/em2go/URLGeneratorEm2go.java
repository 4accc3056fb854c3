package oracle.sysman.emSDK.intg.em2go;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.cabo.PageUtil;

//  DESCRIPTION
//    This class provides helper methods for creating an EM2GO URL.
//    If EM2GO page is needed, user needs to created this class and
//    use getURL() method.
//
/** 
 *
 * This class provides helper methods for creating an EM2GO URL.
 *
 * <p>This class provide helper methods to create an URL for EM2GO enabled pages.
 * Instance of this class can be created using static method getInstance.
 *  
 * <p> For example:
 *    <pre>
 *    URLGeneratorEm2go urlGenerator = 
 *            URLGeneratorEm2go.getInstance(
 *                                          "/main.jsp",
 *                                          "/main_em2go.jsp",
 *                                          "REQUEST_PARAMETER", 
 *                                          false);
 *    </pre>
 *
 * @see URLGenerator
 * 
 */
public class URLGeneratorEm2go extends URLGenerator
{

  // -------------------------------------------------------------
  // ---- protected/private data members
  // -------------------------------------------------------------
  protected String            pageNameEm2go = null;

  /**
   * To set page name for EM2GO enabled pages
   * 
   * @param pageName    String. Name of the em2go enabled JSP page
   */
  public void setPageNameEm2go(
                          String  pageName)
  {
    pageNameEm2go = pageName;
  }

  /**
   * Create an URL which can point to other servlet based on the
   * property and context.
   *
   * <b>Example:</b>
   * <pre>
   *
   *     getURL(context, request, manager.getProperties());
   *</pre>
   *
   * <b>param:</b> context: The servlet context
   * <br>
   * <b>param:</b> request: The servlet request
   * <br>
   * <b>param:</b> properties: The properties
   */
  @Override
  public String getURL(
      ServletContext context,
      ServletRequest request,
      Map properties)
  {
    // The desktop page is used unless this is an EM2GO request. pageNameEm2go must then be set, or
    // the prefix checks below throw.
    String page=pageName; //pageName for desktop
    // The request must be an HttpServletRequest, or the cast fails.
    if (EMServletUtil.isEm2goApp((HttpServletRequest)request))
    {
      //user is invoking EM2GO app
      page = pageNameEm2go;
    }
    StringBuffer  dest = new StringBuffer(100);
    String  tmpStr = null;
    if (page.startsWith(EMServletUtil.getFacesContextUrl(context)))
    {
      dest.append(page);
    }
    else if (page.startsWith("http"))
    {
      dest.append(page);
    }
    else
    {
      tmpStr = EMServletUtil.getConsoleServletPath(context);
      if (tmpStr != null)
        dest.append(tmpStr);
      if (!page.startsWith("/") && (tmpStr != null) && !tmpStr.endsWith("/"))
        dest.append("/");
      dest.append(page);
    }
    // Unlike the base class, propertyNames is not applied. Every property is encoded, and the
    // caller's map is read directly.
    if (properties != null)
    {
      if ("REQUEST_PARAMETER".equals(encodeType))
      {
        boolean  isFirst = false;
        // The '?' position is taken from the selected page, with the same isFirst rules as the
        // base class.
        int      idx = page.indexOf('?');
        if (idx < 0)
        {
          dest.append('?');
          isFirst = true;
        }
        else if (idx == (page.length() - 1))
          isFirst = true;
        // Pair order follows the caller's map iteration order.
        for(Iterator iterator = properties.keySet().iterator(); iterator.hasNext();)
        {
          String  name = (String)iterator.next();
          Object  value = properties.get(name);
          if (!isFirst)
            dest.append('&');
          isFirst = false;
          if (value instanceof String)
          {
            dest.append(name);
            dest.append('=');
            if(encodeCharacter)
              dest.append(URLUtil.encode((String)value));
            else
              dest.append(value);
          }
          else if (value instanceof String[])
          {
            String[]  array = (String[])value;
            for(int i = 0; i < array.length; i++)
            {
              if (i > 0)
                dest.append('&');
              dest.append(name);
              dest.append('=');
              if(encodeCharacter)
                dest.append(URLUtil.encode(array[i]));
              else
                dest.append(array[i]);
            }
          }
        }
      }
      else if ("PATHINFO".equals(encodeType))
      {
        StringBuffer  props = new StringBuffer();
        // Output has the same $name=value form as the base class, with arrays repeating the pair.
        for(Iterator iterator = properties.keySet().iterator(); iterator.hasNext();)
        {
          String  name = (String)iterator.next();
          Object  value = properties.get(name);
          if (value instanceof String)
          {
            props.append('$');
            PageUtil._appendPagePropertyEncodedForm(props, name, true);
            props.append('=');
            PageUtil._appendPagePropertyEncodedForm(props, (String)value, true);
          }
          else if (value instanceof String[])
          {
            String[]  array = (String[])value;
            for(int i = 0; i < array.length; i++)
            {
              props.append('$');
              PageUtil._appendPagePropertyEncodedForm(props, name, true);
              props.append('=');
              PageUtil._appendPagePropertyEncodedForm(props, array[i], true);
            }
          }
        }
        dest.append(PageUtil.__encodePathInfoWorkaround(props.toString()));
      }
    }
    // reqParams are appended last and unencoded. '&' is skipped only when the URL ends in '?'.
    if (reqParams != null)
    {
      tmpStr = dest.toString();
      int idx = tmpStr.indexOf('?');
      if (idx >= 0)
      {
        if (idx != (tmpStr.length() - 1))
          dest.append('&');
      }
      else
        dest.append('?');
      for(int i = 0; i < reqParams.size(); i++)
      {
        String[] params = (String[])reqParams.get(i);
        if (i > 0)
          dest.append('&');
        dest.append(params[0]);
        dest.append('=');
        dest.append(params[1]);
      }
    }
    return dest.toString();
  }
  /**
   *  Return an instance of an URLGeneratorEm2go
   * 
   * @param pageNameDesktop  String. name of the desktop page 
   * @param pageNameEm2go  String.  name of the em2go page 
   * @param encodeType  String. encoding type("PATHINFO" or "REQUEST_PARAMETER")
   * @param encodeCharacter  boolean
   * @return the URLGeneratorEm2go instance
   */
  public static URLGeneratorEm2go getInstance(String pageNameDesktop, String pageNameEm2go, 
                                    String encodeType, boolean encodeCharacter)
  {
    // A null or empty encodeType falls back to REQUEST_PARAMETER. encodeCharacter is kept as given
    // in both modes.
    if(encodeType==null||encodeType.length()==0)
      encodeType="REQUEST_PARAMETER";
    return create(pageNameDesktop, pageNameEm2go, encodeType, encodeCharacter);
  }

  /**
   *  Return an instance of an URLGeneratorEm2go
   * 
   * @param pageNameDesktop  String. name of the desktop page 
   * @param pageNameEm2go  String.  name of the em2go page 
   * @param encodeType  String. encoding type("PATHINFO" or "REQUEST_PARAMETER")
   * @param encodeCharacter  boolean
   * @return the URLGeneratorEm2go instance
   * Creates a new instance of URLGeneratorEm2go
   */
  private static URLGeneratorEm2go create(String pageNameDesktop, String pageNameEm2go, 
    String encodeType, boolean encodeCharacter)
  {
    // propertyNames stays null; getURL here never reads it.
    URLGeneratorEm2go ug = new URLGeneratorEm2go();
    ug.setPageName(pageNameDesktop);
    ug.setPageNameEm2go(pageNameEm2go);
    ug.setEncodeType(encodeType);
    ug.setEncodeCharacter(encodeCharacter);
    return ug;
  }
}
