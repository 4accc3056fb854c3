/*
 * Converts modeled type definitions between the CMDB API objects (classes, explicit associations
 * and implicit associations) and the repository's database object types. The instance path, add(),
 * maps the held CmdbModeledType into a MgmtM* object graph, passes it to the
 * MGMT_MODEL_CMDB.CREATE_TYPE procedure, then frees the temporary CLOBs the mapping created. The
 * static path, get(), goes the other way: from a fetched repository object and its SQL type name
 * it builds the matching CmdbModeledType. Both directions store booleans as BigDecimal 1 or 0 and
 * pass every string through RepCmdb's rep/java string converters. The held connection is used both
 * to create temporary CLOBs during mapping and to run the create call, so those CLOBs belong to
 * that connection.
 */
package oracle.sysman.cmdb.rep;

import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.sql.CLOB;
import oracle.sysman.cmdb.api.CmdbAssocReference;
import oracle.sysman.cmdb.api.CmdbAssociation;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassKey;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbExplicitAssociation;
import oracle.sysman.cmdb.api.CmdbHelper;
import oracle.sysman.cmdb.api.CmdbImplicitAssociation;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbPropertyMap;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbReferenceName;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.rep.repm.MgmtMAssociationC;
import oracle.sysman.cmdb.rep.repm.MgmtMAssociationroleC;
import oracle.sysman.cmdb.rep.repm.MgmtMAssociationrolesC;
import oracle.sysman.cmdb.rep.repm.MgmtMClasskeyC;
import oracle.sysman.cmdb.rep.repm.MgmtMClasskeysC;
import oracle.sysman.cmdb.rep.repm.MgmtMClasstypeC;
import oracle.sysman.cmdb.rep.repm.MgmtMExplicitassocC;
import oracle.sysman.cmdb.rep.repm.MgmtMImplicitassocC;
import oracle.sysman.cmdb.rep.repm.MgmtMKeypropertiesC;
import oracle.sysman.cmdb.rep.repm.MgmtMKeypropertyC;
import oracle.sysman.cmdb.rep.repm.MgmtMModeltypeC;
import oracle.sysman.cmdb.rep.repm.MgmtMPhysicalimplC;
import oracle.sysman.cmdb.rep.repm.MgmtMPropertiesC;
import oracle.sysman.cmdb.rep.repm.MgmtMPropertyC;
import oracle.sysman.cmdb.rep.repm.MgmtMPropertymapC;
import oracle.sysman.cmdb.rep.repm.MgmtMPropertymapsC;
import oracle.sysman.cmdb.rep.repm.MgmtMQualifierC;
import oracle.sysman.cmdb.rep.repm.MgmtMQualifiersC;
import oracle.sysman.cmdb.rep.repm.MgmtMTypenameC;
import oracle.sysman.cmdb.rep.repm.MgmtMTypenameListC;

/**
 * Instances carry one type to write through add(); reading and the small mapping helpers are
 * static and need no instance.
 */
class RepClass 
{
  /**
   * The connection is kept for the whole add() call, because cmdbToRepPhysicalImpl creates
   * temporary CLOBs on it before the same connection runs the create procedure.
   */
  public RepClass( CmdbModeledType ecmType, Connection connection )
  {
    m_ecmType = ecmType;
    m_connection = connection;
  }

