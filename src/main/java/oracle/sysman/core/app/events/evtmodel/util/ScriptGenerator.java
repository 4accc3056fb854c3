package oracle.sysman.core.app.events.evtmodel.util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.core.app.events.evtmodel.parser.EventTypeParseException;
import oracle.sysman.core.model.events.evtmodel.metadata.DetailUI;
import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.core.model.events.evtmodel.metadata.TargetAwareType;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.UISpecType;
import oracle.sysman.emSDK.util.jdk.Base64;

/**
 * Generates a DDL_DML script for optimized loading of event type definition.
 */
public class ScriptGenerator
{
  /**
   * "CREATE OR REPLACE VIEW "
   */
  private static final String CREATE_VIEW="CREATE OR REPLACE VIEW ";
  /**
   * "ALTER TABLE "
   */
  private static final String ALTER_TABLE="ALTER TABLE ";
  /**
   * "ADD CONSTRAINT "
   */
  private static final String ADD_CONSTRAINT="ADD CONSTRAINT ";
  /**
   * "AS "
   */
  private static final String AS_CLAUSE="AS ";

  /**
   * "SELECT "
   */
  private static final String SELECT_CLAUSE = "SELECT ";
  
  /**
   * "FROM "
   */
  private static final String FROM = "FROM ";
  
  /**
   * "WHERE "
   */
  private static final String WHERE_CLAUSE = "WHERE ";
  
  /**
   * Name of the PL/SQL package for DDL Setup operations
   */
  private static String DDL_SCRIPT_PACKAGE_NAME= "EM_EVENTS_SETUP";
  
  /**
   * Name of the procedure within the aforementioned package for create_view operations
   */
  private static String CREATE_VIEW_PROC_NAME = "create_view";
  
  /**
   * Name of the procedure within the aforementioned package for create_table operations
   */
  private static String CREATE_TABLE_PROC_NAME = "create_table";
  
  /**
   * Name of the local variable holding the list of columns
   */
  private static String COLUMN_LIST_VAR = "l_list";
  
  /**
   * Name of the local variable holding the column_record
   */
  private static String COLUMN_RECORD_VAR = "l_rec";
  
  /**
   * column_record field name for "column_name"
   */
  private static String COLUMN_NAME = "column_name";
  
  /**
   * column_record field name for "nullable"
   */
  private static String NULLABLE = "nullable";

  /**
   * column_record field name for "data_type"
   */
  private static String DATA_TYPE = "data_type";
  
  /**
   * column_record type name
   */
  private static String COLUMN_RECORD = "EM_EVENTS_SETUP.COLUMN_RECORD";
  
  /**
   * column_list type name
   */
  private static String COLUMN_LIST = "EM_EVENTS_SETUP.COLUMN_LIST";
  
  /**
   * "MGMT_EV_"
   */
  private static final String TABLE_NAME_PREFIX = "MGMT_EV_";
  
  /**
   * "_pk"
   */
  private static final String PK_CONSTRAINT_POSTFIX="_pk";
  
  /**
   * "("
   */
  private static final String OPEN_BRACE="(";
  
  /**
   * ")"
   */
  private static final String CLOSE_BRACE=")";
  
  /**
   * ";"
   */
  private static final String SEMICOLON=";";
  
  /**
   * ","
   */
  private static final String COMMA=",";

  /**
   * "="
   */
  private static final String EQUALS="=";

  /**
   * 4 character margin space
   */
  private static final String MARGIN_SPACE="    ";

  /**
   * 8 character margin space
   */
  private static final String DOUBLE_MARGIN_SPACE="        ";

  /**
   * " "
   */
  private static final String SPACE=" ";
  
  /**
   * "'"
   */
  private static final String SINGLE_QUOTE = "'";
  
  /**
   * "."
   */
  private static final String DOT = ".";
  
  /**
   * " RAW(16) "
   */
  private static final String RAW_DATATYPE = " RAW(16) ";
  
  /**
   * " VARCHAR2(512 CHAR) "
   */
  private static final String STRING_DATATYPE = " VARCHAR2(512 CHAR) ";
  
  /**
   * " NUMBER "
   */
  private static final String NUMBER_DATATYPE = " NUMBER ";
  
  /**
   * " DATE "
   */
  private static final String DATE_DATATYPE = " DATE ";
  
  /**
   * " NUMBER(1) "
   */
  private static final String OPEN_FLAG_COL_DATATYPE = " NUMBER(1) ";
  
  /**
   * "NOT NULL"
   */
  private static final String NOT_NULL = "NOT NULL";
  
  /**
   * "NULL"
   */
  private static final String NULL = "NULL";

  /**
   * "sys_event_instance_id"
   */
  private static final String INSTANCE_ID_COLUMN = "sys_event_instance_id";
  
  /**
   * "sys_event_change_id"
   */
  private static final String CHANGE_ID_COLUMN = "sys_event_change_id";
  
  /**
   * "sys_open_flag"
   */
  private static final String OPEN_FLAG_COLUMN = "sys_open_flag";
  
  /**
   * "sys_creation_date"
   */
  private static final String CREATION_DATE_COLUMN = "sys_creation_date";
  
  /**
   * "target_guid"
   */
  private static final String TARGET_GUID_COLUMN = "target_guid";
  
  /**
   * "event_type"
   */
  private static final String EVENT_TYPE_COLUMN = "event_type";
  
  /**
   * "attribute"
   */
  private static final String COMMON_EVENT_TABLE_COL_PREFIX = "attribute";
  
  /**
   * "MGMT_EV_GENERIC"
   */
  private static final String COMMON_EVENTS_TABLE = "MGMT_EV_GENERIC";
  
  /**
   * "_nlsid"
   */
  private static final String NLSID_COLUMN_POSTFIX = "_nlsid";
  
  /**
   * "_nlsparams"
   */
  private static final String NLSPARAMS_COLUMN_POSTFIX = "_nlsparams";
  
  /**
   * "_resbundle"
   */
  private static final String RESBUNDLE_COLUMN_POSTFIX = "_resbundle";
  
  /**
   * "_label"
   */
  private static final String LABEL_COLUMN_POSTFIX = "_label";
  
  /**
   * "PRIMARY KEY (sys_event_instance_id, sys_event_change_id)"
   */
  private static final String PRIMARY_KEY_COLS = "PRIMARY KEY ("+INSTANCE_ID_COLUMN+", "+CHANGE_ID_COLUMN+")";
  
  /**
   * The package  that contains the event type registration procedure
   */
  private static final String PACKAGE_NAME="mgmt_event_metadata";

  /**
   * The procedure to invoke for event type registration
   */
  private static final String PROCEDURE_NAME="register_event_type";

  /**
   * Attribute array variable
   */
  private static final String ATTRIB_ARRAY_VAR="l_attrs";

  /**
   * Enum array variable
   */
  private static final String ENUM_ARRAY_VAR="l_attr_enum_array";

  /**
   * Event type object variable
   */
  private static final String EVENT_TYPE_VAR="l_event_type";

  /**
   * XML character buffer
   */
  private static final String CLOB_BUFFER_VAR="l_buffer";

  /**
   * XML clob locator
   */
  private static final String CLOB_LOCATOR_VAR="l_lob_loc";

  /**
   * Amount of data to be written to the CLOB
   */
  private static final String DATA_SIZE_VAR="l_amount";


  /**
   * "mgmt_event_attr_array"
   */
  private static final String  EVENT_ATTR_ARRAY = "mgmt_event_attr_array";

  /**
   * "mgmt_event_attr_enum_array"
   */
  private static final String  ATTR_ENUM_ARRAY = "mgmt_event_attr_enum_array";


  /**
   * "mgmt_event_attr_array()"
   */
  private static final String  EVENT_ATTR_ARRAY_DECL = "mgmt_event_attr_array()";

  /**
   * "mgmt_event_attr_enum_array()"
   */
  private static final String  ATTR_ENUM_ARRAY_DECL = "mgmt_event_attr_enum_array()";

  /**
   * The TO_DATE sql function
   */
  private static final String  TO_DATE_FUNCTION="TO_DATE";

