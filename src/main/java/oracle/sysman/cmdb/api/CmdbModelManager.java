package oracle.sysman.cmdb.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The CmdbModelManager interface defines a set of system APIs that can be used to
 * manipulate the model metadata for the Configuration Management Database. Classes
 * that wish to provide model operations, such as the default implementor class 
 * oracle.sysman.cmdb.rep.CmdbRepositoryModelManager, implement this interface 
 * and define an implementation of each method. 
 * These methods allow a client to perform any Create, Retrieve, Update or Delete operation 
 * allowed within a defined set of APIs.
 * <p>Operations are designed to ensure isolation between parallel operations that are coded to use 
 * the same interface. This is accomplished by requiring that a specific context be established by 
 * a client so that it can be used by the supplier of the interface-specified operations.
 * 
 * @see CmdbModeledType
 * @see CmdbModeledType.Kinds
 *
 */
public interface CmdbModelManager
{

  /**
   * Enumeration used with the set/get NLS methods to identify the supported type attribute names to be 
   * translated into alternate languages.
   * 
   */
  public static enum CmdbMoNlsableAttrs
  {
	  /**
	   * Passed as attr to getNlsValue to choose between translating the name and translating the
	   * description.
	   */
	  NAME,
	  DESCRIPTION;
  }
  
  /**
   * Enumeration used with the set/get NLS methods to identify the supported types of parts that
   * have their names translated into a specific client's language.
   * 
   */
  public static enum CmdbMtNlsableParts
  {
	  /**
	   * Passed as part to the part-level getNlsValue overloads. Each value names the kind of model
	   * element whose partName is to be translated.
	   */
	  CLASS,
	  PROPERTY,
	  ASSOCIATION,
	  ASSOCIATION_PROPERTY,
	  ROLE,
	  BASIC,
	  ENUM,
	  LIST,
	  MEASURE,
	  MEASURE_UNIT;
  }
  
  /**
   * This method is called by a client to provide the context for operations to this      
   * model manager instance.
   * 
   * @param context the CmdbContext instance to be used with this instance.
   * 
   * @see CmdbContext
   */
  public void setContext(CmdbContext context);
  
  /**
   * This method allows a client to obtain the CmdbContext instance associated with this 
   * model manager instance. 
   * 
   * @return CmdbContext the context instance that this thread is using. May be null if no context has been set
   * 
   * @see CmdbContext
   */
  public CmdbContext getContext();
  
  /**
   * This method takes an instance of a CmdbModeledType, with values for the fully qualified name and type, and uses other attributes of 
   * the instance to create a corresponding modeled type in the repository. The type must be a well-formed 
   * specification. 
   * 
   * @param mt - the manageable modeled type instance to be added to the repository.
   * @param ifExists - flag controlling how an already existing type is handled
   * @return the type ID of the created type
   * @throws CmdbException to indicate error situations.
   * 
   * @see CmdbModeledType
   */ 
  public int createModelType(CmdbModeledType mt, boolean ifExists)throws CmdbException;
  
  /**
   * This method allows a client to obtain the modeled type value from the
   * repository for the specified type name.
   * 
   * @param mt - the CmdbTypeName instance that identifies the modeled type.
   * @return the CmdbModeledType instance that matches the type name; null if no exact match
   * @throws CmdbException to indicate error situations.
   *
   * @see CmdbModeledType
   * @see CmdbTypeName
   */
  public CmdbModeledType getModelType(CmdbTypeName mt)throws CmdbException;
  
  /**
   * These overloads differ only in how types are selected: by a modeled type instance, by a type
   * name, or by a CmdbTypeNamePattern. Each returns type names, not full types;
   * getModelType(CmdbTypeName) loads one.
   */
  public CmdbTypeName[] queryModelType(CmdbModeledType mt)throws CmdbException;
  public CmdbTypeName[] queryModelType(CmdbTypeName mt)throws CmdbException;
  public CmdbTypeName[] queryModelType(CmdbTypeNamePattern pattern)throws CmdbException;
  
  /**
   * This method takes an instance of a CmdbTypeName value as an argument and returns all 
   * instances of CmdbTypeName values that represent the specified class, and all of its subclasses.
   * 
   * @param className - the CmdbTypeName instance for which subclasses should be returned
   * @param andSuper - if true, then CmdbTypeName instances will be retrieved for all superclasses as well as subclasses
   * @return a set of CmdbTypeName instances for the class specified and its full inheritance hierarchy
   * @throws CmdbException to indicate error situations
   * 
   * @see CmdbTypeName
   * @see CmdbClass
   */
  public CmdbTypeName[] enumerateClassNames(CmdbTypeName className, boolean andSuper) throws CmdbException;
    
  /**
   * This methods takes two arguments - an instance of a CmdbTypeName value which is known
   * to specifically represent the specified subclass, and an instance of a CmdbTypeName value which
   * is known to specifically represent the subclass' superclass - and returns true or false to
   * represent whether the subclass value specified is a true subclass of the superclass specified.
   * In other words, does the class specified as the first instance of a class-type CmdbTypeName
   * value inherit from the class specified as the other argument, either directly or indirectly
   * through an unbroken chain of definitions in the repository?
   * 
   * @param subClassType - instance of a CmdbTypeName which is known to represent a subclass type name
   * @param superClassType- instance of a CmdbTypeName which is known to represent a superclass of the subclass type named.
   * @return true if the first class is a subclass of the second
   * @throws CmdbException to indicate error situations.
   * 
   * @see CmdbTypeName
   * @see CmdbClass
   */
  public boolean firstIsSubclassOfSecond(CmdbTypeName subClassType, CmdbTypeName superClassType) throws CmdbException; 
   
