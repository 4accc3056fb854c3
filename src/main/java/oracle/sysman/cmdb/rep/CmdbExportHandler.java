/*
 * Turns model type definitions held by a model manager into one XML metadata document, using JAXB
 * to write it. exportModelData resolves each name pattern to type names and gathers them into a
 * sorted set with no duplicates. It then walks that set twice: first it turns measure types into
 * entries of a single measures element, then it wraps every other type in a type element whose
 * body depends on whether the type is a list, an implicit or explicit association, a class or a
 * basic type. Each private helper translates one API object into its generated XML counterpart,
 * and all of them build through the factory field, so they work only once exportModelData has set
 * it. A failure while building or marshalling is rethrown as a CmdbException with code
 * CMDB_ERR_FAILED.
 */
package oracle.sysman.cmdb.rep;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import oracle.sysman.cmdb.api.CmdbAssocReference;
import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbBooleanType;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassKey;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbClobType;
import oracle.sysman.cmdb.api.CmdbDateType;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbExplicitAssociation;
import oracle.sysman.cmdb.api.CmdbImplicitAssociation;
import oracle.sysman.cmdb.api.CmdbListType;
import oracle.sysman.cmdb.api.CmdbMeasure;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledObject;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.api.CmdbPropertyMap;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbRawType;
import oracle.sysman.cmdb.api.CmdbStringType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.api.CmdbTypeNamePattern;
import oracle.sysman.cmdb.api.CmdbUnit;
import oracle.sysman.cmdb.api.xmlm.AnyT;
import oracle.sysman.cmdb.api.xmlm.AssociationReferenceT;
import oracle.sysman.cmdb.api.xmlm.BasicBooleanT;
import oracle.sysman.cmdb.api.xmlm.BasicClobT;
import oracle.sysman.cmdb.api.xmlm.BasicNumberT;
import oracle.sysman.cmdb.api.xmlm.BasicRawT;
import oracle.sysman.cmdb.api.xmlm.BasicStringT;
import oracle.sysman.cmdb.api.xmlm.BasicT;
import oracle.sysman.cmdb.api.xmlm.ClassRefT;
import oracle.sysman.cmdb.api.xmlm.ClassTypeT;
import oracle.sysman.cmdb.api.xmlm.EnumNumericsT;
import oracle.sysman.cmdb.api.xmlm.EnumStringsT;
import oracle.sysman.cmdb.api.xmlm.ExplicitAssociationT;
import oracle.sysman.cmdb.api.xmlm.ImplicitAssociationT;
import oracle.sysman.cmdb.api.xmlm.KeyT;
import oracle.sysman.cmdb.api.xmlm.ListT;
import oracle.sysman.cmdb.api.xmlm.MapT;
import oracle.sysman.cmdb.api.xmlm.MeasureT;
import oracle.sysman.cmdb.api.xmlm.Metadata;
import oracle.sysman.cmdb.api.xmlm.MetadataObjectT;
import oracle.sysman.cmdb.api.xmlm.ModelTypeT;
import oracle.sysman.cmdb.api.xmlm.ObjectFactory;
import oracle.sysman.cmdb.api.xmlm.PhysicalImplT;
import oracle.sysman.cmdb.api.xmlm.PropertyT;
import oracle.sysman.cmdb.api.xmlm.QualifierT;
import oracle.sysman.cmdb.api.xmlm.TypesT;
import oracle.sysman.cmdb.api.xmlm.UnitT;
import oracle.sysman.util.logging.log4j.Log4jLogger;

class CmdbExportHandler
{
	/**
	 * Replaced with a new factory at the start of each export and read by every private builder;
	 * two exports running at once on the same instance share this one field.
	 */
	private ObjectFactory factory = null;
	private  static final Log4jLogger s_log = Log4jLogger.getLogger(CmdbRepositoryModelManager.class);
	
	CmdbExportHandler()
	{
		
	}
	
