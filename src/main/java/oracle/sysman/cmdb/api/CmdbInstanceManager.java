package oracle.sysman.cmdb.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Locale;

import oracle.sql.RAW;

/**
   This interface is used to perform operations that manage instances fetched
   from, or pushed to, the CMDB repository. These instances can be fetched,
   created, deleted, modified, imported, exported, and queried. A list of
   functions is provided for each of these operations. 
*/

public interface CmdbInstanceManager 
{
  /**
     Gets a cursor on one or more instances. The data retured by this call can be iterated
     by using a CmdbInstanceResultSet. 
     Note: This api does not make any lazy data fetching, 
     All the streams are completely fetched at the completion of this api call. 
     @param instanceName The instance name of the instance to fetch, uuids should be populated
                         if they are known. 

     @return The cursor of instances.
  */
  public CmdbInstanceResultSet getAssociationInstances(CmdbInstanceName instanceName) throws CmdbException;


  /**
     This api has same capability as {@link #getAssociationInstances(CmdbInstanceName)} except 
     it uses a cursor to get the data. This is particularly useful when the user is not using
     an Execution Context.
     @param instanceName The instance name of the instance to fetch, uuids should be populated
                         if they are known. 
     @param cursor This param is used for getting the data, it should contain a cursor 
                   that can resolved into a Resultset. This resultset comprises of a set
                   of BLOB instances.        

     @return The cursor of instances.
  */
  public CmdbInstanceResultSet getAssociationInstances(CmdbInstanceName instanceName, RAW cursor) throws CmdbException;

  /**
     Returns all the Entity and Association (both FK and many-2-many) 
     instances related to the given instance. @see CmdbInstanceRole.

     <br/><br/>
     <b>Note</b> This API can return many keys in the PropertyValueSet for
     the destinationInstances. This could lead to persisting fallacious
     values. 
     eg, a database could have OracleDatabase.SystemIdentifier, HostedByComputer.HostName, HostedByComputerDomain.Domain as keys. 
     <br/><br/>
     Here the values specified by HostedByComputer.HostName may not be the 
     same as the value specified by HostedByComputerDomain.Domain. 
     So the persisted value may not be the same as what the user originally intended.
     Another scenario, in which this API can behave unexpectedly. 
     <br/>
     eg, if the key value of the designated end of an FK in the R-class for an m:1 association is null, 
     then the instance of the E-class designated to be the other end will not show up in 
     the list of related instances for the given instance, 
     even if the corresponding instance exists. In this case, the value of the FK in the R-class is not defined, 
     so the association is not defined. Therefore, the related instance does not show up in the list of related 
     instances for the given instance.
     <br/>
     In such cases, use the {@link #getAssociatedInstances(CmdbInstanceName, String, RAW)} API instead.
     <br/><br/>
     
     @param instanceName The instanceName for which associated instances are 
                         found.
     @return An array of {@link CmdbInstanceRole}
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown.
     @see CmdbInstanceRole
  */
  public CmdbInstanceRole[] getAssociatedInstances(CmdbInstanceName instanceName) throws CmdbException;

  /**
   *  This is similar to {@link #getAssociatedInstances(CmdbInstanceName)}.
   *  However the instances returned here are only of role "roleName". 
   *  
   *  @param instanceName The instance name for which associated instances 
   *                      should be found.
   *  @param roleName the role that all the returned associated instances
   *                  should belong to.
   *  @return A cursor on the associated instances.
   *  @throws CmdbException in case of any internal error.
   */
  public CmdbInstanceResultSet getAssociatedInstances(CmdbInstanceName instanceName, String roleName) throws CmdbException;

  /**
   * Same selection as getAssociatedInstances(CmdbInstanceName, String), but the cursor yields
   * instance names rather than full instances.
   */
  public CmdbInstanceNameResultSet getAssociatedInstanceNames(CmdbInstanceName instanceName, String roleName) throws CmdbException;

  /**
     Returns the Entity and M:M Association instances (not FK Association instances) 
     related to the given instance.<br/><br/>
     
     <b>Note</b> This API may not return all the instances that are actually related to the given instance, as described in {@link #getAssociatedInstances(CmdbInstanceName)}.<br/>

     <br/><br/>
     @param instanceName The instanceName for which associated instances are found.
     @param cursor      This param is used for getting the data, it should contain a cursor 
                        that can resolved into a Resultset. This resultset comprises of PK columns.        
     @return An array of {@link CmdbInstanceRole}.
     @throws CmdbException in case of any error.
     @see #getAssociatedInstances(CmdbInstanceName)     
  */
  public CmdbInstanceRole[] getAssociatedInstances(CmdbInstanceName instanceName, RAW cursor) throws CmdbException;

