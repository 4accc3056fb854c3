package oracle.sysman.emSDK.intg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.cabo.PageUtil;

//  DESCRIPTION
//    This class provide helper methods to create an URL
//
/**
 * This class provides helper methods to create an URL
 *
 * @see URLGeneratorEm2go
 */
public class URLGenerator
{

  // -------------------------------------------------------------
  // ---- protected/private data members
  // -------------------------------------------------------------
  protected String            pageName = null;
  /**
   * encodeType selects query-string pairs ("REQUEST_PARAMETER") or the $name=value path form
   * ("PATHINFO"). Any other value adds no properties to the URL.
   */
  protected String            encodeType = "REQUEST_PARAMETER";
  /**
   * encodeCharacter applies only to property values in REQUEST_PARAMETER mode. Names, PATHINFO
   * output and reqParams are unaffected.
   */
  protected boolean           encodeCharacter = true;

  /**
   * Each entry is a two-element array {name, value}, appended after the properties in insertion
   * order and never encoded. Null means none.
   */
  protected ArrayList         reqParams = null;

  /**
   * Null keeps every property. Otherwise only listed names pass, plus the context for pages
   * outside /em/faces.
   */
  protected String[]          propertyNames = null;

  // -------------------------------------------------------------
  // ---- public methods 
  // -------------------------------------------------------------

  /**
   * Set the name of the page to which the URL is pointing
   */
  public void setPageName(
    String  pageName)
  {
    this.pageName = pageName;
  }

  /**
   * Retrieve the page name
   *
   * @return  Return the name of the page pointed by the URL
   */
  public String getPageName()
  {
    return pageName;
  }

  /**
   * Set the encoding type. It can be REQUEST_PARAMETER or PATHINFO
   */
  public void setEncodeType(
    String type)
  {
    this.encodeType = type;
  }

  public void setEncodeCharacter(
    boolean encodeCharacter)
  {
    this.encodeCharacter = encodeCharacter;
  }

  /**
   * Add a request parameter and its value to the URL, like
   * /jsp/myaction.jsp?param=value
   */
  public void addRequestParam(
    String  name,
    String  value)
  {
    if (reqParams == null)
    {
      reqParams = new ArrayList(3);
    }
    // Duplicate names are kept, and each gives its own name=value pair.
    reqParams.add(new String[] {name, value});
  }

  /**
   * Clear the saved request parameters
   */
  public void clearRequestParams()
  {
    reqParams = null;
  }

  /**
   * Set property names which to be PATHINFO encoded for.
   *
   * @param  properties  An array of the names of the properties which to be
   *                     PATHINFO encoded for
   *                     Null means all.
   */
  public void setProperties(String[] properties)
  {
    propertyNames = properties;
  }

  /**
   * Get an URL based on the current ServletRequest and ServletContext.
   */
  public String getURL(Map  properties)
  {
    // Only usable during a JSF request, since getCurrentInstance returns null outside one.
    // getSession() creates a session if none exists.
    FacesContext fContext = FacesContext.getCurrentInstance();
    HttpServletRequest request =
      (HttpServletRequest) fContext.getExternalContext().getRequest();
    ServletContext context =
      request.getSession().getServletContext();

    return getURL(context, request, properties);
  }