	/**
	 * Writes the XML for all types that match any pattern to os and returns those types in export
	 * order: measures first, then the rest, each group in the set's sort order. Pattern lookups
	 * run before the try block, so a failure from queryModelType propagates as is, while a failure
	 * from getModelType or from marshalling is wrapped. If nothing matches, a document with an
	 * empty types element is still written and an empty array is returned. The stream is not
	 * closed here.
	 */
	CmdbModeledType[] exportModelData(CmdbTypeNamePattern[] typeNamePatterns, OutputStream os, CmdbModelManager cmm) throws CmdbException
	{
		ArrayList typeArr = new ArrayList();
		
		if(s_log.isDebugEnabled())
			s_log.debug("Entering exportModelData");
		
		// The TreeSet drops a name matched by more than one pattern, so each type is exported
		// once, and it orders names by their natural ordering, which requires CmdbTypeName to be
		// Comparable.
		TreeSet ts = new TreeSet();
		for(int i=0;i<typeNamePatterns.length;i++)
		{
			CmdbTypeName[] typeNamesForPattern = cmm.queryModelType(typeNamePatterns[i]);
			// A pattern that matches nothing may give null; that pattern adds no names.
			if(typeNamesForPattern != null)
			{
				for(int j=0;j<typeNamesForPattern.length;j++)
				{
					ts.add(typeNamesForPattern[j]);
				}
			}
		}
		if(s_log.isDebugEnabled())
		{
			s_log.debug("Exporting the following types:");
			for(Iterator iter = ts.iterator();iter.hasNext();)
			{
				CmdbTypeName typeName = (CmdbTypeName) iter.next();
				s_log.debug(typeName.toString());
			}
		}
		
		try {
			// The context is built from the package of generated XML classes, so every element
			// added to the tree must come from that package's ObjectFactory.
			JAXBContext mdjc = JAXBContext.newInstance("oracle.sysman.cmdb.api.xmlm");
			Marshaller m = mdjc.createMarshaller();
			m.setProperty("jaxb.formatted.output", new Boolean(true));

			factory = new ObjectFactory();
			
			Metadata metadata = factory.createMetadata();

			List typesAndColls = metadata.getTypesAndCollectionUnits();
			
			TypesT typesT = factory.createMetadataTypeTypes();
			typesT.setDefaultPackageName("oracle.sysman.types");

			// This one mixed list holds the optional measures element followed by one type element
			// per non-measure type, and the insertion order here is the order in the output.
			List mst = typesT.getMeasuresAndType();

			TypesT.Measures measures = factory.createTypesTMeasures();
			List measureList = measures.getMeasure();
			// Records whether any measure was seen, so that an empty measures element is never
			// written.
			boolean measureFlag = false;

			/* if measure, add to <measures> </measures> tags */
			/* other types are sub elements of <types> </types> */
			for (Iterator iter = ts.iterator();iter.hasNext(); ) {

				CmdbTypeName typeName = (CmdbTypeName) iter.next();

				CmdbModeledType modelType = cmm.getModelType(typeName);

				// First pass: only measures are handled, so they all land inside the single
				// measures element.
				if(modelType.isMeasure()){

					typeArr.add(modelType);

					if(s_log.isDebugEnabled())
					{
						s_log.debug(typeName.toString() +" is of measure type");
					}

					CmdbMeasure cm = (CmdbMeasure)modelType;

					MeasureT measureT = factory.createTypesTMeasuresTypeMeasure();
					setModelTypeT(measureT,modelType);
					List unitList = measureT.getUnit();

					CmdbUnit[] cmdbUnits = cm.getUnits();

					if(cmdbUnits != null)
					{
						for(int j =0; j<cmdbUnits.length;j++)
						{
							// Null entries in the unit array are skipped rather than written as
							// empty units.
							if(cmdbUnits[j] != null)
							{
								UnitT unitT = factory.createUnitT();
								// The multiplier is narrowed to float to fit the generated setter,
								// so a value needing double precision is rounded in the output.
								unitT.setMultiplier((float) cmdbUnits[j].getMultiplier());
								unitT.setName(cmdbUnits[j].getName());
								String[] syn = cmdbUnits[j].getSynonyms();
								if(syn != null)
								{
									List unitSyn = unitT.getSynonym();
									for(int k=0; k<syn.length;k++)
									{
										UnitT.Synonym unS = factory.createUnitTSynonym();
										unS.setValue(syn[k]);
										unitSyn.add(unS);
									}
								}
								unitList.add(unitT);
							}
						}
					}
					measureList.add(measureT);

					if(s_log.isDebugEnabled())
					{
						s_log.debug(typeName.toString() +" added to root");
					}
					measureFlag = true;
				}
			}

			// The measures element is added after the first pass and before the second, which
			// keeps it ahead of every type element.
			if(measureFlag)
			{
				mst.add(measures);
			}

			// Second pass over the same sorted set; getModelType is called again for each name,
			// and measures are skipped this time.
			for (Iterator iter = ts.iterator();iter.hasNext(); ) {

				CmdbTypeName typeName = (CmdbTypeName) iter.next();

				CmdbModeledType modelType = cmm.getModelType(typeName);

				if(!modelType.isMeasure()){

					typeArr.add(modelType);

					// The wrapper carries the common model-type fields, and at most one of the
					// branches below fills its body. A type that matches none of the checks is
					// still written with only the common fields.
					AnyT anyT = factory.createTypesTType();
					setModelTypeT(anyT,modelType);

						if(modelType.isListType()){

							if(s_log.isDebugEnabled())
							{
								s_log.debug(typeName.toString() +" is of list type");
							}

							CmdbListType clt = (CmdbListType)modelType;
							
					                ListT listT = factory.createListT();
					                setListT(listT,clt);
					                
					                anyT.setList(listT);
					                
							if(s_log.isDebugEnabled())
							{
								s_log.debug(typeName.toString() +" added to root"); 
							}
						}
						
						else if(modelType.isImplicitAssociation()){

							if(s_log.isDebugEnabled())
							{
								s_log.debug(typeName.toString() +" is of implicit association type");
							}

							CmdbImplicitAssociation cia = (CmdbImplicitAssociation)modelType;
							
							ImplicitAssociationT impAssT = factory.createImplicitAssociationT();
							setImplicitAssociationT(impAssT, cia);
							
							anyT.setImplicitAssociation(impAssT);

							if(s_log.isDebugEnabled())
							{
								s_log.debug(typeName.toString() +" added to root"); 
							}
						}
						
						else if(modelType.isExplicitAssociation()){

							if(s_log.isDebugEnabled())
							{
								s_log.debug(typeName.toString() +" is of explicit association type");
							}

							CmdbExplicitAssociation cea = (CmdbExplicitAssociation)modelType;
							
							ExplicitAssociationT expAssT = factory.createExplicitAssociationT();
							setExplicitAssociationT(expAssT, cea);
							
							anyT.setExplicitAssociation(expAssT);
							
							if(s_log.isDebugEnabled())
							{
								s_log.debug(typeName.toString() +" added to root");
							}
						}
						
						else if(modelType.isClassType()){

							if(s_log.isDebugEnabled())
							{
								s_log.debug(typeName.toString() +" is of class type");
							}

							CmdbClass c = (CmdbClass)modelType;

							ClassTypeT classTypeT = factory.createClassTypeT();
							setClassTypeT(classTypeT,c);
							
							anyT.setClassType(classTypeT);
							
							if(s_log.isDebugEnabled())
							{
								s_log.debug(typeName.toString() +" added to root"); 
							}				
						}

						else if(modelType.isBasicType()){

							if(s_log.isDebugEnabled())
							{
								s_log.debug(typeName.toString() +" is of basic type");
							}

							CmdbBasicType cbt = (CmdbBasicType)modelType;
							
				                        BasicT basicT = factory.createBasicT();
				                        setBasicT(basicT,cbt);
				                        
				                        anyT.setBasic(basicT);
				                        
							if(s_log.isDebugEnabled())
							{
								s_log.debug(typeName.toString() +" added to root");
							}
						}

					// Clears the nlsid that setModelTypeT copied onto the wrapper, so that only
					// the nested type body can carry one; JAXB omits a null attribute.
					anyT.setNlsid((String)null);
					mst.add(anyT);
				}
			}

			typesAndColls.add(typesT);

			// Marshalling happens only after the whole tree is built, so a failure while building
			// writes nothing to the stream.
			m.marshal(metadata,os);
		}
		catch (Throwable e)
		{
			// Any Throwable, errors included, is wrapped with the single code CMDB_ERR_FAILED, and
			// the original is kept as the cause.
			throw new CmdbException(	"CMDB_ERR_FAILED",
									e);
		}
		// The array also lists types whose body was empty, in the same order they were written.
		return (CmdbModeledType[]) typeArr.toArray(new CmdbModeledType[0]);
	}
	
