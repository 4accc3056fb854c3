/*
 * Maps each target type to the JSF outcome of its home page and sets up URL generation for it.
 * Registration takes either a ready outcome string or an XML stream whose root is target-homepage
 * with one view-activity-outcome element; getDocument and getViewActivityOutcome turn the stream
 * into that string. The overloads without a connection store the outcome in a per-type
 * TargetHomepageViewActivityPreparer obtained through getOutcomePreparer, then install a
 * TargetURLGenerator in the IntegrationManager. The overload taking a connection writes only the
 * static dummyRepos map, which the preparer reads as a fallback.
 */
package oracle.sysman.emSDK.app.viewpublishing;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.sysman.core.navigation.TargetURLGenerator;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TargetHomepageViewActivityManager extends ActivityTypeOutcomeManager
{
  private static final Log4jLogger log = Log4jLogger.getLogger(TargetHomepageViewActivityManager.class);

  private static final String TARGET_HOMEPAGE_ELEMENT = "target-homepage";
  private static final String VIEW_ACTIVITY_OUTCOME_ELEMENT = "view-activity-outcome";

  //TODO: replace this representation of the registration table with an actual implementation.
  static Map<String, String> dummyRepos = new HashMap<String, String>();
  
  /**
   * The preparer fetched or created for this type records the outcome first, then the URL
   * generator is set up; a null outcome is still stored in the preparer, but
   * registerTargetURLGenerator logs it and skips.
   */
  public void registerViewActivityOutcome(String targetType, String viewActivityOutcome)
  {
    //associate target type with viewActivityOutcome
    
    Map params = new HashMap();
    // getOutcomePreparer throws IllegalArgumentException when "type" maps to null, so a null
    // targetType fails here before anything is stored.
    params.put("type", targetType);
    TargetHomepageViewActivityPreparer vap =
     (TargetHomepageViewActivityPreparer)getOutcomePreparer(params);
    vap.registerOutcomeForTargetType(targetType, viewActivityOutcome);
    
    registerTargetURLGenerator(targetType, viewActivityOutcome);
  }

  /**
   * Unlike the overload without a connection, this writes only to dummyRepos and neither fills the
   * preparer nor installs a URL generator; unparsable or malformed input returns quietly after the
   * helpers have logged.
   */
  public void registerViewActivityOutcome(
    Connection conn, String targetType, InputStream is)
  {
    //read inputStream, parse XML and extract target type home page outcome
    Document document = getDocument(is);
    if (document == null)
    {
      return;
    }
      
    String viewActivityOutcome = getViewActivityOutcome(document, targetType);

    if (viewActivityOutcome == null)
    {
      return;
    }
    storeOutcomeToRepos(conn, targetType, viewActivityOutcome);
  }

  /**
   * Registers the home page outcome that a target type's registration document names (as the
   * repository variant reads it), and installs URL generation for it.
   */
  public void registerViewActivityOutcome(String targetType, InputStream is)
  {
    // A null document short-circuits so getViewActivityOutcome never receives it, and a null
    // outcome ends registration with nothing stored.
    Document document = getDocument(is);
    String viewActivityOutcome = (document == null) ? null : getViewActivityOutcome(document, targetType);
    if (viewActivityOutcome != null)
    {
      registerViewActivityOutcome(targetType, viewActivityOutcome);
    }
  }

  /**
   * If the type had no preparer yet, getOutcomePreparer creates and registers an empty one just to
   * remove from it.
   */
  private void unregisterViewActivityOutcome(String targetType)
  {
    
    //dissociate target type from its viewActivityOutcome
    Map params = new HashMap();
    
    params.put("type", targetType);
    TargetHomepageViewActivityPreparer vap =
    (TargetHomepageViewActivityPreparer)getOutcomePreparer(params);
    vap.unregisterOutcomeForTargetType(targetType);
   
 }

  /**
   * Only the dummyRepos entry is removed; an outcome held by the type's preparer and its URL
   * generator stay in place.
   */
  public void unregisterViewActivityOutcome(Connection conn, String targetType)
  {
   
    
     removeOutcomeFromRepos(conn, targetType);
   
 }
  
  @Override
  public void registerOutcomePreparer(String targetType,
    OutcomePreparer outcomePreparer)
  {
    // Preparers are keyed by target type, so each type has its own preparer and its own outcome
    // map.
    getKeyToOutcomePreparer().put(targetType, outcomePreparer);
  }

  @Override
  public OutcomePreparer getOutcomePreparer(Map params)
  {
    if (params != null)
    {
      String key = (String) params.get("type");

      if (key != null)
      {
        OutcomePreparer op = (OutcomePreparer) getKeyToOutcomePreparer().get(key);
        if (op != null)
        {
          return op;
        }
        
        // The first lookup for a type creates and registers a fresh preparer; if
        // registerOutcomePreparer had stored a different OutcomePreparer class for the type, the
        // casts in the register and unregister methods would throw ClassCastException.
        TargetHomepageViewActivityPreparer vap =
          new TargetHomepageViewActivityPreparer();

        registerOutcomePreparer(key, vap);
  
        return vap;
      }
      else
        throw new IllegalArgumentException("Value of 'type' required but not found");
    }
    else
      throw new IllegalArgumentException("Map params required but not found");
  }

  /**
   * Formerly registered a URLGenerator implicitly; now does nothing.
   *
   * @param context - the servlet context
   * @param targetType - the target type
   * @deprecated This method has no effect; register the URLGenerator explicitly instead.
   */
  @Deprecated
  public void registerURLGenerator(ServletContext context, String targetType)
  {
  }
  
  /**
   * Register TargetURLGenerator function. The TargetURLGenerator is registered with the generator being
   * FacesURLGenerator.
   *
   * @param targetType - the target type for which URLGenerator is being registered implicitly
   */
  private void registerTargetURLGenerator(String targetType, String outcome)
  {
    if (outcome == null)
    {
      log.error("The action outcome for home page for target type: " + targetType + " is null. Hence, no URLGenerator is " +
              "being registered implicitly for this target type.");
      return;
    }
    
    IntegrationManager im = IntegrationManager.getInstance();
    TargetURLGenerator targetUG = null;
    URLGenerator ug = im.getTargetURLGenerator(targetType);
    // An existing TargetURLGenerator is reused; anything else, including none, is replaced by a
    // new one before the prefix check, so an outcome without goto_ still leaves a
    // TargetURLGenerator without a faces generator installed.
    if (ug instanceof TargetURLGenerator)
    {
      targetUG = (TargetURLGenerator) ug;
    }
    else
    {
      targetUG = new TargetURLGenerator();
      im.setTargetURLGenerator(targetType, targetUG);
    }
    
    // Create FacesURLGenerator and set it in the target URL generator
    if (outcome.startsWith("goto_"))
    {
      URLGenerator facesUG = new URLGenerator();
      targetUG.setFacesURLGenerator(facesUG);
      // The five-character goto_ prefix is dropped and the rest becomes the page path, e.g.
      // goto_hostHome gives /em/faces/hostHome, with encode type REQUEST_PARAMETER and properties
      // target and type.
      String pageName = "/em/faces/" + outcome.substring(5);
      facesUG.setEncodeType("REQUEST_PARAMETER");
      facesUG.setPageName(pageName);
      String[] properties = new String[2];
      properties[0] = "target";
      properties[1] = "type";
      facesUG.setProperties(properties);
    }
    else
    {
      log.error("The action outcome for home page for target type: " + targetType + " does not begin with 'goto_'. Hence, no " +
              "URLGenerator is being registered implicitly for this target type.");
      return;
    }
  }

  /**
   * Logs and returns null when the parser cannot be configured or the stream cannot be parsed; the
   * factory keeps its defaults, so namespaces are not processed.
   */
  private Document getDocument(InputStream is)
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = null;
    try
    {
      builder = factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException pce)
    {
      log.error("Error in configuring parser for reading target type home page registration XML file. ", pce);
      return null;
    }
    // Resolve external entities and DTDs to empty content instead of loading them
    builder.setEntityResolver(new EntityResolver()
    {
      // Every external entity or DTD reference resolves to empty content, so parsing reads nothing
      // beyond the given stream.
      public InputSource resolveEntity(String publicId, String systemId)
      {
        return new InputSource(new StringReader(""));
      }
    });
    Document document = null;
    try
    {
      document = builder.parse(is);
    }
    catch (SAXException se)
    {
      log.error("Error in parsing XML file for target type home page registration.", se);
      return null;
    }
    catch (IOException ioe)
    {
      log.error("Error in parsing XML file for target type home page registration.", ioe);
      return null;
    }
    
    return document;
  }
  
  private String getViewActivityOutcome(Document document, String targetType)
  {
    Element rootElem = document.getDocumentElement();
    if (rootElem == null)
    {
      log.error("The Document for " + targetType + " home page" +
        "registration is not a valid document as it does not " +
        "contain a root element.");
      return null;
    }
    // The tag name is compared exactly, so a prefixed root such as x:target-homepage is rejected.
    if (!TARGET_HOMEPAGE_ELEMENT.equals(rootElem.getTagName()))
    {
      log.error("The target-homepage element is not the root element " +
        "in the Document for " + targetType + " home page " +
        "registration.");
      return null;
    }

    // getElementsByTagName matches descendants at any depth, not only direct children, so a nested
    // view-activity-outcome also counts toward the single one required below.
    NodeList nodeList = rootElem.getElementsByTagName(VIEW_ACTIVITY_OUTCOME_ELEMENT);
    if (nodeList == null)
    {
      log.error("The target-homepage element in the Document for " + targetType +
        "home page registration does not have " +
        "a view-activity-outcome element as its child.");
      return null;
    }
    // Zero matches and two or more are both rejected, so the outcome is never picked from several
    // candidates.
    if (nodeList.getLength() != 1)
    {
      log.error("The target-homepage element should have exactly one "+
        "view-activity-outcome element as its child. " +
        "In the Document for " + targetType + "home page " +
        "registration, it has " +
        nodeList.getLength() + " child elements.");
      return null;
    }
    
    Element viewActivityElem = (Element)nodeList.item(0);
    // The text is returned untrimmed, so whitespace around it in the element becomes part of the
    // outcome and makes the goto_ prefix test fail.
    String viewActivityOutcome= viewActivityElem.getTextContent();
    return viewActivityOutcome;
  }

  /**
   * Overwrites any earlier outcome for the type in the shared static map.
   */
  private void storeOutcomeToRepos(Connection conn, String targetType, String viewActivityOutcome)
  {
    //TODO: create repository and insert viewActivity and outcome
    dummyRepos.put(targetType, viewActivityOutcome);
  }
  
  private void removeOutcomeFromRepos(Connection conn, String targetType)
  {
    //TODO: create repository and delete viewActivity and outcome
    dummyRepos.remove(targetType);
  }
}