  /**
   * Maps the held type into a repository object, creates it in the database and returns the
   * version taken from the given type, not one read back. Any failure, including mapping errors,
   * is rethrown through RepCmdb.mappedException with the type name as its argument.
   */
  public int add() throws Throwable
  {
    try
    {
      // Create the value object
      CmdbClass cct = null;
      CmdbExplicitAssociation cea = null;
      CmdbImplicitAssociation cia = null;
      MgmtMModeltypeC rmt = null; // reference model type
      MgmtMClasstypeC rct = null; // reference class type
      MgmtMExplicitassocC rea = null; // reference explicit assoc
      MgmtMImplicitassocC ria = null; // reference implicit assoc

      // Only the pair matching the type's kind is set; rmt refers to the same object as rct, rea
      // or ria, so the generic mappers and the kind-specific mappers fill one shared object.
      if ( m_ecmType.isClassType() )
      { // class
        cct = (CmdbClass)m_ecmType;
        rct = new MgmtMClasstypeC();
        rmt = rct;
      }
      else if ( m_ecmType.isExplicitAssociation() )
      { // explicit association
        cea = (CmdbExplicitAssociation)m_ecmType;
        rea = new MgmtMExplicitassocC();
        rmt = rea;
      }
      else if ( m_ecmType.isImplicitAssociation() )
      { // implicit association
        cia = (CmdbImplicitAssociation)m_ecmType;
        ria = new MgmtMImplicitassocC();
        rmt = ria;
      }

      // map ecm modeled object attributes to REP modeled object
      RepModeledType.cmdbToRepModeledObject( m_ecmType, rmt );

      // map ecm modeled type attributes to REP modeled object
      RepModeledType.cmdbToRepModeledType( m_ecmType, rmt, m_connection );

      // map ecm Class attributes to REP modeled type
      if ( null != cct )
        cmdbToRepClassType( cct, rct );
      else if ( null != cea )
      {
        // An explicit association is mapped as a class type (keys, properties, physical
        // attributes) and then as an association, since its repository type carries both sets of
        // fields.
        cmdbToRepClassType( cea, rea );
        // Association mapping runs after class mapping; the two write disjoint fields, so the
        // order only matters for readability.
        cmdbToRepAssociation( cea, rea );
      }
      else if ( null != cia )
        cmdbToRepAssociation( cia, ria );

      // Add the type by calling the create proc

      RepSqlRequest sr = new RepSqlRequest( "BEGIN MGMT_MODEL_CMDB.CREATE_TYPE( ?, TRUE ); END;", m_connection );
        // The CLOBs in the physical attributes are temporary, so they are freed in finally whether
        // or not the procedure succeeds.
        try
        {
          // The whole mapped object is sent as the single bind parameter of the create call.
          sr.execute( new Object[]{ rmt } );
        }
        finally
        {
          // For an implicit association both rct and rea are null, and no CLOBs were created
          // because cmdbToRepClassType never ran, so freeTempClobs receives null and returns.
          freeTempClobs( null != rct ? rct : rea );
        }

      // This is the version carried by the CMDB type passed to the constructor.
      return m_ecmType.getVersion();
    }
    catch ( Throwable t )
    {
      // The type name gives the mapped exception context, so callers see which type failed to be
      // created.
      throw RepCmdb.mappedException( t, new Object[]{ m_ecmType.getTypeName() } );
    }
  }

  /**
   * Copies class-level fields from rmta[0] onto an already constructed CmdbClass (or explicit
   * association, which is a class) and returns the same object. rmta[0] is cast to
   * MgmtMClasstypeC, so callers only use this for class types and explicit associations.
   */
  private static CmdbClass cmdbClassAttrsFromRepClassAttrs( MgmtMModeltypeC[] rmta, CmdbModeledType ect )
    throws Throwable
  {
    try
    {
      // Cast away from the CMDB interface type in order to get at
      // class attributes associated with that CMDB type
      CmdbTypeName[] classExt = null;
      CmdbClassKey[] classKey = null;
      String pk = null;

      // A null extends list leaves classExt null, which is passed to setExtends unchanged.
      MgmtMTypenameListC ecList = ((MgmtMClasstypeC)rmta[0]).getExtendsclass();
      MgmtMTypenameC ec[] = null;
      if ( null != ecList )
      {
        ec = ecList.getArray();
        classExt = new CmdbTypeName[ ec.length ];
        for ( int j=0; j<classExt.length; j++ )
          classExt[j] = new CmdbTypeName(RepCmdb.repStringToJavaString(ec[j].getPackagename()), RepCmdb.repStringToJavaString(ec[j].getTypename()), RepCmdb.repStringToJavaString(ec[j].getModeltype()));
      }

      // Keys and the primary key are read separately; the primary key name is set even when there
      // are no key definitions.
      MgmtMClasskeysC cks = ((MgmtMClasstypeC)rmta[0]).getKeys();
      pk = RepCmdb.repStringToJavaString( ((MgmtMClasstypeC)rmta[0]).getPrimarykey() );
      if ( null != cks )
      {
        MgmtMClasskeyC[] cka = cks.getArray();
        classKey = new CmdbClassKey[ cka.length ];
        for ( int j=0; j<cka.length; j++ )
        {
          MgmtMKeypropertiesC kps = cka[j].getKeyproperties();
          // A key without key properties gets a zero-length name array rather than null. Names are
          // taken in array order; the stored position field is not consulted.
          String[] kpNames = new String[ null != kps ? kps.length() : 0 ];
          if ( null != kps )
          {
            MgmtMKeypropertyC[] kpa = kps.getArray();
            for ( int k=0; k<kpa.length; k++ )
             kpNames[k] = RepCmdb.repStringToJavaString(kpa[k].getPropertyname());
          }

          // The stored flag 1 means do-not-enforce is true; 0, or any other value, gives false.
          classKey[j] = new CmdbClassKey( RepCmdb.repStringToJavaString(cka[j].getKeyname()), (( 1 == cka[j].getDonotenforce().intValue()) ), kpNames );
          // The origin class records which class in the hierarchy declared the key.
          classKey[j].setOriginClassName(RepCmdb.repStringToJavaString(cka[j].getFromclass()));
        }
      }

      // get the class object
      CmdbClass cType = (CmdbClass)ect;

      // set class attributes on the class object
      cType.setIsAbstract( 1 == ((MgmtMClasstypeC)rmta[0]).getIsabstract().intValue() );

      // set extends
      cType.setExtends( classExt );

      // set keys
      if ( null != classKey )
      {
        for ( int j=0; j<classKey.length; j++ )
          cType.addKeyDefinition( classKey[j] );
      }

      // set primary key
      cType.setPrimaryKeyName( pk );

      // set is final
      cType.setIsFinal( 1 == ((MgmtMClasstypeC)rmta[0]).getIsfinal().intValue() );

      // set is managed entity
      cType.setIsManagedEntity( 1 == ((MgmtMClasstypeC)rmta[0]).getIsmanagedentity().intValue() );

      // set physical attributes
      MgmtMPhysicalimplC physAttrs = ((MgmtMClasstypeC)rmta[0]).getPhysicalattributes();
      // Physical attributes supply the managed-data flag and the table or view name.
      cType.setIsManagedData( 1 == physAttrs.getIsmanageddata().intValue() );
      cType.setTableName( RepCmdb.repStringToJavaString(physAttrs.getTableviewname()) );

      // Each of the three queries is a CLOB and is only converted and set when present, so absent
      // ones keep whatever default the CmdbClass has.
      CLOB clob = physAttrs.getBasequery();
      if ( null != clob )
        cType.setNonCmdbManagedQuery( CmdbHelper.clobToString( clob ) );

      clob = physAttrs.getHierarchicalquery();
      if ( null != clob )
        cType.setHierarchicalQuery( CmdbHelper.clobToString( clob ) );

      // The UID property name lives on the class type itself, not in the physical attributes.
      cType.setUIdPropertyName( RepCmdb.repStringToJavaString(((MgmtMClasstypeC)rmta[0]).getUidpropertyname()) );

      // set access protocol definitions
      clob = physAttrs.getAccessprotocoldefinition();
      // The access protocol definition is copied as a raw string; parsing, if any, happens inside
      // CmdbClass.
      if ( null != clob )
        cType.setAccessProtocolDefinitionString( CmdbHelper.clobToString( clob ) );

      return cType;
    }
    catch ( Throwable t )
    {
      // Rethrows unchanged; no exception mapping is applied here, unlike in add().
      throw t;
    }
  }

