package oracle.sysman.core.model.logmgmt.common;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.core.model.logmgmt.registration.LogMgmtTargetRegistrationInfo;
import oracle.sysman.core.model.logmgmt.registration.LogMgmtTargetRegistrationManager;
import oracle.sysman.emSDK.logmgmt.LogProvider;
import oracle.sysman.emSDK.logmgmt.LogViewer;
import oracle.sysman.emSDK.logmgmt.SupplementalAttribute;
import oracle.sysman.emSDK.logmgmt.TargetInstance;
import oracle.sysman.emSDK.repoless.TargetManager;
import oracle.sysman.emSDK.repoless.TargetNotFoundException;
import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * SelectedTargetInstance is a subclass of <code>LogTargetInstance</code>.
 * This class holds a <code>LogViewer</code> and a list of
 * <code>SupplementalAttribute</code> elements for the target.
 * The <code>SupplementalAttribute</code> data is cached in the HTTP session.
 *
 */
public class SelectedTargetInstance extends LogTargetInstance implements Cloneable
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger(SelectedTargetInstance.class);

  private static final String       SELECTED_TARGETS_CACHE_KEY = "em_logmgmt_selected_targets_cache_key";

  // variable declarations
  private List<SupplementalAttribute>   m_supplemAttributes;             // List of SupplementalAttribute
  private LogViewer               m_logViewer;
  private String                  m_logViewerClassName;
  private boolean                 m_logViewerInitialized;
  private boolean                 m_supplemAttributesInitialized;

  /**
   * Constructor.
   *
   * @param targetType type of target
   * @param targetName name of target
   */
  public SelectedTargetInstance(String targetType, String
                                targetName)
  {
    super(targetType, targetName);

    m_supplemAttributes =  new ArrayList<SupplementalAttribute>();
    m_logViewer = null;
    m_logViewerClassName = null;
    m_logViewerInitialized = false;
    m_supplemAttributesInitialized = false;

    // Runs after the defaults above are set, so cached values are not overwritten by them.
    initSelectedTargetFromCache(this);
  }

  /**
   * Constructor.
   *
   * @param targetType type of target
   * @param targetName name of target
   * @param targetDisplayName displayName of target
   */
  public SelectedTargetInstance(String targetType, String
                                targetName, String targetDisplayName)
  {
    super(targetType, targetName, targetDisplayName);

    m_supplemAttributes =  new ArrayList<SupplementalAttribute>();
    m_logViewer = null;
    m_logViewerClassName = null;
    m_logViewerInitialized = false;
    m_supplemAttributesInitialized = false;

    initSelectedTargetFromCache(this);
  }

  /**
   * set LogViewer for this SelectedTarget
   * @param logViewer instance of LogViewer
   */
  public void setLogViewer(LogViewer logViewer)
  {
    m_logViewer = logViewer;
    // The initialized flag always mirrors whether a viewer is set.
    if (m_logViewer != null)
    {
      m_logViewerInitialized = true;
    }
    else
    {
      m_logViewerInitialized = false;
    }
  }

  /**
   * Get log viewer for this SelectedTarget
   * @return the <code>LogViewer</code>, may be null
   */
  public LogViewer getLogViewer()
  {
    return m_logViewer;
  }

  /**
   * Set SupplementalAttributes for this SelectedTarget
   * @param supplemAttributes List of SupplementalAttribute
   */
  public void setSupplemAttributes(List<SupplementalAttribute> supplemAttributes)
  {
    m_supplemAttributes = supplemAttributes;
    // Marks the attributes initialized even when the list passed in is null.
    m_supplemAttributesInitialized = true;
  }

  /**
   * Get SupplementalAttributes for this SelectedTarget
   * @return List of SupplementalAttribute
   */
  public List<SupplementalAttribute> getSupplemAttributes()
  {
    return m_supplemAttributes;
  }

  public boolean isLogViewerInitialized()
  {
    return m_logViewerInitialized;
  }

  public boolean isSupplemAttributesInitialized()
  {
    return m_supplemAttributesInitialized;
  }

  void setSupplemAttributesInitialized(boolean supplemAttributesInitialized)
  {
    m_supplemAttributesInitialized = supplemAttributesInitialized;
  }

  public String getLogViewerClassName()
  {
    return m_logViewerClassName;
  }

  public void setLogViewerClassName(String logViewerClassName)
  {
    m_logViewerClassName = logViewerClassName;
  }

  /**
   * Overrides the clone in <code>Object</code>.
   * it simply calls the super.clone and then resets the log viewer of the copy.

   * @return the clone of this object
   */
  @Override
  public SelectedTargetInstance clone()
  {
    // The copy starts with no log viewer, so two instances never share one viewer.
    SelectedTargetInstance selectedTargetInstance = (SelectedTargetInstance)super.clone();

    // the log viewer is not shared with the copy
    selectedTargetInstance.setLogViewer(null);

    // the copy gets its own attribute list, so additions do not reach this instance
    if (m_supplemAttributes != null)
      selectedTargetInstance.m_supplemAttributes = new ArrayList<SupplementalAttribute>(m_supplemAttributes);

    return selectedTargetInstance;
  }
  
  /**
   * Do not call this API. For internal use only.
   */
  static void initSelectedTargetFromCache(SelectedTargetInstance selectedTarget)
  {
    // check session cache
    Map<TargetInstance, SelectedTargetInstance> selectedTargetCache = getSelectedTargetCache();
    if (selectedTargetCache != null && !selectedTargetCache.isEmpty())
    {
      // The lookup goes by the equality of TargetInstance, so a freshly built instance finds the
      // entry stored for an equal target.
      SelectedTargetInstance cachedTarget = selectedTargetCache.get(selectedTarget);
      if (cachedTarget != null)
      {
        // set the target property
        selectedTarget.setSummaryCollected(cachedTarget.isSummaryCollected());
        selectedTarget.setTypeDisplayName(cachedTarget.getTypeDisplayName());
        selectedTarget.setDisplayName(cachedTarget.getDisplayName());
        
        selectedTarget.setLogViewerClassName(cachedTarget.getLogViewerClassName());

        // deep-copy LogViewer not possible - but we also don't want same object to be shared
        // between different instances. Therefore set LogViewer to null
        selectedTarget.setLogViewer(null);

        // reset the supplemental attributes in the target using cache
        if (cachedTarget.isSupplemAttributesInitialized())
          selectedTarget.setSupplemAttributes(cachedTarget.getSupplemAttributes());
      }
    }
  }

  /**
   * Do not call this API. For internal use only. This method initializes all log viewer instances in the selectedTarget.
   * @param selectedTarget which is not null. 
   * @param locale which is not null.
   * @param dbConnection which is not null.
   */
  public static void initLogViewer(SelectedTargetInstance selectedTarget, Locale locale,
                                    Connection dbConnection)
    throws Exception
  {
    List<SelectedTargetInstance> targets =  new ArrayList<SelectedTargetInstance>();
    List<SelectedTargetInstance> validTargets = new ArrayList<SelectedTargetInstance>();
    targets.add(selectedTarget);
    Set<TargetInstance> invalidTargetSet = new HashSet<TargetInstance>();
    initSelectedTargets(targets, validTargets, invalidTargetSet, locale, dbConnection);

    // validTargets holds clones, so this match relies on the clone being equal to selectedTarget,
    // not on identity.
    if (validTargets.size() != 1 || !validTargets.contains(selectedTarget))
      throw new Exception("init failed for " +selectedTarget);

    // initialize other properties from the cache
    initSelectedTargetFromCache(selectedTarget);
    SelectedTargetInstance validTarget = validTargets.get(0);
    // The log viewer is taken from the clone, since the cache copy above always leaves it null.
    selectedTarget.setLogViewer(validTarget.getLogViewer());

  }

  /* --------------------------------------------------------------------------------------------
   * -- LogViewerInstance cache access methods
   * -------------------------------------------------------------------------------------------- */

  /**
   * Do not call this API. For internal use only.
   */
  public static Map<TargetInstance, SelectedTargetInstance> getSelectedTargetCache()
  {
    // Needs a current JSF request; the session is created by getSession() if none exists yet.
    FacesContext facesContext = FacesContext.getCurrentInstance();
    HttpServletRequest request = (HttpServletRequest)facesContext.getExternalContext().getRequest();
    HttpSession session = request.getSession();
    CacheManager cacheMgr = (CacheManager)EMServiceUtil.getEMService("oracle.sysman.emSDK.svc.cache.CacheManager");
    return getSelectedTargetCache(cacheMgr, session);
  }

  public static Map<TargetInstance, SelectedTargetInstance> getSelectedTargetCache(CacheManager cacheMgr,
                                                                                    HttpSession session)
  {
    Map<TargetInstance, SelectedTargetInstance> selectedTargetsCache;
    synchronized(cacheMgr)
    {
      selectedTargetsCache = (Map)cacheMgr.getCachedObject(session, SELECTED_TARGETS_CACHE_KEY);
    // if already not present, create the cache
    if (selectedTargetsCache == null)
    {
      selectedTargetsCache = Collections.synchronizedMap(new HashMap<TargetInstance, SelectedTargetInstance>());

      synchronized(cacheMgr)
      {
        // Stored with the largest possible lifetime, so the map stays for the whole session.
        cacheMgr.setCachedObject(session, SELECTED_TARGETS_CACHE_KEY, selectedTargetsCache, Long.MAX_VALUE);
      }
    }
    }

    return selectedTargetsCache;
  }
  
  /**
   * Do not call this API. For internal use only. This method is primarily used in cases where multiple targets are selected/deselected.
   * @param targets : a list of target objects
   * @param validTargets : a subset of 'targets', for which log viewer could be successfully initialized with required supplemental attributes
   * @param invalidTargetSet : list of all targets, for which t the instantiation of log viewer class failed
   * @throws Exception : exception that is thrown in case some targets could not be found. 
   */
  public static void initSelectedTargets(List<SelectedTargetInstance> targets, List<SelectedTargetInstance> validTargets, 
                                         Set<TargetInstance> invalidTargetSet,  Locale locale, Connection dbConnection)
    throws Exception
  {
    // validTargets is emptied first, so on null or empty input it comes back empty;
    // invalidTargetSet is only added to, never cleared.
    validTargets.clear();

    if ((targets == null) || (targets.size() == 0))
      return;

    /*
     * This method initializes supplemental attributes and caches them in the targets.
     * Copies of the targets are made and passed to downstream methods, so that the
     * input targets are not modified. The copies do not share the log viewer.
     */

    List<SelectedTargetInstance> targetsCopy = new ArrayList<SelectedTargetInstance>();
    for(SelectedTargetInstance target : targets)
    {
      SelectedTargetInstance targetCopy = target.clone();
      targetsCopy.add(targetCopy);
    }

    Exception latestException = null;
    try
    {
      // set log viewer class names
      initLogViewerClassNames(targetsCopy, validTargets, invalidTargetSet, dbConnection);
    }
    catch (Exception e) // one or more invalid targets may be present - get out even with one valid target
    {
      // With at least one valid target the exception is held back until the log viewers are set
      // up, so validTargets is filled even when it is finally thrown.
      if (validTargets.size() == 0) // no valid targets, throw up
        throw e;

      latestException = e;
    }

    // instantiate log viewer and intialize supplemental attributes
    // for all valid targets, this method initializes the non-null log viewers in selectedTargets
    //  it also places invalid target in the invalidTargetSet
    initLogViewerInstances(validTargets, invalidTargetSet, locale);

    // if some invalid targets were found in previous step, throw exception
    if (latestException != null)
      throw latestException;
  }

  /**
   * Do not call this API. For internal use only.
   * @param selectedTargets
   */
  public static Set<LogViewer> getLogViewerSet(List<SelectedTargetInstance> selectedTargets)
  {
    return getLogViewerSet(selectedTargets, null);
  }

  /**
   * Do not call this API. For internal use only.
   * @param selectedTargets
   * @param invalidTargetSet
   */
  public static Set<LogViewer> getLogViewerSet(List<SelectedTargetInstance> selectedTargets, Set<TargetInstance> invalidTargetSet)
  {
    Set<LogViewer> logViewerSet = new HashSet<LogViewer>();

    if ((selectedTargets == null) || (selectedTargets.size() == 0))
      return logViewerSet;

    ListIterator<SelectedTargetInstance> selectedTargetsIterator = selectedTargets.listIterator();
    while (selectedTargetsIterator.hasNext())
    {
      SelectedTargetInstance selectedTarget = selectedTargetsIterator.next();
      LogViewer logViewer = selectedTarget.getLogViewer();
      // With a null invalidTargetSet, targets without a log viewer stay in the list and null is
      // added to the returned set.
      if ((logViewer == null) && (invalidTargetSet != null))
      {
        // this target does not have a valid log viewer, remove from selectedTargets
        selectedTargetsIterator.remove();

        // put this to the invalid target set
        invalidTargetSet.add(selectedTarget);
      }
      else
      {
        // add to return list
        logViewerSet.add(logViewer);
      }
    }

    return logViewerSet;
  }

  // Privates below

  private static void initLogViewerInstances(List<SelectedTargetInstance> selectedTargets, Set<TargetInstance> invalidTargetSet, Locale locale)
  {
    if ((selectedTargets == null) || (selectedTargets.size() == 0))
      return;

    // group targets based on the log viewer class name
    // map logViewerClass to list of targets
    Map<String, List<SelectedTargetInstance>> logViewerClassMap = new HashMap<String, List<SelectedTargetInstance>>();

    // parse all selected targets
    for (SelectedTargetInstance selectedTarget : selectedTargets)
    {
      String logViewerClass = selectedTarget.getLogViewerClassName();

      // A target without a log viewer class name cannot be instantiated and goes straight to the
      // invalid set.
      if (logViewerClass == null) // put invalid and skip
      {
        invalidTargetSet.add(selectedTarget);

        // move to next
        continue;
      }

      // get the group of targets for this log viewer class
      List<SelectedTargetInstance> logViewerTargets = logViewerClassMap.get(logViewerClass);
      if (logViewerTargets == null)
      {
        logViewerTargets = new ArrayList<SelectedTargetInstance>();
        logViewerClassMap.put(logViewerClass, logViewerTargets);
      }
      logViewerTargets.add(selectedTarget);
    }

    // reset selectedTargets
    selectedTargets.clear();

    // now for each list, initialize supplemental attributes for each target if it is not already initialized
    for (String logViewerClass: logViewerClassMap.keySet())
    {
      // get targets for this class
      List<SelectedTargetInstance> logViewerTargets = logViewerClassMap.get(logViewerClass);
      ListIterator<SelectedTargetInstance> logViewerTargetsIterator = logViewerTargets.listIterator();
      List<SelectedTargetInstance> suppAttrInitTargets = new ArrayList<SelectedTargetInstance>();
      while (logViewerTargetsIterator.hasNext())
      {
        SelectedTargetInstance logViewerTarget = logViewerTargetsIterator.next();
        // Targets already carrying cached attributes skip the attribute fetch; the others are
        // fetched as a batch for this class.
        if (!logViewerTarget.isSupplemAttributesInitialized())
        {
          // because of cache misses, we may still have multiple targets with supplemental attributes not initialized
          suppAttrInitTargets.add(logViewerTarget);
          logViewerTargetsIterator.remove();
        }
      }

      // init supplemental attributes for targets whose supp attr have not be initialized
      // all targets in suppAttrInitTargets will have the log viewer class name as logViewerClass
      if (suppAttrInitTargets.size() > 0)
      {
        // updateSelectedTargetCache takes targets from suppAttrInitTargets, updates supp attr and puts them back in suppAttrInitTargets
        updateSelectedTargetCache(logViewerClass, suppAttrInitTargets, invalidTargetSet, locale);

        // add the targets back to logViewerTargets (for the same class name)
        logViewerTargets.addAll(suppAttrInitTargets);
      }

      // initialize log viewer instances for all targets of this log viewer class;
      // this method leaves only the valid targets in logViewerTargets
      initLogViewerInstance(logViewerClass, logViewerTargets, invalidTargetSet, locale, true);

      // add this to the total list
      selectedTargets.addAll(logViewerTargets);
    }
  }

  private static void initLogViewerInstance(String logViewerClass,
    List<SelectedTargetInstance> logViewerTargets, Set<TargetInstance> invalidTargetSet,
    Locale locale, boolean firstCall)
  {
    // move targets to a hashmap - for efficient searching when doing the supplemental attr mapping
    Map<TargetInstance, SelectedTargetInstance> logViewerTargetMap = new HashMap<TargetInstance, SelectedTargetInstance>();
    for (SelectedTargetInstance logViewerTarget : logViewerTargets)
    {
      logViewerTargetMap.put(logViewerTarget, logViewerTarget);
    }

    // reset logViewerTargets and remove all targets in it
    // This entire method re-adds the targets which are valid for given log viewer class
    logViewerTargets.clear();

    LogViewer logViewer = null;
    try
    {
      // instantiate log viewer class for the log viewer class name - using reflection
      Class cls = Class.forName(logViewerClass);
      // A class that cannot be loaded or instantiated invalidates the whole batch at once without
      // bisection.
      logViewer = (LogViewer)cls.newInstance();
    }
    catch (Exception e)
    {
      // this exception will invalidate all targets in logViewerTargetMap
      invalidTargetSet.addAll(logViewerTargetMap.values());

      s_log.error(e,e);

      return;
    }

    try
    {
      // initialize the targets in log viewer
      logViewer.init(new ArrayList(logViewerTargetMap.values()), locale);

      // add all the invalid targets to the invalid target set
      List<TargetInstance> invalidTargets = logViewer.getInvalidTargets();
      if (invalidTargets != null)
        invalidTargetSet.addAll(invalidTargets);


      // Get log providers for the log viewer
      List<LogProvider> logProviders = logViewer.getLogProviders();
      // No providers means nothing to show for any target in the batch.
      if ((logProviders == null) || (logProviders.size() == 0))
      {
        // log viewer has nothing to show, so this batch of targets are all invalid
        invalidTargetSet.addAll(logViewerTargetMap.values());

        return;
      }

      // now add targets from logProviders to the logViewerTargets list
      for (LogProvider logProvider : logProviders)
      {
        StringBuffer providerTargetsBuf = new StringBuffer();
        // get the valid targets from the log provider
        List<TargetInstance> validTargets = logViewer.getValidTargets(logProvider);
        for (TargetInstance validTarget : validTargets)
        {
          // the reference of the associated target may (and will) be different from the member targets in the log viewer - 
          // use the targetMap for fetching the reference to the target that we put in the log viewer.

          SelectedTargetInstance logViewerTarget = logViewerTargetMap.get(validTarget);
          if (logViewerTarget != null) // map found
          {
            // set the log viewer and add the target in the return list
            logViewerTarget.setLogViewer(logViewer);
            // The same target can be reported by several providers; this check keeps it in the
            // list only once.
            if (!logViewerTargets.contains(logViewerTarget))
              logViewerTargets.add(logViewerTarget);
          }
          else // did not find mapping
          {
            s_log.error("mapping error for [" + validTarget + "], provider targets [" +
              LogMgmtModelUtils.getTargetsString(validTargets) + "], log viewer targets [" +
              LogMgmtModelUtils.getTargetsString(logViewerTargetMap.values()));
            // A target a provider reports that matches no member of this batch is still recorded
            // as invalid.
            invalidTargetSet.add(validTarget);
          }
        }
      }
    }
    catch (Throwable e) // catch all possible exception types
    {
      // Bisect on failure: the map values are dealt alternately into two halves (5 targets give 3
      // and 2), and each half is retried with firstCall false, so repeated failures narrow down to
      // single targets, which are then marked invalid.
      if (logViewerTargetMap.size() > 1)
      {
        List<SelectedTargetInstance> logViewerTargets_1 = new ArrayList<SelectedTargetInstance>();
        List<SelectedTargetInstance> logViewerTargets_2 = new ArrayList<SelectedTargetInstance>();

        // split the logViewerTargetMap into two and call this recursively
        int count = 0;
        for (SelectedTargetInstance logViewerTarget : logViewerTargetMap.values())
        {
          if ((count++)%2 == 0)
            logViewerTargets_1.add(logViewerTarget);
          else
            logViewerTargets_2.add(logViewerTarget);
        }

        if (s_log.isDebugEnabled())
          s_log.debug("split list1: " + LogMgmtModelUtils.getTargetsString(logViewerTargets_1));

        // for each list call it recursively and get invalid targets
        initLogViewerInstance(logViewerClass, logViewerTargets_1, invalidTargetSet, locale, false);

        if (s_log.isDebugEnabled())
          s_log.debug("split list2: " + LogMgmtModelUtils.getTargetsString(logViewerTargets_2));

        initLogViewerInstance(logViewerClass, logViewerTargets_2, invalidTargetSet, locale, false);

        // Union these two lists
        logViewerTargets.clear();
        logViewerTargets.addAll(logViewerTargets_1);
        logViewerTargets.addAll(logViewerTargets_2);

        if (s_log.isDebugEnabled())
          s_log.debug("merged: " + LogMgmtModelUtils.getTargetsString(logViewerTargets));

        // now, we run the merged list set - this will isolate the invalid elements from
        // the two lists.
        if (firstCall)
          initLogViewerInstance(logViewerClass, logViewerTargets, invalidTargetSet, locale, false);
      }
      else
      {
        s_log.error("failed to instantiate logViewer class for " + LogMgmtModelUtils.getTargetsString(logViewerTargetMap.values()), e);

        // this exception will invalidate all targets in logViewerTargetMap
        invalidTargetSet.addAll(logViewerTargetMap.values());
      }
    }
  }

  private static void updateSelectedTargetCache(String logViewerClass, List<SelectedTargetInstance> logViewerTargets,
                                                  Set<TargetInstance> invalidTargetSet, Locale locale)
  {
    if ((logViewerTargets == null) || (logViewerTargets.size() == 0))
      return;

    // add targets to map
    Map<TargetInstance, SelectedTargetInstance> logViewerTargetMap = new HashMap<TargetInstance, SelectedTargetInstance>();
    for (SelectedTargetInstance logViewerTarget : logViewerTargets)
    {
      logViewerTargetMap.put(logViewerTarget, logViewerTarget);
    }

    // instantiate log viewer class and get supp attr and any invalid targets
    initLogViewerInstance(logViewerClass, logViewerTargets, invalidTargetSet, locale, true);

    if (logViewerTargets.size() == 0) // all targets in invalid list
      return;

    // a valid log viewer - get the instance
    LogViewer logViewer = logViewerTargets.get(0).getLogViewer();

    // copy supplemental attributes from supp attr to targets and put targets in the cache
    logViewerTargets.clear();

    List<LogProvider> logProviders = logViewer.getLogProviders();
    if ((logProviders == null) || (logProviders.size() == 0))
    {
      // all targets in logViewerTargetMap are invalid
      invalidTargetSet.addAll(logViewerTargetMap.values());

      return;
    }

    // iterate through log providers once again to fetch supplemental attributes
    for (LogProvider logProvider : logProviders)
    {
      List<SupplementalAttribute> supplemAttrsReg = null;
      List<TargetInstance> providerTargets = null;

      try
      {
        providerTargets = logViewer.getValidTargets(logProvider);
        supplemAttrsReg = logViewer.getSupplementalAttributes(logProvider);
      }
      catch (Throwable e)
      {
        s_log.error(e,e);

        // skip this provider if it has no targets
        if ((providerTargets == null) || (providerTargets.size() == 0))
          continue;
      }

      // iterate through supplemental attrs list to find the associated targets
      if (supplemAttrsReg != null)
      {
        // map back the associated target for every supplemental attribute
        for (SupplementalAttribute sa : supplemAttrsReg)
        {
          // find the associated target for this supp. attr.
          TargetInstance assocTarget = sa.getTargetInstance();
          if (assocTarget == null)
          {
            s_log.error("internal error: no associated target with supp attr [" + sa.getName() + ", " +
              sa.getLabel() + "], providerTargets [" +
              LogMgmtModelUtils.getTargetsString(providerTargets) + "]");

            // there is no associated target for this supp attr. move on with other supp attrs
            continue;
          }

          SelectedTargetInstance assocMemberTarget = logViewerTargetMap.get(assocTarget);
          if (assocMemberTarget == null) // no member target found for the associated target
          {
            s_log.error("internal error: no associated member target for target [" + assocTarget + "], privderTargets [" + LogMgmtModelUtils.getTargetsString(providerTargets) +
              "], log viewer targets [" + LogMgmtModelUtils.getTargetsString(logViewerTargetMap.values()));

            // there is no associated target for this supp attr. move on with other supp attrs
            continue;
          }

          // check that the supplemental attribute has a name and a label
          // before moving it to the member target
          if ((sa.getName() == null) || "".equals(sa.getName()) ||
              (sa.getLabel() == null) || "".equals(sa.getLabel()))
          {
            s_log.error("internal error: null supp attr received for " + assocMemberTarget);

            // move on with other supp attrs
            continue;
          }

          // now that the association is found, localize the label string
          sa.setLabel(LogMgmtModelUtils.getTranslatedLabel(sa.getLabel(), locale));

          // add the supplemental attribute object to the targets
          List<SupplementalAttribute> assocSupplAttrList = assocMemberTarget.getSupplemAttributes();
          if (assocSupplAttrList == null)
          {
            assocSupplAttrList = new ArrayList<SupplementalAttribute>();
            // setSupplemAttributes also marks the target initialized; targets outside
            // providerTargets can receive attributes this way, but they are not added back to the
            // list.
            assocMemberTarget.setSupplemAttributes(assocSupplAttrList);
          }

          assocSupplAttrList.add(sa);
        }
      }

      // set supplemental attributes for only the valid providerTargets (member targets)
      // (as the supplemental attributes from the logViewer may provide more targets)
      for (TargetInstance providerTarget : providerTargets)
      {
        SelectedTargetInstance assocMemberTarget = logViewerTargetMap.get(providerTarget);
        if (assocMemberTarget == null) // no member target found for the provider target
        {
          s_log.error("internal error: no associated member target for " + providerTarget);
          invalidTargetSet.add(providerTarget);

          continue;
        }

        // now that we have supplemental attributes and has associated member target for all targets,
        // mark the member target as initialized.
        assocMemberTarget.setSupplemAttributesInitialized(true);

        // add the targets to the return targets list
        // it may have apperead in the providers list
        logViewerTargets.add(assocMemberTarget);
      }
    }

    // put the targets in the cache
    Map<TargetInstance, SelectedTargetInstance> selectedTargetCache = getSelectedTargetCache();
    for (SelectedTargetInstance logViewerTarget : logViewerTargets)
    {
      // Cache entries use the target as both key and value, so later instances equal to it copy
      // its properties and share its attribute list.
      selectedTargetCache.put(logViewerTarget, logViewerTarget);
    }
  }

  private static void initLogViewerClassNames(List<SelectedTargetInstance> targets,
    List<SelectedTargetInstance> validTargets, Set<TargetInstance> invalidTargetSet,
    java.sql.Connection dbConnection)
    throws Exception
  {
    if ((targets == null) || (targets.size() == 0))
      return;

    validTargets.clear();

    // targets that already have a log viewer class name set
    // are put in validTargets immediately
    ListIterator<SelectedTargetInstance> targetsIterator = targets.listIterator();
    while (targetsIterator.hasNext())
    {
      SelectedTargetInstance target = targetsIterator.next();

      if (target.getLogViewerClassName() != null)
      {
        validTargets.add(target);
        targetsIterator.remove();
      }
    }

    if (targets.size() == 0)
      return;

    // For some inputs, where log viewer class name is null
    Exception tnfException = null;
    StringBuffer exceptionTargets = new StringBuffer();
    // Check if repository based
    if (!EMServletUtil.isEMRepositoryless())
    {
      // the registration of the target's type names the viewer; the repository gives the
      // target's versions that decide whether it has one
      for (SelectedTargetInstance target : targets)
      {
        setLogViewerClassName(target, null);
        if (target.getLogViewerClassName() != null)
          validTargets.add(target);
      }
    }
    else // Repositoryless case
    {
      TargetManager.getInstance();
      for (SelectedTargetInstance target : targets)
      {
        // Get the EMDTD TargetInstance Object from our SelectedTargetInstance Object
        oracle.sysman.emSDK.emd.dtd.TargetInstance repolessTarget = null;

        try
        {
          repolessTarget = TargetManager.getInstance().getTargetInfo(target.getName(),target.getType());
        }
        catch(TargetNotFoundException tnfEx)
        {
          // The lookup failure is remembered and the loop goes on, so all remaining targets are
          // handled before the exception is thrown below.
          tnfException = tnfEx;
          invalidTargetSet.add(target);
          exceptionTargets.append("[" + target.getName() + ", " + target.getType() + "]");
          continue;
        }
        // Set the Display Name of the selected Target to the Display Name of this Repoless target
        if (target.getDisplayName() == null)
    	    target.setDisplayName(LogMgmtModelUtils.getDisplayName(repolessTarget));

        // Set the Type Display Name of the selected Target to the localized target type label,
        // or to the target type if there is no label.

        if (target.getTypeDisplayName() == null)
        {
          String typeDisplayName = TargetMetricUtil.getLocalizedTargetTypeLabel(repolessTarget.getType());
          if ((typeDisplayName == null) || ("".equals(typeDisplayName)))
    	      target.setTypeDisplayName(repolessTarget.getType());
          else
            target.setTypeDisplayName(typeDisplayName);
        }

        // Check if the current target has a registration info, which in turn will give
        // the LogViewerClassName. target.setLogViewerClassName() gets called in setLogViewerClassName()
        // Log viewer class name could be null
        setLogViewerClassName(target, null);
        if (target.getLogViewerClassName() != null)
        {
          validTargets.add(target);
        }
      }
    }

    if (tnfException != null)
    {
      // Add the target on to the exception
      String errMsg = "TargetNotFoundException received for " + exceptionTargets.toString();

      if (s_log.isDebugEnabled())
        s_log.debug(errMsg, tnfException);
      throw new Exception(errMsg, tnfException);
    }
  }
  private static void setLogViewerClassName(SelectedTargetInstance selectedTarget, LogMgmtTargetProperties targetProps)
  {
    LogMgmtTargetRegistrationManager trmgr = LogMgmtTargetRegistrationManager.getInstance();
    LogMgmtTargetRegistrationInfo trInfo = trmgr.getLogMgmtTargetRegistrationInfo(selectedTarget.getType());
    // An unregistered target type leaves the class name null.
    if (trInfo == null)
      return;

    boolean hasLogsMenu = LogsMenuCache.hasLogsMenu(selectedTarget, targetProps, trInfo);

    // A class name is set only when the target has a logs menu and its registration has associated
    // logs.
    if (hasLogsMenu && trInfo.hasAssociatedLogs())
    {
      String logViewerClass = trInfo.getLogViewerImplClass();
      selectedTarget.setLogViewerClassName(logViewerClass);
    }
  }
}