  /**
   * Date display format
   */
  private static final String  DATE_FORMAT="YYYYMMDDHH24MISS";


  /**
   * The HEXTORAW sql function
   */
  private static final String HEXTORAW_FUNCTION="HEXTORAW";

  /**
   * The TO_NUMBER sql function
   */
  private static final String TO_NUMBER_FUNCTION="TO_NUMBER";

  /**
   * "MGMT_GLOBAL.G_TRUE"
   */
  private static final String TRUE="MGMT_GLOBAL.G_TRUE";
  
  /**
   * "MGMT_GLOBAL.G_FALSE"
   */
  private static final String FALSE="MGMT_GLOBAL.G_FALSE";

  /**
   * "mgmt_integer_array"
   */
  private static final String MGMT_INTEGER_ARRAY="mgmt_integer_array";
  
  /**
   * "1"
   */
  private static final String YES="1";
  
  /**
   * "0"
   */
  private static final String NO="0";

  /**
   * Perf alert name
   */
  private static final String METRIC_ALERT = "metric_alert";
  
  private static final String METRIC_ALERT_STR_VALUE = "string_value";
  
  private static final String METRIC_ALERT_STR_VALUE_DATATYPE = " VARCHAR2(1024 CHAR) ";
  
  /**
   * Name of the PL/SQL source-type String constant
   */
  private static final String PLSQL = "PLSQL";
  
  /**
   * 1 - PLSQL
   */
  private static final String PL_SQL="1";
  
  /**
   * Statement that obtains the clob locator
   */
  private static final String SELECT_CLOB_LOCATOR="SELECT XML_CONTENT INTO l_lob_loc FROM MGMT_EVENT_TYPES WHERE EVENT_TYPE ";
  
  /**
   * For Update clause
   */
  private static final String FOR_UPDATE_CLAUSE=" FOR UPDATE";
  
  /**
   * Encode decode function call
   */
  private static final String ENCODE_DECODE_FN="UTL_I18N.RAW_TO_CHAR(UTL_ENCODE.BASE64_DECODE(UTL_RAW.CAST_TO_RAW";
  
  /**
   * "UTF8"
   */
  private static final String UTF8="UTF8";
  
  /**
   * "DBMS_LOB.WRITEAPPEND"
   */
  private static final String LOB_WRITE_APPEND="DBMS_LOB.WRITEAPPEND";

  /**
   * "mgmt_event_type_obj"
   */
  private static final String EVENT_TYPE_OBJ = "mgmt_event_type_obj";

  /**
   * "mgmt_event_attr_obj"
   */
  private static final String EVENT_ATTR_OBJ = "mgmt_event_attr_obj";

  /**
   * "mgmt_event_attr_enum_obj"
   */
  private static final String EVENT_ATTR_ENUM_OBJ = "mgmt_event_attr_enum_obj";

  /**
   * "mgmt_short_string_array"
   */
  private static final String STR_ARRAY="mgmt_short_string_array";

  /**
   * "DECLARE"
   */
  private static final String DECLARE_CLAUSE = "DECLARE";

  /**
   * ":="
   */
  private static final String VAR_ASSIGN = ":=";

  /**
   * "=>"
   */
  private static final String FIELD_ASSIGN = "=>";

  /**
   * "BEGIN"
   */
  private static final String BEGIN_CLAUSE = "BEGIN";

  /**
   * "END"
   */
  private static final String END_CLAUSE = "END";

  /**
   * "COMMIT"
   */
  private static final String COMMIT = "COMMIT";
  
  /**
   * "extend"
   */
  private static final String EXTEND = "extend";

  /**
   * "CLOB"
   */
  private static final String CLOB = "CLOB";
  
  /**
   * "VARCHAR2(2000)"
   */
  private static final String CLOB_BUF_DATATYPE = "VARCHAR2(2000)";
  
  /**
   * "INTEGER"
   */
  private static final String INTEGER = "INTEGER";

  /**
   * "p_name"
   */
  private static final String NAME = "p_name";

  /**
   * "p_label"
   */
  private static final String LABEL = "p_label";

  /**
   * "p_nlsid"
   */
  private static final String NLS_ID = "p_nlsid";

  /**
   * "p_datatype"
   */
  private static final String DATATYPE = "p_datatype";

  /**
   * "p_is_translated"
   */
  private static final String TRANSLATED = "p_is_translated";
  
  /**
   * "p_is_referenced"
   */
  private static final String REFERENCED = "p_is_referenced";

  /**
   * "p_identifier_order"
   */
  private static final String ID_ORDER = "p_identifier_order";
  
  /**
   * "p_signature_order"
   */
  private static final String SIG_ORDER = "p_signature_order";
  
  /**
   * "p_rules_order"
   */
  private static final String RULE_ORDER = "p_rules_order";
  
  /**
   * "p_apply_rules_on_change"
   */
  private static final String APPLY_RULE_ON_CHANGE= "p_apply_rules_on_change";
  
  /**
   * "p_ui_order"
   */
  private static final String UI_ORDER = "p_ui_order";

  /**
   * "p_valid_values"
   */
  private static final String VALID_ENUM_VALUES = "p_valid_values";
  
  /**
   * "p_valid_operators"
   */
  private static final String VALID_OPERATORS = "p_valid_operators";

  /**
   * "p_snmp_mib_name" 
   */
  private static final String SNMP_MIB_NAME = "p_snmp_mib_name";
  
  /**
   * "p_event_type"
   */
  private static final String EVENT_TYPE = "p_event_type";

  /**
   * "p_version"
   */
  private static final String VERSION = "p_version";
  /**
   * "p_Description"
   */
  private static final String DESCRIPTION = "p_Description";
  
  /**
   * "p_target_aware"
   */
  private static final String TARGET_AWARE = "p_target_aware";
  
  /**
   * "p_is_viewable"
   */
  private static final String VIEWABLE = "p_is_viewable";
  
  /**
   * "p_is_transient"
   */
  private static final String TRANSIENT = "p_is_transient";
  
  /**
   * "p_source_object_type"
   */
  private static final String SRC_OBJ_TYPE="p_source_object_type";
  
  /**
   * "p_event_source"
   */
  private static final String EVENT_SRC="p_event_source";
  
  /**
   * "p_valid_severity_levels"
   */
  private static final String SEVERITY_LEVEL="p_valid_severity_levels";
  
  /**
   * "p_table_name"
   */
  private static final String TABLE_NAME = "p_table_name";
  
  /**
   * "p_use_common_table"
   */
  private static final String USE_COMMON_TABLE = "p_use_common_table";
  
  /**
   * "p_signature"
   */
  private static final String SIGNATURE = "p_signature";
  
  /**
   * "p_title"
   */
  private static final String TITLE = "p_title";
  
  /**
   * "p_ref_source"
   */
  private static final String SQL_SOURCE = "p_ref_source";
  /**
   * "p_ref_source_type"
   */
  private static final String REF_SOURCE_TYPE = "p_ref_source_type";
  
  /**
   * "p_resource_bundle"
   */
  private static final String RES_BUNDLE = "p_resource_bundle";
  /**
   * "p_attr_list"
   */
  private static final String ATTRIB_LIST = "p_attr_list";
  
  /**
   * "p_enum_value"
   */
  private static final String ENUM_VALUE = "p_enum_value";

  /**
   * "p_label"
   */
  private static final String ENUM_LABEL = "p_label";

  /**
   * "p_nlsid"
   */
  private static final String ENUM_NLSID = "p_nlsid";
  
  /**
   * "p_checksum"
   */
  private static final String CHECK_SUM = "p_checksum";
	
  /**
   * "p_reject_in_blackout"
   */
  private static final String REJECT_IN_BLACKOUT = "p_reject_in_blackout";
  
  /**
   * "p_sig_attr_list"
   */
  private static final String SIG_ATTR_LIST = "p_sig_attr_list";
  
  /**
   * Exclusive upper bound of the oracle object name length
   */
  private static final int MAX_SIZE = 31;
  
  /**
   * "/"
   */
  private static final String END_TERMINATOR = "/";
  
