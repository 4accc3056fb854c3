package oracle.sysman.core.view.creds.pdp;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import oracle.sysman.core.model.creds.pdp.PdpSetting;
import oracle.sysman.core.model.creds.pdp.PdpSettingValue;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.PdpMetadata;
import oracle.sysman.emSDK.creds.PdpMetadataParam;
import oracle.sysman.emSDK.creds.PdpMetadataSetting;
import oracle.sysman.emdrep.audit.AuditCustomAttribute;
import oracle.sysman.emdrep.audit.AuditSessionHandler;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;

import org.apache.myfaces.trinidad.component.UIXTable;
import org.apache.myfaces.trinidad.component.UIXTree;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeySet;

public class PdpUIUtil 
{
   public PdpUIUtil()
   {
     super();
   }
   
   public static List getSelectedRowData(ActionEvent selectionEvent)
   {
     //List to hold selected row listIems
    ArrayList selectedObjs = new ArrayList(0);
    //Component from which this event was fired.
    UIComponent component = selectionEvent.getComponent();
    RowKeySet rowKeySet = null;
    //The component may be either a table or a tree
    if (component instanceof UIXTable)
    {
      rowKeySet = ( (UIXTable) component ).getSelectedRowKeys();
    }
    else if(component instanceof UIXTree)
    {
      rowKeySet = ( (UIXTree) component ).getSelectedRowKeys();       
    }
    // A component that is neither a table nor a tree has no row key set, so the result is an empty
    // list.
    if (rowKeySet != null)
    {
      //Iterate through all selected rows    
      for (Iterator i = rowKeySet.iterator(); i.hasNext(); )
      {
        Object obj = null;
        
        if (component instanceof UIXTable)
        {
            Object rowKey = i.next();
            UIXTable table = (UIXTable) component;
            // The row key is set only to read one row's data and is then restored. This leaves the
            // component's current row as it was.
            Object oldRowKey = table.getRowKey();
            table.setRowKey(rowKey);
            obj = table.getRowData();
            table.setRowKey(oldRowKey);
        }
        else if(component instanceof UIXTree)
        {
          Object key = i.next();
          UIXTree tree = (UIXTree) component;
          Object oldRowKey = tree.getRowKey();
          tree.setRowKey(key);
          obj = tree.getRowData();
          tree.setRowKey(oldRowKey);
        }         
        selectedObjs.add(obj);       
      }     
    }    
    return selectedObjs;
   }

   
   public static String cancelAction()
   {
     // Closes the dialog without a return value before the navigation outcome is given.
     RequestContext.getCurrentInstance().returnFromDialog(null, null);
     return "/faces/jobs/pdp/viewPdpSettings";
   }

   
  /*****
   * Validates whether PdpSetting object is well formed or not.
   * PdpSetting object should come with a name at least along with some valid details.
   * @param setting PdpSetting object to be validated 
   * @return true if metadata validation is success otherwise false.
   */
  public static boolean isWellFormedPdp(PdpSetting setting)
  {
    boolean value = false;
    if (setting == null)
      value = false;
    //if PDP Name is null
    else if (setting.getPdpSettingName() == null || ( "".equals(setting.getPdpSettingName().trim()) ))
      value = false;
    //if PDP is disabled, then other details of PdpSetting not required.
    else if (0 == setting.getEnabledInt())
      value = true;
    //if pdp setting values are missing.
    else if ((setting.getPdpSettingValueList() == null || setting.getPdpSettingValueList().size() == 0)
          && setting.getEnabledInt() != 0)
      value = false;
    //otherwise validate the setting values.
    else
    {
      value = validateWellFormedSettingValues(setting);
    }
    return value;
  }
  
  
  /*
   *@param setting which's values needs to be validated.
   *This method validates PdpSetting object whether it has all mandatory values.
   */
  public static boolean validateWellFormedSettingValues(PdpSetting setting)
  {
     boolean value = true;
     //get the metadata associated with PdpSetting object.
     PdpMetadata meta = CredentialManager.getInstance().getPdpMetadata(setting.getPdpType());
     //List of PdpMetadataSetting.
     List<PdpMetadataSetting> metaSettingList = meta.getPdpMetadataSettings();
    
     // Invalid properties change the result only if the metadata has at least one setting. An
     // empty metadata list returns true.
     for (PdpMetadataSetting metaSetting : metaSettingList)
     {
       //check for invalid properties associated with metadata
       String[] invalidPropsNames = PdpUIUtil.checkForInvalidProperties(setting);
       if (invalidPropsNames != null)
         value = false;
       //check for required values corresponding to metadata setting
       if (!metaSetting.isRequired())
         continue;
       for (PdpSettingValue row : setting.getPdpSettingValueList())
       {
         // Required settings are matched to rows by setting name. A blank or whitespace-only value
         // fails.
         if ((row.getPdpMetadataSetting().getPdpSettingName().equals(metaSetting.getPdpSettingName())) && 
             ((row.getSettingValue() == null) || (row.getSettingValue().trim().equals(""))))
           value = false;
       }
     }
     return value;
  }
  
