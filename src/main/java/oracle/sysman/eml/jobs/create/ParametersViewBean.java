/*
 * Builds and holds the view objects that a job-parameters page renders, starting from a
 * ParametersBean's metadata. initialize stores the bean, turns each ParameterDisplayInfo into a
 * text, dropdown, checkbox or radio view object through generateViewObjects, registers itself on
 * the bean and records the client locale. populateNLSdata then looks up the labels, hints, option
 * texts and target property names again for a request. updateForm copies submitted request values
 * into DisplayParameter entries keyed by parameter name. getParamVector, getParamMap and
 * getDisplayParams rebuild their collections from the current view object array on every call.
 */
package oracle.sysman.eml.jobs.create;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.job.dtd.Options;
import oracle.sysman.emSDK.job.dtd.ParameterDisplayInfo;
import oracle.sysman.emSDK.job.dtd.ParameterOption;
import oracle.sysman.emSDK.job.ui.ParametersContext;
import oracle.sysman.emSDK.job.ui.ParametersMetadata;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.resources.eml.jobs.JobsResource;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class ParametersViewBean {


    private static final Log4jLogger  m_log = Log4jLogger.getLogger(ParametersViewBean.class.getName());
	/**
	 * Refilled by getParamVector whenever m_parameterViewObject is non-null; otherwise it keeps
	 * whatever setParamVector or an earlier call stored.
	 */
	Vector m_paramVector;
    /**
     * Refilled by getParamMap whenever m_parameterViewObject is non-null, keyed by parameter name.
     */
    HashMap m_paramMap;
    Locale m_locale;
    /**
     * getDisplayParams only adds or overwrites entries by name, and nothing in this class removes
     * them, so a name dropped from the array keeps its old entry here.
     */
    HashMap m_displayParams = new HashMap();
    ParametersBean m_parametersBean;
    String m_noParametersRequiredText;
    /**
     * Set only by setDisplay; until then it stays 0, which getReadOnly treats as read-only.
     */
    private int m_displayMode;

    /**
     * populateNLSdata compares these strings with ParameterViewObject.getType() to pick the option
     * handling, and updateForm uses the literal "checkbox", which must stay equal to
     * PARAM_TYPE_CHECKBOX.
     */
    public static final String PARAM_TYPE_TEXTBOX		= "text";
    public static final String PARAM_TYPE_DROPDOWN   	= "dropdown";
    public static final String PARAM_TYPE_CHECKBOX   	= "checkbox";
    public static final String PARAM_TYPE_RADIO   		= "radio";

    /**
     * Every collection getter is built from this array; null means there are no parameters to
     * show, which is what generateViewObjects returns when it finds nothing displayable.
     */
    ParameterViewObject[] m_parameterViewObject;
    private String m_errorMsg;

	public ParametersViewBean() 
	{
	}
	
	// This expects to have fully populated ParametersViewObject [] in it
	public ParametersViewBean(ParameterViewObject[] parameterViewObject, Locale locale, ParametersBean parametersBean)
	{
		m_parameterViewObject = parameterViewObject;
        m_locale = locale;
        m_parametersBean=parametersBean;
        

	}

    /**
     * Delegates to the bean, so m_parametersBean must be set first, by the constructor or by
     * initialize.
     */
    public TargetProperty[] getTargetProperties(){
        return m_parametersBean.getTargetProperties();
   }

   
   /**
    * True only for a non-null array with at least one element; an empty array set through
    * setParameterViewObject also counts as no parameters.
    */
   public boolean getParametersAvailable(){
    boolean parametersAvailable = false;
    if(this.m_parameterViewObject != null)
      {
		if(this.m_parameterViewObject.length >= 1)
          { parametersAvailable = true;  }
      }
    return parametersAvailable;
    }

    public void  setDisplay(FlagsBean flagsBean) {
        // Keeps only the parameter-page mode from the display flags derived from the FlagsBean.
        m_displayMode = DisplayFlags.getDisplayFlags(flagsBean).getParamPageMode();
    }

    public Boolean getReadOnly() {
        // Only mode 2 is editable: m_displayMode 2 gives false, while the default 0 or any other
        // value gives true.
        return new Boolean(m_displayMode != 2);
    }

    public Locale getLocale() {
        return m_locale;
    }

    public void setLocale(Locale locale) {
        this.m_locale = locale;
    }
   
    /**
     * Each view object's DisplayParameter is put into the shared map under its name, so two
     * objects with the same name leave only the later one.
     */
    public HashMap getDisplayParams(){
	    
	    if(m_parameterViewObject != null){
		    for(int i=0;i<m_parameterViewObject.length;i++){
                m_displayParams.put(m_parameterViewObject[i].getName(),
                        m_parameterViewObject[i].getDisplayParameter());
                // The debug text is built before JobUtil.debug is called, so every
                // DisplayParameter must be non-null at this point.
                JobUtil.debug(m_log, "ViewBean DP " + 
                        m_parameterViewObject[i].getDisplayParameter().toString());
	
		    }
	    }		
	    return m_displayParams;
    }



   /**
    * Needs both a non-empty target property list from the bean and at least one view object;
    * either one null or empty gives false.
    */
   public boolean getTargetDisplayFlag(){
	    if((getTargetProperties() != null && getTargetProperties().length != 0)&&
                 (m_parameterViewObject != null && m_parameterViewObject.length != 0)){
         return true;
	    }else{
	       return false;
	    }
    }
   
  /**
   * get Paramet Vector
   * @return parameterVector object
   */ 
public Vector	getParamVector(){
		// A new Vector is built on each call while the array exists, so changes a caller makes to
		// an earlier returned Vector are dropped.
		if(m_parameterViewObject!=null){
			m_paramVector = new Vector();
			for(int loopCounter=0;loopCounter<m_parameterViewObject.length;loopCounter++){
				m_paramVector.add(m_parameterViewObject[loopCounter]);				
			}
		
		}
		if(m_paramVector != null){
        	JobUtil.debug(m_log, " Returning elements " + m_paramVector.size());
		}
		// With a null array this returns the previously stored vector, which may be null.
		return m_paramVector;
	}
	
	public void setParamVector(Vector vector){
		m_paramVector = vector;
	}
	/**
	 * get the ParamMap object
	 * @return hashmap object
	 */ 
	public HashMap	getParamMap(){		
		// A fresh map is built on each call; with duplicate names the later view object wins.
		if(m_parameterViewObject!=null){
			m_paramMap = new HashMap();
			for(int loopCounter=0;loopCounter<m_parameterViewObject.length;loopCounter++){
				m_paramMap.put(m_parameterViewObject[loopCounter].getName(),m_parameterViewObject[loopCounter]);
			}		
		}	
		// With a null array this returns the previously built map, which may be null.
		return m_paramMap;
	}

	public ParameterViewObject[] getParameterViewObject(){
		return m_parameterViewObject;
	}
	
	/**
	 * The cached vector and maps are not reset here; they pick up the new array on their next
	 * getter call.
	 */
	public void setParameterViewObject(ParameterViewObject[] parameterViewObject){
		m_parameterViewObject=parameterViewObject;
	}
	
  
    public void setErrorMsg(String errorMsg){
        this.m_errorMsg = errorMsg;
    }

    public String getErrorMsg(){
        return m_errorMsg;
    }

    /**
     * <code>initialize</code> INitialises and generates viewoject.
     *
     * @param pbean a <code> ParametersBean</code> value
     * @param request a <code> HttpServletRequest </code> value
     */
    public void initialize(ParametersBean pbean,  HttpServletRequest request)
    {
        // The view objects are generated before the bean gets this view, so the bean never sees an
        // unpopulated view; labels are already looked up inside generateViewObjects.
        m_parametersBean = pbean;
        m_parameterViewObject = generateViewObjects(m_parametersBean, request);
        m_parametersBean.setViewObject(this);
        m_locale = NLSUtil.getClientLocale(request);
    }

    /**
     * Walks every ParameterDisplayInfo and maps display mode 1 to text, 2 to dropdown, 4 to
     * checkbox and 5 to radio; any other mode produces nothing. For example, modes [1, 3, 5] yield
     * a two-element array holding a text object and a radio object.
     */
    public static  ParameterViewObject[]  generateViewObjects(ParametersBean parametersBean,  HttpServletRequest request){


    ParametersMetadata parameterMetadata = parametersBean.getParametersMetadata();

     parametersBean.getTargetType();

    ParameterViewObject[]  parameterViewObject = null;
    String parameter_name = null;
    String label_nlsid = null;
    String label_default = null;
    String hint_nlsid = null;
    String hint_default = null;
    int display_mode = -1;
    String num_lines = "-1";
    String default_text = null;
    String default_nlsid = null;
    int param_order = -1;
    boolean parameter_required = false;
    boolean parameter_encrypted = false;
    // These codes are compared with getDisplayMode(); code 3 has no branch below, so such
    // parameters get no view object.
    int DISPLAYMODE_TEXTBOX = 1;
    int DISPLAYMODE_DROPDOWN = 2;
    int DISPLAYMODE_UNKNOWN = 3;
    int DISPLAYMODE_CHECKBOX = 4;
    int DISPLAYMODE_RADIOBUTTON = 5;
    int loopCounter;
    int defaultParametersCounter = 0;

    if(parameterMetadata != null){
        ParameterDisplayInfo[] parameterDisplayInfo = parameterMetadata.getParameterDisplayInfo();

        ArrayList voList = new ArrayList();
        for(loopCounter = 0; loopCounter <  parameterDisplayInfo.length; loopCounter++)
        {
           parameter_name = parameterDisplayInfo[loopCounter].getParameterName();
           label_nlsid    =    parameterDisplayInfo[loopCounter].getLabelNlsId();
           label_default  =  parameterDisplayInfo[loopCounter].getLabelDefault();
           hint_nlsid  =    parameterDisplayInfo[loopCounter].getHintNlsId();
           hint_default =  parameterDisplayInfo[loopCounter].getHintDefault();
           display_mode  =   parameterDisplayInfo[loopCounter].getDisplayMode();
           num_lines    =   parameterDisplayInfo[loopCounter].getNumLines();
           default_text=  parameterDisplayInfo[loopCounter].getDefaultText();
           default_nlsid  =  parameterDisplayInfo[loopCounter].getDefaultNlsId();
           param_order    =  -1;
           parameter_required = parameterDisplayInfo[loopCounter].getParameterRequired();
           parameter_encrypted = parameterDisplayInfo[loopCounter].getParameterEncrypted();

          // Each text goes through JobUtil.getNLSDisplayName with its NLS id and metadata default,
          // and the returned value replaces the local variable, so the view objects are built with
          // the looked-up text.
          label_default = JobUtil.getNLSDisplayName(request,parametersBean.getJobType(),
                                                     label_nlsid,label_default,parameter_name);
           hint_default = JobUtil.getNLSDisplayName(request,parametersBean.getJobType(),
                                                     hint_nlsid,hint_default,parameter_name);
          default_text = JobUtil.getNLSDisplayName(request, parametersBean.getJobType(),
                                                     default_nlsid,default_text, "");

          // The dropdown starts with a null value; its Options metadata is converted to
          // ParamViewDropdownOption objects before setSelectedOption runs, so that call sees the
          // converted list.
          if (display_mode == DISPLAYMODE_DROPDOWN){

              Vector vctoptions= parameterDisplayInfo[loopCounter].getDropdownMetaInfo();
                // Convert them now to view objects
                vctoptions = convert(vctoptions);

            ParamViewDropdown paramViewDropdown=new ParamViewDropdown(label_default, PARAM_TYPE_DROPDOWN,
                            new DisplayParameter(parameter_name, null), parameter_encrypted,
                            parameter_required, hint_default, label_nlsid, hint_nlsid);

            paramViewDropdown.setOptionList(vctoptions);
            paramViewDropdown.setSelectedOption();
            voList.add(paramViewDropdown);
          }else if (display_mode == DISPLAYMODE_TEXTBOX){
            // A text box starts with the looked-up default text as its value; because num_lines is
            // already a String, the concatenation changes it only when it is null, turning it into
            // "null".
            ParamViewText paramViewText = new ParamViewText(label_default, PARAM_TYPE_TEXTBOX,
                    new DisplayParameter(parameter_name, default_text),  num_lines+"", parameter_encrypted, 
                    parameter_required, hint_default, label_nlsid,  hint_nlsid);

            voList.add(paramViewText);

          }else if (display_mode == DISPLAYMODE_CHECKBOX){

            // Checkbox options become ParameterOption objects, and the defaults that
            // JobUtil.getCheckboxDefaultValues picks out are stored as the parameter's vector
            // values rather than as a scalar.
            Vector vctoptions= parameterDisplayInfo[loopCounter].getDropdownMetaInfo();
            Vector<ParameterOption> chkval = convertToParamterOptions(parameter_name, vctoptions);
            String[] vals  =  JobUtil.getCheckboxDefaultValues(chkval);
            DisplayParameter dp = new DisplayParameter(parameter_name, null);
            dp.setVectorValues(vals);
            ParamViewCheckBox paramViewCheckBox = new ParamViewCheckBox(label_default, PARAM_TYPE_CHECKBOX,
                    dp, chkval, parameter_encrypted,
                    parameter_required, hint_default, label_nlsid,  hint_nlsid);

            voList.add(paramViewCheckBox);
          }else if (display_mode == DISPLAYMODE_RADIOBUTTON){

            // Radio buttons use the same defaults helper, but only the first default becomes the
            // scalar value; a null result leaves the value null.
            Vector vctoptions= parameterDisplayInfo[loopCounter].getDropdownMetaInfo();
            Vector<ParameterOption> radioVal = convertToParamterOptions(parameter_name, vctoptions);
            String[] vals  =  JobUtil.getCheckboxDefaultValues(radioVal);
            String orgVal=null;
            if (vals != null) {
                orgVal= vals[0];
            }
            DisplayParameter dp = new DisplayParameter(parameter_name, orgVal);
            ParamViewRadio paramViewRadio = new ParamViewRadio(label_default, PARAM_TYPE_RADIO,
                    dp, radioVal, parameter_encrypted,
                    parameter_required, hint_default, label_nlsid, hint_nlsid);

            voList.add(paramViewRadio);
          }

        }

        // voList is never null here; an empty list leaves the result null, so callers get null
        // rather than a zero-length array.
        if((voList != null) && (voList.size()>0) ){
            parameterViewObject = new ParameterViewObject[voList.size()];
            for(int i=0;i<voList.size(); i++ ){
                parameterViewObject[i] = (ParameterViewObject) voList.get(i);
            }
        }
    }
     return parameterViewObject;
   }

    /**
     *
     * @param vct a <code> Vector</code> value
     * @return a <code> Vector</code> value
     */
    private static Vector convert (Vector vct) {
        Vector viewVect = null;
        if (vct != null) {
            viewVect = new Vector();
            for (int i=0; i < vct.size(); i++) {
                Options op = (Options) vct.get(i);
                viewVect.add(new ParamViewDropdownOption(op.getValue(),
                            op.getOptionDisplayText(), op.getOptionNLSId(),
                            op.getIsDefault()));
            }
        }
        return viewVect;
    }


    /**
     * Like convert, but each ParameterOption also carries the parameter name, and its constructor
     * takes the NLS id before the display text, the reverse of ParamViewDropdownOption's order.
     */
    private static Vector<ParameterOption> convertToParamterOptions (String parameter_name, Vector vct) {
         Vector<ParameterOption> viewVect = null;
        if (vct != null) {
            viewVect = new Vector();

            for (int i=0; i < vct.size(); i++) {
                Options op = (Options) vct.get(i);

                viewVect.add(new ParameterOption(parameter_name,op.getValue(),
                            op.getOptionNLSId(), op.getOptionDisplayText(),
                            op.getIsDefault()));
                JobUtil.debug(m_log, "Value $"+op.getValue() + "$ Option DisplayText $" + op.getOptionDisplayText() + "$");

            }
        }
        return viewVect;
    }

/** Sets the common text for no target no parameters required and localizes the
 * labels, hints and options.
 * @param request <code>HttpServletRequest </code>  object
 *
 */

public void populateNLSdata(HttpServletRequest request){



       // The locale is taken from this request and stored, replacing any locale set earlier by
       // initialize or the constructor.
       Locale locale = NLSUtil.getClientLocale(request);

       this.setLocale(locale);
   m_parametersBean.getTargetType();
   String rbBundle = JobsResource.class.getName();
   // JOB_LOWER is substituted as argument {0} of NO_PARAMETERS_SPECIFIED; ResourceBundle throws
   // MissingResourceException if either key or the bundle is absent for the locale.
   ResourceBundle rb = ResourceBundle.getBundle(rbBundle, locale);
   String jobOrCA = rb.getString("JOB_LOWER");
   String instrText = MessageFormat.format( rb.getString("NO_PARAMETERS_SPECIFIED"),jobOrCA);
   setNoParametersRequiredText(instrText);

    // Everything below, including the target property names, runs only when view objects exist, so
    // with no parameters only the no-parameters text is updated.
    if(getParameterViewObject() != null)
      {
					 ParameterViewObject[] parameterViewObject = getParameterViewObject();
                    String label    =   null;
                    String hint     =   null;
                  
                             for(int counter=0;counter<parameterViewObject.length;counter++)
                             {
                              
                               // The current label and hint are passed as defaults, so a value
                               // already looked up in generateViewObjects serves as the fallback
                               // for this lookup.
                               label = JobUtil.getNLSDisplayName(request,m_parametersBean.getJobType(),
                                                                 parameterViewObject[counter].getLabelNlsId(),
                                                                 parameterViewObject[counter].getLabel(),
                                                                 parameterViewObject[counter].getName());
                              hint = JobUtil.getNLSDisplayName(request,m_parametersBean.getJobType(),
															 parameterViewObject[counter].getHintNlsId(),
                                                             parameterViewObject[counter].getHint(),
                                                              parameterViewObject[counter].getName());
                                // Set the actual field values back rather than calling each one of them
                           parameterViewObject[counter].setLabel(label);
                           parameterViewObject[counter].setHint(hint);

                                // For dropdowns the dropdown metadata
                                if (parameterViewObject[counter].getType().equals(PARAM_TYPE_DROPDOWN))
                                {
                                    // Dropdown options are read from the view object's attribute
                                    // map under the key "dropdown", not through a typed getter,
                                    // and each option's value text is passed as the last lookup
                                    // argument.
                                    Vector tmpDropdownValues = (Vector)parameterViewObject[counter].getAttribute().get(PARAM_TYPE_DROPDOWN);
                                    if (tmpDropdownValues != null) {
                                        ParamViewDropdownOption paramViewDropdownOption = null;
                                        String option_nls_id = null;
                                        for(int optionCount=0 ;optionCount < tmpDropdownValues.size(); optionCount++)
                                        {
                                            paramViewDropdownOption = (ParamViewDropdownOption)tmpDropdownValues.get(optionCount);
                                            option_nls_id = paramViewDropdownOption.getOptionNLSId();
                                            // DisplayText Value
                                            paramViewDropdownOption.setOptionDisplayText(
                                              JobUtil.getNLSDisplayName(request,m_parametersBean.getJobType(),
                                                                        option_nls_id,
                                                                        paramViewDropdownOption.getOptionDisplayText(),
                                                                        paramViewDropdownOption.getOptionValueText()));
                                        }
                                    }
                                }else if(parameterViewObject[counter].getType().equals(PARAM_TYPE_CHECKBOX))
                                {                 
                                        // The cast relies on every view object of type "checkbox"
                                        // being a ParamViewCheckBox, as generateViewObjects builds
                                        // them.
                                        Vector<ParameterOption> tmpVals = 
                                            ((ParamViewCheckBox)parameterViewObject[counter]).getOptionList();
                                    if (tmpVals != null) {
                                        ParameterOption paramOption = null;
                                        String option_nls_id = null;
                                         for(int optionCount=0 ;optionCount < tmpVals.size(); optionCount++) {
                                            paramOption = tmpVals.get(optionCount);
                                            option_nls_id = paramOption.getDisplayNlsID();
                                            // The looked-up text goes to setNlsDisplayText while
                                            // the default display text stays as passed in, so
                                            // repeated calls always start again from the same
                                            // default.
                                            paramOption.setNlsDisplayText(JobUtil.getNLSDisplayName(request,m_parametersBean.getJobType(),
                                              option_nls_id,
                                              paramOption.getDefaultDisplayText(),
                                              paramOption.getValue()));
                                         }
                                    }
                                    
                                }else if(parameterViewObject[counter].getType().equals(PARAM_TYPE_RADIO))
                                {
                                  
                                      // The cast relies on every view object of type "radio" being
                                      // a ParamViewRadio.
                                      Vector<ParameterOption> tmpVals = 
                                          ((ParamViewRadio)parameterViewObject[counter]).getOptionList();
                                    if (tmpVals != null) {
                                              ParameterOption paramOption = null;
                                        String option_nls_id = null;
                                         for(int optionCount=0 ;optionCount < tmpVals.size(); optionCount++) {
                                             paramOption = tmpVals.get(optionCount);
                                            option_nls_id = paramOption.getDisplayNlsID();
                                            paramOption.setNlsDisplayText(JobUtil.getNLSDisplayName(request,m_parametersBean.getJobType(),
                                                option_nls_id, paramOption.getDefaultDisplayText(),
                                                paramOption.getValue()));
                                       }
                                    }
                                   
                                }

                      }


          TargetProperty[] targetProperty   =   getTargetProperties();

                             if(targetProperty != null)
                              {
                                    for(int counter=0;counter<targetProperty.length;counter++)
                                    {
                                    // Target properties are looked up with the bean's target type
                                    // and JobUtil.getDisplayName, unlike parameters, which use the
                                    // job type.
                                    targetProperty[counter].setPropertyDisplayName(JobUtil.getDisplayName(
                                                                                                  request,
                                                                                                  m_parametersBean.getTargetType(),
                                                                                                  targetProperty[counter].getPropertyDisplayNlsID(),
                                                                                                  targetProperty[counter].getPropertyDisplayName(),
                                                                                                   targetProperty[counter].getPropertyName()));
                                     }
                              }

        }


  }




    /**
     * Resets both the inline message and its type on every view object; with a null array nothing
     * happens.
     */
    public void clearInlineMessages () {
            if(m_parameterViewObject != null) {
                for(int counter=0;counter<m_parameterViewObject.length;counter++) { 
                    m_parameterViewObject[counter].setInlineMessage(null); 
                    m_parameterViewObject[counter].setInlineMessageType(null);
                }
              }
    }

  /**  Updates the form from the request
   * @param request <code>HttpServletRequest </code>  object
   * @param parametersContext <code> ParametersContext</code> object
   *  @param displayParams <code>Map</code> containing Display Paramters
   */
public void updateForm(HttpServletRequest request, ParametersContext parametersContext,Map<String,DisplayParameter> displayParams){

        String parameterDisplayValue = null;
        String parameterName = null;
		// Each checkbox name must have an entry in this map, since pd is dereferenced for
		// checkboxes; other types never touch pd.
		Map displayInfoMap=parametersContext.getDisplayInfoMap();
		
	 // Only names held by the current view objects are read from the request; a name missing from
	 // displayParams is skipped without error.
	 if (m_parameterViewObject == null) { return; }
	 for(int loopCounter=0;loopCounter<m_parameterViewObject.length;loopCounter++){

				  		parameterName=m_parameterViewObject[loopCounter].getName();
                ParameterDisplayInfo pd = (ParameterDisplayInfo)displayInfoMap.get(parameterName);
                if ( "checkbox".equals(m_parameterViewObject[loopCounter].getType()))
                {
                    // Per the servlet API this is null when no box with this name was submitted,
                    // for example when none is checked.
                    String[] vals = request.getParameterValues(parameterName);
                    DisplayParameter displayParam = displayParams.get(parameterName);
                    // Value type 1 stores the checked values as one scalar joined with ","; any
                    // other type stores the raw array, which may be null.
                    if (1==pd.getParameterValueType()) {
                        // Save the checkbox (none or 1 item) selected as a scalar value
                        String val = JobUtil.convertToScalarValue(vals,",");
                        if (displayParam != null) {
                            displayParam.setValue(val);
                        }
                    }else{
                        if (displayParam != null) {
                        displayParam.setVectorValues(vals);
                        }
                    }
                }else{
                    // getParameter returns the first submitted value, or null when the field was
                    // absent, so a missing field clears the stored value.
                    parameterDisplayValue = request.getParameter(parameterName);
                DisplayParameter displayParam = displayParams.get(parameterName);

                if (displayParam != null) {
                    displayParam.setValue(parameterDisplayValue);
                }
                }
       		
	  }
	
		
       }


    /**
     * This method returns text for No parameters required.
     * It goves the sub text describing no parameters required
     * @return String
     */
    public String getNoParametersRequiredText() {
        // Null until setNoParametersRequiredText is called, which populateNLSdata does on each
        // call.
        return m_noParametersRequiredText;
    }

    /**
     * This mehtod sets the text , locale specific describing the fact that No parameters required for the
     * current job

     * @param text
     */
    public void  setNoParametersRequiredText(String text) {
       // populateNLSdata sets this to the formatted bundle text; callers may override it
       // afterward.
       m_noParametersRequiredText = text;
    }
}