  /**
   * ""
   */
  private static final String EMPTY_STR = "";
  
  /**
   * Resource bundle class name
   */
  private static final String RS_BUNDLE_CLASS = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
  

  /**
   * The event type object that needs to be loaded
   */
  private EventType mEventType=null;

  /**
   * Indicates if comments have to be generated alongwith the generated script
   */
  private boolean mGenerateComments = true;
  
  /**
   * Generator object based on the content of the event type XML
   */
  public ScriptGenerator(EventType eventType)
  {
    mEventType=eventType;
  }
  
  /**
   * Indicates if comments have to be generated in the script
   * @param flag
   */
  public void generateComments(boolean flag)
  {
    mGenerateComments = flag;
  }

  /**
   * Generates the SQL DDL script for adding event type table/view for the event type for which the generator object was created
   * @param outStream  the filewriter stream that is used for writing the DDL SQL script
   */
  public void generateDDLScript(BufferedWriter outStream) throws IOException,EventTypeParseException
  {
    if (getEventType().useSeparateStore())
        generateCreateTableScript(outStream);
    else generateCreateViewScript(outStream);

    // Write end-terminator
    outStream.write(END_TERMINATOR);
    outStream.newLine();
  }
  
  
  /**
   * Generates the SQL DML script for the event type for which the generator object was created
   * @param outStream  the filewriter stream that is used for writing the DML SQL script
   * @param xmlContent  the contents of the XML descriptor read from the XSD
   */
  public void generatePLSQLScript(BufferedWriter outStream, String xmlContent) throws IOException, EventTypeParseException
  {
    //Write the declaration section
    outStream.write(DECLARE_CLAUSE);
    outStream.newLine();    
    declareDMLScriptVariables(outStream);
    outStream.newLine();

    //Write the begin clause
    outStream.write(BEGIN_CLAUSE);
    outStream.newLine();
    
    //Define the attributes array object
    defineAttributesArray(outStream);
    outStream.newLine();

    //Define the event type object
    defineEventTypeObj(outStream);
    outStream.newLine();

    //Invoke the event type registration procedure
    invokeRegisterProcedure(outStream);
    outStream.newLine();

    //Append the clob data
    appendCLOBData(outStream, xmlContent);
    outStream.newLine();

    //Commit
    outStream.write(COMMIT);
    outStream.write(SEMICOLON);
    outStream.newLine();
    
    //Write end clause
    outStream.write(END_CLAUSE);
    outStream.write(SEMICOLON);
    outStream.newLine();
  }
  
  /**
   * Write the END TERMINATOR to indicate start of new script in the global script file
   * @param outStream  the filewriter stream that is used for writing the script
   */
  public void generateEndTerminator(BufferedWriter outStream) throws IOException
  {
    //Write the end terminator
    outStream.write(END_TERMINATOR);
    outStream.newLine();
  }
  
  /**
   * Write the header of the generated scripts
   * @param outStream  the filewriter stream that is used for writing the script
   */
  public void generateFileHeader(BufferedWriter outStream) throws IOException
  {
    StringBuffer buf = new StringBuffer();
    buf.append("REM ############################################################################"+ "\n");
    buf.append("REM Copyright (c) 2002, 2006, Oracle. All rights reserved."+ "\n");
    buf.append("REM"+ "\n");
    buf.append("REM PRODUCT - Oracle Enterprise Manager"+ "\n");
    buf.append("REM"+ "\n");
    buf.append("REM EVENT TYPE REGISTRATION SQL FOR - ");
    buf.append(getEventType().getName()+"\n");
    buf.append("REM Version: ");
    buf.append(Double.toString(getEventType().getVersion())+"\n");
    buf.append("REM"+ "\n");
    buf.append("REM ############################################################################" + "\n");
    buf.append("REM THIS FILE IS MACHINE GENERATED. DO NOT EDIT CONTENTS OF THE FILE! " + "\n");
    buf.append("REM ############################################################################"+ "\n");
    outStream.write(buf.toString());
    outStream.newLine();
  }
  
// ---------------------------  Private Methods -----------------------------------
  
  /**
   * Generates the script for the view creation.
   * @param outStream
   * @throws IOException
   * @throws EventTypeParseException
   */
  private void generateCreateViewScript(BufferedWriter outStream) throws IOException, EventTypeParseException
  {
    String viewName = TABLE_NAME_PREFIX+getEventType().getName().toUpperCase();
    // Check for table name length
    if(viewName.length()>=MAX_SIZE)
        throw new EventTypeParseException("Table/View name length exceeds maximum (30) characters.","oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg","MAX_TABLE_NAME_LEN_ERROR",null,null);
    
    //Generate the create view statement
    StringWriter strwriter = new StringWriter();
    BufferedWriter bufWriter = new BufferedWriter(strwriter);
    createViewStmt(viewName,bufWriter);
    bufWriter.flush();
    bufWriter.close();
    String sqlScript = strwriter.toString();
    
    // Begin script 
    outStream.write(BEGIN_CLAUSE);
    outStream.newLine();
    
    // Invoke the create view procedure in the package
    invokeCreateView(sqlScript, outStream);
    outStream.newLine();
    
    // Write end clause
    outStream.write(END_CLAUSE);
    outStream.write(SEMICOLON);
    outStream.newLine();
  }

 /**
  * Generates the code for invoking the create view procedure
  * @param viewStmt
  * @param outStream
  * @throws IOException
  */
 private void invokeCreateView(String viewStmt, BufferedWriter outStream) throws IOException 
 {
    
    // Begin invocation statement
    outStream.write(MARGIN_SPACE);    
    outStream.write("-- EVENT TYPE VIEW CREATION CALL");
    outStream.newLine();
    outStream.write(MARGIN_SPACE);    
    
    outStream.write(DDL_SCRIPT_PACKAGE_NAME);
    outStream.write(DOT);
    outStream.write(CREATE_VIEW_PROC_NAME);
    outStream.write(OPEN_BRACE);
    outStream.write(viewStmt);
    outStream.write(CLOSE_BRACE);
    outStream.write(SEMICOLON);
    outStream.newLine();
    
 }
  
  /**
   * Generates the statement for a create view that will be used to project the common columns for a given event type from the MGMT_EV_GENERIC table. 
   * @param viewName
   * @param outStream
   * @throws IOException
   */
  private void createViewStmt(String viewName, BufferedWriter outStream) throws IOException
  {
    //Start writing the create view string
    outStream.write(SINGLE_QUOTE);
    outStream.write(CREATE_VIEW);
    outStream.write(viewName);
    outStream.write(SPACE);
    outStream.write(AS_CLAUSE);
    outStream.newLine();
    outStream.write(MARGIN_SPACE);
    outStream.write(SELECT_CLAUSE);
    outStream.newLine();
    
    // Output the common columns
    generateCommonViewColumns(outStream);
    
    //Check if the event type is target-aware and then include the column
    TargetAwareType targetAware = getEventType().getTargetAware();
    if(TargetAwareType.ALWAYS.equals(targetAware) || TargetAwareType.SOMETIMES.equals(targetAware))
    {
      outStream.write(MARGIN_SPACE);
      outStream.write(TARGET_GUID_COLUMN);
      outStream.write(COMMA);
      outStream.newLine();
    }

    //Now project the columns for the non-referenced attributes
    List<String> attribs = getEventType().getNonReferencedAttributes();
    for(int i=0; i<attribs.size(); i++)
    {
        String name = attribs.get(i);
        EventAttribute attrib = getEventType().getAttribute(name);

        String colName = COMMON_EVENT_TABLE_COL_PREFIX+(i+1);
        AttributeDataType dataType = attrib.getDataType();
        // Now emit the cast function
        outStream.write(MARGIN_SPACE);
        if(AttributeDataType.DATE.equals(dataType))
        {
            // Emit the TO_DATE function
            outStream.write(TO_DATE_FUNCTION);
            outStream.write(OPEN_BRACE);
            outStream.write(colName);
            outStream.write(COMMA);
            outStream.write(SINGLE_QUOTE);
            outStream.write(SINGLE_QUOTE);
            outStream.write(DATE_FORMAT);
            outStream.write(SINGLE_QUOTE);
            outStream.write(SINGLE_QUOTE);
            outStream.write(CLOSE_BRACE);
        }else if(AttributeDataType.HEXBINARY.equals(dataType))
        {
            // Emit the HEXTORAW function
            outStream.write(HEXTORAW_FUNCTION);
            outStream.write(OPEN_BRACE);
            outStream.write(colName);
            outStream.write(CLOSE_BRACE);
        }else if(AttributeDataType.NUMBER.equals(dataType))
        {
            // Emit the TO_NUMBER function
            outStream.write(TO_NUMBER_FUNCTION);
            outStream.write(OPEN_BRACE);
            outStream.write(colName);
            outStream.write(CLOSE_BRACE);
        }else outStream.write(colName);

        // Now emit the alias
        outStream.write(SPACE);
        outStream.write(AS_CLAUSE);
        outStream.write(name);
        if(i+1!=attribs.size()) outStream.write(COMMA);// token separator
        outStream.newLine();
    }
    
    //Now include the FROM clause for the common table
    outStream.write(MARGIN_SPACE);
    outStream.write(FROM);
    outStream.write(COMMON_EVENTS_TABLE);
    outStream.write(SPACE);
    outStream.newLine();

    //Now include the WHERE clause to restrict the view to the relevant event type
    outStream.write(MARGIN_SPACE);
    outStream.write(WHERE_CLAUSE);
    outStream.write(EVENT_TYPE_COLUMN);
    outStream.write(SPACE);
    outStream.write(EQUALS);
    outStream.write(SPACE);
    outStream.write(SINGLE_QUOTE);
    outStream.write(SINGLE_QUOTE);
    outStream.write(getEventType().getName());
    outStream.write(SINGLE_QUOTE);
    outStream.write(SINGLE_QUOTE);
    outStream.write(SINGLE_QUOTE);
  }
  