  /**
   * This method takes the arguments from a CmdbRoleName instance which should
   * identify an instance of a CmdbRole value and returns the CmdbAssociation instance
   * corresponding to the absolute name plus element name specified.
   * 
   * @param roleName - the instance of the CmdbRoleName instance defining the domain and name of the Role.
   * @return the CmdbAssociation instance for the specified role
   * @throws CmdbException to indicate error situations.
   * 
   * @see CmdbRoleName
   * @see CmdbAssociation
   */
  public CmdbAssociation getAssociation(CmdbRoleName roleName) throws CmdbException;
  
  /**
   * Enumerates all associations having the specified class as a participant in a role. If the class is a subclass 
   * then any role played by the specified subclass, the parent, or any of its ancestors will be returned. An established 
   * context must define the domain to be used for the enumeration. 
   * 
   * @param theClass the the CmdbTypeName that will be checked to determine if it plays a role in any association
   * @return an array of the CmdbTypeName items that identify the valid associations that the class participates.
   * @throws CmdbException to indicate error situations
   */
  public CmdbTypeName[] getAssociationNames(CmdbTypeName theClass) throws CmdbException;
  
  /**
   * Retrieves the translation of a name or description of a modeled object for the specified locale.
   *
   * @param modelObject - the modeled object to be translated.
   * @param attr the modeled object attribute for the name or description being mapped.
   * @param locale - the locale that will be used for identifying the specific supported translation tables.
   * @return the string in the specified locale for the specified attribute of the specified object.
   */  
  public String getNlsValue(CmdbModeledObject modelObject, CmdbMoNlsableAttrs attr, Locale locale) throws CmdbException;

  /**
   * Retrieves the translation of a name or description of a modeled type for the specified locale.
   * The returned value is a single translated item for the specified locale.
   * <p>
   * If a single translation must be done into one or more languages for a single model object, there may be multiple
   * invocations of this method with each being individually called for a unique locale.
   *
   * @param modelType - the value to be translated; type must be of distinct class, enum, assoc or list type.
   * @param attr the modeled object attribute for the name or description for this type being mapped.
   * @param locale - the locale that will be used for identifying the specific supported translation tables.
   * @return the string in the specified locale for the specified attribute of the specified type.
   */  
  public String getNlsValue(CmdbModeledType modelType, CmdbMoNlsableAttrs attr, Locale locale) throws CmdbException;


  /**
   * Retrieves a name or description translated for a part of a modeled type.

   * @param typeName - the modeled type for which the translation is sought
   * @param attr the modeled object attribute for the name or description for this type being mapped.
   * @param locale the specific set of language and country code values that identifies the language to be applied
   * @param part the type of attribute being retrieved (used to restrict the search to a particular metadata structure class)
   * @param partName - the name of the model part being searched (paired with part, uniquely identifies which value is being searched)
   * @return a string value for the object name or description in the named locale
   */
  public String getNlsValue(CmdbModeledType typeName, CmdbMoNlsableAttrs attr, Locale locale, 
			                                             CmdbMtNlsableParts part, String partName) throws CmdbException; 
  
  /**
   * Retrieves a name or description translated for a part of a modeled object.
   * 
   * @param typeName - the name of the modeled object for which the translation is sought
   * @param attr the modeled object attribute for the name or description for this type being mapped.
   * @param locale the specific set of language and country code values that identifies the language to be applied
   * @param part the type of attribute being retrieved (used to restrict the search to a particular metadata structure class)
   * @param partName - the name of the model part being searched (paired with part, uniquely identifies which value is being searched)
   * @return a string value for the object name or description in the named locale
   */
  public String getNlsValue(String typeName, CmdbMoNlsableAttrs attr, Locale locale, 
                            CmdbMtNlsableParts part, String partName) throws CmdbException; 

  /**
   * This method allows a client to delete a type from the repository.  
   * 
   * @param mt - the TypeName of the type to be removed from the repository.
   * @throws CmdbException to indicate error situations.
   */
  public void deleteModelType(CmdbTypeName mt) throws CmdbException;

  /**
   * This method provides a mechanism to load the model into the workspace by providing
   * one or more sources from which to load types.  
   * @param modelInputs array of the open input streams that will be used for this import operation.
   * @param ifExists indicates what to do if type being imported already exists in workspace
   * @param keepDates indicates if the time stamp information from the XML is to be used or if current time is to be used
   * @param validate validation flag.
   * @return array of all CmdbModeledTypes imported into the workspace
   * @throws CmdbException to indicate error situations.
   */
  public CmdbModeledType[] importModelData(InputStream[] modelInputs, Boolean ifExists, Boolean keepDates, Boolean validate) throws CmdbException;

  /**
   * This method provides a mechanism to write the types matching the provided name patterns
   * out of the workspace to an output stream.  
   * 
   * @param typeNames array of types to be exported
   * @param modelOw output stream that will receive the exported model
   * @return array of all CmdbModeledTypes exported from the workspace
   * @throws CmdbException to indicate error situations.
   */
  public CmdbModeledType[] exportModelData(final CmdbTypeNamePattern[] typeNames, final OutputStream modelOw) throws CmdbException;

}
