package oracle.sysman.emdrep.creds.functions;

import oracle.sysman.emSDK.creds.CredException;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.job.AbortException;
import oracle.sysman.emSDK.job.JobExecutionContext;
import oracle.sysman.emSDK.job.model.JobEngineConstants;
import oracle.sysman.emSDK.job.model.ScalarObject;
import oracle.sysman.emSDK.job.model.StructuredObject;
import oracle.sysman.emSDK.job.model.VectorObject;
import oracle.sysman.emSDK.job.spi.Function;
import oracle.sysman.emdrep.jobs.functions.FunctionHelper;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;

/** This class is the built-in function to get the username without the pdp string,
 * it also handles backslashes.
 **/
public class GetPlainUserName implements Function
{
  private static final String EMPTY = ""; 
  
  @SuppressWarnings("cast")
  public StructuredObject operate(JobExecutionContext context, StructuredObject... parameters)
                 throws AbortException {
    String funcName = getClass().getName();
    // Exactly one parameter is accepted.
    FunctionHelper.validate(funcName, null, 1,1, true, parameters);
    
    StructuredObject passedValue = parameters[0];
    // A null parameter is handled as an empty scalar string.
    if (passedValue == null)
    {
      passedValue = new ScalarObject(EMPTY);
    }
    String paramType = passedValue.getClassName();
    // In a list, each element is converted in place and a null result becomes an empty string. One
    // element with bad PDP data aborts the whole call.
    if (JobEngineConstants.ValueType.LIST.toString().equals(paramType)) {
      String[] strs = ((VectorObject) passedValue).getStringArray();
      try {
        for (int i=0;i<strs.length;i++) {
          String s = getPlainUserName(strs[i]);
          //return empty string for null value
          strs[i] = (s == null ? EMPTY: s);
        }
      } catch (CredException ce) {
        throw new AbortException("INVALID_PDP_VALUE_ERROR",PrefCredsMsg.class.getName());
      }
      return new VectorObject(strs, true);
    }
    FunctionHelper.validateFunctionParam(funcName, JobEngineConstants.ValueType.SCALAR.toString(), 
                                         parameters[0]);
    String str="";
    try {
      str = getPlainUserName(passedValue.getString());
      //return empty string for null value
      str = (str == null ? EMPTY: str);
    } catch (CredException ce) {
      throw new AbortException("INVALID_PDP_VALUE_ERROR",PrefCredsMsg.class.getName());
    }
    return new ScalarObject(str, true);

  }

  /**
   * Method to get the plain username without PDP data.
   * Examples: hello            --> hello
   *           hello\$hello     --> hello\$hello
   *           hello\$$key:val  --> hello$
   *           hello\\$$key:val --> hello\$
   *           hello\\\$$key:val--> hello\$
   * @param userNameWithPdpData
   * @return
   * @throws CredException
   */
  public static String getPlainUserName(String userNameWithPdpData) throws CredException {
    if (userNameWithPdpData == null)
    {
      return null;
    }
    int i=-1;
    do
    {
      // This finds the first '$' not preceded by a backslash. A '$' at index 0 is taken as the
      // separator because of the i > 0 test.
      i = userNameWithPdpData.indexOf("$",i+1);
    }while(i > 0 && userNameWithPdpData.charAt(i-1)=='\\');
    
    // With no unescaped '$', the input is returned as is, escapes included, e.g. hello\$hello.
    if (i == -1) {
      return userNameWithPdpData;
    } else {
      // The part before the separator is the user name. Its escapes are undone with \$ replaced
      // before \\, so hello\\$ becomes hello\$; the reverse order would give hello$.
      String username = userNameWithPdpData.substring(0, i);
      // getPdpValues only checks the PDP text here. A CredException from it becomes an
      // AbortException in operate.
      String pdpData = userNameWithPdpData.substring(i+1,userNameWithPdpData.length());
      //discard return - used to test if the PDP data is alright.
      CredentialManager.getInstance().getPdpValues(pdpData);
      //replace \$ to $
      username = username.replaceAll("\\\\\\$", "\\$");
      //replace \\ to \
      username = username.replaceAll("\\\\\\\\", "\\\\");
      return username;
    }
  }


}