  /**
   * Generates the projection for the common columns used for the mapped views.
   * @param outStream
   * @throws IOException
   */
  private void generateCommonViewColumns(BufferedWriter outStream) throws IOException
  {
    // Generate the first 4 columns
    outStream.write(MARGIN_SPACE);
    outStream.write(INSTANCE_ID_COLUMN);
    outStream.write(COMMA);
    outStream.newLine();

    outStream.write(MARGIN_SPACE);
    outStream.write(CHANGE_ID_COLUMN);
    outStream.write(COMMA);
    outStream.newLine();

    outStream.write(MARGIN_SPACE);
    outStream.write(OPEN_FLAG_COLUMN);
    outStream.write(COMMA);
    outStream.newLine();

    outStream.write(MARGIN_SPACE);
    outStream.write(CREATION_DATE_COLUMN);
    outStream.write(COMMA);
    outStream.newLine();
  }
  
  /**
   * Generates the script for the table creation.
   * @param outStream
   * @throws IOException
   */
  private void generateCreateTableScript(BufferedWriter outStream) throws IOException,EventTypeParseException
  {
    List<String> attribs = getEventType().getNonReferencedAttributes();
    // Derive the table name
    String tableName = TABLE_NAME_PREFIX+getEventType().getName().toUpperCase();
    // Check for table name length
    if(tableName.length()>=MAX_SIZE)
        throw new EventTypeParseException("Table/View name length exceeds maximum (30) characters.","oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg","MAX_TABLE_NAME_LEN_ERROR",null,null);

    // Check column name length
    for(int i=0; i<attribs.size(); i++)
    {
        String attribName = attribs.get(i);
        if(attribName.length()>=MAX_SIZE)
            throw new EventTypeParseException("Column name length exceeds maximum (30) characters.","oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg","MAX_COL_NAME_LEN_ERROR",null,null);
        if(getEventType().getAttribute(attribName).isValueTranslatable() && (attribName+NLSPARAMS_COLUMN_POSTFIX).length()>=MAX_SIZE)
            throw new EventTypeParseException("Column name length exceeds maximum (30) characters.","oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg","MAX_COL_NAME_LEN_ERROR",null,null);
    }

    //Now write out the table column definition script
    //Write the declaration section
    outStream.write(DECLARE_CLAUSE);
    outStream.newLine();
    declareDDLScriptVariables(outStream);
    outStream.newLine();

    //Write the begin clause
    outStream.write(BEGIN_CLAUSE);
    outStream.newLine();

    //Define the attributes array object
    defineDDLAttributes(outStream);
    outStream.newLine();

    // Create the table
    invokeCreateTable(tableName, outStream);
    outStream.newLine();

    //Write end clause
    outStream.write(END_CLAUSE);
    outStream.write(SEMICOLON);
    outStream.newLine();
    
  }
  
  /**
   * Generates code for a PL/SQL stub for calling the create_table procedure in the EM_EVENTS_SETUP package
   * @param tableName
   * @param outStream
   * @throws IOException
   */
  private void invokeCreateTable(String tableName, BufferedWriter outStream) throws IOException
  {
    // Begin invocation statement
    outStream.write(MARGIN_SPACE);
    outStream.write("-- EVENT TYPE TABLE CREATION CALL");
    outStream.newLine();
    outStream.write(MARGIN_SPACE);

    outStream.write(DDL_SCRIPT_PACKAGE_NAME);
    outStream.write(DOT);
    outStream.write(CREATE_TABLE_PROC_NAME);
    outStream.write(OPEN_BRACE);
    outStream.write(SINGLE_QUOTE);
    outStream.write(tableName);
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.write(SPACE);
    outStream.write(COLUMN_LIST_VAR);
    outStream.write(CLOSE_BRACE);
    outStream.write(SEMICOLON);
    outStream.newLine();
 }
 
  /**
   * Generate code for invoking the register procedure.
   * @param outStream
   * @throws IOException
   */
  private void invokeRegisterProcedure(BufferedWriter outStream) throws IOException
  {
    if(mGenerateComments)
    {
        outStream.write("-- EVENT TYPE REGISTRATION CALL");
        outStream.newLine();
    }
    
    outStream.write(MARGIN_SPACE);
    outStream.write(PACKAGE_NAME);
    outStream.write(DOT);
    outStream.write(PROCEDURE_NAME);
    outStream.write(OPEN_BRACE);
    outStream.write(EVENT_TYPE_VAR);
    outStream.write(CLOSE_BRACE);
    outStream.write(SEMICOLON);
    outStream.newLine();
  }

