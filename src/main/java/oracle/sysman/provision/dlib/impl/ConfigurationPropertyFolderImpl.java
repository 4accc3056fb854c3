package oracle.sysman.provision.dlib.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.util.LogUtil;
import oracle.sysman.provision.util.SaferMap;

public abstract class ConfigurationPropertyFolderImpl extends PropertyFolderImpl
   implements ConfigurationPropertyFolder
{ 

  private static Logger m_log = Logger.getLogger(ConfigurationPropertyFolderImpl.class,
                                                 LibraryResourceBundle.class.getName());
 
  protected static final String EQUALS_STRING="=";
  
  /**
   * Keyed by subfolder name. The linked map keeps names in the order they were first fetched.
   */
  protected final SaferMap<CanonicalName, ConfigurationPropertyFolderOverride> subfolders = 
    SaferMap.getInstanceLinked();
  
  public ConfigurationPropertyFolderImpl(GetMethodPermissionDelegate getPermissionEditFolder) 
  {
    super(getPermissionEditFolder);
  }

  
  /**
   * @see oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder#createProperty(oracle.sysman.provision.common.CanonicalName)
   */
  @Override
  public abstract ConfigurationPropertyImpl createProperty(CanonicalName name) 
	         throws UneditablePropertyException;

  /**
   * @see oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder#createProperty()
   */
  @Override
  public abstract ConfigurationPropertyImpl createProperty() 
	         throws UneditablePropertyException;
  

  /**
   * @see oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder#createTargetListProperty(java.lang.String)
   */
  @Override
  public abstract TargetListProperty createTargetListProperty(
            String entityTypeName)  throws LibraryException, UneditablePropertyException;
  /**
   * @see oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder#createTargetListProperty(oracle.sysman.provision.common.CanonicalName, java.lang.String)
   */
  @Override
  public abstract TargetListProperty createTargetListProperty(CanonicalName name,
            String entityTypeName)  throws LibraryException, UneditablePropertyException;

  
  /**
   * @see oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder#getContainer()
   */
  @Override
  public abstract ConfigurationPropertyFolderImpl getContainer();
  
  /**
   * @see oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder#getSubfolderNames()
   */
  @Override
  public abstract Iterable<? extends CanonicalName> getSubfolderNames() throws LibraryException;

  /**
   * @see oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder#getProperty(oracle.sysman.provision.common.CanonicalPath)
   */
  @Override
  public ConfigurationPropertyImpl getProperty(CanonicalPath path) 
    throws LibraryException
  {

    // Resolve the folder for everything before the last segment, then look the name up there. A
    // single-segment path has a null parent and is looked up in this folder.
    ConfigurationPropertyFolderImpl folder = getPropertyFolderForPath(path.getParent());
    return folder.getProperty(path.getName());
  }

  /**
   * @see oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder#getProperty(CanonicalName)
   */
  @Override
  public ConfigurationPropertyImpl getProperty(CanonicalName name)
  {
    // The cast requires that the superclass only ever holds ConfigurationPropertyImpl instances
    // for this folder.
    return (ConfigurationPropertyImpl)super.getProperty(name);
  }
  
  /**
   * @see oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder#getTargetListProperty(CanonicalName)
   */
  @Override
  @Deprecated
  public ConfigurationPropertyImpl getTargetListProperty(CanonicalName name)
  {
    // Returns the same result as getProperty(name). Nothing checks that the property is a target
    // list.
    return (ConfigurationPropertyImpl)super.getProperty(name);
  }
  
  private ConfigurationPropertyFolderImpl getPropertyFolderForPath(CanonicalPath path) 
     throws LibraryException
  {
    if (path == null) {
      return this;
    }
    // Resolves the outermost segment first, so each later segment is looked up inside the folder
    // found for the one before it.
    ConfigurationPropertyFolderImpl parentFolder = getPropertyFolderForPath(path.getParent());
    return parentFolder.getSubfolder(path.getName());
  }

  /**
   * Lists of Canonical paths in this folder. They are "freshly computed" 
   * and used only in calls to isFullySpecified() & getRequiredButUnassignedProperties().
   * 
   * Top-level properties and sub-folders are maintained separately.
   * m_reqdUnassignedListTopLevel includes the names of top-level unassigned and/or partially filled-in properties
   * m_reqdUnassignedListSubfolders includes paths from sub-folders that themselves have unassigned
   * (either totally or partially filled-in) properties
   */
  protected List<CanonicalPath> m_reqdUnassignedListTopLevel = null;
  /**
   * Both lists stay null until the first compute. The pair of null checks below relies on that.
   */
  protected List<CanonicalPath> m_reqdUnassignedListSubfolders = null;
  
  
  @Override
  public final List<CanonicalPath> getRequiredButUnassignedProperties() 
         throws LibraryException
  {
    return getRequiredButUnassignedProperties(true);
  }

  /**
   * One function that does the brunt of the computation : <code>computeRequiredButUnassignedProperties(..)</code>
   * This detects whether a property is un-assigned  or totally/partially filled-in, if it is required
   * 
   * If the lists from a previous computation are present, then 
   *     'recompute", and use that
   * else
   *     compute and use            (sort of "populate and use")
   */
  @Override
  public final List<CanonicalPath> getRequiredButUnassignedProperties(boolean recursive) throws LibraryException
  {
    LogUtil.fine(m_log,"entering getRBUP(), recursive = "+recursive+", SF="+m_reqdUnassignedListSubfolders+", TL="+m_reqdUnassignedListTopLevel);
    
    // The subfolder list is rebuilt only by a recursive compute. A recursive call after only
    // non-recursive ones would otherwise see a null subfolder list, so that case is also treated
    // as a fresh compute.
    boolean freshCompute = false;  //assume false

    //Either both lists are null
    //       OR the subfolder list is null when recursive is true
    if ((m_reqdUnassignedListSubfolders == null && m_reqdUnassignedListTopLevel == null) || (recursive && m_reqdUnassignedListSubfolders == null))

    {    
      //have it be calculated
      LogUtil.fine(m_log,"getRBUP(), invoking computeRBUP(), recursive="+recursive);
      freshCompute = true;
      computeRequiredButUnassignedProperties(recursive);
    }
    if (!freshCompute) {
      LogUtil.fine(m_log,"getRBUP(), invoking recomputeRBUP(), recursive="+recursive);
      // The recompute here rebuilds both lists again, with the same recursive flag.
      recomputeRequiredButUnassignedProperties(recursive);
    }

    // Build the result from the current lists
    List<CanonicalPath> result = new ArrayList<CanonicalPath>();
    // A non-recursive compute leaves the subfolder list as it was, so that list is only read when
    // recursive is true.
    if (m_reqdUnassignedListSubfolders != null && recursive) {
      result.addAll(m_reqdUnassignedListSubfolders);
    }
    
    if (m_reqdUnassignedListTopLevel != null) {
      result.addAll(m_reqdUnassignedListTopLevel);
    }
    
    LogUtil.fine(m_log,"exiting getRBUP(), recursive = "+recursive+", SF="+m_reqdUnassignedListSubfolders+", TL="+m_reqdUnassignedListTopLevel+", CP="+result);
    return result;
  } 


  /**
   * Always replaces the top-level list. The subfolder list is replaced only when recursive. The
   * returned list puts subfolder paths first, then top-level ones. Callers in this class ignore it
   * and read the fields.
   */
  private List<CanonicalPath> computeRequiredButUnassignedProperties(boolean recursive)
                                        throws LibraryException 
  {
    //Have the "freshly calculated" list of Names
    m_reqdUnassignedListTopLevel = new ArrayList<CanonicalPath>();  
    
    if (recursive) {
      //for subfolders
      m_reqdUnassignedListSubfolders = new ArrayList<CanonicalPath> ();
      for (CanonicalName curr : getSubfolderNames()) {
        ConfigurationPropertyFolderImpl subfolder = getSubfolder(curr);
        for (CanonicalPath path : subfolder.getRequiredButUnassignedProperties(true)) {
          // Prefixes each nested path with the subfolder name. For example, subfolder "db"
          // reporting "port" gives "db/port".
          m_reqdUnassignedListSubfolders.add(CanonicalPath.getInstance(curr.toString()+"/"+path.toString()));
        }
      }    
    }
    
    // For top-level properties
    List<CanonicalPath> result = new ArrayList<CanonicalPath>();
    
    for (CanonicalName curr : getPropertyNames())
    {
      ConfigurationPropertyImpl property = getProperty(curr);
      // Properties that are not required are never listed, even when unassigned.
      if (property.isRequired()) { //utilize the "isRequired" field to get the cap. of this "prop".
        CmdbPropertyValue value = property.evaluateAssignment();
        if (value instanceof UnassignedValue) {
          m_reqdUnassignedListTopLevel.add(CanonicalPath.getInstance(curr)); 
        }
        //ask recursively whether full specified status
        else if (property instanceof TargetListProperty) {
          CanonicalPath propPath = CanonicalPath.getInstance(curr);
          TargetListProperty tlProp = (TargetListProperty)property;
          // Refresh the target list's own lists before asking for its status, so the answer
          // reflects its current contents.
          tlProp.recomputeRequiredButUnassignedProperties(recursive);
          boolean status = tlProp.isFullySpecified(recursive);
          if (!status) {
            m_reqdUnassignedListTopLevel.add(propPath);
          }
        }  
      } 
    }
    
    //Join the "computed list of Concatenation of names"
    if (m_reqdUnassignedListSubfolders != null) {
      result.addAll(m_reqdUnassignedListSubfolders);
    }
    result.addAll(m_reqdUnassignedListTopLevel);
    
    return result;
  }
  

  //Copies all entries of src into tgt
  static void putAll(SaferMap<CanonicalPath,List<CanonicalPath>> src, SaferMap<CanonicalPath,List<CanonicalPath>> tgt) {
    Set<CanonicalPath> keys = src.keySet();
    for (CanonicalPath key : keys) {
      tgt.put(key, src.get(key));
    }
  }

  /**
   *  allows use by deep level-hierarchy
   */
  @Override
  public void recomputeRequiredButUnassignedProperties(boolean recursive)
	               throws LibraryException
  {
    computeRequiredButUnassignedProperties(recursive);
  }

  /**
   * Drops every path whose property is now assigned or no longer required, so only required and
   * still-unassigned paths remain. Removals are collected first and applied after the loop,
   * because removing while iterating cplist would fail.
   */
  private void recomputeList(List<CanonicalPath> cplist)
                                       throws LibraryException
  {
    List<CanonicalPath> remlist = new ArrayList<CanonicalPath>(); 

    for (CanonicalPath curr : cplist) {
      // Resolves the path through subfolders, so nested paths work as well as top-level names.
      ConfigurationPropertyImpl property = getProperty(curr);
      
      //Peek into the cap. of "property", itself
      if (property.isRequired()) {
        CmdbPropertyValue value = property.evaluateAssignment();
        if (!(value instanceof UnassignedValue)) {
          remlist.add(curr);
        }
      }
      else {
        remlist.add(curr);
      }
    }

    //"remove" the to-be-removed property entry
    for (CanonicalPath curr : remlist) {
      cplist.remove(curr);
    }
  }

  
  /**
   * Automatically triggers the "compute" when both lists are null;
   * otherwise triggers a "recompute".
   */
  @Override
  public final boolean isFullySpecified() throws LibraryException {
    return isFullySpecified(true);
  }


  @Override
  public final boolean isFullySpecified(boolean recursive) throws LibraryException  {
    boolean freshCompute = false;  //assume false
    
    // Either branch rebuilds the lists with the given flag. So below, the top-level list is never
    // null, and the subfolder list is non-null whenever recursive is true.
    if (m_reqdUnassignedListSubfolders == null && m_reqdUnassignedListTopLevel == null)
    {    
      //have it be calculated
      freshCompute = true;
      computeRequiredButUnassignedProperties(recursive);
    }

    if (!freshCompute) {
      recomputeRequiredButUnassignedProperties(recursive);
    }
    
    //now return the true/false responses
    boolean statusSubfolders = true;
    
    // When not recursive, subfolders count as fully specified.
    if (recursive)
      statusSubfolders = (m_reqdUnassignedListSubfolders.size() <= 0);
    
    boolean statusTopLevel = (m_reqdUnassignedListTopLevel.size() <= 0);
        
    return (statusTopLevel & statusSubfolders);
  }
  
  @Override
  public ConfigurationPropertyFolderOverride getSubfolder(CanonicalName name) 
         throws LibraryException
  {
    // Cache of subfolders already fetched. A miss asks the next folder in the chain. A null result
    // is not cached, so it is asked again next time.
    ConfigurationPropertyFolderOverride subfolder = subfolders.get(name);
    if (subfolder == null) {
      subfolder = getOverrideSubfolderFromNextInChain(name);
      if (subfolder != null) {
        // Only subfolders whose container is this folder may enter the cache. Otherwise paths
        // resolved through it would point into another folder.
        DepLibUtils.doAssert(subfolder.getContainer() == this, 
                             "Override subfolder has the wrong container specified");
        subfolders.put(name, subfolder);
      }
    }
    else {
      DepLibUtils.doAssert(subfolder.getContainer() == this, 
                           "Existing subfolder had the wrong container specified");
    }
    
    return subfolder;
  }
  
  /**
   * Find or create the subfolder corresponding to a particular name.
   * 
   * @param name  the name of the desired subfolder
   * @return  the subfolder, or possibly null if no such subfolder can 
   *      be found or created
   */
  protected abstract ConfigurationPropertyFolderOverride getOverrideSubfolderFromNextInChain(CanonicalName name) 
      throws LibraryException;
  
  
  /**
   * @see oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder#getPropertyNames()
   */
  @Override
  public abstract Iterable<? extends CanonicalName> getPropertyNames();
  
  @Override
  public abstract ConfigurableEntityRevisionImpl getDefiningEntity() throws LibraryException;

  public PackageEntityRevisionImpl getDefiningPackage() throws LibraryException {
    return getPackageOrNull(getDefiningEntity());
  }
  
  @Override
  public ConfigurableEntityReferenceImpl<? extends ConfigurableEntityRevisionImpl> 
         getReferenceForSubfolder(CanonicalName name) throws LibraryException
  {
    // Null when there is no defining package.
    PackageEntityRevisionImpl definingPackage = getDefiningPackage();
    if (definingPackage == null) {
      return null;
    }
    else {
      return definingPackage.getReference(name);
    }
  }

  /**
   * Get the names of the properties that have the target list type.
   * 
   * @return the names of the target list properties
   */
  @Override
  public Iterable<? extends CanonicalName> getTargetListPropertyNames() 
  {
        // Create an empty List to hold the target list property names.
        List<CanonicalName> tlistPropNames = new ArrayList<CanonicalName>();
        // Get all the property names and then filter out out only the
        // target list names.
        for (CanonicalName pname : getPropertyNames()) {
            ConfigurationPropertyImpl cpImpl = getProperty(pname);
            if (cpImpl.isTargetList()) {
                tlistPropNames.add(pname);
            }
        }
        return tlistPropNames;
    }

  
  
  /**
   * Every line of output is prefixed with the owning entity's name, for example "app.db.port=...".
   */
  String toString(CanonicalName owningEntityName, boolean includeSecret) throws LibraryException {
        StringBuffer val = new StringBuffer();
        
        // This folder represents a whole entity. Each catalog entry and property in this entity
        // will be prefixed with the entity name. Append all this folder's entries and
        // properties to the string buffer.
        String result = encodePropertiesToString(owningEntityName.toString(), includeSecret);
        val.append(result);
        
        // Return the encoded value as a string.
        return val.toString();
    }
  
  /**
   * Construct and return this folder's entries and properties as
   * a String, with each entry or property being separated from its 
   * value by the equals-sign ("=").  This method then calls itself
   * recursively for all subfolders's properties and entries.  Use this
   * method to convert the whole folder into an encoded value.
   * 
   * @return The encoded value as a String.
   */
  protected String encodePropertiesToString(String prefix, boolean encodeSecret) throws LibraryException {
      StringBuffer val = new StringBuffer();
      
      // The dot is added only after a non-empty prefix, so an empty prefix yields bare
      // "name=value" lines.
      if (prefix.length() > 0) prefix += ".";
      // The line separator is platform-dependent, so the output differs between platforms.
      String newLine = System.getProperty("line.separator");
                            
      // Add the entries and properties directly beneath this folder.
      for (CanonicalName name : getPropertyNames()) {
        ConfigurationPropertyImpl prop = getProperty(name);
        // When encodeSecret is false, secret properties are left out entirely, not masked.
        if (prop.isSecret() && encodeSecret == false) {
          continue;
        }
        val.append(prefix + name.toString());
        val.append(EQUALS_STRING);
        val.append(prop.toString(encodeSecret));
        val.append(newLine);
      }
      
      // Add the values for all the subfolders below this folder.
      for (CanonicalName foldername : getSubfolderNames()) {
        String refname = foldername.toString();
        ConfigurationPropertyFolderOverride subFolder = getSubfolder(foldername);
        // The prefix already ends with "." when non-empty. Subfolder "db" under prefix "app."
        // becomes "app.db".
        if (prefix.length() > 0) refname = prefix + refname;
        String folderStr = subFolder.encodePropertiesToString(refname, encodeSecret);
        val.append(folderStr);
      }
      
      return val.toString();
  }

   /**
   * Retrieves the custom Properties in this folder in the order of
   * priority.
   * 
   * @return {@link Iterable} of {@link CanonicalName}s of custom
   * Properties in this folder.
   */
  @Override
  public Iterable<? extends CanonicalName> getCustomPropertiesSorted() 
      throws LibraryException {
    ArrayList<CanonicalName> resultNameList = new ArrayList<CanonicalName>();
    // Keep only the properties that have a custom property priority.
    for (CanonicalName name : getPropertyNames()) {
      ConfigurationProperty property = getProperty(name);
      // Only properties with a non-null priority are kept, so the comparator below never sees a
      // null priority.
      if (property.getCustomPropertyPriorityEvaluated() != null) {
        resultNameList.add(name);
      }
    }

    Comparator<CanonicalName> comparator = 
        new Comparator<CanonicalName>() {
          @Override
          public int compare(final CanonicalName o1, final CanonicalName o2) {
            final BigInteger priority1;
            final BigInteger priority2;
            int returnValue;
            try {
              priority1 =
                  ConfigurationPropertyFolderImpl.this.getProperty(o1)
                      .getCustomPropertyPriorityEvaluated();
              priority2 =
                  ConfigurationPropertyFolderImpl.this.getProperty(o2)
                      .getCustomPropertyPriorityEvaluated();
            } catch (LibraryException e) {
              // Comparator.compare cannot throw checked exceptions, so lookup failures are
              // wrapped. The wrapped exception propagates out of Collections.sort.
              throw new LibraryRuntimeException(e);
            }
            // Sorts ascending by priority. Names whose priorities have the same int value are
            // ordered by presentation order instead.
            if (priority1.intValue() != priority2.intValue()) {
              returnValue = priority1.compareTo(priority2);
            } else {
              final BigInteger order1;
              final BigInteger order2;
              try {
                order1 =
                    ConfigurationPropertyFolderImpl.this.getProperty(o1)
                        .getPresentationOrderEvaluated();
                order2 =
                    ConfigurationPropertyFolderImpl.this.getProperty(o2)
                        .getPresentationOrderEvaluated();
              } catch (LibraryException e) {
                throw new LibraryRuntimeException(e);
              }
              // If either presentation order is null, the two names compare equal.
              // Collections.sort is stable, so such names keep the order of getPropertyNames().
              if (order1 != null && order2 != null) {
                // Ascending presentation order. For example, orders 3 and 5 give -2, putting the
                // first name first.
                returnValue = order1.intValue() - order2.intValue();
              } else {
                returnValue = 0;
              }
            }
            return returnValue;
          }
        };
    // Sorting evaluates property lookups again on every comparison.
    Collections.sort(resultNameList, comparator);
    return resultNameList;
  }
  
  /**
   * Retrieves the {@link CanonicalName}s of the properties that match the
   * specified {@link CmdbTypeName}. 
   * 
   * @param typeName the type of the properties that should be retrieved. If
   * <code>null</code> is passed, then all property names are returned.
   * 
   * @return {@link Iterable} of {@link CanonicalName}s of properties of the 
   * specified type. 
   */
  @Override
  public Iterable<? extends CanonicalName> 
      getPropertyNamesWithType(final CmdbTypeName typeName) {
    // If type is null return all property names!
    if (typeName == null) {
      // With no type given, the property names are returned directly rather than as a filtered
      // copy.
      return getPropertyNames();
    }
    List<CanonicalName> result = new ArrayList<CanonicalName>();
    // Get all the property names.
    for (CanonicalName currPropName : getPropertyNames()) {
      ConfigurationPropertyImpl cpImpl = getProperty(currPropName);
      // Calling equals on typeName, which is non-null here, lets a property whose type name is
      // null simply not match.
      if (typeName.equals(cpImpl.getPropertyType().getCmdbTypeName())) {
        result.add(currPropName);
      }
    }
    return result;
  }
 }
