/*
 * Builds localized page titles from SDKUIMsg patterns, using the locale and user from the current
 * execution context and, in the context variants, the name and type of the thread's page context.
 * Each variant picks a pattern by which values are non-null. When its context data is missing, it
 * falls back to getFormattedPageTitle, which ends in a plain default title.
 */
package oracle.sysman.emSDK.pagemodel;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;

public class PageUtil {
  private PageUtil() {
    super();
  }
  
  public final static String getFormattedPageTitle(String pageTitle) {
    EMExecutionContext emContext = EMExecutionContext.getExecutionContext();
    ResourceBundle rb = ResourceBundle.getBundle(SDKUIMsg.class.getName(), emContext.getLocale());
    String user = emContext.getEMUser();
    
    // With a user and a title, TITLE_WITH_USER_11G gets {title, user}. With a user and no title,
    // DEFAULT_PAGE_TITLE_WITH_USER is used. With a title and no user, TITLE_NO_USER_11G is used.
    // With neither, DEFAULT_PAGE_TITLE is returned unformatted.
    if (user != null) {
      if (pageTitle != null)
        return MessageFormat.format(rb.getString("TITLE_WITH_USER_11G"), new Object[] {pageTitle, user});
      else
        return MessageFormat.format(rb.getString("DEFAULT_PAGE_TITLE_WITH_USER"), new Object[] {user});
    }
    else {
      if (pageTitle != null)
        return MessageFormat.format(rb.getString("TITLE_NO_USER_11G"), new Object[] {pageTitle});
    }
    
    return rb.getString("DEFAULT_PAGE_TITLE");    
  }
  
  public final static String getFormattedPageTitleWithContext(String pageTitle) {
    // Requires an EMContext with a page context on the current thread, because both are
    // dereferenced here.
    ContextObject pageContext = EMContext.getCurrentEMContext().getPageContext();
    String name = pageContext.getName();
    String type = pageContext.getType();
    
    if (name != null && type != null && pageTitle != null) {
      // The raw type is replaced by its localized label, so the pattern receives {title, name,
      // label, user}.
      type = TargetMetricUtil.getLocalizedTargetTypeLabel(type);
      EMExecutionContext emContext = EMExecutionContext.getExecutionContext();
      ResourceBundle rb = ResourceBundle.getBundle(SDKUIMsg.class.getName(), emContext.getLocale());
      String user = emContext.getEMUser();

      if (user != null)
        return MessageFormat.format(rb.getString("TITLE_WITH_CONTEXT_WITH_USER"), new Object[] {pageTitle, name, type, user});
      else
        return MessageFormat.format(rb.getString("TITLE_WITH_CONTEXT_NO_USER"), new Object[] {pageTitle, name, type});
    }
    else
      return getFormattedPageTitle(pageTitle);
  }
  
  public final static String getFormattedPageTitleWithCustomContext(String pageTitle, String context) {
    // The caller supplies the context text, so no type label is looked up.
    if (pageTitle != null && context != null) {
      EMExecutionContext emContext = EMExecutionContext.getExecutionContext();
      ResourceBundle rb = ResourceBundle.getBundle(SDKUIMsg.class.getName(), emContext.getLocale());
      String user = emContext.getEMUser();

      if (user != null)
        return MessageFormat.format(rb.getString("TITLE_WITH_CONTEXT_WITH_USER_NO_TYPE"), new Object[] {pageTitle, context, user});
      else
        return MessageFormat.format(rb.getString("TITLE_WITH_CONTEXT_NO_USER_NO_TYPE"), new Object[] {pageTitle, context});        
    }
    else
      return getFormattedPageTitle(pageTitle);
  }
  
  public final static String getFormattedHomePageTitle() {
    ContextObject pageContext = EMContext.getCurrentEMContext().getPageContext();
    String name = pageContext.getName();
    String type = pageContext.getType();
    
    // When name or type is missing, the name itself becomes the title in the fallback, so a name
    // without a type still appears.
    if (name != null && type != null) {
      type = TargetMetricUtil.getLocalizedTargetTypeLabel(type);
      EMExecutionContext emContext = EMExecutionContext.getExecutionContext();
      ResourceBundle rb = ResourceBundle.getBundle(SDKUIMsg.class.getName(), emContext.getLocale());
      String user = emContext.getEMUser();

      if (user != null)
        return MessageFormat.format(rb.getString("TITLE_HOME_WITH_USER"), new Object[] {name, type, user});
      else
        return MessageFormat.format(rb.getString("TITLE_HOME_NO_USER"), new Object[] {name, type});
    }
    else
      return getFormattedPageTitle(name);
  }
  
}