	//Get Qualifiers in xmlm format
	private MetadataObjectT.QualifiersType getQualifiers(CmdbModeledObject modelType)
	{
		// Returns null when the object has no qualifier array, but an empty qualifiers element
		// when the array has length zero; setMetadataObjectT attaches the element only if it is
		// non-null.
		MetadataObjectT.QualifiersType qualType 	= factory.createMetadataObjectTQualifiersType();
		List qual 					= qualType.getQualifier();
		CmdbQualifier[] qualifiers 		= modelType.getQualifiers();
		
		if(qualifiers == null)
			return null;
		
		for(int j = 0;j<qualifiers.length;j++)
		{
		    	QualifierT qualElem 	= factory.createMetadataObjectTQualifiersTypeQualifier();
			qualElem.setQualifierName(qualifiers[j].getName());
			qualElem.setQualifierValue(qualifiers[j].getValue());
			qualElem.setEntityTypeKind(qualifiers[j].getEntityTypeKind());
			qualElem.setEntityName(qualifiers[j].getEntityName());
			qual.add(qualElem);
				    		
		}
		
		return qualType;
		
	}
	
	//Get ExtendsClasses in xmlm format
	private ClassTypeT.ExtendsClassesType getExtendsClasses(CmdbClass c)
	{
		// Callers check getExtends for null first; each parent becomes a name-and-package
		// reference, in the order the parents are declared.
		ClassTypeT.ExtendsClassesType extendsClassesType = factory.createClassTypeTExtendsClassesType();
		List extClassesList = extendsClassesType.getExtendsClass();
		CmdbTypeName[] extendingClassesTypeName = c.getExtends();
		if(extendingClassesTypeName != null)
		{
			for(int i=0; i<extendingClassesTypeName.length;i++)
			{
				ClassRefT cRefT = factory.createClassRefT();
				cRefT.setName(extendingClassesTypeName[i].getName());
				cRefT.setPackage(extendingClassesTypeName[i].getPackage());
				extClassesList.add(cRefT);
			}
		}
		
		return extendsClassesType;
	}
	