  /**
   * Generates the code segment for creating the mgmt_event_type object instance.
   * @param outStream   the output stream to which the mgmt_event_type object is written.
   */
  private void defineEventTypeObj(BufferedWriter outStream) throws IOException
  {
    if(mGenerateComments)
    {
        outStream.write("-- EVENT TYPE OBJECT CREATION");
        outStream.newLine();
    }
    
    outStream.write(MARGIN_SPACE);
    outStream.write(EVENT_TYPE_VAR);
    outStream.write(VAR_ASSIGN);
    outStream.write(EVENT_TYPE_OBJ);
    outStream.write(OPEN_BRACE);
    outStream.newLine();

    //Write the event type name
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(EVENT_TYPE);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(getEventType().getName());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();

    //Write the version number
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(VERSION);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(Double.toString(getEventType().getVersion()));
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();

    //Write the label of the event type
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(LABEL);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(getEventType().getLabel().replace(SINGLE_QUOTE, SINGLE_QUOTE+SINGLE_QUOTE));
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();
    
    //Write the NLSID of the event type
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(NLS_ID);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    if(getEventType().getNLSID()!=null && !getEventType().getNLSID().equals(EMPTY_STR)) 
            outStream.write(getEventType().getNLSID());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();

    //Write the desc of the event type
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(DESCRIPTION);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(getEventType().getDescription().replace(SINGLE_QUOTE, SINGLE_QUOTE+SINGLE_QUOTE));
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();
    
    //Write the target aware value of the event type
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(TARGET_AWARE);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(getEventType().getTargetAware().name());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();

    //Write the is viewable value of the event type
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(VIEWABLE);
    outStream.write(FIELD_ASSIGN);
    if(getEventType().isViewable()) outStream.write(TRUE);
    else outStream.write(FALSE);
    outStream.write(COMMA);
    outStream.newLine();

    //Write the is transient value of the event type
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(TRANSIENT);
    outStream.write(FIELD_ASSIGN);
    if(getEventType().isTransient()) outStream.write(TRUE);
    else outStream.write(FALSE);
    outStream.write(COMMA);
    outStream.newLine();
    
    //Write the source object type
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(SRC_OBJ_TYPE);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(getEventType().getSourceObjectType());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();
    
    //Write the event source
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(EVENT_SRC);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(getEventType().getEventSource());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();
    
    // Write the is use_common table value of the event type
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(USE_COMMON_TABLE);
    outStream.write(FIELD_ASSIGN);
    if(!getEventType().useSeparateStore()) outStream.write(YES);
    else outStream.write(NO);
    outStream.write(COMMA);
    outStream.newLine();

    //Write the table name only if its not a transient type
    if(!getEventType().isTransient())
    {
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(TABLE_NAME);
        outStream.write(FIELD_ASSIGN);
        outStream.write(SINGLE_QUOTE);
        if(getEventType().useSeparateStore())
        {
            String tableName = TABLE_NAME_PREFIX+getEventType().getName().toUpperCase();
            outStream.write(tableName);
        }else outStream.write(COMMON_EVENTS_TABLE);
        outStream.write(SINGLE_QUOTE);
        outStream.write(COMMA);
        outStream.newLine();
    }

    //Write the signature format
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(SIGNATURE);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(getEventType().getSignature().getSignatureFormat());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();

    //Write the title
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(TITLE);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(getEventType().getTitle().replace(SINGLE_QUOTE, SINGLE_QUOTE+SINGLE_QUOTE));
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();
    
    //Reject in Blackout
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(REJECT_IN_BLACKOUT);
    outStream.write(FIELD_ASSIGN);
    if(!getEventType().rejectInBlackout()) outStream.write(NO);
    else outStream.write(YES);
    outStream.write(COMMA);
    outStream.newLine();

    // For every event type containing one or more referenced attributes, the following attributes MUST be emitted
    boolean hasRef = getEventType().hasReferencedAttribute();
    if(hasRef)
    {
        //Write the sql source
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(SQL_SOURCE);
        outStream.write(FIELD_ASSIGN);
        outStream.write(SINGLE_QUOTE);
        outStream.write(getEventType().getSQLSource());
        outStream.write(SINGLE_QUOTE);
        outStream.write(COMMA);
        outStream.newLine();

        //Write the sql source type
        String sqlSourceType=PL_SQL;
        String sourceType = getEventType().getSQLSourceType();
        if(PLSQL.equals(sourceType)) sqlSourceType = PL_SQL; // only one source type is supported
        
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(REF_SOURCE_TYPE);
        outStream.write(FIELD_ASSIGN);
        outStream.write(sqlSourceType);
        outStream.write(COMMA);
        outStream.newLine();
    }	

    //Emit resource bundle if it is overridden
    if(getEventType().getResourcebundle() != null)
    {
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(RES_BUNDLE);
        outStream.write(FIELD_ASSIGN);
        outStream.write(SINGLE_QUOTE);
        outStream.write(getEventType().getResourcebundle());
        outStream.write(SINGLE_QUOTE);
        outStream.write(COMMA);
        outStream.newLine();
    }

    //Write the valid severity values
    List<String> severityNames = getEventType().getSeverityNameList();
    if(severityNames.size()>0)
    {
        StringBuffer buf = new StringBuffer(MGMT_INTEGER_ARRAY);
        buf.append(OPEN_BRACE);
        for(int i=0; i<severityNames.size(); i++)
        {
            SeverityCode code = SeverityCode.valueOf(severityNames.get(i));
            buf.append(Integer.toString(code.getInternalValue()));
            if(i+1!=severityNames.size())// seperator
                buf.append(",");
        }
        buf.append(CLOSE_BRACE);

        //Now output the severity values array
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(SEVERITY_LEVEL);
        outStream.write(FIELD_ASSIGN);
        outStream.write(buf.toString());
        outStream.write(COMMA);
        outStream.newLine();
    }
    
    //Write the attributes array
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(ATTRIB_LIST);
    outStream.write(FIELD_ASSIGN);
    outStream.write(ATTRIB_ARRAY_VAR);
    outStream.write(COMMA);
    outStream.newLine();

    //Write the checksum value.
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(CHECK_SUM);
    outStream.write(FIELD_ASSIGN);
    // Dummy checksum value
    outStream.write(Long.toString(0L));
    outStream.write(COMMA);
    outStream.newLine();
  

    // Grab the signature attributes list
    List<String> sigList = getEventType().getSignature().getAttribNameList();
    StringBuffer buff = new StringBuffer();
    for(int i=0; i<sigList.size(); i++)
    {
        buff.append(sigList.get(i));
        buff.append(":");
    }
    
    String sigAttribList = buff.toString();
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(SIG_ATTR_LIST);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(sigAttribList);
    outStream.write(SINGLE_QUOTE);
    outStream.newLine();
    
    // Write close brace
    outStream.write(MARGIN_SPACE);
    outStream.write(CLOSE_BRACE);
    outStream.write(SEMICOLON);
    outStream.newLine();
  }
  
  /**
   * Generates the statements to populate the column_list collection object
   * @param outStream
   * @throws IOException
   */
  private void defineDDLAttributes(BufferedWriter outStream) throws IOException
  {
    List<String> attribs = getEventType().getNonReferencedAttributes();
    int totAttribs = attribs.size();
    totAttribs+=4; // For the common columns required for every table definiton;
    
    List<String> translatableAttribList = new ArrayList<>();
    int translatableAttribCount = 0;

    // Determine number of translatable attributes in this event type
    for(int i=0; i<attribs.size(); i++)
    {
        EventAttribute attrib = getEventType().getAttribute(attribs.get(i));
        if(attrib.isValueTranslatable()) 
        {
            translatableAttribCount++;
            translatableAttribList.add(attribs.get(i));
        }
    }
    
    // Refine count of the total attribute
    totAttribs+=(translatableAttribCount*4); // An additional four slots for the four columns created for every translatable attribute
    
    int index=1;
    // define the common columns
    index = defineCommonColumns(outStream);
    
    // Now define the attribute columns
    for(int i=0; i<attribs.size(); i++)
    {
        EventAttribute attrib = getEventType().getAttribute(attribs.get(i));

        index++;// Increment index
        defineAttributeColumn(index, attrib, outStream);
        
        // If its a translatable attribute then emit the four additional columns also (nlsid, nlsparams, resbundle, label)
        if(translatableAttribList.contains(attribs.get(i)))
        {
            defineTranslatableAttributeColumn(index+1, attrib, outStream);
            index+=4;
        }
    }

  }
  
  /**
   * Generates a single column definition
   * @param idx
   * @param attrib
   * @param outStream
   * @throws IOException
   */
  private void defineAttributeColumn(int idx, EventAttribute attrib, BufferedWriter outStream) throws IOException
  {
    String dataType = null;// data type
    String attribName = attrib.getName();// attribute name
    AttributeDataType attribDataType = attrib.getDataType(); // data type of the attribute
    
    if(attribDataType.equals(AttributeDataType.STRING)) 
    {
        dataType = STRING_DATATYPE;
        if(METRIC_ALERT.equals(getEventType().getName()) && attribName.equals(METRIC_ALERT_STR_VALUE)) // handle the metric string value as a special case
            dataType = METRIC_ALERT_STR_VALUE_DATATYPE;
    }else if(attribDataType.equals(AttributeDataType.NUMBER)) dataType = NUMBER_DATATYPE;
    else if(attribDataType.equals(AttributeDataType.DATE)) dataType = DATE_DATATYPE;
    else if(attribDataType.equals(AttributeDataType.HEXBINARY)) dataType = RAW_DATATYPE;
    String isNullable = YES;
    if(attrib.isIdentifier()) isNullable = NO;

    // Now define the column
    defineColumn(idx, attribName, dataType, isNullable, outStream);
    outStream.newLine();
  }
  