  /*
   *@param setting object for which error messages has to be set
   *This method sets the error messages corresponding to PdpSetting.
   *@param locale is the locale used for the messages
   *@param validateSettingName is required for checking pdp setting name
   */
  public static void setErrorMessages(PdpSetting setting, Locale locale, boolean validateSettingName)
  {
    if (setting == null)
      return;
    FacesContext context = FacesContext.getCurrentInstance();
    //fetch the localized messages
    ResourceBundle credMessage = ResourceBundle.getBundle(PrefCredsMsg.class.getName(), locale);
    
    if(validateSettingName && (setting.getPdpSettingName() == null || setting.getPdpSettingName().trim().equals("")))
    {
      String msg = credMessage.getString("PDP_ERR_SETTING_NAME_NULL");
      // A null client id makes these page-level messages, not ones tied to a component.
      context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, msg ,null));
    }
    
     String rownames = "";
    //check for well formed values only if PDP is enabled.
    if (setting.getEnabledInt() == 1)
    {
    
    for (PdpSettingValue row : setting.getPdpSettingValueList())
    {
      if (row.getPdpMetadataSetting().isRequired() && (row.getSettingValue() == null || row.getSettingValue().trim().equals("")))
      {
        rownames  = rownames + getNLSDisplayName(credMessage, row.getPdpMetadataSetting().getDisplayNlsId(), 
             row.getPdpMetadataSetting().getDisplyName()) + ",";
      }
    }
    if(rownames.length() > 0)
    {
      // Drops the trailing comma, so "A,B," becomes "A,B".
      rownames = rownames.substring(0, rownames.length() - 1);
      String msg = credMessage.getString("PDP_ERR_REQUIRED_SETTING_NULL_FMT");
      String msg1 = MessageFormat.format(msg, rownames);
      context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, msg1 ,null));
    }
    
    //checks for invalid properties and prepares error messages
     
      String[] invalidPropsNames = PdpUIUtil.checkForInvalidProperties(setting);
      if(invalidPropsNames != null && invalidPropsNames.length > 0)
      {
        StringBuffer buffer = new StringBuffer();
        for(int k = 0; k < invalidPropsNames.length; k++)
        {
          buffer.append(invalidPropsNames[k]).append(",");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        String msg = credMessage.getString("PDP_ERR_INVALID_SETTING_PROPERTY_FMT");
        String msg1 = MessageFormat.format(msg, buffer.toString());
        context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, msg1 ,null));
      }
  }
  }
  /***
   * Get the locale specific name from nls-message files
   * @param bundle resourcebundle
   * @param nls_id key of the resource
   * @param defaultName an object if the nls is not found for a passed key
   */
  
  public static String getNLSDisplayName(ResourceBundle bundle, String nls_id, String defaultName)
  {
    String nls_displayName = null;
    try
    {
      // A null bundle or a failed lookup, such as a missing key, falls back to defaultName. Every
      // exception from the lookup is ignored.
      if(bundle != null)
       nls_displayName = bundle.getString(nls_id);
    }
    catch(Exception e)
    {
    }
    nls_displayName = nls_displayName == null ? defaultName : nls_displayName;
    return nls_displayName;
  }
  
  /***
   * check for invalid properties against pdpmetadataparams AND audit atribs
   * @param PdpSetting setting which's pdp setting attribute needs to be validated
   * @return String[] array of invalid properties specified in the PdpSettingValue's
   */
  
  public static String[] checkForInvalidProperties(PdpSetting setting)
  {
    //Get the metadata property names
    String[] invalidpropsNames = null;
    ArrayList<String> defaultpropList = new ArrayList<String>();
    Map<String, String> propertyMap = new HashMap<String, String>();
    List<PdpMetadataParam> list = setting.getPdpMetadataParamList();
    // "%%" is always accepted as a token.
    propertyMap.put("%%", "%%");
    for(PdpMetadataParam row : list)
    {
      propertyMap.put(row.getPdpParamName(), row.getPdpParamName());
    }
    
    //Get the audit attrib names and add them to metadataparam properties.
    List custAuditAttribs = AuditSessionHandler.getCustomAttributes();
    if(custAuditAttribs !=null && custAuditAttribs.size() > 0)
    {
      for(int l = 0; l < custAuditAttribs.size(); l++)
      {
          AuditCustomAttribute aca = (AuditCustomAttribute) (custAuditAttribs.get(l));
          // Custom audit attributes are accepted in the form %name%.
          String qualifiedName = "%"+aca.getCAName()+"%";
          propertyMap.put(qualifiedName, qualifiedName);
      }
    }
    
    // Keyed by the token, so a token repeated across values or rows is reported once.
    Map<String, String> returnMap = new HashMap<String, String>();
    String text = null;
    List<PdpSettingValue> valueList = setting.getPdpSettingValueList();
    for(PdpSettingValue row : valueList)
    {
      text = row.getSettingValue();
      //ignore if settingValue is null or empty
      if(text == null || "".equals(text.trim()))
        continue;
      //check for invalid properties in settingValue
      for (int l = 0; l < text.length();)
      {
        // Each pass looks for the next '%' from l. A token runs from that '%' through the next
        // one, both signs included. For example "a %X% b %%" yields the tokens "%X%" and "%%".
        int closePercentPos, openPercentPos = text.indexOf('%', l);
        if (openPercentPos == -1)
          break;
        closePercentPos = text.indexOf('%', openPercentPos+1);
        // A '%' with no closing partner is reported as the rest of the value, cut to 40
        // characters. Scanning of this value then stops.
        if (closePercentPos == -1)
        {
          String prop = text.substring(openPercentPos, text.length());
          if (prop.length()  > 40)
          {
            prop = prop.substring(0,40);
          }
          returnMap.put(prop, prop);
          break;
        }
        // The scan resumes after the closing '%', so one '%' never serves as both the end of one
        // token and the start of the next.
        l = closePercentPos + 1;
        String prop = text.substring(openPercentPos, closePercentPos + 1);
        boolean isPropValid = false;
        // The lookup uses the whole token including its percent signs, so it matches only keys
        // stored that way.
        if (propertyMap.get(prop) != null)
          isPropValid = true;
        if (!isPropValid)
        {
          if(prop.length() > 40)
          {
              prop = prop.substring(0,40);
          }
          returnMap.put(prop, prop);
        }
      }
    }
    // Returns null, not an empty array, when every token is known. The array follows HashMap
    // order, not the order found in the values.
    if(returnMap.size() > 0)
    {
      Set<String> keys = returnMap.keySet();
      Iterator<String> dIterator = keys.iterator();
      invalidpropsNames = new String[returnMap.size()];
      int i = 0;
      while(dIterator.hasNext())
      {
        invalidpropsNames[i++] = dIterator.next();
      }
    }
    return invalidpropsNames;
  }
}