	//Get Class Properties in xmlm format
	private ClassTypeT.PropertiesType getProperties(CmdbClass c)
	{
		// Stays true until at least one property is written, so a class whose properties are all
		// inherited or mapped gets no properties element instead of an empty one.
		boolean returnNull = true;
		ClassTypeT.PropertiesType propertiesType = factory.createClassTypeTPropertiesType();
		List propList = propertiesType.getProperty();
		CmdbClassProperty[] classProps = c.getProperties();
		
		if(classProps == null)
			return null;
		
		for(int i=0; i<classProps.length;i++)
		{
			// Only properties whose origin class is this class are written; inherited ones are
			// expected to appear under the parent class's own definition.
			if(classProps[i].getOriginClassName().equals(c.getInternalName()))
			{
				boolean flag = false;
				// For an explicit association, a property used as the referencing side of any
				// reference map is left out, because setReference already writes it as that map's
				// association property. For example, a reference mapping hostId to id causes
				// hostId to be skipped here.
				if(c instanceof CmdbExplicitAssociation)
				{
					CmdbAssocReference[] car = ((CmdbExplicitAssociation)(c)).getReferences();
					for(int j=0;car != null && j<car.length;j++)
					{
						CmdbPropertyMap[] cpm = car[j].getPropertyMaps();
						for(int k=0; cpm != null && k<cpm.length;k++)
						{
							if(cpm[k].getReferencingPropertyName().equals(classProps[i].getName()))
							{
								flag = true;
								break;
							}
						}
					}
				}
				if(!flag)
				{
					returnNull = false;
					PropertyT propT = factory.createPropertyT();
					// The property's type is written as three separate parts: kind, name and
					// package.
					propT.setTypeKind(classProps[i].getTypeName().getModelType());
					propT.setUnknownValue(classProps[i].getUnknownValue());
					propT.setTypeName(classProps[i].getTypeName().getName());
					propT.setDefaultValue(classProps[i].getDefaultValue());
					propT.setTypePackage(classProps[i].getTypeName().getPackage());
					// The flags are written as the strings "true" or "false".
					propT.setIsReadOnly(String.valueOf(classProps[i].getReadOnly()));
					propT.setIsRequired(String.valueOf(classProps[i].getIsRequired()));
					propT.setIsUserProvided(String.valueOf(classProps[i].getIsUserProvided()));
					propT.setInternalName(classProps[i].getInternalName());
					setMetadataObjectT(propT,classProps[i]);
					propList.add(propT);
				}
			}
		}
		if(returnNull)
			return null;
		return propertiesType;
	}
	