  /**
   * Generates the definitions of the nlsid, nlsparams, resource bundle and label columns;
   * @param idx
   * @param attrib
   * @param outStream
   * @throws IOException
   */
  private void defineTranslatableAttributeColumn(int idx, EventAttribute attrib, BufferedWriter outStream) throws IOException
  {
    String isNullable = YES;
    if(attrib.isIdentifier()) isNullable = NO;


    // String attributes
    // The nlsid columns
    String attribName = attrib.getName();
    String colName = attribName+NLSID_COLUMN_POSTFIX;
    defineColumn(idx, colName, STRING_DATATYPE, isNullable, outStream);
    outStream.newLine();
    // The nlsparams columns
    colName = attribName+NLSPARAMS_COLUMN_POSTFIX;
    defineColumn(idx+1, colName, STRING_DATATYPE, isNullable, outStream);
    outStream.newLine();
    
    // The resource bundle column
    colName = attribName+RESBUNDLE_COLUMN_POSTFIX;
    defineColumn(idx+2, colName, STRING_DATATYPE, isNullable, outStream);
    outStream.newLine();
    // The label column
    colName = attribName+LABEL_COLUMN_POSTFIX;
    defineColumn(idx+3, colName, STRING_DATATYPE, isNullable, outStream);
    outStream.newLine();
  }
  
  /**
   * Generates the definition of the common mandatory columns.
   * @param outStream
   * @return the position of the last common column
   * @throws IOException
   */
  private int defineCommonColumns(BufferedWriter outStream) throws IOException
  {
    int retColPos = 4;
    // sys_event_instance_id
    defineColumn(1, INSTANCE_ID_COLUMN, RAW_DATATYPE, NO, outStream);
    outStream.newLine();
    // sys_event_change_id
    defineColumn(2, CHANGE_ID_COLUMN, RAW_DATATYPE, NO, outStream);
    outStream.newLine();
    // sys_open_flag
    defineColumn(3, OPEN_FLAG_COLUMN, OPEN_FLAG_COL_DATATYPE, NO, outStream);
    outStream.newLine();
    // sys_creation_date
    defineColumn(4, CREATION_DATE_COLUMN, DATE_DATATYPE, NO, outStream);
    outStream.newLine();
    // target aware columns
    TargetAwareType targetAware=getEventType().getTargetAware();
    if(TargetAwareType.ALWAYS.equals(targetAware))
    {
        // target_guid
        defineColumn(5, TARGET_GUID_COLUMN, RAW_DATATYPE, NO, outStream);
        outStream.newLine();
        retColPos++;
    }else if(TargetAwareType.SOMETIMES.equals(targetAware))
    {
        // target_guid
        defineColumn(5, TARGET_GUID_COLUMN, RAW_DATATYPE, YES, outStream);
        outStream.newLine();
        retColPos++;
    }
    return retColPos;
  }
  
  /**
   * Generates the script for defining a single column.
   * @param idx
   * @param colName
   * @param dataType
   * @param isNullable
   * @param outStream
   * @throws IOException
   */
  private void defineColumn(int idx, String colName, String dataType, String isNullable, BufferedWriter outStream) throws IOException
  {
    // Output the column name declaration
    outStream.write(MARGIN_SPACE);
    outStream.write(COLUMN_RECORD_VAR);
    outStream.write(DOT);
    outStream.write(COLUMN_NAME);
    outStream.write(SPACE);
    outStream.write(VAR_ASSIGN);
    outStream.write(SPACE);
    outStream.write(SINGLE_QUOTE);
    outStream.write(colName);
    outStream.write(SINGLE_QUOTE);
    outStream.write(SEMICOLON);
    outStream.newLine();

    // Output the column data type declaration
    outStream.write(MARGIN_SPACE);
    outStream.write(COLUMN_RECORD_VAR);
    outStream.write(DOT);
    outStream.write(DATA_TYPE);
    outStream.write(SPACE);
    outStream.write(VAR_ASSIGN);
    outStream.write(SPACE);
    outStream.write(SINGLE_QUOTE);
    outStream.write(dataType);
    outStream.write(SINGLE_QUOTE);
    outStream.write(SEMICOLON);
    outStream.newLine();

    // Output the column nullable declaration
    outStream.write(MARGIN_SPACE);
    outStream.write(COLUMN_RECORD_VAR);
    outStream.write(DOT);
    outStream.write(NULLABLE);
    outStream.write(SPACE);
    outStream.write(VAR_ASSIGN);
    outStream.write(SPACE);
    outStream.write(isNullable);
    outStream.write(SEMICOLON);
    outStream.newLine();

    // Output the assignment statement that adds the column record to the column list
    outStream.write(MARGIN_SPACE);
    outStream.write(COLUMN_LIST_VAR);
    outStream.write(OPEN_BRACE);
    outStream.write(Integer.toString(idx));
    outStream.write(CLOSE_BRACE);
    outStream.write(SPACE);
    outStream.write(VAR_ASSIGN);
    outStream.write(SPACE);
    outStream.write(COLUMN_RECORD_VAR);
    outStream.write(SEMICOLON);
    outStream.newLine();
  }
  
  /**
   * Generates the statements for the instantiation and default initialization of the attributes array object.
   * @param outStream
   * @throws IOException
   */
  private void defineAttributesArray(BufferedWriter outStream) throws IOException
  {
    //Extend the attributes array
    List<String> attribs = getEventType().getTypeSpecificAttributes();
    int totAttribs = attribs.size();
    
    List<String> translatableAttribList = new ArrayList<>();
    int translatableAttribCount = 0;

    // Determine number of translatable attributes in this event type
    for(int i=0; i<attribs.size(); i++)
    {
        EventAttribute attrib = getEventType().getAttribute(attribs.get(i));
        if(attrib.isValueTranslatable()) 
        {
            translatableAttribCount++;
            translatableAttribList.add(attribs.get(i));
        }
    }
    
    // Refine count of the total attribute
    totAttribs+=(translatableAttribCount*4); // An additional four slots for the four columns created for every translatable attribute
    
    // Output the code to allocate the amount of slots for the attribute array
    outStream.write(MARGIN_SPACE);
    outStream.write(ATTRIB_ARRAY_VAR);
    outStream.write(DOT);
    outStream.write(EXTEND);
    outStream.write(OPEN_BRACE);
    outStream.write(Integer.toString(totAttribs));
    outStream.write(CLOSE_BRACE);
    outStream.write(SEMICOLON);
    outStream.newLine();
    outStream.newLine();

    // Now generate the definitions for every attribute
    int index = 0;
    for(int i=0; i<attribs.size(); i++)
    {
        EventAttribute attrib = getEventType().getAttribute(attribs.get(i));
        index++;
        defineAttribute(index, attrib, outStream);
        // If its a translatable attribute then emit the four additional attributes also (nlsid, nlsparams, resbundle, label)
        if(translatableAttribList.contains(attribs.get(i)))
        {
            defineTranslatableAttributes(index+1, attrib, outStream);
            index+=4;
        }
    }
  }
  