  /**
   * This role-filtered, cursor-driven lookup is the overload that the note on
   * getAssociatedInstances(CmdbInstanceName) recommends when FK-based results may leave out
   * related instances. The cursor supplies the data, so no execution context is needed.
   */
  public CmdbInstanceResultSet getAssociatedInstances(CmdbInstanceName instanceName, 
                                                      String roleName, RAW cursor) throws CmdbException;

  /**
   * Name-only counterpart of the overload above: same instance, role and cursor inputs, but
   * returns instance names instead of full instances.
   */
  public CmdbInstanceNameResultSet getAssociatedInstanceNames(CmdbInstanceName instanceName, 
                                                              String roleName, RAW cursor) throws CmdbException;
  /**
   * Combines the role filter and cursor of the overloads above with a flags argument, and returns
   * an array of CmdbInstanceRole instead of a result set.
   */
  public CmdbInstanceRole[] getAssociatedInstances(CmdbInstanceName instanceName, int flags, String roleName, RAW cursor) 
            throws CmdbException;

  /**
   * Batch form of the flags overload: takes several role names in one call and returns the
   * matching CmdbInstanceRole entries as a single array.
   */
  public CmdbInstanceRole[] getAssociatedInstancesBatch(CmdbInstanceName instanceName, int flags, 
                                                        String[] roleNames,       RAW cursor) 
            throws CmdbException;

  /**
   Returns a cursor on the association instances for the given role.
  
   @param roleName The role name to use.
   @return A cursor on the association instances.
  */

  public CmdbInstanceResultSet getRoleAssociationInstances(CmdbRoleName roleName) throws CmdbException;

  /**
   *
   * This api returns a cursor on the historical data that has been collected
   * for a given instance.
   *
   *
   * @param instanceName         the CmdbInstanceName of the instance to fetch history for.
   *
   * @return     a cursor on CmdbInstance that represent the history data for the instance name. 
   * @throws CmdbException       on any non-recoverable error, 
   *                             for which the manager cannot continue after this error, 
   *                             error occured during database activity.
   *                             The application has to check the error and issue rollback.
   *                             In certain cases, the recoverable error can also cause
   *                             a rollback. We can not rely on the error object to
   *                             decide upon the history data state.
   * 
   */
    public CmdbInstanceResultSet getHistoricalData(CmdbInstanceName instanceName) throws CmdbException;


  /**
     This api returns the a distinct set of instances for the given 
     CmdbCollectionGroup. 
     Note the transaction id is not set, so this can be called from outside a transaction.
     @param collectionGroup The CmdbCollectionGroup to use.  
     @return All the instances collected with the given collection group.
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown.
     
     @see CmdbCollectionGroup
  */
  public CmdbInstanceResultSet getInstances(CmdbCollectionGroup collectionGroup) throws CmdbException;

  /**
     This api returns a cursor on instances that match the given pattern. 
     {@link CmdbCollectionGroup} is optional.
     The non-null members of {@link CmdbInstancePattern} are
     used as search parameters. They might be typeName, collectionGroup,
     instanceTime, propertyValueSet or UniversalID. 
     If collectionGroup has null InstanceTime and PolicyVersion, 
     all collectionGroups are searched.
     If instanceTime is null, all times are searched. 
     The PolicyVersion and CollectionType are ignored.
     If propertyValueSet is null or has no elements, then all 
     the instances for the given type + time or set of collectionGroups 
     are returned. 
     Note: This api does not make any lazy data fetching, 
     All the streams are completely fetched at the completion of this api call. 
     @param instPattern CmdbInstancePattern that represents the parameters to match for.  
     @return a cursor on the CmdbInstance instances that match the given pattern.
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
  */

  public CmdbInstanceResultSet getInstances(CmdbInstancePattern instPattern) throws CmdbException;

   /**
     This api returns a cursor on instances that match the given pattern. 
     {@link CmdbCollectionGroup} is optional.
     The non-null members of {@link CmdbInstancePattern} are
     used as search parameters. They might be typeName, collectionGroup,
     instanceTime, propertyValueSet or UniversalID. 
     If collectionGroup has null InstanceTime and PolicyVersion, 
     all collectionGroups are searched.
     If instanceTime is null, all times are searched. 
     The PolicyVersion and CollectionType are ignored.
     If propertyValueSet is null or has no elements, then all 
     the instances for the given type + time or set of collectionGroups 
     are returned. 
     @param instPattern CmdbInstancePattern that represents the parameters to match for.  
     @param maxNumberResults The maximum number of results to return the user.  
     @return a cursor on the CmdbInstance instances that match the given pattern.
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown.
  */

  public CmdbInstanceResultSet getInstances(CmdbInstancePattern instPattern, int maxNumberResults) throws CmdbException;

