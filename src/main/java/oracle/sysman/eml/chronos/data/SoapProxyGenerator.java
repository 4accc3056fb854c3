/*
 * Turns a parsed WSDL into form data for calling its SOAP operations, then fills an operation's
 * arguments from submitted values. processWsdl walks every service and port. For each operation it
 * builds a map holding its OperationInfo, endpoint, signature text, a flat list of field rows and
 * a StackLayoutBean tree of headers and text inputs, all kept in mySoapData by port local name and
 * then by operation name. initialize, handlePortChange and handleOperationChange pick a port and
 * operation from that map and copy its entries into the public selection fields. updateParamValues
 * then writes user values, keyed by the same dotted ids handleArgument gave the inputs, into the
 * selected operation's argument types through fillParams, and getPayload renders the resulting
 * SOAP message as text.
 */
package oracle.sysman.eml.chronos.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.cabo.ui.beans.layout.HeaderBean;
import oracle.cabo.ui.beans.layout.LabeledFieldLayoutBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.message.MessageTextInputBean;
import oracle.sysman.emSDK.webservices.wsdlapi.ArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.ArrayArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.ComplexArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.OperationArgument;
import oracle.sysman.emSDK.webservices.wsdlapi.OperationInfo;
import oracle.sysman.emSDK.webservices.wsdlapi.ParsedWSDL;
import oracle.sysman.emSDK.webservices.wsdlapi.ParsedWSDLFactory;
import oracle.sysman.emSDK.webservices.wsdlapi.SimpleArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.SoapTestException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class SoapProxyGenerator
{

  /**
   * Used only by debug(), which logs the selection state at info level.
   */
  private static final Log4jLogger m_log =  Log4jLogger.getInstance( SoapProxyGenerator.class );

  // wsdl url
  private String wsdlURL;

  // store all paramaters.
  public HashMap paramMap;

  // "port selected"
  public String selectedPortName;

  // method selected
  public String selectedOperationName;

  // port names
  public ArrayList portNames;

  // parameters name 
  public ArrayList paramNames;

  // method name => arrayList or params names.
  public Map paramNameMap;

  // Params.
  public ArrayList paramsDataSet;

  // stackLayoutBean
  public StackLayoutBean stackLayoutBean;

  // operations
  public ArrayList m_serverRadio;

  // endpoints
  public String soapEndpoint;

  // void method.
  public boolean voidMethod;

  // Top LEvel.
  Map mySoapData = new HashMap();

  /**
   * Label prefix with a trailing space. Field ids start with operation name + "." + this + index,
   * e.g. "add.Parameter 1". updateParamValues writes the same text as a literal, so the two must
   * stay identical.
   */
  private static final String Parameter = "Parameter ";

  private static final String HEADER_TEXT = "headerText";

  private static final String RENDER_HEADER = "renderHeader";

  private static final String RENDER_PARAM = "renderParam";
  
  private static final String FULL_NAME = "fullName";
  
  private static final String CLASSNAME = "className";

  private static final String SEQ_ID = "seqId";

  private static final String TRUE = "true";

  private static final String FALSE = "false";

  private static final String PARAM = "param";

  private static final String NAME = "name";

  private static final String PROMPT = "prompt";

  private static final String TEXT = "text";

  private static final String TIP = "tip";

  private static final String TYPE = "type";

  /**
   * Used both as the input tip and, through getDefaultValue, to format today's date as the default
   * of "date" fields.
   */
  private static final String DATE_FORMAT = "dd-MMM-yyyy";

  private static final String DATE_TIME_FORMAT = "yyyy-MM-dd-HH:mm:ss.SSS";

  /**
   * Tip for array inputs; fillParams splits the submitted text on commas to match it.
   */
  private static final String ARRAY_FORMAT = "Array Values as comma separated values. eg: 1,2,3,4";

  private static final String SHORT = "short";

  private static final String STRING = "string";

  private static final String BYTE = "byte";

  private static final String INT = "int";

  private static final String BIGINTEGER = "bigint";

  private static final String FLOAT = "float";

  private static final String DOUBLE = "double";

  private static final String LONG = "long";

  private static final String CHAR = "char";

  private static final String BOOL = "boolean";

  private static final String DATE = "date";

  private static final String DECIMAL = "decimal";

  /**
   * Matches the type name "datetime"; such fields default to the current time in DATE_TIME_FORMAT
   * and show that pattern as tip.
   */
  private static final String DURATION = "datetime";

  private static final String JAVA_LANG_OBJECT = "java.lang.Object";

  /**
   * @param wsdl
   *          String
   */
  public SoapProxyGenerator(String wsdl) throws Exception
  {
    // A WSDL that cannot be parsed is passed on to the caller. Any exception from selection is
    // only printed, so the object is still made, with some selection fields left null.
    wsdlURL = wsdl;
    // Parsing runs first because initialize reads portNames and mySoapData, which only processWsdl
    // fills.
    processWsdl();

    try
    {
      initialize();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public String getWsdlURL()
  {
    return wsdlURL;
  }

  /**
   * Process wsdl to get relevant services,operatios, param details.
   * 
   * @throws Exception
   */
  public void processWsdl() throws Exception
  {
    
    // Reset before parsing so that no stale list is left when the WSDL cannot be read. The error
    // is then rethrown to the caller.
    portNames = new ArrayList();
    paramNameMap = new HashMap();
    
    
    try
    {
      ParsedWSDL wsdl = ParsedWSDLFactory.newInstance().getParsedWSDL(wsdlURL);

      ArrayList<QName> serviceNames = wsdl.getServiceNames();

      // Ports of every service are listed together. mySoapData is keyed by local name alone, so a
      // later port with the same local name replaces the earlier entry while portNames keeps both.
      for (QName svcName : serviceNames)
      {
        ArrayList<QName> parsedPortNames = wsdl.getPortNamesForService(svcName);
        for (QName parsedPort : parsedPortNames)
        {
          String portName = parsedPort.getLocalPart();
          
          // Port entry: "text" and "val" both hold the local name for a choice list; "operations"
          // is added after the operation loop.
          Map myPortData = new HashMap();
          
          myPortData.put(TEXT, portName);
          myPortData.put("val", portName);
          portNames.add(myPortData);

          ArrayList<OperationInfo> ops = wsdl.getOperations(parsedPort, svcName);

          Map myOperations = new HashMap();
          
          // Operations are keyed by name, so of several operations with the same name only the
          // last one is kept.
          for (OperationInfo opInfo : ops)
          {
            
            String methodName = opInfo.getOperationNameStr();
            String portURL = opInfo.getEndpointURL();
            
            Map myOperation = new HashMap();
            myOperation.put(NAME, methodName);
            myOperation.put("endpoint", portURL);
            myOperation.put("opInfo", opInfo);
            ArrayList<OperationArgument> args = opInfo.getOperationArguments();
            
            
            int paramIndex = 0;
            int paramSequence = 0;
            String[] argNames = opInfo.getArgumentNames();
            StringBuffer reqArg = new StringBuffer();
  
            
            // A SoapTestException here is ignored and leaves respargs null, which takes the same
            // path as no response arguments.
            ArrayList<OperationArgument> respargs = null;
            try
            {            
              respargs = opInfo.getResponseArguments();
            }
            catch ( SoapTestException ex)
            {
              
            } 
            StringBuffer respArg = new StringBuffer();

            if ( respargs != null && respargs.size() > 0 )
            {
              respArg.append(methodName +"(");
              for (OperationArgument resparg : respargs)
              {              
                respArg.append(resparg.getArgumentName()+",");  
              }
              
              respArg.lastIndexOf(",");
              respArg.setCharAt(respArg.length()-1 , ')');
            }
            else
              respArg.append("void");
            
            
            // Each operation gets its own bean tree: one HeaderBean "Parameter N" per argument,
            // under which handleArgument nests headers and text inputs.
            StackLayoutBean stackLayoutBean = new StackLayoutBean();

            Map paramObjectMap = new HashMap();
            List myArguments = new java.util.ArrayList();
            // handleArgument appends to this field, so it is replaced before each operation's
            // arguments. Afterwards paramNameMap holds each operation's list, and the field points
            // at the last operation's list.
            paramNames = new ArrayList();
            
            // Whether arguments exist is decided from getArgumentNames, while the rows come from
            // getOperationArguments.
            if ( argNames != null && argNames.length > 0 )
            {
              reqArg.append(methodName +"(");
              // Numbering starts at 1 and must match the index in updateParamValues, since both
              // build the id methodName + ".Parameter " + index.
              int index = 1;
              for (OperationArgument arg : args)
              {
                Map paramInput = new HashMap();
                String argName = arg.getArgumentName();
                ArgType argType = arg.getArgumentType();
                reqArg.append(argName+",");  
                                
                // This row makes the flat list show a header for the argument before the rows
                // handleArgument adds for its fields.
                paramInput.put(RENDER_HEADER,TRUE);
                paramInput.put(HEADER_TEXT,Parameter + index);
                paramInput.put(RENDER_PARAM,FALSE);                
  
                HeaderBean headerBean  = new HeaderBean(Parameter + index);
                stackLayoutBean.addIndexedChild(headerBean);  
 
                myArguments.add(paramInput);
                handleArgument(argType, myArguments, paramObjectMap,headerBean,null ,methodName+"."+Parameter + index);
                index ++;
              }
              
              reqArg.lastIndexOf(",");
              // Overwrites the trailing comma, e.g. arguments a and b give "add(a,b," and then
              // "add(a,b)".
              reqArg.setCharAt(reqArg.length()-1 , ')');
              
            }       
            else
            {
              reqArg.append(methodName +"()");       
            }
            

            myOperation.put("arguments", myArguments);           
            myOperation.put("paramObjectMap",paramObjectMap);
            myOperation.put("stackLayoutBean",stackLayoutBean);
            
            // Display text for the operation choice, e.g. "add [add(a,b)]" or "ping [ping()]".
            String signature = methodName  + " [" + reqArg.toString() + "]" ;
            
            myOperation.put(TEXT, signature);
            myOperation.put("value", methodName);

            myOperations.put(methodName, myOperation);
            paramNameMap.put(methodName,paramNames);
            
          }
          myPortData.put("operations", myOperations );
          mySoapData.put(portName, myPortData);
        }
        
      }
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw ex;
    }

  }

  /**
   * Selects the first listed port and, of its operations, the first one the HashMap iteration
   * returns, so the starting operation follows hash order, not WSDL order. With no ports, get(0)
   * throws IndexOutOfBoundsException, which the constructor catches and prints.
   * selectedOperationName and soapEndpoint are set only while null, so values already held are
   * kept.
   */
  public void initialize()
  {
    
    m_serverRadio = new ArrayList();
    
    Map port = ((Map)portNames.get(0));
    selectedPortName = (String)port.get("val");
    
    Map firstPort = (Map) mySoapData.get(selectedPortName);
    Map operations = (Map) firstPort.get("operations");
    
    Iterator iter = operations.values().iterator();    
    
    while (iter.hasNext()) 
    {
      Map operation = (Map)iter.next();
      
      // Only the first operation seen sets the selection and endpoint; every operation adds a
      // radio entry.
      selectedOperationName = (selectedOperationName==null) ? (String)operation.get(NAME): selectedOperationName;
      soapEndpoint = ( soapEndpoint==null)? (String)operation.get("endpoint"): soapEndpoint;
      
      Map radio = new HashMap();
      radio.put(TEXT,operation.get(TEXT));
      radio.put("value",operation.get("value"));
      m_serverRadio.add(radio);
    } 

    Map selectedOperation = (Map) operations.get(selectedOperationName);
    
    paramsDataSet = (ArrayList) selectedOperation.get("arguments");    
    isVoidMethod();
    stackLayoutBean = (StackLayoutBean) selectedOperation.get("stackLayoutBean");
    
  }


  /**
   * The selection is cleared first so that the loop picks this port's first operation in hash
   * order and its endpoint, and the radio list is rebuilt. newPort must be a key of mySoapData,
   * otherwise get returns null and the next line throws NullPointerException.
   */
  public void handlePortChange(String newPort)
  {
    
    selectedPortName = newPort;
    selectedOperationName = null;
    soapEndpoint = null;    
    m_serverRadio = new ArrayList();
    
    
    Map currentPort = (Map) mySoapData.get(selectedPortName);
    Map operations = (Map) currentPort.get("operations");
    
    Iterator iter = operations.values().iterator();
    
    while (iter.hasNext()) 
    {
      Map operation = (Map)iter.next();
      
      selectedOperationName = (selectedOperationName==null) ? (String)operation.get(NAME): selectedOperationName;
      soapEndpoint = ( soapEndpoint==null)? (String)operation.get("endpoint"): soapEndpoint;
      
      Map radio = new HashMap();
      radio.put(TEXT,operation.get(TEXT));
      radio.put("value",operation.get("value"));
      m_serverRadio.add(radio);
    } 

    Map selectedOperation = (Map) operations.get(selectedOperationName);
    
    paramsDataSet = (ArrayList) selectedOperation.get("arguments");

    isVoidMethod();
    stackLayoutBean = (StackLayoutBean) selectedOperation.get("stackLayoutBean");
  }
  
  /**
   * Keeps newOperation as the selection, since the loop only fills a null name. soapEndpoint is
   * reset, though, so it takes the endpoint of the first operation the iteration returns.
   * newOperation must name an operation of the selected port, otherwise selectedOperation is null
   * and reading its arguments throws NullPointerException.
   */
  public void handleOperationChange(String newOperation)
  {
       
    selectedOperationName = newOperation;
    soapEndpoint = null;    
    m_serverRadio = new ArrayList();
        
    Map currentPort = (Map) mySoapData.get(selectedPortName);
    Map operations = (Map) currentPort.get("operations");
    
    Iterator iter = operations.values().iterator();
    
    while (iter.hasNext()) 
    {
      Map operation = (Map)iter.next();
      
      selectedOperationName = (selectedOperationName==null) ? (String)operation.get(NAME): selectedOperationName;
      soapEndpoint = ( soapEndpoint==null)? (String)operation.get("endpoint"): soapEndpoint;
      
      Map radio = new HashMap();
      radio.put(TEXT,operation.get(TEXT));
      radio.put("value",operation.get("value"));
      m_serverRadio.add(radio);
    } 

    Map selectedOperation = (Map) operations.get(selectedOperationName);    
    paramsDataSet = (ArrayList) selectedOperation.get("arguments");

    isVoidMethod();
    stackLayoutBean = (StackLayoutBean) selectedOperation.get("stackLayoutBean");
    
  }
  
  /**
   * Recursively turns one argument type into rows of paramList and beans under header. Each
   * field's id is the given id plus "." + its name when it has one, e.g. int field x inside
   * complex argument req of operation add becomes "add.Parameter 1.req.x", with prompt "x
   * {Integer}" and default "0". Simple fields go to paramNames, paramList and paramObjectMap.
   * Arrays of simple elements get one comma-separated input and go to paramNames and paramList
   * only. Arrays of complex elements add nothing.
   */
  void handleArgument(ArgType argtype, List<Map> paramList, Map paramObjectMap,HeaderBean header, LabeledFieldLayoutBean label , String id) throws SoapTestException
  {
    
    Map paramInput = new HashMap();
    String name = argtype.getName();
    String type = argtype.getType();
    String paramName = (name !=null)?(id+"."+name) : id;
    
    if (argtype.isArray())
    {
      ArgType arrayElement = ((ArrayArgType)argtype).getElementType();
      if (arrayElement instanceof SimpleArgType)
      {
        String arrType = ((SimpleArgType)arrayElement).getType();
        String[] defaultValue = getDefaultValue(arrType); 
        paramInput.put(NAME,name);
        paramInput.put(RENDER_PARAM,TRUE);
        paramInput.put(RENDER_HEADER,FALSE);
        // The prompt shows the element's display type with "[]", e.g. "ids {Integer[]}"; the input
        // starts with one element's default value.
        paramInput.put(PROMPT,name + " {"+defaultValue[0]+"[]}");
        paramList.add(paramInput);

        MessageTextInputBean messageTextInputBean = new MessageTextInputBean(paramName,defaultValue[1]);
        messageTextInputBean.setPrompt(name + " {"+defaultValue[0]+"[]}");
        messageTextInputBean.setColumns(15);
        if ( argtype.isRequired ())
        {
          messageTextInputBean.setRequired("yes");
        }
        
        messageTextInputBean.setTip(ARRAY_FORMAT);
        // A layout made here is attached to header but held only in this call's local variable, so
        // a caller that passed null does not get it back.
        if ( label == null)
        {
          label = new LabeledFieldLayoutBean();
          header.addIndexedChild(label);
        }
        label.addIndexedChild (messageTextInputBean);
        paramNames.add(paramName);
      
      }
      
    }
    else if ( argtype.isComplex() )
    {
      paramInput.put(RENDER_HEADER,TRUE);
      paramInput.put(HEADER_TEXT,name);
      paramInput.put(RENDER_PARAM,FALSE);

      paramList.add(paramInput);
      
      HeaderBean headerBean  = new HeaderBean(name);
      header.addIndexedChild(headerBean);
      
      // lBean gathers this type's simple and simple-array children into one labeled block under
      // the nested header; complex children get their own headers instead.
      LabeledFieldLayoutBean lBean = new LabeledFieldLayoutBean();    
      ArrayList<ArgType> children = ((ComplexArgType)argtype).getAllChildElements();
      
      // the shared label layout is only needed if at least one child is a simple field
      for (ArgType child : children)
      {
        if ( (child != null) && (!child.isComplex()) && (!child.isArray() || ((ArrayArgType)child).getElementType() instanceof SimpleArgType) )
        {
          headerBean.addIndexedChild(lBean);        
          break;
        }
      }
      
      for (ArgType child : children)
      {
        // Children take this type's full path as their id, so names nest one level per complex
        // type.
        handleArgument (child ,paramList, paramObjectMap,headerBean,lBean ,paramName);
      }
      
      return;     
    }
    else
    {   
      // Type names not listed in getDefaultValue give null for both parts, so the prompt reads
      // "name {null}".
      String[] defaultValue = getDefaultValue(type);  

      paramInput.put(NAME,name);
      paramInput.put(RENDER_PARAM,TRUE);
      paramInput.put(RENDER_HEADER,FALSE);
      paramInput.put(PROMPT,name + " {"+defaultValue[0]+"}");
      paramInput.put(TEXT,defaultValue[1]);           

      MessageTextInputBean messageTextInputBean = new MessageTextInputBean(paramName,defaultValue[1]);
      messageTextInputBean.setPrompt(name + " {"+defaultValue[0]+"}");
      messageTextInputBean.setColumns(15);
      if ( argtype.isRequired ())
      {
        messageTextInputBean.setRequired("yes");
      }
      
      // Only "date" and "datetime" fields get a tip, naming the pattern their default was
      // formatted with.
      if (type.equals(DATE) == true)
      {
        paramInput.put(TIP,DATE_FORMAT);
        messageTextInputBean.setTip(DATE_FORMAT );        
      } 

      if (type.equals(DURATION) == true)
      {
        paramInput.put(TIP,DATE_TIME_FORMAT);
        messageTextInputBean.setTip(DATE_TIME_FORMAT );        
      } 
     
      if ( label == null)
      {
        label = new LabeledFieldLayoutBean();
        header.addIndexedChild(label);
      }
      label.addIndexedChild (messageTextInputBean);
      paramNames.add(paramName);
      paramList.add(paramInput);    

      // Maps the field id to its ArgType object; array fields are not entered.
      paramObjectMap.put(paramName,argtype);
    }
    
    return;
  }

  /**
   * Returns {display type, default text} for a type name by exact, case-sensitive match. For
   * example, "int" gives {"Integer", "0"} and "date" gives {"Date", today as dd-MMM-yyyy}. Any
   * other name gives {null, null}.
   */
  private String[] getDefaultValue(String type)
  {
    String value = null;
    String displayType = null;
    
    if (type.equals(INT) == true)
    {
      value = "0";
      displayType = "Integer";
    }
    else if (type.equals(FLOAT) == true)
    {
      value = "0.0";
      displayType = "Float";
    }
    else if (type.equals(DOUBLE) == true)
    {
      value = "0.0";
      displayType = "Double";
    }
    else if (type.equals(BYTE) == true)
    {
      value = "0";
      displayType = "Byte";
    }
    else if (type.equals(SHORT) == true)
    {
      value = "0";
      displayType = "Short";
    }
    else if (type.equals(LONG) == true)
    {
      value = "0";
      displayType = "Long";
    }
    else if (type.equals(CHAR) == true)
    {
      // A one-character string holding the char with code 0.
      value = String.valueOf(((char)0));
      displayType = "Char";
    }
    else if (type.equals(BOOL) == true)
    {
      value = "false";
      displayType = "Boolean";
    }
    else if (type.equals(STRING) == true)
    {
      value = "";
      displayType = "String";
    }
    else if (type.equals(JAVA_LANG_OBJECT))
    {
      value = "";
      displayType = "Object";
    }
    else if (type.equals(DATE) == true)
    {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
      Date date = new Date();
      value = simpleDateFormat.format(date);
      displayType = "Date";
    }
    else if (type.equals(DURATION) == true)
    {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
      Date date = new Date();
      value = simpleDateFormat.format(date);
      displayType = "Date";
    }
    else if (type.equals(DECIMAL) == true)
    {
      value = "0";
      displayType = "BigDecimal";
    }
    else if (type.equals(BIGINTEGER) == true)
    {
      // "bigint" is also shown as "Integer".
      value = "0";
      displayType = "Integer";
    }
    
    String[] ret = new String[2];
    ret[0] = displayType;
    ret[1] = value;
    return ret;    
  }

  /**
   * voidMethod is true when paramsDataSet is null or empty, that is when the selected operation
   * produced no argument rows. Response arguments play no part.
   */
  public void isVoidMethod()
  {
    if (paramsDataSet == null || paramsDataSet.size() == 0)
    {
      voidMethod = true;
    }
    else
      voidMethod = false;
  }
  
  public void debug()
  {
    m_log.info("selectedPortName " +selectedPortName );
    m_log.info("selectedOperationName " + selectedOperationName);
    m_log.info("portNames " + portNames);
    m_log.info("paramsDataSet "+ paramsDataSet);
    m_log.info("m_serverRadio "+ m_serverRadio);
    m_log.info("soapEndpoint " + soapEndpoint);
    m_log.info("voidMethod " + voidMethod);
    m_log.info("StackLayoutBean " + stackLayoutBean);
    m_log.info("Param Names " + paramNames);
    
  }
  
  /**
   * Serializes the message that oInfo builds into memory and decodes it to text.
   */
  public String getPayload(OperationInfo oInfo) throws SOAPException,SoapTestException,IOException
  {
    SOAPMessage msg = oInfo.getSOAPMessage();
    
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    msg.writeTo(bos);
    byte[] bytes = bos.toByteArray();
    
    // Decodes with the message's character set, or UTF-8, the one it is written in when none is set.
    String enc = (String) msg.getProperty(SOAPMessage.CHARACTER_SET_ENCODING);
    return new String(bytes, (enc != null) ? enc : "UTF-8");
  }
  
  /**
   * Reads the selected port and operation, so a selection method must have run first. For each
   * argument in order, fillParams writes values from paramValueMap into its ArgType tree, and the
   * argument takes that tree as its value. The refilled list then replaces the OperationInfo's
   * arguments. The returned OperationInfo is the object stored in mySoapData, so a later call
   * overwrites these values.
   */
  public OperationInfo updateParamValues(HashMap paramValueMap) throws SoapTestException 
  {

    Map currentPort = (Map) mySoapData.get(selectedPortName);
    Map currentOperation = (Map) ((Map) currentPort.get("operations")).get(selectedOperationName);
    OperationInfo oInfo = (OperationInfo)currentOperation.get("opInfo");
    
    ArrayList<OperationArgument> args = oInfo.getOperationArguments();
    
    ArrayList<OperationArgument> filled = new ArrayList<OperationArgument>(args.size());
    
    int index =1;
    
    for (OperationArgument arg : args)
    {
      ArgType argtype = arg.getArgumentType();
      // The literal "Parameter " and the 1-based index rebuild the id prefix from processWsdl,
      // e.g. "add.Parameter 2"; any difference makes every lookup miss.
      fillParams(paramValueMap,selectedOperationName+"."+"Parameter " + index++,null,argtype);
      
      arg.setArgumentValue(argtype);
      filled.add(arg);          
    }
    
    oInfo.setArguments(filled);
    return oInfo;
  }
  
  /**
   * Walks the same type tree as handleArgument with the same dotted ids and stores each submitted
   * string in its simple type. Each filled node is set back into parent under its name; parent is
   * null for top-level arguments. A missing key leaves a simple field null. A missing key for a
   * simple-element array makes StringTokenizer throw NullPointerException. Arrays of complex
   * elements are left unchanged.
   */
  public void fillParams(HashMap paramValueMap, String id, ArgType parent, ArgType argtype) throws SoapTestException
  {
        
    String name = argtype.getName();
    String paramName = (name !=null)?(id+"."+name) : id;
      
      if (argtype.isArray())
      {
        ArgType arrayElement = ((ArrayArgType)argtype).getElementType();

        if (arrayElement instanceof SimpleArgType)
        {
                
          String value = (String)paramValueMap.get(paramName);
          // Empty tokens are dropped, so "1,,3" gives two elements and "" gives size 0. Tokens are
          // not trimmed, so "1, 2" keeps the space in " 2".
          StringTokenizer tokens = new StringTokenizer(value,",");

          // one element of the array's element type for each value
          ((ArrayArgType)argtype).setArraySize(tokens.countTokens());
          ArgType[] values  = ((ArrayArgType)argtype).getArrayElements();

          // Tokens are set on successive elements in order, cast to SimpleArgType because the
          // element type was checked to be simple.
          int i =0;
          while ( tokens.hasMoreTokens() )
          {              
            ((SimpleArgType)values [i++]).setValue( tokens.nextToken() );
          }

          ((ArrayArgType)argtype).setArrayElements(values);

          if ( parent != null)
            ((ComplexArgType)parent).setChildElement(argtype,name);
          
        }          
      }
      else if ( argtype.isComplex() )
      {
        ArrayList<ArgType> children = ((ComplexArgType)argtype).getAllChildElements();
   
        for (ArgType child : children)
        {
         fillParams(paramValueMap,paramName,argtype,child);
         // Runs once per child, setting the same complex node into parent each time; with no
         // children it never runs.
         if ( parent != null)
             ((ComplexArgType)parent).setChildElement(argtype,name);
        }            
        
      }
      else
      {
        // The value is stored as the submitted string, with no conversion or check against the
        // type.
        String value = (String)paramValueMap.get(paramName);
        ((SimpleArgType)argtype).setValue(value);
        if ( parent != null)
            ((ComplexArgType)parent).setChildElement(argtype,name);
      }
      
  }
  
  
}