  /**
   * Create an URL which can point to another servlet based on the property
   * and context. For example:
   *
   *   getURL(context, request, manager.getProperties());
   * <br>
   * @param  context      The Servlet context
   * @param  request      The Servlet request
   * @param  properties   The properties
   */
  public String getURL(ServletContext context, ServletRequest request, Map properties)
  {
    StringBuffer  dest = new StringBuffer(100);

    String  tmpStr = null;

    // pageName must be non-null. Faces pages and absolute http pages are used as given; all others
    // are prefixed with the console servlet path.
    if (pageName.startsWith("/em/faces"))
    {
      dest.append(pageName);
    } else if (pageName.startsWith("http"))
    {
      dest.append(pageName);
    } else
    {
      tmpStr = EMServletUtil.getConsoleServletPath(context);
      if (tmpStr != null)
      {
        dest.append(tmpStr);
      }
      // Example: path "/console" and page "main.jsp" give "/console/main.jsp". A leading "/" on
      // the page or a trailing "/" on the path skips the separator.
      if (!pageName.startsWith("/") && (tmpStr != null) && !tmpStr.endsWith("/"))
      {
        dest.append("/");
      }
      dest.append(pageName);
    }

    // Filter out properties
    Map        filteredProps = null;

    if (properties != null)
    {
      if (propertyNames == null)
      {
        // With no filter, every property is copied, so the caller's map is never modified.
        filteredProps = new HashMap(properties);
      }
      else
      {
        filteredProps = new HashMap();
        if (!pageName.startsWith("/em/faces"))
        {
          // The context read from properties is carried over whatever propertyNames lists.
          ContextUtil.setContext(filteredProps, ContextUtil.getContext(properties));
        }
        for(Iterator iterator = properties.keySet().iterator(); iterator.hasNext();)
        {
          String  name = (String)iterator.next();
          Object  value = properties.get(name);

          // Matching is exact and case-sensitive.
          for(int i = 0; i < propertyNames.length; i++)
          {
            if (name.equals(propertyNames[i]))
            {
              filteredProps.put(name, value);
              break;
            }
          }
        }
      }
    }

    if ((filteredProps != null) && (filteredProps.size() > 0))
    {
      if ("REQUEST_PARAMETER".equals(encodeType))
      {
        // isFirst decides whether the first pair is preceded by '&'. Example: "a.jsp" gives
        // "a.jsp?x=1", "a.jsp?" gives "a.jsp?x=1", and "a.jsp?m=2" gives "a.jsp?m=2&x=1".
        boolean  isFirst = false;
        int      idx = pageName.indexOf('?');

        if (idx < 0)
        {
          dest.append('?');
          isFirst = true;
        } else if (idx == (pageName.length() - 1))
        {
          isFirst = true;
        }

        // Pairs follow HashMap order, so their order in the URL is not fixed.
        for(Iterator iterator = filteredProps.keySet().iterator(); iterator.hasNext();)
        {
          String  name = (String)iterator.next();
          Object  value = filteredProps.get(name);

          if (!isFirst)
          {
            dest.append('&');
          }
          isFirst = false;

          // Values other than String or String[] produce no pair.
          if (value instanceof String)
          {
            dest.append(name);
            dest.append('=');
            if (encodeCharacter)
              dest.append(URLUtil.encode((String)value));
            else
              dest.append(value);
          } else if (value instanceof String[])
          {
            // An array becomes repeated pairs: {"a","b"} under t gives t=a&t=b.
            String[]  array = (String[])value;

            for(int i = 0; i < array.length; i++)
            {
              if (i > 0)
              {
                dest.append('&');
              }

              dest.append(name);
              dest.append('=');
              if (encodeCharacter)
                dest.append(URLUtil.encode(array[i]));
              else
                dest.append(array[i]);
            }
          }
        }
      } else if ("PATHINFO".equals(encodeType))
      {
        StringBuffer  props = new StringBuffer();

        for(Iterator iterator = filteredProps.keySet().iterator(); iterator.hasNext();)
        {
          String  name = (String)iterator.next();
          Object  value = filteredProps.get(name);

          if (value instanceof String)
          {
            // Each value becomes "$name=value" with both sides page-property encoded. Arrays
            // repeat the pair for every element.
            props.append('$');
            PageUtil._appendPagePropertyEncodedForm(props, name, true);
            props.append('=');
            PageUtil._appendPagePropertyEncodedForm(props, (String)value, true);
          } else if (value instanceof String[])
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

        // The whole $-list goes through PageUtil's path-info encoding and is appended directly
        // after the page.
        dest.append(PageUtil.__encodePathInfoWorkaround(props.toString()));

      }
    }

    // reqParams always come last, after any encoded properties.
    if (reqParams != null)
    {
      tmpStr = dest.toString();
      // This checks the built URL rather than pageName, so a '?' added by the properties step
      // counts. '&' is skipped only when the URL ends in '?'.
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
        {
          dest.append('&');
        }
        dest.append(params[0]);
        dest.append('=');
        dest.append(params[1]);
      }
    }

    return dest.toString();

  }

  // Static methods

  /**
   *  Return an instance of an URLGenerator
   * 
   * @param pageName  name of the page 
   * @return the URLGenerator instance
   */
  public static URLGenerator create(String pageName)
  {
    // Defaults are REQUEST_PARAMETER, encoded values and no property filter.
    return create(pageName, "REQUEST_PARAMETER", true, null);
  }

  /**
   *  Return an instance of an URLGenerator
   * 
   * @param pageName  name of the page 
   * @param properties  An array of the names of the properties which to be
   *                     PATHINFO encoded for
   *                     Null means all.
   * @return the URLGenerator instance
   */
  public static URLGenerator create(String pageName, String[] properties)
  {
    return create(pageName, "REQUEST_PARAMETER", true, properties);
  }

  /**
   *  Return an instance of an URLGenerator
   * 
   * @param pageName  name of the page 
   * @param encodeType  encoding type("PATHINFO" or "REQUEST_PARAMETER")
   * @return the URLGenerator instance
   */
  public static URLGenerator create(String pageName, String encodeType)
  {
    // Value encoding is turned on only for REQUEST_PARAMETER. encodeType must be non-null.
    if (encodeType.equals("REQUEST_PARAMETER"))
      return create(pageName, encodeType, true, null);
    else
      return create(pageName, encodeType, false, null);
  }

  /**
   *  Return an instance of an URLGenerator
   * 
   * @param pageName  name of the page 
   * @param encodeType  encoding type("PATHINFO" or "REQUEST_PARAMETER")
   * @param properties  An array of the names of the properties which to be
   *                     PATHINFO encoded for
   *                     Null means all.
   * @return the URLGenerator instance
   */
  public static URLGenerator create(String pageName, String encodeType, String[] properties)
  {
    if (encodeType.equals("REQUEST_PARAMETER"))
      return create(pageName, encodeType, true, properties);
    else
      return create(pageName, encodeType, false, properties);
  }

  /**
   *  Return an instance of an URLGenerator
   * 
   * @param pageName  name of the page 
   * @param encodeType  encoding type("PATHINFO" or "REQUEST_PARAMETER")
   * @param encodeCharacter  whether request parameter values are URL encoded
   * @return the URLGenerator instance
   */
  public static URLGenerator create(String pageName, String encodeType, 
                                    boolean encodeCharacter)
  {
    return create(pageName, encodeType, encodeCharacter, null);
  }

  /**
   *  Return an instance of an URLGenerator
   * 
   * @param pageName  name of the page 
   * @param encodeType  encoding type("PATHINFO" or "REQUEST_PARAMETER")
   * @param encodeCharacter  whether request parameter values are URL encoded
   * @param properties  An array of the names of the properties which to be
   *                     PATHINFO encoded for
   *                     Null means all.
   * @return the URLGenerator instance
   */
  public static URLGenerator create(String pageName, 
                                    String encodeType, 
                                    boolean encodeCharacter,
                                    String[] properties)
  {
    URLGenerator ug = new URLGenerator();
    ug.setPageName(pageName);
    ug.setEncodeType(encodeType);
    ug.setEncodeCharacter(encodeCharacter);
    ug.setProperties(properties);
    return ug;
  }

}