	/**
	 * Builds a CmdbModeledType from rmta[0], choosing the kind from the SQL type name in stna[0].
	 * When rmta[0] is null, or the name matches none of the three kinds, the result is null.
	 */
	static CmdbModeledType get( Connection connection, MgmtMModeltypeC[] rmta, String[] stna )
      throws Throwable
  {
    try
    {
      CmdbModeledType ect = null; // for java type of ect
      CmdbClass       cType = null; // for java type of ect

      // Only the first element of each array is read.
      if ( null != rmta[0] )
      {
        // add RepModeledType attributes

        // java modeled type name
        String cn = RepCmdb.repStringToJavaString( rmta[0].getTypename() );
        String cp = RepCmdb.repStringToJavaString( rmta[0].getPackagename() );

        // qualifiers for this type
        MgmtMQualifiersC mqs = rmta[0].getQualifiers();
        // Qualifiers are null, not empty, when the type has none.
        CmdbQualifier[] qualifiers = ecmQualsFromRepQuals(mqs);

        // For example, stna[0] "MGMT_M_CLASSTYPE_C" builds a CmdbClass, then fills keys, extends
        // and physical attributes from the same row.
        if ( "MGMT_M_CLASSTYPE_C".equals( stna[0] ) )
        {
          // create a new CmdbClass
          ect = new CmdbClass( new CmdbTypeName( cp, cn, "CLASS" ),
                               RepCmdb.repStringToJavaString( rmta[0].getDescription() ),
                               RepCmdb.repStringToJavaString( rmta[0].getNlsid() ),
                               qualifiers,
                               RepCmdb.repStringToJavaString( rmta[0].getAuthor() ),
                               rmta[0].getVersion().intValue(),
                               RepCmdb.repStringToJavaString( rmta[0].getInternalname() )
                             );
          // add Class attributes
          cType = cmdbClassAttrsFromRepClassAttrs( rmta, ect );
        }
        else if ( "MGMT_M_IMPLICITASSOC_C".equals( stna[0] ) )
        {
          // create a new CmdbImplicitAssociation
          // First, get the roles and aggregate role
          MgmtMImplicitassocC ria = (MgmtMImplicitassocC)rmta[0];

          // The aggregate role and implicit (referencing) role are read before construction
          // because the referencing role is a constructor argument.
          String aggrr = RepCmdb.repStringToJavaString(ria.getAggregaterole());
          String refingr = RepCmdb.repStringToJavaString(ria.getImplicitrole());

          // Every kind gets the model type "CLASS" in its type name, matching how all three are
          // described to the CMDB API.
          ect = new CmdbImplicitAssociation( new CmdbTypeName( cp, cn, "CLASS" ),
                                             RepCmdb.repStringToJavaString( ria.getDescription() ),
                                             RepCmdb.repStringToJavaString( ria.getNlsid() ),
                                             qualifiers,
                                             RepCmdb.repStringToJavaString( ria.getAuthor() ),
                                             ria.getVersion().intValue(),
                                             RepCmdb.repStringToJavaString( ria.getInternalname() ),
                                             refingr
                                           );
          // set other attributes
          ((CmdbImplicitAssociation)ect).setAggregateRole( aggrr );
          ((CmdbImplicitAssociation)ect).setIsComposite( "C".equals( RepCmdb.repStringToJavaString(ria.getAssociationtype()) ) );

          // Roles are converted in stored order; the first two become the association's two
          // references.
          MgmtMAssociationrolesC mars = ria.getRoles();
          ArrayList<CmdbAssocReference> references = null;
          if ( null != mars )
          {
            MgmtMAssociationroleC[] mara = mars.getArray();
              references = new ArrayList<CmdbAssocReference>( mara.length );

            for ( int j=0; j<mara.length; j++ )
              references.add( ecmAssocRefFromRepAssocRef( mara[j] ) );
          }
          ((CmdbImplicitAssociation)ect).setReferences( references.get(0), references.get(1) );
        }
        else if ( "MGMT_M_EXPLICITASSOC_C".equals( stna[0] ) )
        {
          // create a new CmdbExplicitAssociation
          // First, get the aggregate role
          MgmtMExplicitassocC rea = (MgmtMExplicitassocC)rmta[0];

          // Explicit associations take the same class attribute path as classes, then add
          // association fields on top.
          String an = RepCmdb.repStringToJavaString(rea.getAggregaterole());

          ect = new CmdbExplicitAssociation( new CmdbTypeName( cp, cn, "CLASS" ),
                                             RepCmdb.repStringToJavaString( rea.getDescription() ),
                                             RepCmdb.repStringToJavaString( rea.getNlsid() ),
                                             qualifiers,
                                             RepCmdb.repStringToJavaString( rea.getAuthor() ),
                                             rea.getVersion().intValue(),
                                             RepCmdb.repStringToJavaString( rea.getInternalname() )
                                           );
          // set the other attributes
          // Add Class Asociation attributes from REP type
          cType = cmdbClassAttrsFromRepClassAttrs( rmta, ect );

          // set other attributes
          ((CmdbExplicitAssociation)ect).setAggregateRole( an );
          ((CmdbExplicitAssociation)ect).setIsComposite( "C".equals( RepCmdb.repStringToJavaString(rea.getAssociationtype()) ) );

          // As for implicit associations, the first two decoded roles are passed to setReferences
          // in stored order.
          MgmtMAssociationrolesC mars = rea.getRoles();
          ArrayList<CmdbAssocReference> references = null;
          if ( null != mars )
          {
            MgmtMAssociationroleC[] mara = mars.getArray();
              references = new ArrayList<CmdbAssocReference>( mara.length );

            for ( int j=0; j<mara.length; j++ )
              references.add( ecmAssocRefFromRepAssocRef( mara[j] ) );
          }

          ((CmdbExplicitAssociation)ect).setReferences( references.get(0), references.get(1) );
        }

        // Creation and modification dates are applied after the kind-specific object exists, for
        // all three kinds.
        RepModeledType.setDatesFromRepDates( rmta[0], ect, connection );

        // Implicit associations are not class types and have no property list, so only classes and
        // explicit associations get properties.
        if ( !"MGMT_M_IMPLICITASSOC_C".equals( stna[0] ) )
        {
          // Add properties
          MgmtMPropertiesC mps = ((MgmtMClasstypeC)rmta[0]).getProperties();
          if ( null != mps )
          {
            MgmtMPropertyC[] mpa = mps.getArray();
            for ( int j=0; j<mpa.length; j++ )
            {
              MgmtMQualifiersC mpqs = mpa[j].getQualifiers();

              // qualifiers for this property
              CmdbQualifier propQualifiers[] = ecmQualsFromRepQuals(mpqs);

              // Get the type name for the property
              String tn = RepCmdb.repStringToJavaString( mpa[j].getTypetypename() );
              String tp = RepCmdb.repStringToJavaString( mpa[j].getTypepackagename() );
              String tk = RepCmdb.repStringToJavaString( mpa[j].getTypemodeltype() );

              // The property's own type name is rebuilt from its package, name and model type
              // columns; flags are 1 for true.
              CmdbClassProperty ep = new CmdbClassProperty(
                                         RepCmdb.repStringToJavaString( mpa[j].getPropertyname() ),
                                         RepCmdb.repStringToJavaString( mpa[j].getDescription() ),
                                         RepCmdb.repStringToJavaString( mpa[j].getNlsid() ),
                                         propQualifiers,
                                         1 == mpa[j].getIsrequired().intValue(),
                                         1 == mpa[j].getIsuserprovided().intValue(),
                                         new CmdbTypeName( tp, tn, tk ),
                                         RepCmdb.repStringToJavaString( mpa[j].getUnknownvalue() ),
                                         RepCmdb.repStringToJavaString( mpa[j].getDefaultvalue() ),
                                         RepCmdb.repStringToJavaString( mpa[j].getInternalname() ));
          
              // Read-only is not a constructor argument, so it is set after construction.
              ep.setReadOnly(1 == mpa[j].getIsreadonly().intValue());
              ((CmdbClass)ect).addProperty( ep );
              // The origin class is set after the property is added, on the same object, recording
              // which class declared the property.
              ep.setOriginClassName(RepCmdb.repStringToJavaString(mpa[j].getFromclass()));
            }
          }
        }
      }
      return ect;
    }
    catch ( Throwable t ) 
    {
      throw t;
    }
  }