  /**
   * Generates the statements for the instantiation of a single attribute object at the specified location in the attributes array
   * @param idx
   * @param attrib
   * @param outStream
   * @throws IOException
   */
  private void defineAttribute(int idx, EventAttribute attrib, BufferedWriter outStream) throws IOException
  {
    if(mGenerateComments)
    {
        outStream.write("-- ATTRIBUTE DEFINITION: ");
        outStream.write(attrib.getName());
        outStream.newLine();
    }
    
    // Output the code to create the attribute instance and associate it at a specified location in the attributes array
    outStream.write(MARGIN_SPACE);
    outStream.write(ATTRIB_ARRAY_VAR);
    outStream.write(OPEN_BRACE);
    outStream.write(Integer.toString(idx));
    outStream.write(CLOSE_BRACE);
    outStream.write(VAR_ASSIGN);
    outStream.write(EVENT_ATTR_OBJ);
    outStream.write(OPEN_BRACE);
    outStream.newLine();
    
    // Now start emitting the attribute properties
    //Write the attribute name
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(NAME);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(attrib.getName());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();

    //Write the attribute label
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(LABEL);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(attrib.getLabel());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();

    //Write the attribute nlsid
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(NLS_ID);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    if(attrib.getNLSID()!=null && !attrib.getNLSID().equals(EMPTY_STR))
        outStream.write(attrib.getNLSID());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();

    // Write the attribute data type.
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(DATATYPE);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(attrib.getDataType().name());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();

    // Write the attribute translation
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(TRANSLATED);
    outStream.write(FIELD_ASSIGN);
    if(!attrib.isValueTranslatable()) outStream.write(NO);
    else outStream.write(YES);
    outStream.write(COMMA);
    outStream.newLine();

    // Write the attribute referenced property
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(REFERENCED);
    outStream.write(FIELD_ASSIGN);
    if(!attrib.isReferenced()) outStream.write(NO);
    else outStream.write(YES);
    outStream.write(COMMA);
    outStream.newLine();

    // Write the attribute SNMP oid
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(SNMP_MIB_NAME);
    outStream.write(FIELD_ASSIGN);
    outStream.write(SINGLE_QUOTE);
    outStream.write(attrib.getSNMPOID());
    outStream.write(SINGLE_QUOTE);
    outStream.write(COMMA);
    outStream.newLine();

    // Write the identifer index (position)
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(ID_ORDER);
    outStream.write(FIELD_ASSIGN);
    if(!attrib.isIdentifier()) outStream.write(NO);
    else
    {
        List<String> ids = getEventType().getDefinedIdentifiers();
        int pos=getPositionInList(ids,attrib.getName()); // Obtain the position of the attribute in the list of identifying attributes
        outStream.write(Integer.toString(pos));
    }
    outStream.write(COMMA);
    outStream.newLine();

    // Write the signature index (position)
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(SIG_ORDER);
    outStream.write(FIELD_ASSIGN);
    if(!attrib.isSignaturePart()) outStream.write(NO);
    else
    {
        List<String> sigList = getEventType().getSignature().getAttribNameList();
        int pos=getPositionInList(sigList,attrib.getName()); // Obtain the position of the attribute in the list of signature attributes
        outStream.write(Integer.toString(pos));
    }
    outStream.write(COMMA);
    outStream.newLine();

    // Write the rules index (position)
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(RULE_ORDER);
    outStream.write(FIELD_ASSIGN);
    if(!attrib.isUsedInRules()) outStream.write(NO);
    else
    {
        List<String> ruleList = getEventType().getRuleSpecification().getRuleAttribNameList();
        int pos=getPositionInList(ruleList,attrib.getName()); // Obtain the position of the attribute in the list of rule attributes
        outStream.write(Integer.toString(pos));
    }
    outStream.write(COMMA);
    outStream.newLine();

    // Write the apply rules on change flag
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(APPLY_RULE_ON_CHANGE);
    outStream.write(FIELD_ASSIGN);
    if(!attrib.shouldApplyRulesOnChange()) outStream.write(NO);
    else
        outStream.write(YES);
    outStream.write(COMMA);
    outStream.newLine();

    // Write the ui index (position)
    outStream.write(DOUBLE_MARGIN_SPACE);
    outStream.write(UI_ORDER);
    outStream.write(FIELD_ASSIGN);
    if(!attrib.isUsedInConsole()) outStream.write(NO);
    else
    {
        DetailUI uiSpec = getEventType().getUISpecification();
        if(UISpecType.CUSTOM_UI.equals(uiSpec.getType()))
            outStream.write(NO);
        else
        {
            List<String> uiList = uiSpec.getAttribNameList();
            int pos=getPositionInList(uiList,attrib.getName()); // Obtain the position of the attribute in the list of UI attributes
            outStream.write(Integer.toString(pos));
        }
    }
    // Write the operator list
    List<String> attribOprs = attrib.getOperatorNames();
    if(attribOprs!=null && attribOprs.size()!=0)
    {
        outStream.write(COMMA);
        outStream.newLine();
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(VALID_OPERATORS);
        outStream.write(FIELD_ASSIGN);
        outStream.write(STR_ARRAY);
        outStream.write(OPEN_BRACE);
        for(int j=0; j<attribOprs.size(); j++)
        {
            outStream.write(SINGLE_QUOTE);
            outStream.write(attribOprs.get(j));
            outStream.write(SINGLE_QUOTE);
            if(j+1!=attribOprs.size()) outStream.write(COMMA);
        }
        outStream.write(CLOSE_BRACE);
    }

    outStream.newLine();
    outStream.write(MARGIN_SPACE);
    outStream.write(CLOSE_BRACE);
    outStream.write(SEMICOLON);
    outStream.newLine();
  }
  
  /**
   * Allocates memory for and initializes the attribute object instances that are used to represent the supplementary columns created for the translatable attributes.
   * @param idx
   * @param attrib
   * @param outStream
   * @throws IOException
   */
  private void defineTranslatableAttributes(int idx, EventAttribute attrib, BufferedWriter outStream) throws IOException
  {
    int index = idx;
    // definitions for the nlsid, nlsparams, resbundle and label attributes
    for(int i=0; i<4; i++)
    {
        String attribName = attrib.getName();
        switch(i)
        {
        case 0:attribName += NLSID_COLUMN_POSTFIX;
                break;
        case 1:attribName += NLSPARAMS_COLUMN_POSTFIX;
               break;
        case 2:attribName += RESBUNDLE_COLUMN_POSTFIX;
               break;
        case 3:attribName += LABEL_COLUMN_POSTFIX;
               break;
        default: break;// We will never actually hit this
        }
        
        if(mGenerateComments)
        {
            outStream.write("-- ATTRIBUTE DEFINITION: ");
            outStream.write(attribName);
            outStream.newLine();
        }
        
        // Output the code to create the attribute instance and associate it at a specified location in the attributes array
        outStream.write(MARGIN_SPACE);
        outStream.write(ATTRIB_ARRAY_VAR);
        outStream.write(OPEN_BRACE);
        outStream.write(Integer.toString(index));
        outStream.write(CLOSE_BRACE);
        outStream.write(VAR_ASSIGN);
        outStream.write(EVENT_ATTR_OBJ);
        outStream.write(OPEN_BRACE);
        outStream.newLine();

        // Now start emitting the attribute properties
        //Write the attribute name
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(NAME);
        outStream.write(FIELD_ASSIGN);
        outStream.write(SINGLE_QUOTE);
        outStream.write(attribName);
        outStream.write(SINGLE_QUOTE);
        outStream.write(COMMA);
        outStream.newLine();

        //Write the attribute label
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(LABEL);
        outStream.write(FIELD_ASSIGN);
        outStream.write(SINGLE_QUOTE);
        outStream.write(SINGLE_QUOTE); // We don't write a label for the supplementary columns
        outStream.write(COMMA);
        outStream.newLine();

        //Write the attribute nlsid
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(NLS_ID);
        outStream.write(FIELD_ASSIGN);
        outStream.write(SINGLE_QUOTE);
        outStream.write(SINGLE_QUOTE); // We don't write a NLSID for the supplementary columns
        outStream.write(COMMA);
        outStream.newLine();

        // Write the attribute data type.
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(DATATYPE);
        outStream.write(FIELD_ASSIGN);
        outStream.write(SINGLE_QUOTE);
        outStream.write(attrib.getDataType().name());
        outStream.write(SINGLE_QUOTE);
        outStream.write(COMMA);
        outStream.newLine();

        // Write the attribute translation
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(TRANSLATED);
        outStream.write(FIELD_ASSIGN);
        outStream.write(NO); // translatable not relevant here
        outStream.write(COMMA);
        outStream.newLine();
        
        // Write the attribute reference property
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(REFERENCED);
        outStream.write(FIELD_ASSIGN);
        if(!attrib.isReferenced()) outStream.write(NO);
        else outStream.write(YES);
        outStream.write(COMMA);
        outStream.newLine();

        // Write the identifer index (position)
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(ID_ORDER);
        outStream.write(FIELD_ASSIGN);
        outStream.write(NO);// not relevant
        outStream.write(COMMA);
        outStream.newLine();

        // Write the signature index (position)
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(SIG_ORDER);
        outStream.write(FIELD_ASSIGN);
        outStream.write(NO);// not relevant
        outStream.write(COMMA);
        outStream.newLine();

        // Write the rules index (position)
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(RULE_ORDER);
        outStream.write(FIELD_ASSIGN);
        outStream.write(NO);// not relevant
        outStream.write(COMMA);
        outStream.newLine();
        
        // Write the ui index (position)
        outStream.write(DOUBLE_MARGIN_SPACE);
        outStream.write(UI_ORDER);
        outStream.write(FIELD_ASSIGN);
        outStream.write(NO);// not relevant
        outStream.newLine();

        outStream.write(MARGIN_SPACE);
        outStream.write(CLOSE_BRACE);
        outStream.write(SEMICOLON);
        outStream.newLine();
        
        index++;
    }
  }
  
