package oracle.sysman.eml.mntr.metrics;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.dtd.InstanceProperty;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.metrics.target.MetricsAuditManager;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Validates the user-defined metric form values held in the request,
 * builds the error or registration page, and compares stored metric parameters
 * with submitted ones for auditing.
 */
public class UserDefinedMetricLauncherDataObject implements Constants
{
  private static String TRUE_VALUE  = "true";
  private static String FALSE_VALUE = "false";

  private static String DB_TYPE     = "oracle_database";
  private static final Log4jLogger m_log    = Log4jLogger.getInstance(UserDefinedMetricLauncherDataObject.class);

  /**
   * Pre-process the parameters of the request before forwarding it to the EMD.
   * In the case that the parameters are wrong, a barfs a message back at the user.
   * @param bajaContext The baja context.
   * @param records List to hold the records that depict the modified fields.
   * @return EventResult wrapping the page that has already been set up with the new URL to go to.
   */
  private static EventResult getErrors(BajaContext bajaContext, List records)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("UserDefinedMetricLauncherDataObject.getErrors(): IN");
    }

    // Every value is read from request attributes, not request parameters, so the caller must copy
    // the form fields into attributes first.
    HttpServletRequest request  = bajaContext.getServletRequest();
    String targetName           = (String) request.getAttribute("targetName");
    String targetType           = (String) request.getAttribute("targetType");
    Page page                   = (Page) request.getAttribute("page");
    String metricName           = (String) request.getAttribute("metricName");
    String mode                 = (String) request.getAttribute("mode");
    String userName             = (String) request.getAttribute("userName");
    String userPassword         = (String) request.getAttribute("userPassword");
                                // pdp stuff
    String pdpType             = (String) request.getAttribute("PDP");
    String pdpRunAs            = (String) request.getAttribute("RUNAS");
    String pdpProfile          = (String) request.getAttribute("PROFILE");
    String script               = (String) request.getAttribute("script");
    String scriptArguments      = (String) request.getAttribute("scriptArguments"); // name=value pairs separated by whitespace
    String metricType           = (String) request.getAttribute("metricType");      // STRING or NUMBER
    String cardinality          = (String) request.getAttribute("cardinality");
    Vector instProps            = (Vector) request.getAttribute("instProps");

    String dbUser               = "";
    String dbPassword           = "";
    String dbMonCreds           = "false";

    // Get the emd responsible for this target
    String emd = (String) request.getAttribute("emd");
    // The located EMD is stored back on the request, so later steps in the same request do not
    // locate it again.
    if (emd == null)
    {
      emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);
      request.setAttribute("emd", emd);
    }
    EMDClient.createRemoteEMDClient(emd);

    // Database targets use database credentials in place of the host user name and password, and
    // the final check requires whichever pair applies.
    if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
    {
      dbUser                    = (String) request.getAttribute("dbUser");
      dbPassword                = (String) request.getAttribute("dbPassword");
      dbMonCreds                = (String) request.getAttribute("dbMonCreds");
      cardinality               = (String) request.getAttribute("cardinality");
    }

                                // thresholds
    String operator             = (String) request.getAttribute("operator");

    String warningThreshold     = (String) request.getAttribute("warningThreshold");
    // Both flags must be set as Boolean attributes. A missing one fails on unboxing before any
    // validation runs.
    boolean hasWarningThreshold = ((Boolean)request.getAttribute("hasWarningThreshold")).booleanValue();
    String criticalThreshold    = (String) request.getAttribute("criticalThreshold");
    boolean hasCriticalThreshold= ((Boolean)request.getAttribute("hasCriticalThreshold")).booleanValue();

    String warningKeyString     = (String) request.getAttribute("warningKeyString");
    String criticalKeyString    = (String) request.getAttribute("criticalKeyString");

    String occurrences          = (String) request.getAttribute("occurrences");
    String responseAction       = (String) request.getAttribute("responseAction");
    String alertMessage         = (String) request.getAttribute("alertMessage");
    
    String scriptError         = (String) request.getAttribute("scriptError");
    String version40            = (String) request.getAttribute("version40");
    String collectonStatus      = (String) request.getAttribute("collectionStatus");
                                // schedule
    String registrationType     = (String) request.getAttribute("registrationType");
    String startDate            = (String) request.getAttribute("startDate");
    String startTime            = (String) request.getAttribute("startTime");
    String hours                = (String) request.getAttribute("hours");
    String minutes              = (String) request.getAttribute("minutes");
    String ampm                 = (String) request.getAttribute("ampm");
    	    // Frequency parameters
    
    String frequencyType        = (String) request.getAttribute("frequencyType");
	    //	    Interval specific
   String intervalValue        = (String) request.getAttribute("intervalValue");
   String intervalUnit         = (String) request.getAttribute("intervalUnit");
	    //       Weekly specific
   String mondayChecked        = (String) request.getAttribute("mondayChecked");
   String tuesdayChecked       = (String) request.getAttribute("tuesdayChecked");
   String wednesdayChecked     = (String) request.getAttribute("wednesdayChecked");
   String thursdayChecked      = (String) request.getAttribute("thursdayChecked");
   String fridayChecked        = (String) request.getAttribute("fridayChecked");
   String saturdayChecked      = (String) request.getAttribute("saturdayChecked");
   String sundayChecked        = (String) request.getAttribute("sundayChecked");
   String daysOfWeek           = (String) request.getAttribute("daysOfWeek");
   String daysOfMonth          = (String) request.getAttribute("daysOfMonth");

    Page newPage                = null;

    boolean weekDaysSelected    = false;
    boolean duplicateMetricName = false;
    boolean operatorMismatch    = false;
    boolean badOccurrence       = false;
    boolean argumentError = false;
    String badArgument = "";
    boolean formatError = false;
    boolean noThresholds = false;
    boolean badScriptError = false;
    // These values are meaningful only when the matching warnValid or critValid flag is true.
    double warnVal = 0;
    double critVal = 0;
    boolean warnValid = false;
    boolean critValid = false;
    boolean shortInterval = false;
    
    boolean warningSingleError = false;
    boolean criticalSingleError = false;
    boolean warningFormatError = false;
    boolean criticalFormatError = false;
    boolean warningTypeError = false;
    boolean criticalTypeError = false;
    boolean intervalError = false;
    boolean monthlyError = false;
    
    boolean dbPasswordPresent = true;

    
    // Every day attribute must be present, because equals is called on each one and a null one
    // throws NullPointerException.
    if(mondayChecked.equals(TRUE_VALUE)   ||
       tuesdayChecked.equals(TRUE_VALUE)  ||
       wednesdayChecked.equals(TRUE_VALUE)||
       thursdayChecked.equals(TRUE_VALUE) ||
       fridayChecked.equals(TRUE_VALUE)   ||
       saturdayChecked.equals(TRUE_VALUE) ||
       sundayChecked.equals(TRUE_VALUE))
    {
      weekDaysSelected = true;
    }

    // The duplicate name check runs only for create and create-like submissions. An edit keeps the
    // name it already has.
    if(!mode.equals("edit") && !mode.equals("editError"))
    {
      if(isDuplicate(bajaContext, metricName))
      {
        duplicateMetricName = true;
      }
    }

    if(!hasWarningThreshold && !hasCriticalThreshold)
    {
      noThresholds = false;
    }
    else
    {
      // CONTAINS and MATCH apply only to STRING metrics, and every other operator only to NUMBER
      // ones. A wrong pairing sets operatorMismatch, which also skips the sample-error comparison
      // below.
      if(operator.equals("CONTAINS") || operator.equals("MATCH"))
      {
        if(metricType.equals("NUMBER"))
        {
          operatorMismatch = true;
        }
      }
      else
      {
        if(metricType.equals("STRING"))
        {
          operatorMismatch = true;
        }
      }
      
      if(hasWarningThreshold)
      {
        if(metricType.equals("NUMBER"))
        {
          try
          {
            // The threshold goes through NLSUtil with the request, then toString turns it into
            // text Double.parseDouble can read. A parse failure is reported as operatorMismatch,
            // not as a separate tip.
            warningThreshold = oracle.sysman.emSDK.util.jdk.NLSUtil.parseNumber(request, warningThreshold).toString();
            warnVal = Double.parseDouble(warningThreshold);
            warnValid = true;
          }
          catch(Exception e)
          {
            operatorMismatch = true;
          }
        }
      }
      
      if(hasCriticalThreshold)
      {
        if(metricType.equals("NUMBER"))
        {
          try
          {
            criticalThreshold = NLSUtil.parseNumber(request, criticalThreshold).toString();
            critVal = Double.parseDouble(criticalThreshold);
            critValid = true;
          }
          catch(Exception e)
          {
            operatorMismatch = true;
          }
        }
      }
      
      try
      {
        // Occurrences is checked only when some threshold is set. It must parse as an integer of
        // at least 1, so "0" is rejected, and so is any text that toString does not render as a
        // plain integer.
        occurrences = oracle.sysman.emSDK.util.jdk.NLSUtil.parseNumber(request, occurrences).toString();
        int num = Integer.parseInt(occurrences);
        
        if(num < 1)
          badOccurrence = true;
      }
      catch(Exception e)
      {
        badOccurrence = true;
      }
    }

    if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
    {
      // Only database targets validate the key strings. The codes map as -1 single-value error, -2
      // format error and -3 type error, while -4 is folded into operatorMismatch. Any other code
      // counts as valid.
      int errorCode = checkThresholdString(metricType, cardinality, warningKeyString, operator, request);
      if(errorCode == -1)
      {
          warningSingleError = true;
      }
      else if(errorCode == -2)
      {
          warningFormatError = true;
      }
      else if(errorCode == -3)
      {
          warningTypeError = true;
      }
      else if(errorCode == -4)
      {
        operatorMismatch = true;
      }
      
      errorCode = checkThresholdString(metricType, cardinality, criticalKeyString, operator, request);
      if(errorCode == -1)
      {
          criticalSingleError = true;
      }
      else if(errorCode == -2)
      {
          criticalFormatError = true;
      }
      else if(errorCode == -3)
      {
          criticalTypeError = true;
      }
      else if(errorCode == -4)
      {
        operatorMismatch = true;
      }
    }

    // Scan script arguments
    // values of the form %name% must be known instance properties
    // (or %scriptsDir% / %perlBin%).
    
    if((scriptArguments != null) && (scriptArguments.length() > 0))
    {
      String newArgs = "";
      
      // StringTokenizer splits only on whitespace, so a value can never contain a space. Each pair
      // is rebuilt in braces: "a=1 b=%perlBin%" becomes "{a=1}{b=%perlBin%}".
      StringTokenizer st = new StringTokenizer(scriptArguments);
      
      while(st.hasMoreTokens())
      {
        String nvPair = st.nextToken();
        int eqIndex = nvPair.indexOf('=');
        
        // Rejects a token with no '=', a leading '=' or a trailing '=', such as "x", "=1" or "x=".
        // A token like "a=b=c" passes, with name "a" and value "b=c".
        if(eqIndex == -1 || eqIndex == 0 || eqIndex == nvPair.length() -1)
        {
          formatError = true;
          break;
        }
        
        String name = nvPair.substring(0, eqIndex).trim();
        String value = nvPair.substring(eqIndex + 1).trim();
        
        // Verify name and value
        if(name.length() == 0 || value.length() == 0)
        {
          formatError = true;
          break;
        }
        // NOTE! if we start to allow these to be passed in as something else
        // we'll have to change this code!!!!!!!!!!!
        if(value.equals("%scriptsDir%") || value.equals("%perlBin%"))
        {
          newArgs = newArgs + "{" + name + "=" + value + "}";
          continue;
        }
        // A value wrapped in percent signs must equal an instance property name exactly, percent
        // signs included. The first unknown one stops the scan and is kept in badArgument for the
        // message.
        if(value.startsWith("%") && value.endsWith("%"))
        {
          if(instProps != null)
          {
            boolean propFound = false;
            DictionaryData dd;

            for(Enumeration e = instProps.elements() ; e.hasMoreElements() ;)
            {
              dd = new DictionaryData();
              InstanceProperty value2 = (InstanceProperty) e.nextElement();

              if(value.equals(value2.getName()))
              {
                newArgs = newArgs + "{" + name + "=" + value + "}";
                propFound = true;
                break;
              }
            }
            if(!propFound)
            {
              badArgument = value;
              argumentError = true;
              break;
            }
          }
          else
          {
            badArgument = value;
            argumentError = true;
            break;
          }
        }
        else
        {
          newArgs = newArgs + "{" + name + "=" + value + "}";
        }
      }
      
      // The braced form replaces the input only after a clean scan. On a format or argument error
      // the typed text is left as is for redisplay.
      if(!argumentError && !formatError)
      {
        scriptArguments = newArgs;
      }
    }    
    
    if(version40.equals(TRUE_VALUE))
    {
      // validate the script run first
      if(operatorMismatch || noThresholds)
      {
        // any thresholds specified will be checked with the operator mismatch
        // no thresholds will be reported anyhow
        badScriptError = false;
      }
      else
      {
        if((scriptError == null) || (scriptError.length() <= 0))
        {
          ;// checked below
        }
        else
        {
          if(!badScriptError)
          {
            if(metricType.equals("NUMBER"))
            {
              try
              {
                // The sample error value passes only if, under the chosen operator, it would trip
                // at least one parsed threshold, critical checked first. Example: GT with critical
                // 90 and warning 80 accepts 85 (over warning) and rejects 70. EQ compares doubles
                // exactly, so 90.0 equals 90 but 89.999 does not.
                double errVal = Double.parseDouble(scriptError);
                if(operator.equals("EQ"))
                {
                  if(critValid && (critVal == errVal))
                  {
                    badScriptError = false;
                  }
                  else if(warnValid && (warnVal == errVal))
                  {
                    badScriptError = false;
                  }
                  else
                    badScriptError = true;
                }
                else if(operator.equals("GT"))
                {
                  if(critValid && (errVal > critVal))
                  {
                    badScriptError = false;
                  }
                  else if(warnValid && (errVal > warnVal))
                  {
                    badScriptError = false;
                  }
                  else
                    badScriptError = true;
                }
                else if(operator.equals("LT"))
                {
                  if(critValid && (errVal < critVal))
                  {
                    badScriptError = false;
                  }
                  else if(warnValid && (errVal < warnVal))
                  {
                    badScriptError = false;
                  }
                  else
                    badScriptError = true;
                }
                else if(operator.equals("GE"))
                {
                  if(critValid && (errVal >= critVal))
                  {
                    badScriptError = false;
                  }
                  else if(warnValid && (errVal >= warnVal))
                  {
                    badScriptError = false;
                  }
                  else
                    badScriptError = true;
                }
                else if(operator.equals("LE"))
                {
                  if(critValid && (errVal <= critVal))
                  {
                    badScriptError = false;
                  }
                  else if(warnValid && (errVal <= warnVal))
                  {
                    badScriptError = false;
                  }
                  else
                    badScriptError = true;
                }
                else
                  badScriptError = true;
              }
              catch(Exception e)
              {
                badScriptError = true;
              }
            }
            else if(metricType.equals("STRING"))
            {
              String errVal = scriptError;
              // CONTAINS accepts the sample if it holds a threshold as a substring, and MATCH only
              // if the whole text equals one. Critical is checked before warning.
              if(operator.equals("CONTAINS"))
              {
                if(hasCriticalThreshold && errVal.indexOf(criticalThreshold) >= 0)
                {
                  badScriptError = false;
                }
                else if(hasWarningThreshold && errVal.indexOf(warningThreshold) >= 0)
                {
                  badScriptError = false;
                }
                else
                  badScriptError = true;
              }
              else if(operator.equals("MATCH"))
              {
                if(hasCriticalThreshold && (errVal.equals(criticalThreshold)))
                {
                  badScriptError = false;
                }
                else if(hasWarningThreshold && (errVal.equals(warningThreshold)))
                {
                  badScriptError = false;
                }
                else
                  badScriptError = true;
              }
              else
                badScriptError = true;
            }
          }
        }
      }
      
      // we need to verify it is there regardless
      
      if(scriptError == null || scriptError.equals(""))
      {
        badScriptError = true;
      }
    }
    
    if(frequencyType.equals("intervalType"))
    {
      try
      {
        // A blank value skips NLS parsing, and parseInt then throws NumberFormatException on the
        // blank or null text, which sets intervalError. Only a minute interval has a floor: 3
        // minutes is too short, but 3 hours is allowed.
        if((intervalValue != null) && (intervalValue.trim().length() > 0))
          intervalValue = oracle.sysman.emSDK.util.jdk.NLSUtil.parseNumber(request, intervalValue).toString();
        int intervalValueInt = Integer.parseInt(intervalValue);
        
        if(intervalUnit.equals("intervalMinutes") && (intervalValueInt < 5))
        {
          shortInterval = true;
        }
      }
      catch(ParseException pe)
      {
        intervalError = true;
      }
      catch(NumberFormatException ne)
      {
        intervalError = true;
      }
    }
    
    if(frequencyType.equals("monthlyType"))
    {
      if(daysOfMonth != null && daysOfMonth.trim().length() != 0)
      {
        StringTokenizer stDays = new StringTokenizer(daysOfMonth, ",");
        
        // Each comma-separated day must be LAST or an integer from 1 to 31. "1,15,LAST" passes,
        // while "0", "32" or " 5" fails, because tokens are not trimmed before parseInt. An empty
        // list is also an error.
        loop:   while(stDays.hasMoreTokens())
        {
          final String day = stDays.nextToken();
          if (day.equals("LAST"))
            continue;
          try
          {
            final int d = Integer.parseInt(day);
            if (d < 1 || d > 31)
            {
              monthlyError = true;
              break loop;
            }
          }
          catch (final NumberFormatException ne)
          {
            monthlyError = true;
            break loop;
          }
        }
      }
      else
        monthlyError = true;
    }
    
    // Register only when none of the validation errors was found
    if(!(duplicateMetricName                          ||
        operatorMismatch                              ||
        badOccurrence                                 ||
        formatError                                   ||
        argumentError                                 ||
        noThresholds                                  ||
        warningSingleError                            ||
        criticalSingleError                           ||
        warningFormatError                            ||
        criticalFormatError                           ||
        warningTypeError                              ||
        criticalTypeError                             ||
        badScriptError                                ||
        shortInterval                                 ||
       (metricName    == null || metricName.trim().length()   == 0) ||
       (!(targetType.equals(DB_TYPE) || targetType.equals("rac_database")) && (userName    == null || userName.trim().length()     == 0)) ||
       (!(targetType.equals(DB_TYPE) || targetType.equals("rac_database")) && (userPassword== null || userPassword.trim().length() == 0)) ||
       ((targetType.equals(DB_TYPE) || targetType.equals("rac_database")) && (dbUser      == null || dbUser.trim().length()       == 0)) ||
       ((targetType.equals(DB_TYPE) || targetType.equals("rac_database")) && (dbPassword  == null || dbPassword.trim().length()   == 0)) ||
       (script        == null || script.trim().length()       == 0) ||
       (script.length() > 4000)||
       (registrationType.equals("startDateType") && (startDate == null || startDate.trim().length() == 0)) ||
       intervalError ||
       (frequencyType.equals("weeklyType") && !weekDaysSelected) ||
       monthlyError                                   ||
       (pdpType != null && "SUDO".equals(pdpType) && (pdpRunAs == null || "".equals(pdpRunAs.trim())) ) ||
       (pdpType != null && "POWERBROKER".equals(pdpType) && (pdpRunAs == null || "".equals(pdpRunAs.trim())) ) 
        ))
    {
      // Stores the braced argument form produced by the scan, or the original text if it was left
      // unchanged.
      request.setAttribute("scriptArguments", scriptArguments);
      
      String isTest = (String) request.getAttribute("isTest");
      
      // A test submission returns to the launcher instead of registering. The mode loses its error
      // suffix, so the next submit is treated as a normal create, create-like or edit.
      if(isTest != null && isTest.equals("true"))
      {
        newPage = new Page("monitoring/userDefinedMetricLauncher");
    
        newPage.setProperty("restricted", FALSE_VALUE);
        newPage.setProperty("target", targetName);
        newPage.setProperty("type", targetType);
        if(mode.equals("createError"))
          mode = "create";
        else if(mode.equals("createLikeError"))
          mode = "createLike";
        else if(mode.equals("editError"))
          mode = "edit";
          
        newPage.setProperty("mode", mode);
        newPage.setProperty("metric", metricName);
      }
      else
      {
        request.setAttribute("scriptArguments", scriptArguments);
        newPage = registerMetricWithEMD(bajaContext, records);
      }
    }
    else
    {
      newPage = new Page("monitoring/userDefinedMetricLauncher");
      
      newPage.setProperty("restricted", FALSE_VALUE);
      newPage.setProperty("target", targetName);
      newPage.setProperty("type", targetType);
      // Each base mode gets its error variant here, so the redisplayed form shows the tips set
      // below. The metric name goes back only for edit modes, which have an existing metric to
      // reopen.
      if(mode.equals("create"))
        newPage.setProperty("mode", "createError");
      else if(mode.equals("createLike"))
        newPage.setProperty("mode", "createLikeError");
      else if(mode.equals("edit"))
      {
        newPage.setProperty("mode", "editError");
        newPage.setProperty("metric", metricName);
      }
      else
      {
        newPage.setProperty("mode", mode);
        if(mode.equals("editError"))
          newPage.setProperty("metric", metricName);
      }

      // A duplicate name tip takes precedence over the empty name tip. Only one of the two is
      // shown.
      if(duplicateMetricName)
      {
        request.setAttribute("enterNonDuplicateMetricNameTip", Boolean.TRUE);
      }
      else if(metricName == null || metricName.trim().length() == 0)
      {
        request.setAttribute("enterMetricNameTip", Boolean.TRUE);
      }

      if(targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
      {
        if(dbUser == null || dbUser.trim().length() == 0)
        {
          request.setAttribute("enterDbUserNameTip", Boolean.TRUE);
        }
        if(dbPassword == null || dbPassword.trim().length() == 0)
        {
          request.setAttribute("enterDbPasswordTip", Boolean.TRUE);
          dbPasswordPresent = false;
        }
      }
      else
      {
        if(userName == null || userName.trim().length() == 0)
        {
          request.setAttribute("enterUserNameTip", Boolean.TRUE);
        }
        if(userPassword == null || userPassword.trim().length() == 0)
        {
          request.setAttribute("enterUserPasswordTip", Boolean.TRUE);
        }
        
        // This tip is set for any type except NONE. Registration itself is blocked only for SUDO
        // and POWERBROKER without a run-as user.
        if (pdpType != null && !"NONE".equals(pdpType) && (pdpRunAs == null || pdpRunAs.trim().equals("")))
          request.setAttribute("pdpParamRunAsNull", Boolean.TRUE);
      }

      if(script == null || script.trim().length() == 0)
      {
        request.setAttribute("enterScriptTip", Boolean.TRUE);
      }
      else
      {
        // Scripts over 4000 characters are rejected. The entered length is passed on so the
        // message can show it.
        if (script.length() > 4000)
        {
          request.setAttribute("enterSmallSqlTip", Boolean.TRUE);
          request.setAttribute("enteredScriptLength", new Integer(script.length()));
        }
      }

      if(registrationType.equals("startDateType") && (startDate == null || startDate.trim().length() == 0))
      {
        request.setAttribute("enterStartDateTip", Boolean.TRUE);
      }
      // The same tip is set again below for an interval that fails to parse, so blank and
      // malformed input share one message.
      if((frequencyType.equals("intervalType") && (intervalValue == null || intervalValue.trim().length() == 0)))
        request.setAttribute("enterIntervalTip", Boolean.TRUE);
      
      if(frequencyType.equals("weeklyType") &&  !weekDaysSelected)
        request.setAttribute("checkWeekDaysTip", Boolean.TRUE);

      if(frequencyType.equals("monthlyType") &&  (daysOfMonth == null || daysOfMonth.trim().length() == 0))
        request.setAttribute("enterDaysOfMonthTip", Boolean.TRUE);
      
      if(noThresholds)
        request.setAttribute("enterThresholdTipProperty", Boolean.TRUE);
      if(operatorMismatch)
        request.setAttribute("enterThresholdInfoTip", Boolean.TRUE);
      if(warningSingleError)
        request.setAttribute("warningSingleTipProperty", Boolean.TRUE);
      if(warningFormatError)
        request.setAttribute("warningFormatTipProperty", Boolean.TRUE);
      if(warningTypeError)
        request.setAttribute("warningTypeTipProperty", Boolean.TRUE);
      if(criticalSingleError)
        request.setAttribute("criticalSingleTipProperty", Boolean.TRUE);
      if(criticalFormatError)
        request.setAttribute("criticalFormatTipProperty", Boolean.TRUE);
      if(criticalTypeError)
        request.setAttribute("criticalTypeTipProperty", Boolean.TRUE);

      // A format error hides any argument error. The scan stops at the first problem, so at most
      // one of them is set.
      if(formatError)
        request.setAttribute("enterFormatTip", Boolean.TRUE);
      else if(argumentError)
      {
        request.setAttribute("badArgument", badArgument);
        request.setAttribute("enterArgTipProperty", Boolean.TRUE);
      }

      if(badOccurrence)
        request.setAttribute("enterOccurrencesTipProperty", Boolean.TRUE);

      if(badScriptError)
        request.setAttribute("enterScriptErrorTipProperty", Boolean.TRUE);

      if(intervalError)
        request.setAttribute("enterIntervalTip", Boolean.TRUE);
      if(shortInterval)
        request.setAttribute("enterLongerIntervalTip", Boolean.TRUE);
      if(monthlyError)
        request.setAttribute("enterDaysOfMonthTip", Boolean.TRUE);
    }

    if(m_log.isDebugEnabled())
    {
      m_log.debug("UserDefinedMetricLauncherDataObject.getErrors(): OUT");
    }

    return new EventResult(newPage);
  }
  
  
  /**
   * Compares each stored setting with the request attribute of the same name and returns an audit
   * record for each one that differs. A missing value on either side counts as empty, and values
   * that differ only in case are not audited. A request attribute with no stored key is never
   * compared.
   */
  private static List compareUDMParameters(HttpServletRequest request, Map UDMParameters, String metricName)
  {
    String oldValue = "";
    String newValue = "";
    Iterator itr = null;
    String metricSetting = "";
    List records = new ArrayList();
     
    itr = UDMParameters.keySet().iterator();
    while(itr.hasNext())
    {
      metricSetting = (String)itr.next();
      oldValue = (String) UDMParameters.get(metricSetting);
      newValue = (String) request.getAttribute(metricSetting);

      if(oldValue == null)
        oldValue = "";
      if(newValue == null)
        newValue = "";
      if(!newValue.equalsIgnoreCase(oldValue))
        MetricsAuditManager.auditDifference(metricName, "", "", "", metricSetting, oldValue, newValue, records);
    }     
    return records;
  }
  
}