	//Get Keys in xmlm format
	private ClassTypeT.KeysType getKeys(CmdbClass c)
	{
		// The caller attaches this only when key definitions are non-null; if none of them
		// originate in this class, the keys element is empty.
		ClassTypeT.KeysType cKeyT = factory.createClassTypeTKeysType();
		List keyList = cKeyT.getKey();
		CmdbClassKey[] cKeys = c.getKeyDefinitions();
		
		if(cKeys != null)
		{
			for(int i = 0; i<cKeys.length;i++)
			{

				// Keys declared by a parent class are skipped, just as inherited properties are.
				if(cKeys[i].getOriginClassName().equals(c.getInternalName()))
				{
					KeyT keyT = factory.createKeyT();
					keyT.setKeyName(cKeys[i].getKeyName());
					keyT.setDoNotEnforce(String.valueOf(cKeys[i].getDoNotEnforce()));
					List keyPropList = keyT.getPropertyName();
					String[] keyPropNameArr = cKeys[i].getPropertyNames();
					for(int j =0; j<keyPropNameArr.length;j++)
					{
						KeyT.PropertyName keyPropName = factory.createKeyTPropertyName();
						keyPropName.setValue(keyPropNameArr[j]);
						keyPropList.add(keyPropName);
					}
					keyList.add(keyT);
				}
			}
		}
		
		return cKeyT;
	}
	
	
	//Get AccessProtocolDefinition as a string
	private String getAccessProtocolDefinition(CmdbClass c) throws CmdbException
	{
		// Reads the whole definition stream into memory and returns it as text, or null when there
		// is no stream or it has no bytes. Any read failure is wrapped as CMDB_ERR_FAILED, and the
		// stream is closed in every case.
		String str = null;
		InputStream in = null;
		
		try {
			in = c.getAccessProtocolDefinition();
			
			if(in != null)
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// The data is copied in 1024-byte chunks; decoding only after all chunks are
				// gathered keeps a multibyte UTF-8 character that spans two chunks intact.
				byte[] b = new byte[1024];
				int i;
				while ((i=in.read(b))!= -1)
				{
					bos.write(b, 0, i);
				}
				// All bytes are decoded at once as UTF-8, the encoding CmdbHelper gives the stream.
				if(bos.size() > 0)
					str = new String(bos.toByteArray(), "UTF-8");
			}
			
		}
		
		catch(Throwable t)
		{
		    	throw new CmdbException("CMDB_ERR_FAILED",t);
		}
		finally
		{
			if(in != null)
			{
				// A failure while closing is ignored, so it cannot replace the returned text or an
				// exception already thrown.
				try { in.close(); } catch(IOException e) { }
			}
		}
		