  /**
   * Retrieves the (1-based) position of the specified variable name string in the string array.  If the name does not exist, 0 is returned.
   * @param nameList
   * @param findName
   */
  private int getPositionInList(List<String> nameList, String findName)
  {
    for(int i=0; i<nameList.size(); i++)
        if(nameList.get(i).equals(findName)) return i+1;
    return 0;// Indicates that the name is not part of the list.
  }
  
  /**
   * Generates the code that declares the variables used for script execution.
   * @param outStream
   */
  private void declareDMLScriptVariables(BufferedWriter outStream) throws IOException
  {
    // Declare attributes list
    outStream.write(MARGIN_SPACE);
    outStream.write(ATTRIB_ARRAY_VAR);
    outStream.write(SPACE);
    outStream.write(EVENT_ATTR_ARRAY);
    outStream.write(VAR_ASSIGN);
    outStream.write(EVENT_ATTR_ARRAY_DECL);
    outStream.write(SEMICOLON);
    outStream.newLine();

    // Declare attribute enum array
    outStream.write(MARGIN_SPACE);
    outStream.write(ENUM_ARRAY_VAR);
    outStream.write(SPACE);
    outStream.write(ATTR_ENUM_ARRAY);
    outStream.write(VAR_ASSIGN);
    outStream.write(ATTR_ENUM_ARRAY_DECL);
    outStream.write(SEMICOLON);
    outStream.newLine();

    // Declare event type variable
    outStream.write(MARGIN_SPACE);
    outStream.write(EVENT_TYPE_VAR);
    outStream.write(SPACE);
    outStream.write(EVENT_TYPE_OBJ);
    outStream.write(SEMICOLON);
    outStream.newLine();
    
    //Declare clob buffer variable
    outStream.write(MARGIN_SPACE);
    outStream.write(CLOB_BUFFER_VAR);
    outStream.write(SPACE);
    outStream.write(CLOB_BUF_DATATYPE);
    outStream.write(SEMICOLON);
    outStream.newLine();

    //Declare clob locator variable
    outStream.write(MARGIN_SPACE);
    outStream.write(CLOB_LOCATOR_VAR);
    outStream.write(SPACE);
    outStream.write(CLOB);
    outStream.write(SEMICOLON);
    outStream.newLine();

    // Declare the data size variable
    outStream.write(MARGIN_SPACE);
    outStream.write(DATA_SIZE_VAR);
    outStream.write(SPACE);
    outStream.write(INTEGER);
    outStream.write(SEMICOLON);
    outStream.newLine();
  }
  

  /**
   * Generates the code that declares the variables used for the DDL script execution.
   * @param outStream
   */
  private void declareDDLScriptVariables(BufferedWriter outStream) throws IOException
  {
    // Declare column list variable.
    outStream.write(MARGIN_SPACE);
    outStream.write(COLUMN_LIST_VAR);
    outStream.write(SPACE);
    outStream.write(COLUMN_LIST);
    outStream.write(SEMICOLON);
    outStream.newLine();

    // Declare column record variable.
    outStream.write(MARGIN_SPACE);
    outStream.write(COLUMN_RECORD_VAR);
    outStream.write(SPACE);
    outStream.write(COLUMN_RECORD);
    outStream.write(SEMICOLON);
    outStream.newLine();
  }

  /**
   * Write out the code for appending data to the CLOB
   * @param outStream   the output stream
   * @param xmlContent   the xml string applicable to the current event type
   * @throws IOException
   */
  private void appendCLOBData(BufferedWriter outStream, String xmlContent) throws IOException
  {
    if(mGenerateComments)
    {
        // Write a comment about the XML content
        outStream.write("-- XML CONTENT: ");
        outStream.newLine();
    }

    outStream.newLine();
    // Now begin emitting the code block
    // First begin with the clob locator selection
    outStream.write(MARGIN_SPACE);
    outStream.write(SELECT_CLOB_LOCATOR);
    outStream.write(SPACE);
    outStream.write(EQUALS);
    outStream.write(SINGLE_QUOTE);
    outStream.write(getEventType().getName());
    outStream.write(SINGLE_QUOTE);
    outStream.write(FOR_UPDATE_CLAUSE); 
    outStream.write(SEMICOLON);
    outStream.newLine();
    
    // Now output the method for incrementally populating clob data chunk by chunk
    // Split the XML into chunks and Base64 encode each chunk
    int maxSize = 400;// maximum of 400 characters per chunk
    int actualSize = 0;
    StringReader reader = new StringReader(xmlContent);
    char[] buffer = new char[maxSize];
    
    Base64 encoder = new Base64();
    while((actualSize=reader.read(buffer, 0, maxSize))>0)// keep reading maxSize chunks and write them out
    {
        String xmlChunk = new String(buffer, 0, actualSize);
        // Encode the chunk so that it can be embedded in a quoted SQL literal
        String encodedXMLStr = encoder.encode(xmlChunk);
                
        // Generate an assignment that decodes the chunk into the character buffer
        outStream.write(MARGIN_SPACE);
        outStream.write(CLOB_BUFFER_VAR);
        outStream.write(SPACE);
        outStream.write(VAR_ASSIGN);
        outStream.write(SPACE);
        outStream.write(ENCODE_DECODE_FN);
        // write the open brace
        outStream.write(OPEN_BRACE);
        // Write out a single quote
        outStream.write(SINGLE_QUOTE);
        outStream.write(encodedXMLStr);
        // write out the single quote
        outStream.write(SINGLE_QUOTE);
        // write the close brace
        outStream.write(CLOSE_BRACE);
        // Write the close brace
        outStream.write(CLOSE_BRACE);
        outStream.write(COMMA);
        outStream.write(SPACE);
        outStream.write(SINGLE_QUOTE);
        outStream.write(UTF8);
        outStream.write(SINGLE_QUOTE);
        // now write the close brace
        outStream.write(CLOSE_BRACE);
        outStream.write(SEMICOLON);
        outStream.newLine();
        
        // Assign the number of characters to populate into the clob
        outStream.write(MARGIN_SPACE);
        outStream.write(DATA_SIZE_VAR);
        outStream.write(SPACE);
        outStream.write(VAR_ASSIGN);
        outStream.write(SPACE);
        outStream.write(Integer.toString(actualSize));
        outStream.write(SEMICOLON);
        outStream.newLine();

        // write the DBMS_LOB.WRITEAPPEND
        outStream.write(MARGIN_SPACE);
        outStream.write(LOB_WRITE_APPEND);
        outStream.write(OPEN_BRACE);
        outStream.write(CLOB_LOCATOR_VAR);
        outStream.write(COMMA); 
        outStream.write(SPACE); 
        outStream.write(DATA_SIZE_VAR);
        outStream.write(COMMA);
        outStream.write(SPACE);
        outStream.write(CLOB_BUFFER_VAR);
        outStream.write(CLOSE_BRACE);
        outStream.write(SEMICOLON);
        outStream.newLine();
     }
  }

  /**
   * Gets the event type object.
   */
  private EventType getEventType()
  {
    return mEventType;
  }
}