   /**
     This api returns a cursor on instances that match the given pattern. 
     {@link CmdbCollectionGroup} is optional.
     The non-null members of {@link CmdbInstancePattern} are
     used as search parameters. They might be typeName, collectionGroup,
     instanceTime, propertyValueSet or UniversalID. 
     If collectionGroup has null InstanceTime and PolicyVersion, 
     all collectionGroups are searched.
     If instanceTime is null, all times are searched. 
     The PolicyVersion and CollectionType are ignored.
     If propertyValueSet is null or has no elements, then all 
     the instances for the given type + time or set of collectionGroups 
     are returned.
      @param instPattern CmdbInstancePattern that represents the parameters to match for.
      @param maxNumberResults The maximum number of results to return the user.  
      @param cursor This param is used for getting the data, it should contain a cursor
                   that can resolved into a Resultset. This resultset comprises of some
                   instance fields.
      @return CmdbInstanceResultSet that has the resultset for the given query. 
      @throws CmdbException In case of any internal error, an exception of this type is thrown. 
  */

  
  public CmdbInstanceResultSet getInstances(CmdbInstancePattern instPattern, 
                                            int maxNumberResults, RAW cursor ) throws CmdbException;
    
  
  /**
     Gets the CmdbInstance for the given instance name. 
     @param instanceName The instance name of the instance. 
     @return The instance, if found.
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
  */
  public CmdbInstance getInstance(CmdbInstanceName instanceName) throws CmdbException;

  /**
     Gets the instance name for this instance.  All of the instance keys shall be populated if the instance
     is valid. The correct class name (maybe a subtype) needs to be set for the instance type name. 
     This api will retrive the property data type information from the repository using {@link EMExecutionContext}.     
     This api should only be called within an EMExecutionContext. 
     This api needs a live EMExecutionContext. Please do not close the connection at the end of the transaction using 
     {@link EMExecutionContext#close()} call, until the usage of this api.      
     @param instance The instance for which to find the name.
     @return       Name of the instance.
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
     @throws SQLException as the api invokes database transaction.      
  */
  public CmdbInstanceName getInstanceName(CmdbInstance instance) throws CmdbException, SQLException;



  /**
    Gets the instance name for this instance.  All of the instance keys shall be populated if the instance
     is valid. The correct class name (maybe a subtype) needs to be set for the instance type name. 
     This api should be used if the caller has the all the required reference information.     
     
     @param instance The instance for which to find the name.
     @param modelManager This param is must, this object cannot be null.
     @param supertypeClass is used to obtain the repository metadata for the given instance.          
            This param is not mandatory, can be null. If the specified class is is not in the instances
            direct hierarchy line, the api will ignore this parameter. 
     @return       Name of the instance.
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
     @throws SQLException as the api invokes database transaction.      
  */

  public CmdbInstanceName getInstanceName(CmdbInstance instance, 
                                          CmdbModelManager modelManager, 
                                          CmdbClass supertypeClass) throws CmdbException, SQLException;



  /**
     Gets a CmdbInstance that is initialized with the instance name. Creates
     an instance that will hold the given instance name. 
     @param instanceName The instance name to use.
     @return The instance corresponding to the given instance name.
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
     @see CmdbInstanceName
  */

  public CmdbInstance newInstance(CmdbInstanceName instanceName) throws CmdbException;

  /**
     Creates a new instance.
     @param instance The instance to create.
     @see CmdbInstance
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. The application has to check the
             error and issue rollback.
  */
  public void createInstance(CmdbInstance instance) throws CmdbException;

  /**
     Creates an array of new instances.
     @param instances The array of instances to create.
     @see CmdbInstance
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. The application has to check the
             error and issue rollback.
  */
  public void createInstances(CmdbInstance[] instances) throws CmdbException;

  /**
     Updates an existing instance.
     @param instance The instance to update.
     @see CmdbInstance
     @throws CmdbException If the caller is not in a txn, or in case of any
                           internal error, an exception of this type is thrown.
  */
  public void updateInstance(CmdbInstance instance) throws CmdbException;

  /**
     Same as {@link #updateInstance(CmdbInstance)}, except that
     this method does not manage txns. The caller must be within a txn.
     @param instance The instance to update.
     @see CmdbInstance
     @throws CmdbException If the caller is not in a txn, or in case of any
                           internal error, an exception of this type is thrown.
  */
  public void updateInstanceInTxn(CmdbInstance instance) throws CmdbException;

  /**
     Deletes instance(s) represented by this CmdbInstanceName.
     @param instanceName The name of the instance to delete.
     @see CmdbInstanceName
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
     The application has to check the error and issue rollback.
  */
  public void deleteInstance(CmdbInstanceName instanceName) throws CmdbException;
  /**
     Deletes all the instances represented by the given names.
     @param instanceNames The array of names of instances to delete.
     @see CmdbInstanceName
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
     The application has to check the error and issue rollback.
  */
  public void deleteInstances(CmdbInstanceName[] instanceNames) throws CmdbException;