  /**
   * Converts one stored association role into a CmdbAssocReference whose reference name carries
   * package, name, model type "CLASS" and role.
   */
  private static CmdbAssocReference ecmAssocRefFromRepAssocRef(MgmtMAssociationroleC repAssocRef)
    throws Throwable
  {
    // java reference name
    String rn = RepCmdb.repStringToJavaString( repAssocRef.getReferencedname() );
    String rp = RepCmdb.repStringToJavaString( repAssocRef.getReferencedpackage() );

    // The role string is part of the reference name, so two roles to the same class stay distinct.
    CmdbAssocReference ear = new CmdbAssocReference(
                                 new CmdbReferenceName( rp, rn, "CLASS", RepCmdb.repStringToJavaString( repAssocRef.getRole() ) )
                             );

    // set the maximum cardinality
    ear.setMaxCardinality( repAssocRef.getMaxcardinality() );

    // set the minimum cardinality
    ear.setMinCardinality( repAssocRef.getMincardinality() );

    // set the referenced key
    ear.setReferencedKeyName( RepCmdb.repStringToJavaString( repAssocRef.getReferencedkey() ) );

    // set the property maps
    MgmtMPropertymapsC mpms = repAssocRef.getPropertymaps();
    // Property maps pair a referencing property with a referenced property; each stored map is
    // added in stored order.
    if ( null != mpms )
    {
      MgmtMPropertymapC[] mpma = mpms.getArray();
      for ( int j=0; j<mpma.length; j++ )
        ear.addPropertyMap( RepCmdb.repStringToJavaString(mpma[j].getReferencingproperty()), RepCmdb.repStringToJavaString(mpma[j].getReferencedproperty()) );
    }

    return ear;
  }

