/*
 * Builds the view data for a transaction playback page. In it, each step that carries sensitive
 * values gets a table of name/value form fields. prepareData always stores the prompt flag. Only
 * when the flag is true does it walk the steps of the TransactionData given to the constructor or
 * setTransactionData and put the resulting list under PWD_DATA_KEY. Every field id comes from one
 * scheme of step name, property name, field letter and index. The static request getters rebuild
 * the same ids to read the submitted values back, so both sides depend on that scheme staying the
 * same. The overridden-property map is only held and handed back through its accessors.
 */
package oracle.sysman.eml.chronos.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.ui.PageViewBean;
import oracle.sysman.eml.gensvc.test.util.NameValuePairUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

public class TxnPlayUIBean extends PageViewBean
{
  public static final String TXN_PLAY_STEP_TABLE_ID          = "txnPlayStepTable";
  public static final String TXN_PLAY_PARAM_TABLE_ID         = "txnPlayParamTable";
  public static final String TXN_PLAY_PWD_TABLE_ID           = "txnPlayPwdTable";

  public static final String PWD_DATA_KEY                     = "pwdData";
  public static final String PROMPT_FOR_PWD_KEY               = "promptForPwd";

  private static final String NAME_FIELD                      = "n";
  private static final String VALUE_FIELD                     = "v";
  private static final String FIELD_SEP                       = ":";

  /**
   * Set and read only through its accessors; nothing in this class looks inside the map.
   */
  private Map overriddenProps                                 = null;
  /**
   * Defaults to true, so prepareData builds the password table unless setShowPasswordPrompt(false)
   * is called first.
   */
  private boolean showPwdPrompt                               = true;
  private TransactionData txnData                             = null;
  /**
   * Reused across calls; preparePwdTableData clears it before refilling, so repeated prepareData
   * calls do not pile up rows.
   */
  private GenDataObjectList pwdTableData                      = new GenDataObjectList(false);

  public TxnPlayUIBean(TransactionData txnData, String pageMode)
  {
    this.txnData = txnData;
    setMode(pageMode);
  }

  public void validate(HttpServletRequest request)
  {
  }

  /**
   * The flag is stored on every call, but the table is built and stored only when the flag is
   * true, so with the prompt off this method never puts PWD_DATA_KEY.
   */
  public void prepareData(HttpServletRequest request) throws GenSvcException
  {
    put(PROMPT_FOR_PWD_KEY, showPwdPrompt);
    if (showPwdPrompt)
    {
      preparePwdTableData(request);
    }
  }

  private void preparePwdTableData(HttpServletRequest request) throws GenSvcException
  {
    // With no transaction the method returns before the put at the end, so PWD_DATA_KEY is left
    // unset rather than set to an empty list.
    if (txnData == null)
      return;

    pwdTableData.clear();
    ArrayList steps = txnData.getStepFlatList();
    Iterator itr = steps.iterator();
    while(itr.hasNext())
    {
      TransactionData.Step step = (TransactionData.Step)itr.next();
      Object nonsensitiveValuesObj = step.getProperty("nonsensitive_values");
      Object sensitiveValuesObj = step.getProperty("sensitive_values");
      // Missing properties become empty strings, so the length check below can skip steps without
      // sensitive values with no null test.
      String nonsensitiveValuesStr = (nonsensitiveValuesObj != null ? nonsensitiveValuesObj.toString() : "");
      String sensitiveValuesStr = (sensitiveValuesObj != null ? sensitiveValuesObj.toString() : "");
      if (sensitiveValuesStr.length() > 0)
      {
        ArrayList nonsensitiveValues = NameValuePairUtil.getNameValuePairList(nonsensitiveValuesStr);
        ArrayList sensitiveValues = NameValuePairUtil.getNameValuePairList(sensitiveValuesStr);
        // A non-empty string may still parse to no pairs; such a step is skipped too, so only
        // steps with at least one sensitive pair get an entry.
        if (sensitiveValues.size() > 0)
        {
          String stepName = step.getName();
          GenDataObjectList stepValuesDataList = new GenDataObjectList(false);
          // add non-sensitive parameters first
          for(int index = 0; index < nonsensitiveValues.size(); index++)
          {
            // Each list is indexed from 0 on its own, so a step with two non-sensitive pairs and
            // one sensitive pair gets name ids ending nonsensitive_values:n:0,
            // nonsensitive_values:n:1 and sensitive_values:n:0; the property name inside the id
            // keeps the two index ranges apart.
            NameValuePairUtil.NameValueStringPair pair = (NameValuePairUtil.NameValueStringPair)nonsensitiveValues.get(index);
            DictionaryData nameValuePairData = new DictionaryData();
            putData(nameValuePairData, "nameId", getNonsensitiveParameterNameFieldId(stepName, index));
            putData(nameValuePairData, "name", pair.getName());
            putData(nameValuePairData, "valueId", getNonsensitiveParameterValueFieldId(stepName, index));
            putData(nameValuePairData, "value", pair.getValue());
            putData(nameValuePairData, "isSensitive", Boolean.FALSE);
            stepValuesDataList.addItem(nameValuePairData);
          }
          // now add sensitive parameters
          for(int index = 0; index < sensitiveValues.size(); index++)
          {
            NameValuePairUtil.NameValueStringPair pair = (NameValuePairUtil.NameValueStringPair)sensitiveValues.get(index);
            DictionaryData nameValuePairData = new DictionaryData();
            putData(nameValuePairData, "nameId", getSensitiveParameterNameFieldId(stepName, index));
            putData(nameValuePairData, "name", pair.getName());
            putData(nameValuePairData, "valueId", getSensitiveParameterValueFieldId(stepName, index));
            // Sensitive rows carry the name, both field ids and the flag, but unlike non-sensitive
            // rows they have no "value" entry.
            putData(nameValuePairData, "isSensitive", Boolean.TRUE);
            stepValuesDataList.addItem(nameValuePairData);
          }
          // One entry per qualifying step, holding the step name and its row list, with
          // non-sensitive rows before sensitive ones.
          DictionaryData stepData = new DictionaryData();
          putData(stepData, "stepName", stepName);
          putData(stepData, "stepValuesList", stepValuesDataList);
          pwdTableData.addItem(stepData);
        }
      }
    }
    put(PWD_DATA_KEY, pwdTableData);
  }