  /** 
      Begins a collection and returns its id.
  */
  public UniversalId beginCollection(UniversalId targetId, String collectionName,
                                     Timestamp collectionTimestamp) throws CmdbException;

  /** 
      Begins the collection of the instances of the given type within a collection.
  */
  public int beginInstanceCollection(UniversalId collectionId, CmdbTypeName typeName,
                                     Timestamp collectionTimestamp,
                                     HashMap<String, UniversalId> instanceIds) throws CmdbException;

  /** 
      Creates a collection group for the given timestamp and collection id.
  */
  public CmdbCollectionGroup createCollectionGroup(Timestamp collectionTimestamp,
                                                   UniversalId collectionId) throws CmdbException;

  /** 
      Ends the collection of the instances of the given type within a collection.
  */
  public int endInstanceCollection(UniversalId collectionId, CmdbTypeName typeName,
                                   int instanceCount) throws CmdbException;

  /** 
      Ends the given collection.
  */
  public void endCollection(UniversalId collectionId) throws CmdbException;


  /**
     Commit a working transaction on this CmdbInstancesManager.
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
  */
  public void commit() throws CmdbException;

  /**
     Roll-back (abort) a working transaction on this CmdbInstance manager.
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
  */
  public void rollback() throws CmdbException;

  /**
     Exports the instances passed in.
     @param instances CmdbInstance array, the instances to export.
     @param os the stream to export to.
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
  */
  public void exportInstanceData(CmdbInstance[] instances, OutputStream os) throws CmdbException;

  /**
     Returns the CmdbContext for this instance manager.
     @return the CmdbContext for this instance manager.
  */
  
  public CmdbContext getContext();


  /**
   * 
   * This function sets the CmdbContext for this instance manager.
   * @param context The CmdbContext caller wants to set.
   * 
   */

  public void setContext(CmdbContext context);

  /**
     Imports instance data from the stream passed in.
     The data is parsed and returned back as {@link CmdbInstance}[]
     @param is the stream to get data from.
     @param instances the instances which define the instance 
     hierarchy that the CmdbInstance(s) need to fit into. 
             
     @throws CmdbException In case of any internal error, an exception
             of this type is thrown. 
  */
  public void importInstanceData(InputStream is, CmdbInstance[] instances) throws CmdbException;


  /**
   * This function executes the given query and returns the resultset for the queried string.
   * 
   * @param query The string that represents the query.
   * @return CmdbQueryResultSet This represents the resultset for the given query.
   * @throws CmdbException In case of any internal error, an exception
   *         of this type is thrown.
   */

public CmdbQueryResultSet queryInstanceData(String query) throws CmdbException;
  

/**
 * This function executes the given query and returns the resultset for the queried string. 
 * The instance type for which the query is execute needs to be compatible with the view
 * definition. 
 * All the data members of {@link CmdbInstancePattern} have the same semantics as  {@link #getInstances(CmdbInstancePattern)};
 * 
 * @param ipattern This represents the query.
 * @return CmdbQueryResultSet This represents the resultset for the given query.
 * @throws CmdbException In case of any internal error, an exception
 *         of this type is thrown.
 */

public CmdbQueryResultSet queryInstanceData(CmdbInstancePattern ipattern) throws CmdbException;


  
  /**
     Validates a proposed new instance
     or update to an instance, against its current definition in the repository.
  */
  public CmdbValidationException[] validateInstance(CmdbInstance instance,
                                                    boolean includeSuperclassExceptions)
    throws CmdbException;


  /**
   * Tries to create a properties+translated value string for this instance. 
   * @param instance The Cmdb instance to use.
   * @param locale The requesting locale.
   * @param nlsLocale The database's locale.
   * @return The display string.
   */
  public String getInstanceDisplayString(CmdbInstance instance, 
                                         Locale locale, Locale nlsLocale);
  /**
   * Tries to create a properties+translated value string for this instance. 
   * @param instance The Cmdb instance to use.
   * @param cmm The cmdb model manager to use, caller must set associated NLS stuff.
   * @param locale The requesting locale.
   * @param nlsLocale The database's locale.
   * @param supertypeClass if the caller knows the supertype class for this subtype
   * instance then pass this in. Eg from the tree traversal or association. 
   * @param showClassName If true, will prepend the class name to the property list.
   * @return The display string.
   */
  public String getInstanceDisplayString(CmdbInstance instance, CmdbModelManager cmm, 
                                         Locale locale, Locale nlsLocale,
                                         CmdbClass supertypeClass, boolean showClassName);
}
