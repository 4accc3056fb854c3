/*
 * Resolves the navigation outcome or URL for a target's home page from the "type" and "target"
 * entries of a params map. getOutcome tries, in order, a versioned TargetURLGenerator, the outcome
 * recorded in this instance, the manager's static dummyRepos map and
 * IntegrationManager.getTargetHomepageURL, and throws IllegalStateException when all give null.
 */
package oracle.sysman.emSDK.app.viewpublishing;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.core.navigation.TargetURLGenerator;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;

public class TargetHomepageViewActivityPreparer implements OutcomePreparer
{
  private Map<String, String> targetTypeToOutcome = new HashMap<String, String>();

  public void registerOutcomeForTargetType(String targetType, String outcome)
  {
    targetTypeToOutcome.put(targetType, outcome);
  }
  
  void unregisterOutcomeForTargetType(String targetType)
  {
    targetTypeToOutcome.remove(targetType);
  }
  
  @Override
  public String getOutcome(Map params)
  {
    // Both keys are required; a missing one throws IllegalArgumentException before any faces or
    // integration state is touched.
    String type =(String)params.get("type"); 
    
    if (type == null)
    {
      throw new IllegalArgumentException("When navigating to a target home page, 'type' is required " +
          "to be present in params Map but not found.");
    }
    
    String target = (String)params.get("target"); 
    
    if (target == null)
    {
      throw new IllegalArgumentException("When navigating to a target home page, 'target' is required " +
          "to be present in params Map but not found.");
    }
    
    // Needs a current FacesContext, so this works only while a JSF request is being processed; the
    // servlet context is reached through the request's session.
    FacesContext fContext = FacesContext.getCurrentInstance();
    HttpServletRequest request = (HttpServletRequest) fContext.getExternalContext().getRequest();
    ServletContext context = request.getSession().getServletContext();
    IntegrationManager im = IntegrationManager.getInstance();

    // Retrieve target URL generator and use it if it is TargetURLGenerator and it says to use this generator.
    URLGenerator ug = im.getTargetURLGenerator(type);
    if (ug instanceof TargetURLGenerator)
    {
      TargetURLGenerator targetUG = (TargetURLGenerator) ug;
      // A versioned generator's URL takes priority over any registered outcome and is built from a
      // new map holding only target and type.
      if (targetUG.useVersionedGenerator(target, type, request))
      {
        // Here we know that there's a target URL registration so we don't have to worry about checking 
        // for null value for target URL generator.
        HashMap paramsMap = new HashMap(2);
        paramsMap.put("target", target);
        paramsMap.put("type", type);
        return targetUG.getURL(context, request, paramsMap);
      }
    }

    // Only outcomes recorded in this instance are seen here, whereas dummyRepos is shared by all
    // types.
    String outcome = targetTypeToOutcome.get(type);
    
    if (outcome == null)
    {
      outcome = getOutcomeFromRepos(type);
    }
    
    if (outcome == null)
    {
      HashMap paramsMap = new HashMap(2);
      paramsMap.put("target", target);
      paramsMap.put("type", type);
      outcome = IntegrationManager.getTargetHomepageURL(context, request, type, paramsMap);
    }

    if (outcome == null)
    {
      throw new IllegalStateException("Outcome to navigate to target home page could not be computed " +
        "for target: " + target + " and type: " + type);
    }
    return outcome;
  }

  /**
   * Skips every fallback, so it returns null for a type with no outcome recorded in this instance.
   */
  public String lookupRegisteredOutcome(String targetType)
  {
    return targetTypeToOutcome.get(targetType);
  }
  
  private String getOutcomeFromRepos(String targetType)
  {
    //TODO: create a getter and read from repository with a connection
    return TargetHomepageViewActivityManager.dummyRepos.get(targetType);
  }
}