  /**
   * Converts stored qualifiers to CMDB qualifiers, preserving order. Returns null, not an empty
   * array, when mqs is null or has length 0.
   */
  static CmdbQualifier[] ecmQualsFromRepQuals(MgmtMQualifiersC mqs)
    throws Throwable
  {
    CmdbQualifier qualifiers[] = null;
    if ( null != mqs && 0 < mqs.length() )
    {
      MgmtMQualifierC mqa[] = null;
      mqa = mqs.getArray();
      qualifiers = new CmdbQualifier[ mqa.length ];
      for ( int j=0; j<mqa.length; j++ )
        qualifiers[j] = new CmdbQualifier( RepCmdb.repStringToJavaString(mqa[j].getQualifiername()),
                                           RepCmdb.repStringToJavaString(mqa[j].getQualifiervalue()),
                                           RepCmdb.repStringToJavaString(mqa[j].getEntitymodeltype()),
                                           RepCmdb.repStringToJavaString(mqa[j].getEntityname())
                                         );
    }

    return qualifiers;
  }

  /**
   * Copies class-level fields into rc, building fresh collection objects for physical attributes,
   * keys, extends and properties. Each collection is attached even when its source is empty, in
   * which case no array is set on it.
   */
  private void cmdbToRepClassType( CmdbClass cc, MgmtMClasstypeC rc )
    throws Throwable
  {
    // is abstract
    rc.setIsabstract( new BigDecimal( cc.getIsAbstract() ? 1 : 0 ) );

    // is final
    rc.setIsfinal( new BigDecimal( cc.getIsFinal() ? 1 : 0 )  );

    // is managed entity
    rc.setIsmanagedentity( new BigDecimal( cc.getIsManagedEntity() ? 1 : 0 )  );

    // primary key
    rc.setPrimarykey( RepCmdb.javaStringToRepString( cc.getPrimaryKeyName() ) );

    // id property name
    rc.setUidpropertyname( RepCmdb.javaStringToRepString( cc.getUIdPropertyName() ) );

    // physical implementation attributes
    MgmtMPhysicalimplC
      rp = new MgmtMPhysicalimplC();

    // This step creates temporary CLOBs on m_connection; add() frees them after the create call
    // via freeTempClobs.
    cmdbToRepPhysicalImpl( cc, rp );

    rc.setPhysicalattributes( rp );

    // class keys
    MgmtMClasskeysC
      rks = new MgmtMClasskeysC();
    // Keys are converted with their property lists; see cmdbToRepClassKeys for the empty case.
    cmdbToRepClassKeys( cc.getKeyDefinitions(), rks );

    rc.setKeys( rks );

    // classes extended (by this one)
    MgmtMTypenameListC
      rtns = new MgmtMTypenameListC();
    cmdbToRepClassExtends( cc.getExtends(), rtns );

    rc.setExtendsclass( rtns );

    // properties of this type
    MgmtMPropertiesC
      rps = new MgmtMPropertiesC();
    cmdbToRepClassProperties( cc.getProperties(), rps );

    rc.setProperties( rps );
  }

