package oracle.sysman.eml.gensvc.admin.data.ui;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.UINode;
import oracle.sysman.emSDK.testMetadata.TestProperty;
import oracle.sysman.emSDK.testMetadata.TestPropertyReader;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.test.util.MetadataUtil;
import oracle.sysman.eml.gensvc.test.util.validation.ValidationException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Page view bean for step properties of a generic service.
 */
public class StepPropUIBean extends AbstractPropUIBean
{


  /**
   * Constructor
   * @param txnData The transaction the step belongs to.
   * @param step    The step object.
   */
  public StepPropUIBean (TransactionData txnData, TransactionData.Step step)
  {
    super(step);
    this.txnData = txnData;
    setStep(step);
  }


  /**
   * Initialize the object.
   * @param step  The step object.
   */
  public void setStep (TransactionData.Step step)
  {
	setPropertyMap(step);
    if(step == null)
      throw new IllegalArgumentException("The step parameter cannot be null");
  }


  /**
   * Set the properties of the step.
   * @param name    The property name.
   * @param value   The property value.
   */
  public void setProperty(String name, String value)
  {
	// The value always goes into the bean map, but it reaches the step properties only when a
	// reader exists.
	put(name, value);
	TestPropertyReader reader = getTestPropertyReader();
    if(reader != null)
    {
      // A name with no metadata is stored as given.
      TestProperty prop = reader.getPropertyByName(name);
      if (prop == null)
      {
    	if (m_log.isDebugEnabled ())
    	  m_log.debug ("TestProperty == null");
    	  
    	// A password that still equals the display mask is left alone, so the stored password is
    	// kept. A null value removes the property.
    	props.setProperty(name, value);  
      }
      else if(prop.getIsPassword() && "******".equals(value))
          return;
      else if(value != null)
    	  props.setProperty(name, value);  
      else 
    	  props.removeProperty(name);
    }    
  }

    
  /**
   * Remove the properties of the step.
   * @param name    The property name.
   */
  public void removeProperty(String name)
  {
	  props.removeProperty(name);
  }
  
  
  /**
   * Get the properties of the step.
   * @param name    The property name.
   */  
  public Object getProperty(String name)
  {
	  return props.getProperty(name);
  }

  
  /**
   * Validate the properties.
   * @param request The servlet request (can be NULL).
   * @throws GenSvcException If errors are encountered, GenSvcException will be thrown
   */
  public void validate(HttpServletRequest request) throws GenSvcException
  {
    // Scrub sanitized or hidden values before validation
    MetadataUtil.scrubStep((TransactionData.Step)props, getTestPropertyReader(), isTemplateMode, NLSUtil.getClientLocale(request));
    	
    // Scrubbing runs first so that validation sees the scrubbed values. The owning transaction is
    // passed so that step checks can consult it.
    ValidationException.validate(txnData, (TransactionData.Step)props, getTestPropertyReader(), null);
  }
  
  
  /**
   * Prepare the data for display.
   * @param request The servlet request.
   * @throws GenSvcException If errors are encountered, GenSvcException will be thrown
   */
  public void prepareData(HttpServletRequest request) throws GenSvcException
  {
    // The test-metadata node is put only when rendering returns one. Otherwise, the earlier value
    // stays. View mode is passed as a flag.
    super.prepareData(request);
    UINode testMetadataNode = TestMetadataRenderer.render(request, props, getTestPropertyReader()
      , "STEP", "testMetadata", this, "viewMode".equals(getMode()), isTemplateMode);
    if (testMetadataNode != null) 
      put("testMetadata", testMetadataNode);
  }
  
  private TransactionData txnData;

  private static final Log4jLogger m_log = Log4jLogger.getInstance(StepPropUIBean.class);
}