		return str;
	}
	
	//Get Implementation in xmlm format
	private PhysicalImplT getImplementation(CmdbClass c) throws CmdbException
	{
		// Builds the physical storage description of a class, which setClassTypeT attaches to
		// every class and explicit association.
		PhysicalImplT phyImplT = factory.createPhysicalImplT();
		
		phyImplT.setIsDataManaged(String.valueOf(c.getIsManagedData()));
		
		// A non-null base query takes the place of the table or view name, so exactly one of the
		// two is written.
		if(null != c.getNonCmdbManagedQuery())
			phyImplT.setBaseQuery(c.getNonCmdbManagedQuery());
		else
			phyImplT.setTableOrViewName(c.getTableName());
		
		if(null != c.getHierarchicalQuery())
			phyImplT.setHierarchicalQuery(c.getHierarchicalQuery());
		
		// The access protocol text is attached only when there is a non-empty stream.
		if(null != getAccessProtocolDefinition(c))
			phyImplT.setAccessProtocolDefinition(getAccessProtocolDefinition(c));
		
		return phyImplT;
	}
	
	//Set ModelTypeT properties
	private void setModelTypeT(ModelTypeT modTypeT,CmdbModeledType modelType)
	{
		// Copies the fields shared by every top-level type, including measures, then the name,
		// description, NLS id and qualifiers through setMetadataObjectT.
		modTypeT.setPackageName(modelType.getPackage());
		modTypeT.setLastUpdated(modelType.getUpdateDate());
		modTypeT.setCreationDate(modelType.getCreatedDate());
		modTypeT.setAuthor(modelType.getAuthor());
		modTypeT.setVersion(BigInteger.valueOf(modelType.getVersion()));
		
		setMetadataObjectT(modTypeT,modelType);
	}
	
	//Set MetadataObjectT properties
	private void setMetadataObjectT(MetadataObjectT mObjectT, CmdbModeledObject modelType)
	{
		// Used both for whole types and for single class properties, which is why it takes the
		// wider CmdbModeledObject.
		mObjectT.setNlsid(modelType.getNlsId());
		mObjectT.setDescription(modelType.getDescription());
		mObjectT.setName(modelType.getName());
		
		MetadataObjectT.QualifiersType motQt = null;
		
		if((motQt = getQualifiers(modelType)) != null)
			mObjectT.setQualifiers(motQt);
	}
	
	
	//Set ClassTypeT properties
	private void setClassTypeT(ClassTypeT classTypeT, CmdbClass c) throws CmdbException
	{	

		// Also used for explicit associations, whose XML element extends the class element, so
		// those get the full class body after their association data.
		classTypeT.setIsAbstract(String.valueOf(c.getIsAbstract()));
		classTypeT.setUidPropertyName(c.getUIdPropertyName());
		classTypeT.setIsManagedEntity(String.valueOf(c.getIsManagedEntity()));
		classTypeT.setIsFinal(String.valueOf(c.getIsFinal()));
		classTypeT.setPrimaryKeyName(c.getPrimaryKeyName());
		classTypeT.setInternalName(c.getInternalName());

		// Extends, keys and properties are each attached only when there is something to write;
		// implementation is always attached.
		if(c.getExtends() != null)
			classTypeT.setExtendsClasses(getExtendsClasses(c));
		
		ClassTypeT.PropertiesType cttPt = null;
		
		if((cttPt = getProperties(c))!= null)
			classTypeT.setProperties(cttPt);
		
		if(c.getKeyDefinitions() != null)
		    	classTypeT.setKeys(getKeys(c));
		
		classTypeT.setImplementation(getImplementation(c));
	}
	
	//Maps -1 to "unbounded"
	private String getUpperBound(long val)
	{
		// Maps the API's -1 sentinel for no upper limit to the XML word; any other value is
		// written as its decimal form, so 255 gives "255" and -1 gives "unbounded".
		if(val == -1)
			return "unbounded";
		else
			return String.valueOf(val);
	}
	
	// used by ExplicitAssociationT, ImplicitAssociationT
	//populates the reference type
	private void setReference(List refList, CmdbAssocReference[] assRef)
	{
		// Appends one reference element per association end to refList, which is the live list of
		// the owning element; a null array adds nothing.
		if(assRef != null)
		{
			for(int i = 0; i < assRef.length; i++)
			{
				AssociationReferenceT assRefT = factory.createAssociationReferenceT();
				assRefT.setReferencedPackage(assRef[i].getReferenceName().getPackage());
				assRefT.setMinCardinality(BigInteger.valueOf(assRef[i].getMinCardinality()));
				assRefT.setReferenceKeyName(assRef[i].getReferencedKeyName());
				assRefT.setReferencedClass(assRef[i].getReferenceName().getName());
				assRefT.setRole(assRef[i].getReferenceName().getRole());
				// The minimum cardinality is written as an integer and the maximum through
				// getUpperBound, so a maximum of -1 becomes "unbounded".
				assRefT.setMaxCardinality(getUpperBound(assRef[i].getMaxCardinality()));

				CmdbPropertyMap[] propMap = assRef[i].getPropertyMaps();
				if(propMap != null)
				{
					List refListMapList = assRefT.getMap();
					for(int j=0; j<propMap.length;j++)
					{
						MapT refListMapT = factory.createAssociationReferenceTMap();
						// Each map pairs the referenced class's property with the association's
						// own property; these are the properties that getProperties leaves out.
						refListMapT.setReferencedProperty(propMap[j].getReferencedPropertyName());
						refListMapT.setAssociationProperty(propMap[j].getReferencingPropertyName());
						refListMapList.add(refListMapT);
					}
				}
				refList.add(assRefT);
			}
		}
	}
	
	// setting ExplicitAssociationT properties
	private void setExplicitAssociationT(ExplicitAssociationT expAssT, CmdbExplicitAssociation cea) throws CmdbException
	{
		// Composite takes precedence: a composite association with an aggregate role is still
		// written as "composite", and "aggregate" is chosen only when there is a role and the
		// association is not composite.
		if(cea.getIsComposite())
			expAssT.setAssociationType("composite");
		else if(null != cea.getAggregateRole())
			expAssT.setAssociationType("aggregate");
		else
			expAssT.setAssociationType("general");
		
		expAssT.setAggregateRole(cea.getAggregateRole());
		List refList = expAssT.getReference();
		CmdbAssocReference[] assRef = cea.getReferences();
		setReference(refList, assRef);
		// The class fields are written last, after the references are in place.
		setClassTypeT(expAssT,cea);
		
	}
	
	// setting ImplicitAssociationT properties
	private void setImplicitAssociationT(ImplicitAssociationT impAssT, CmdbImplicitAssociation cia)
	{
		
		// Uses the same precedence as explicit associations, but an implicit association gets only
		// its internal name and role, with no class body or implementation.
		if(cia.getIsComposite())
			impAssT.setAssociationType("composite");
		else if(null != cia.getAggregateRole())
			impAssT.setAssociationType("aggregate");
		else
			impAssT.setAssociationType("general");
		
		impAssT.setInternalName(cia.getInternalName());
		impAssT.setImplicitRole(cia.getReferencingRole());
		List refList = impAssT.getReference();
		CmdbAssocReference[] assRef = cia.getReferences();
		setReference(refList, assRef);
	}
	
	// setting ListT properties
	private void setListT(ListT listT, CmdbListType clt)
	{
		// Describes the element type by kind, name and package; a list with minOccurs 0 and
		// maxOccurs -1 is written as 0 and "unbounded".
		listT.setTypeKind(clt.getElementTypeName().getModelType());
		listT.setTypeName(clt.getElementTypeName().getName());
		listT.setTypePackage(clt.getElementTypeName().getPackage());
		listT.setMinOccurs(BigInteger.valueOf(clt.getMinOccurs()));
		listT.setMaxOccurs(getUpperBound(clt.getMaxOccurs()));
	}
	
	// used by BasicStringT
	private EnumStringsT getEnumerations(CmdbStringType cst)
	{
		EnumStringsT enumStringsT = factory.createEnumStringsT();
		List enumStringsTList = enumStringsT.getItem();
		String[] enumStrings = cst.getEnumerations();
		// A null enumeration array returns null so no element is written, while an empty array
		// gives an empty element.
		if(enumStrings == null)
			return null;
		for(int i=0;i<enumStrings.length;i++)
		{
			enumStringsTList.add(enumStrings[i]);
			
		}
		return enumStringsT;
	}
	
	// used by BasicNumberT
	private BasicNumberT.UnitMeasureType getUnitMeasure(CmdbNumberType cnt)
	{
		// The unit and measure are written only together; if either is missing, no unitMeasure
		// element appears.
		if(cnt.getMeasure() == null || cnt.getUnit() == null)
			return null;
		
		BasicNumberT.UnitMeasureType unitMeasureType = factory.createBasicNumberTUnitMeasureType();
		
		unitMeasureType.setMeasureName(cnt.getMeasure().getName());
		unitMeasureType.setUnit(cnt.getUnit());
		unitMeasureType.setMeasurePackage(cnt.getMeasure().getPackage());
		
		return unitMeasureType;
	}
	
	//used by BasicNumberT
	private BasicNumberT.RangeType getRange(CmdbNumberType cnt)
	{
		// Returns null only when both bounds are null. Each bound that is set is converted to
		// double.
		if(cnt.getRangeMin() == null && cnt.getRangeMax() == null)
			return null;
		
		BasicNumberT.RangeType rangeType = factory.createBasicNumberTRangeType();
		
		// Example: a minimum of 0 with no maximum gives a range element with only rangeMin set.
		if(cnt.getRangeMin() != null)
			rangeType.setRangeMin(cnt.getRangeMin().doubleValue());
		if(cnt.getRangeMax() != null)
			rangeType.setRangeMax(cnt.getRangeMax().doubleValue());
		
		return rangeType;
	}
	
	// used by BasicNumberT
	private EnumNumericsT getEnumeratedNumerics(CmdbNumberType cnt)
	{
		EnumNumericsT enumNum = factory.createEnumNumericsT();
		List enumNumList = enumNum.getItem();
		Number[] cmdbEnumNums = cnt.getEnumerations();
		if(cmdbEnumNums == null)
			return null;
		for(int i=0;i<cmdbEnumNums.length;i++)
		{
			// Each enumerated number is written in its toString form, so an Integer 5 gives "5"
			// and a Double 5.0 gives "5.0".
			enumNumList.add(cmdbEnumNums[i].toString());
		}
		return enumNum;
	}
	
	
	// setting BasicT properties
	private void setBasicT(BasicT basicT, CmdbBasicType cbt)
	{
		// Selects the XML body by the runtime class of the basic type; a type matching none of
		// these checks leaves basicT with no body.
		if(cbt instanceof CmdbClobType)
		{			
			CmdbClobType cct = (CmdbClobType)cbt;
			BasicClobT bClobT = factory.createBasicClobT();
			bClobT.setMaxLength(getUpperBound(cct.getMaxLength()));
			bClobT.setMinLength(BigInteger.valueOf(cct.getMinLength()));
			basicT.setClob(bClobT);
			
		}
		else if(cbt instanceof CmdbDateType)
		{
			
			CmdbDateType cdt = (CmdbDateType)cbt;
			// Its an empty tag
                        BasicT.TimestampType bTimestampT = factory.createBasicTTimestampType();
                        basicT.setTimestamp(bTimestampT);
			
		}
		else if(cbt instanceof CmdbBooleanType)
		{
			
			CmdbBooleanType cBoolT = (CmdbBooleanType)cbt;
			// Its an empty tag
                        BasicBooleanT bBooleanT = factory.createBasicBooleanT();
                        basicT.setBoolean(bBooleanT);
			
		}
		else if(cbt instanceof CmdbStringType)
		{
			
			CmdbStringType cst = (CmdbStringType)cbt;
                        BasicStringT bStringT = factory.createBasicStringT();
                        bStringT.setMaxLength(getUpperBound(cst.getMaxLength()));
                        bStringT.setMinLength(BigInteger.valueOf(cst.getMinLength()));
                        
                        // A regular expression and enumerations are mutually exclusive in the
                        // output: when a regular expression is present, any enumerations are not
                        // written.
                        if(cst.getRegularExpression() != null)
                        {
                        	bStringT.setRegExp(cst.getRegularExpression());
                        }
                     
                        else{
                        	EnumStringsT eSt = null;
                        	if((eSt = getEnumerations(cst))!= null)
                        		bStringT.setEnumeratedStrings(eSt);
                        }
                        
                        basicT.setString(bStringT);
			
		}
		else if(cbt instanceof CmdbNumberType)
		{
			
			CmdbNumberType cnt = (CmdbNumberType)cbt;
			BasicNumberT bNumberT = factory.createBasicNumberT();
			BasicNumberT.UnitMeasureType bntUmt = null;
			if((bntUmt = getUnitMeasure(cnt))!= null)
				bNumberT.setUnitMeasure(bntUmt);
			
			BasicNumberT.RangeType bntRt = null;
			// Likewise, a range takes precedence over enumerated numbers; enumerations are written
			// only when both range bounds are null.
			if((bntRt = getRange(cnt))!= null)
				bNumberT.setRange(bntRt);
			else{
				EnumNumericsT eNt = null;
				if((eNt = getEnumeratedNumerics(cnt))!= null)
					bNumberT.setEnumeratedNumerics(eNt);
			}
			basicT.setNumber(bNumberT);
			
		}
		else if(cbt instanceof CmdbRawType)
		{
			
			CmdbRawType crt = (CmdbRawType)cbt;
			BasicRawT bRawT = factory.createBasicRawT();
			// Raw lengths follow the same rule as string and clob lengths: the maximum goes
			// through getUpperBound and the minimum is written as an integer.
			bRawT.setMaxLength(getUpperBound(crt.getMaxLength()));
			bRawT.setMinLength(BigInteger.valueOf(crt.getMinLength()));
			basicT.setRaw(bRawT);
			
		}
	}
}