  /**
   * Copies physical implementation fields; each non-null query string becomes a new temporary
   * CLOB, while null strings leave the field unset.
   */
  private void cmdbToRepPhysicalImpl( CmdbClass cc, MgmtMPhysicalimplC rp )
    throws Throwable
  {
    // is managed data?
    rp.setIsmanageddata( new BigDecimal( cc.getIsManagedData() ? 1 : 0 ) );

    // table / view / proc name
    rp.setTableviewname( RepCmdb.javaStringToRepString( cc.getTableName() ) );

    // query for derived classes
    String ncmq = cc.getNonCmdbManagedQuery();
    // For example, a class with only a hierarchical query set gets one CLOB, and freeTempClobs
    // later finds the other two fields null and skips them.
    if ( null != ncmq )
    {
      CLOB clob = getCLOB( ncmq, m_connection );
      rp.setBasequery( clob );
    }


    // hierarchical query
    String hq = cc.getHierarchicalQuery();
    if ( null != hq )
    {
      CLOB clob = getCLOB( hq, m_connection );
      rp.setHierarchicalquery( clob );
    }

    // AccessProtocolDefinition
    String apds = cc.getAccessProtocolDefinitionString();
    if ( null != apds )
    {
      CLOB clob = getCLOB( apds, m_connection );
      rp.setAccessprotocoldefinition( clob );
    }



  }

  /**
   * Fills rks with one stored key per CMDB key in the same order; null or empty input, or a null
   * rks, leaves rks without an array.
   */
  private static void cmdbToRepClassKeys( CmdbClassKey[] cks, MgmtMClasskeysC rks )
    throws Throwable
  {
    if ( null != cks && 0 < cks.length && null != rks )
    {
      // The array is sized to the input, and j tracks the next slot, so every slot is filled.
      MgmtMClasskeyC[] rka = new MgmtMClasskeyC[ cks.length ];
      int j = 0;
      for ( CmdbClassKey ck: cks )
      {
        MgmtMClasskeyC rk = new MgmtMClasskeyC();

        rk.setKeyname( RepCmdb.javaStringToRepString( ck.getKeyName() ) );

        // The do-not-enforce boolean is stored as 1 or 0, the form read back by
        // cmdbClassAttrsFromRepClassAttrs.
        rk.setDonotenforce( new BigDecimal( ck.getDoNotEnforce() ? 1 : 0 ) );

        MgmtMKeypropertiesC rkps = new MgmtMKeypropertiesC();
        cmdbToRepClassKeyProperties( ck.getPropertyNames(), rkps );
        rk.setKeyproperties( rkps );

        rka[j++] = rk;
      }
      rks.setArray( rka );
    }
  }

