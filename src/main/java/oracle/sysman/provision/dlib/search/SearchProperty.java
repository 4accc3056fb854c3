package oracle.sysman.provision.dlib.search;

import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.EntityProperty;
import oracle.sysman.provision.dlib.api.LibraryException;

/**
 * SearchProperty may be one of the...
 * 	1. Basic properties of a LibraryEntity
 *  2. Extended properties of a LibraryEntity
 *  
 */
public class SearchProperty
{
	/**
	 * Which of these is set depends on the constructor used, and getName and getType read them in
	 * this order: entity property, basic property, canonical name or CMDB type.
	 */
	private EntityProperty m_entity_prop;
	private BasicPropertiesEnum m_basic_prop;
	private CanonicalName m_canonicalName;
	private CmdbTypeName m_cmdbTypeName;
	
	/**
	 * Construct a BasicProperty
	 * @param basicProp
	 * @throws IllegalArgumentException
	 */
	public SearchProperty (BasicPropertiesEnum basicProp) throws IllegalArgumentException
	{
		// Only the basic-property form checks its argument for null.
		if (basicProp == null)
            throw new IllegalArgumentException();
		
		m_basic_prop = basicProp;
	}

	
	/**
	 * Construct a ExtendedProperty from the extendedProperty pertaining 
	 * to the LibraryEntity type concerned
	 * @param entityProp
	 * @throws IllegalArgumentException
	 */
	public SearchProperty (EntityProperty entityProp) throws IllegalArgumentException,
			CmdbException, LibraryException
	{
		// An extended property must be searchable and of a CMDB type that SearchUtil can map to a
		// searchable type.
		if ( !entityProp.isSearchable() )
		{
			throw new IllegalArgumentException 
			("Entity property is not searchable");
		}

		if(SearchUtil.getTypeGivenCmdbType(entityProp.getPropertyType().getCmdbTypeName()) == null)
		{
			throw new IllegalArgumentException 
				("Search on this type of entity property is not supported");
		}
		
		m_entity_prop = entityProp;
	}

	/**
	 * construct an extended property 
	 * @param canonicalName
	 * @param entityProp
	 * @throws IllegalArgumentException
	 */
	public SearchProperty (CanonicalName canonicalName, EntityProperty entityProp
								) throws IllegalArgumentException, CmdbException, LibraryException
	{
		// Unlike the single-argument form, this one checks only the type, not isSearchable.
		m_cmdbTypeName = entityProp.getPropertyType().getCmdbTypeName();
		if(SearchUtil.getTypeGivenCmdbType(m_cmdbTypeName) == null)
		{
			throw new IllegalArgumentException 
				("Search on this type of entity property is not supported");
		}
		m_canonicalName = canonicalName;
		m_entity_prop = entityProp;
	}

	/**
	 * constructor to create extended property.
	 * @param canonicalName
	 * @param cmdbTypeName
	 * @throws IllegalArgumentException
	 */
	public SearchProperty (CanonicalName canonicalName, CmdbTypeName cmdbTypeName
								) throws IllegalArgumentException, CmdbException, LibraryException
	{	
		if(SearchUtil.getTypeGivenCmdbType(cmdbTypeName) == null)
		{
			throw new IllegalArgumentException 
				("Search on this type of entity property is not supported");
		}

		m_canonicalName = canonicalName;
		m_cmdbTypeName = cmdbTypeName;
	}
	
	/**
	 * get name of SearchProperty 
	 * @return name
	 */
	public String getName ()
	{
		// When an entity property is set, its display name in the default locale is used, even if
		// a canonical name was also supplied.
		if (m_entity_prop != null)
			return m_entity_prop.getDisplayName().
								getLocalizedStringDefaultLocale();
		else if (m_basic_prop != null)	
			return m_basic_prop.getName();
		else if (m_canonicalName != null)
			return m_canonicalName.toString();		
		else
			return null;
	}
	
	/**
	 * return the searchable type of the property
	 * @return property type
	 * @throws LibraryException 
	 */
	public SearchableTypesEnum getType() throws LibraryException
	{
		// CmdbException is wrapped in LibraryException, so callers deal with only one exception
		// type.
		if (m_entity_prop != null)
		{
			try
			{
				return SearchUtil.getTypeGivenCmdbType(m_entity_prop.
						getPropertyType().getCmdbTypeName()
												);
			}
			catch(CmdbException e)
			{
				throw new LibraryException("Type of the SearchProperty is invalid", e);
			}
		}
		else if (m_basic_prop != null)
			return m_basic_prop.getType();
		else if (m_cmdbTypeName != null)
		{
			try
			{
				return SearchUtil.getTypeGivenCmdbType(m_cmdbTypeName);
			}
			catch(CmdbException e)
			{
				throw new LibraryException("Type of the SearchProperty is invalid", e);				
			}
		}
		else
			return null;
	}
	
	/**
	 * is the SearchProperty a Basic PropertiesEnum
	 * @return true if basic
	 */
	public boolean isBasic()
	{
		// Only the basic-property constructor sets this field.
		if (m_basic_prop == null)
			return false;
		else
			return true;
	}
	
	/**
	 * is this SearchProperty localizable.
	 *  basic properties display name / description of package. 
	 * @return true if locazable
	 */
	protected boolean isLocalizable ()
	{
		// Only DISPLAY_NAME and DESCRIPTION among the basic properties are localizable; extended
		// properties never are.
		if (!isBasic())
			return false;
		else
		{
			if ( (! m_basic_prop.equals(BasicPropertiesEnum.DISPLAY_NAME)) &&
					(! m_basic_prop.equals(BasicPropertiesEnum.DESCRIPTION)) )
				return false;
			else 
				return true;
		}
	}
	
	/**
	 * 
	 * @return canonialName
	 */
	public CanonicalName getCanonicalName()
	{   return m_canonicalName; }
	
	/**
	 * 
	 * @return cmdbTypeName
	 */
	public CmdbTypeName getCmdbTypeName()
	{   return m_cmdbTypeName; }
	
	/**
	 * 
	 * @return EntityProperty
	 */
	public EntityProperty getEntityProperty()
	{   return m_entity_prop;   }
	
	/**
	 * 
	 * @return basicPropertiesEnum
	 */
	public BasicPropertiesEnum getBasicProperty()
	{   return m_basic_prop;   }
}