  public void setTransactionData(TransactionData txnData)
  {
    this.txnData = txnData;
  }

  public Map getOverriddenProperties()
  {
    return overriddenProps;
  }

  public void setOverriddenProperties(Map propMap)
  {
    overriddenProps = propMap;
  }

  public boolean getShowPasswordPrompt()
  {
    return showPwdPrompt;
  }

  public void setShowPasswordPrompt(boolean show)
  {
    showPwdPrompt = show;
  }

  /**
   * Reads a submitted field by rebuilding the id that preparePwdTableData gave it, and returns
   * whatever request.getParameter returns, which is null when the field was not posted.
   */
  public static String getNonsensitiveParameterName(HttpServletRequest request, String stepName, int index)
  {
    String fieldId = getNonsensitiveParameterNameFieldId(stepName, index);
    return request.getParameter(fieldId);
  }

  public static String getNonsensitiveParameterValue(HttpServletRequest request, String stepName, int index)
  {
    String fieldId = getNonsensitiveParameterValueFieldId(stepName, index);
    return request.getParameter(fieldId);
  }

  public static String getSensitiveParameterName(HttpServletRequest request, String stepName, int index)
  {
    String fieldId = getSensitiveParameterNameFieldId(stepName, index);
    return request.getParameter(fieldId);
  }

  public static String getSensitiveParameterValue(HttpServletRequest request, String stepName, int index)
  {
    String fieldId = getSensitiveParameterValueFieldId(stepName, index);
    return request.getParameter(fieldId);
  }

  private static String getNonsensitiveParameterNameFieldId(String stepName, int index)
  {
    return getNameValuePropFieldId(stepName, "nonsensitive_values", index, NAME_FIELD);
  }

  private static String getNonsensitiveParameterValueFieldId(String stepName, int index)
  {
    return getNameValuePropFieldId(stepName, "nonsensitive_values", index, VALUE_FIELD);
  }

  private static String getSensitiveParameterNameFieldId(String stepName, int index)
  {
    return getNameValuePropFieldId(stepName, "sensitive_values", index, NAME_FIELD);
  }

  private static String getSensitiveParameterValueFieldId(String stepName, int index)
  {
    return getNameValuePropFieldId(stepName, "sensitive_values", index, VALUE_FIELD);
  }

  private static String getNameValuePropFieldId(String stepName, String propName, int index, String type)
  {
      // For step "Login", property "sensitive_values", VALUE_FIELD and index 2, this gives
      // "Login:sensitive_values:v:2".
      return stepName + FIELD_SEP + propName + FIELD_SEP + type + FIELD_SEP + index;
  }

  // This method acts as a wrapper to DictionaryData.put() except
  // that null values are stored as empty strings.
  private static void putData(DictionaryData data, String key, Object value)
  {
    // A null map or key turns the call into a no-op rather than an error.
    if (data == null || key == null)
    {
      return;
    }

    if (value == null)
    {
      data.put(key, "");
    }
    else
    {
      data.put(key, value);
    }
  }

}