  /**
   * Converts key property names into stored key properties, each with a position that starts at 1.
   */
  private static void cmdbToRepClassKeyProperties( String[] ckps, MgmtMKeypropertiesC rkps )
    throws Throwable
  {
    if ( null != ckps && 0 < ckps.length && null != rkps )
    {
      MgmtMKeypropertyC[] rkpa = new MgmtMKeypropertyC[ ckps.length ];
      int j=0;
      for ( String ckp: ckps )
      {
       MgmtMKeypropertyC rkp = new MgmtMKeypropertyC();
        rkp.setPropertyname( RepCmdb.javaStringToRepString( ckp ) );
        // Positions are 1-based: names {"ID", "NAME"} get positions 1 and 2.
        rkp.setPosition( j + 1 );
        rkpa[j++] = rkp;
      }
      rkps.setArray( rkpa );
    }
  }

  /**
   * Converts the list of extended types into stored type names, keeping package, name and model
   * type.
   */
  private static void cmdbToRepClassExtends( CmdbTypeName[] ctns, MgmtMTypenameListC rtns )
    throws Throwable
  {
    if ( null != ctns && 0 < ctns.length && null != rtns )
    {
      MgmtMTypenameC[]
        rtna = new MgmtMTypenameC[ ctns.length ];
      int j = 0;
      for ( CmdbTypeName ctn: ctns )
      {
       MgmtMTypenameC rtn = new MgmtMTypenameC();
        rtn.setPackagename(  RepCmdb.javaStringToRepString( ctn.getPackage() ) );
        rtn.setTypename( RepCmdb.javaStringToRepString( ctn.getName() ) );
        rtn.setModeltype( RepCmdb.javaStringToRepString(  ctn.getModelType() ) );
        rtna[j++] = rtn;
      }
      rtns.setArray( rtna );
    }
  }

  /**
   * Converts each class property, first with the generic modeled-object mapping, then with
   * property-specific fields; null or empty input leaves rps without an array.
   */
  private static void cmdbToRepClassProperties( CmdbClassProperty[] cps, MgmtMPropertiesC rps )
    throws Throwable
  {
    if ( null != cps && 0 < cps.length && null != rps )
    {
      MgmtMPropertyC[] rpa = new MgmtMPropertyC[ cps.length ];
      int j = 0;
      for ( CmdbClassProperty cp: cps )
      {
       MgmtMPropertyC rp = new MgmtMPropertyC();

        // set RepModeledObject attributes
        RepModeledType.cmdbToRepModeledObject( cp, rp );

        // set RepClassProperty attributes
        rp.setDefaultvalue( RepCmdb.javaStringToRepString( cp.getDefaultValue() ) );
        rp.setIsrequired( new BigDecimal( cp.getIsRequired() ? 1 : 0 ) );
        rp.setIsuserprovided( new BigDecimal( cp.getIsUserProvided() ? 1 : 0 ) );
        rp.setIsreadonly( new BigDecimal( cp.getReadOnly() ? 1 : 0 ) );
        rp.setTypepackagename( RepCmdb.javaStringToRepString( cp.getTypeName().getPackage() ) );
        rp.setTypetypename( RepCmdb.javaStringToRepString( cp.getTypeName().getName() ) );
        rp.setTypemodeltype( RepCmdb.javaStringToRepString( cp.getTypeName().getModelType() ) );
        rp.setUnknownvalue( RepCmdb.javaStringToRepString( cp.getUnknownValue() ) );
        rp.setInternalname( RepCmdb.javaStringToRepString(cp.getInternalName()) );

        rpa[j++] = rp;
      }
      rps.setArray( rpa );
    }
  }

  /**
   * Writes the aggregate role, association type, roles and, for implicit associations, the
   * referencing role.
   */
  private static void cmdbToRepAssociation( CmdbAssociation ca, MgmtMAssociationC ra )
    throws Throwable
  {
    ra.setAggregaterole( RepCmdb.javaStringToRepString( ca.getAggregateRole() ) );

    // The type code is chosen as follows: composite gives "C"; otherwise a non-null aggregate role
    // gives "A"; otherwise "G". For example, not composite with aggregate role "parent" stores
    // "A". Only "C" is checked when reading back.
    if ( ca.getIsComposite() )
      ra.setAssociationtype( RepCmdb.javaStringToRepString( "C" ) );
    else
    {
      if ( null != ca.getAggregateRole() )
        ra.setAssociationtype( RepCmdb.javaStringToRepString( "A" ) );
      else
        ra.setAssociationtype( RepCmdb.javaStringToRepString( "G" ) );
    }

    MgmtMAssociationrolesC rars = new MgmtMAssociationrolesC();

    cmdbToRepAssocReference( ca.getReferences(), rars );

    ra.setRoles( rars );

    // Only an implicit association carries a referencing role, and its repository object is then
    // known to be a MgmtMImplicitassocC.
    if ( ca instanceof CmdbImplicitAssociation )
    {
      ((MgmtMImplicitassocC)ra).setImplicitrole( RepCmdb.javaStringToRepString(((CmdbImplicitAssociation)ca).getReferencingRole()) );
    }
  }

  /**
   * Converts each reference into a stored role with cardinalities, referenced key, referenced
   * name, package, role and its property maps.
   */
  private static void  cmdbToRepAssocReference( CmdbAssocReference[] cars, MgmtMAssociationrolesC rars )
    throws Throwable
  {
    if ( null != cars && 0 < cars.length && null != rars )
    {
      MgmtMAssociationroleC[] rara = new MgmtMAssociationroleC[ cars.length ];
      int j = 0;
      for ( CmdbAssocReference car: cars )
      {
        MgmtMAssociationroleC rar = new MgmtMAssociationroleC();
        rar.setMaxcardinality( car.getMaxCardinality() );
        rar.setMincardinality( car.getMinCardinality() );

        MgmtMPropertymapsC rpms = new MgmtMPropertymapsC();
        cmdbToRepPropertyMaps( car.getPropertyMaps(), rpms );
        rar.setPropertymaps( rpms );

        rar.setReferencedkey( RepCmdb.javaStringToRepString( car.getReferencedKeyName() ) );
        rar.setReferencedname( RepCmdb.javaStringToRepString( car.getReferenceName().getName() ) );
        rar.setReferencedpackage( RepCmdb.javaStringToRepString( car.getReferenceName().getPackage() ) );
        rar.setRole( RepCmdb.javaStringToRepString( car.getReferenceName().getRole() ) );

        rara[j++] = rar;
      }
      rars.setArray( rara );
    }
  }

  /**
   * Converts property maps in order; the reading side adds them back as referencing/referenced
   * pairs.
   */
  private static void cmdbToRepPropertyMaps( CmdbPropertyMap[] cpms, MgmtMPropertymapsC rpms )
    throws Throwable
  {
    if ( null != cpms && 0 < cpms.length && null != rpms )
    {
      MgmtMPropertymapC[] rpma = new MgmtMPropertymapC[ cpms.length ];
      int j = 0;
      for ( CmdbPropertyMap cpm: cpms )
      {
        MgmtMPropertymapC rpm = new MgmtMPropertymapC();
        rpm.setReferencedproperty( RepCmdb.javaStringToRepString( cpm.getReferencedPropertyName() ) );
        rpm.setReferencingproperty( RepCmdb.javaStringToRepString( cpm.getReferencingPropertyName() ) );

        rpma[j++] = rpm;
      }
      rpms.setArray( rpma );
    }
  }

  /**
   * Creates a temporary CLOB on conn holding xmlData and returns it closed but not freed; the
   * caller owns it and must call freeTemporary. Used for any text, not only XML.
   */
  static CLOB getCLOB(String xmlData, Connection conn)
     throws SQLException
  {
    CLOB tempClob = null;
    try
    {
      // The CLOB is opened for the write and closed afterwards, so the returned CLOB is not left
      // open.
      tempClob = CLOB.createTemporary(conn, true, 10);
      tempClob.open(1);
      Writer tempClobWriter = tempClob.setCharacterStream(0L);
      tempClobWriter.write(xmlData);
      tempClobWriter.flush();
      tempClobWriter.close();
      tempClob.close();
    }
    catch (SQLException sqlexp)
    {
      // On failure the partly written temporary CLOB is freed before rethrowing, so the caller
      // never receives or has to free it.
      if (null != tempClob)
        tempClob.freeTemporary();
      throw sqlexp;
    }
    catch (Exception exp)
    {
      if (null != tempClob)
        tempClob.freeTemporary();
      // Non-SQL failures, such as I/O errors from the writer, are wrapped in an SQLException that
      // keeps the original as its cause.
      throw (SQLException)new SQLException(exp.toString()).initCause(exp);
    }

    return tempClob;
  }

  /**
   * Frees the up to three temporary CLOBs that cmdbToRepPhysicalImpl attached; a null class type,
   * null physical attributes or null CLOB fields are skipped.
   */
  private static void freeTempClobs( MgmtMClasstypeC rc )
    throws Throwable
  {
    MgmtMPhysicalimplC rp = null != rc ? rc.getPhysicalattributes() : null;
    if ( null == rp )
      return;
    // These three fields are exactly the ones cmdbToRepPhysicalImpl may fill with CLOBs from
    // getCLOB.
    CLOB[] clobs = { rp.getBasequery(), rp.getHierarchicalquery(), rp.getAccessprotocoldefinition() };
    for ( CLOB clob: clobs )
      if ( null != clob )
        clob.freeTemporary();
  }

  /**
   * The type written by add(); its kind decides which repository object is built.
   */
  private CmdbModeledType m_ecmType = null;
  /**
   * Used for temporary CLOB creation and for running the create procedure.
   */
  private Connection m_connection = null;
}
