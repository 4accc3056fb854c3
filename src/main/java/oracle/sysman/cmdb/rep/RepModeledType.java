/*
 * Converts configuration-model type definitions between the API objects (string, number, boolean,
 * date, raw, clob, list and measure types) and the repository's database object types, and runs
 * the stored procedures that create, fetch and delete them. An instance wraps one API type and a
 * connection for add(). add() fills a matching repository object in three layers (shared object
 * fields, shared type fields, type-specific fields) and passes it to a create procedure. The
 * static get() reads a type back as a database object, picks its Java class from the SQL type
 * name, and rebuilds the API type, handing class and association types to RepClass. The timestamp
 * helpers convert creation and update dates in both directions.
 */
package oracle.sysman.cmdb.rep;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

import oracle.jdbc.OracleResultSet;
import oracle.sql.CHAR;
import oracle.sql.STRUCT;
import oracle.sql.TIMESTAMPTZ;
import oracle.sql.ZONEIDMAP;
import oracle.sysman.cmdb.api.CmdbBooleanType;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbClobType;
import oracle.sysman.cmdb.api.CmdbDateType;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbListType;
import oracle.sysman.cmdb.api.CmdbMeasure;
import oracle.sysman.cmdb.api.CmdbModeledObject;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbRawType;
import oracle.sysman.cmdb.api.CmdbStringType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.api.CmdbUnit;
import oracle.sysman.cmdb.rep.repm.MgmtMBooleanC;
import oracle.sysman.cmdb.rep.repm.MgmtMClasstypeC;
import oracle.sysman.cmdb.rep.repm.MgmtMClobC;
import oracle.sysman.cmdb.rep.repm.MgmtMDateC;
import oracle.sysman.cmdb.rep.repm.MgmtMEnumnumberitemsC;
import oracle.sysman.cmdb.rep.repm.MgmtMEnumstringitemsC;
import oracle.sysman.cmdb.rep.repm.MgmtMExplicitassocC;
import oracle.sysman.cmdb.rep.repm.MgmtMImplicitassocC;
import oracle.sysman.cmdb.rep.repm.MgmtMListtypeC;
import oracle.sysman.cmdb.rep.repm.MgmtMMeasureC;
import oracle.sysman.cmdb.rep.repm.MgmtMModelobjectC;
import oracle.sysman.cmdb.rep.repm.MgmtMModeltypeC;
import oracle.sysman.cmdb.rep.repm.MgmtMNumberC;
import oracle.sysman.cmdb.rep.repm.MgmtMPropertyC;
import oracle.sysman.cmdb.rep.repm.MgmtMQualifiersC;
import oracle.sysman.cmdb.rep.repm.MgmtMRawC;
import oracle.sysman.cmdb.rep.repm.MgmtMRepnamesC;
import oracle.sysman.cmdb.rep.repm.MgmtMStringC;
import oracle.sysman.cmdb.rep.repm.MgmtMUnitC;
import oracle.sysman.cmdb.rep.repm.MgmtMUnitsC;

public class RepModeledType
{

	/**
	 * The API type that add() writes; its concrete subclass decides which repository object is
	 * built.
	 */
	private CmdbModeledType m_ecmType = null;
	/**
	 * Connection used both to run the create call and in the type conversion; the class itself
	 * does not open or close it.
	 */
	private Connection      m_connection = null;


	/**
	 * Constructor for RepModeledType.
	 */
	public RepModeledType(
		CmdbModeledType ecmType, Connection connection) {
			
		m_ecmType = ecmType;
		m_connection = connection;
			
	} // RepModeledType constructor


	/**
	 * Builds the repository object for m_ecmType and creates it through
	 * MGMT_MODEL_CMDB.CREATE_TYPE. It returns the version held by the API object, not one read
	 * back from the database. Any failure, including a driver or conversion error, is passed
	 * through RepCmdb.mappedException with the type name as its argument.
	 */
	public int add() throws Throwable
	{
		try
		{
			CmdbStringType          cst = null;
			CmdbNumberType          cnt = null;
			CmdbBooleanType         cbt = null;
			CmdbDateType            cdt = null;
			CmdbListType            clt = null;
			CmdbRawType             crt = null;
			CmdbClobType            cct = null;
			CmdbMeasure             cm = null;
			// rmt is the common view of whichever specific object is built below. Only one typed
			// pair is filled, and the rest stay null so the second chain can tell which branch
			// ran.
			MgmtMModeltypeC         rmt = null;
			MgmtMStringC            rst = null;
			MgmtMNumberC            rnt = null;
			MgmtMBooleanC           rbt = null;
			MgmtMDateC              rdt = null;
			MgmtMListtypeC          rlt = null;
			MgmtMRawC               rrt = null;
			MgmtMClobC              rct = null;
			MgmtMMeasureC           rm = null;
			
			// The first matching instanceof wins, so if one API type class extends another, the
			// subclass check must come earlier in this chain.
			if ( m_ecmType instanceof CmdbStringType )
			{
				cst = (CmdbStringType)m_ecmType;
				rst = new MgmtMStringC();
				rmt = (MgmtMModeltypeC)rst;
			}
			else if ( m_ecmType instanceof CmdbNumberType )
			{
				cnt = (CmdbNumberType)m_ecmType;
				rnt = new MgmtMNumberC();
				rmt = (MgmtMModeltypeC)rnt;
			}
			else if ( m_ecmType instanceof CmdbBooleanType )
			{
				cbt = (CmdbBooleanType)m_ecmType;
				rbt = new MgmtMBooleanC();
				rmt = (MgmtMModeltypeC)rbt;
			}
			else if ( m_ecmType instanceof CmdbDateType )
			{
				cdt = (CmdbDateType)m_ecmType;
				rdt = new MgmtMDateC();
				rmt = (MgmtMModeltypeC)rdt;
			}
			else if ( m_ecmType instanceof CmdbListType )
			{
				clt = (CmdbListType)m_ecmType;
				rlt = new MgmtMListtypeC();
				rmt = (MgmtMModeltypeC)rlt;
			}
			else if ( m_ecmType instanceof CmdbRawType )
			{
				crt = (CmdbRawType)m_ecmType;
				rrt = new MgmtMRawC();
				rmt = (MgmtMModeltypeC)rrt;
			}
			else if ( m_ecmType instanceof CmdbClobType )
			{
				cct = (CmdbClobType)m_ecmType;
				rct = new MgmtMClobC();
				rmt = (MgmtMModeltypeC)rct;
			}
			else if ( m_ecmType instanceof CmdbMeasure )
			{
				cm = (CmdbMeasure)m_ecmType;
				rm = new MgmtMMeasureC();
				rmt = (MgmtMModeltypeC)rm;
			}

			// Shared fields go in before the type-specific ones. Both helpers write to the same
			// object, because rmt and the typed variable are two references to it.
			cmdbToRepModeledObject( m_ecmType, (MgmtMModelobjectC)rmt );
			cmdbToRepModeledType( m_ecmType, rmt, m_connection );
			// This chain mirrors the one above: the non-null typed API variable identifies the
			// branch and gets its own field copy.
			if ( null != cst )
			{
				cmdbToRepStringType( cst, rst );
			}
			else if ( null != cnt )
			{
				cmdbToRepNumberType( cnt, rnt );
			}
			else if ( null != cbt )
			{
				cmdbToRepBooleanType( cbt, rbt );
			}
			else if ( null != cdt )
			{
				cmdbToRepDateType( cdt, rdt );
			}
			else if ( null != clt )
			{
				cmdbToRepListType( clt, rlt );
			}
			else if ( null != crt )
			{
				cmdbToRepRawType( crt, rrt );
			}
			else if ( null != cct )
			{
				cmdbToRepClobType( cct, rct );
			}
			else if ( null != cm )
			{
				cmdbToRepMeasureType( cm, rm );
			}
			
			// The filled object is bound as the single positional parameter; the second argument
			// is a literal in the call text.
			String sql = 
				"BEGIN MGMT_MODEL_CMDB.CREATE_TYPE( ?, TRUE ); END;";
		
			RepSqlRequest sr = new RepSqlRequest( sql, m_connection );
			
			sr.execute( new Object[] { rmt } );
				
			return m_ecmType.getVersion();
		}
		catch ( Throwable t )
		{
			throw RepCmdb.mappedException(
				t, new Object[] { m_ecmType.getTypeName() } );
		}
		
	} // add
	
	
	/**
	 * Removes a type by its three-part name through MGMT_MODEL_CMDB.DELETE_TYPE. A null connection
	 * or name fails fast with IllegalArgumentException before any SQL runs, and that exception is
	 * not mapped.
	 */
	public static void delete( Connection connection, CmdbTypeName typeName )
		throws Throwable
	{
		if ( null == typeName || null == connection )
		{
			throw 
				new IllegalArgumentException( 
					"Error, connection, typeName = " +
					connection + ", " +
					typeName );
		}
	
		String sql = 
			"BEGIN MGMT_MODEL_CMDB.DELETE_TYPE(:pn, :mt, :tn); END;";
			
		try 
		{
			RepSqlRequest sr = new RepSqlRequest( sql, connection );
			// Bind values follow the order of the placeholders :pn, :mt, :tn, so package, then
			// model type, then name.
			sr.execute( new Object[] 
				{ 
					typeName.getPackage(), 
					typeName.getModelType(),
					typeName.getName()
				} );
		}
		catch ( Throwable t )
		{
			throw RepCmdb.mappedException( t, new Object[] { typeName } );
		}
			
	} // delete

	
	/** Get a CMDB Engine Model Type Object instance
	 *  based on the input types repository object
	 * @return CmdbModeledType
	 */
	public static CmdbModeledType get( Connection connection, String packageName,
		String modelType, String typeName ) throws Throwable 
	{

		// GET_TYPE returns a single object-typed value, selected from DUAL so it comes back as one
		// row with one column.
		String sql = "SELECT MGMT_MODEL_CMDB.GET_TYPE(:pn, :mt, :tn) FROM DUAL";

		// One-element arrays act as out-parameters. The local ResultHandler class can only capture
		// final variables, so it writes its results into these slots for the code after execute()
		// to read.
		final MgmtMModeltypeC[] rmta = new MgmtMModeltypeC[1];
			rmta[0] = null;
		final String[] stna = new String[1];
			
		try 
		{
			
			RepSqlRequest sr = new RepSqlRequest( sql, connection );
			// Reads at most the first row. When there is no row, the column is null, or the SQL
			// type name matches none of the names below, rmta[0] stays null and get() reports the
			// type as not found.
			class ResultHandler implements RepSqlResultSetConsumer
			{
				public void processResultSet( ResultSet resultSet ) 
					throws Throwable
				{
					OracleResultSet oResultSet = (OracleResultSet) resultSet;
					if ( oResultSet != null )
					{
						if ( oResultSet.next() )
						{
							STRUCT obj = (STRUCT) oResultSet.getObject( 1 );

							if ( null != obj )
							{
								// The SQL type name comes back qualified with its schema, so
								// everything up to and including the first dot is dropped;
								// "X.MGMT_M_STRING_C" becomes "MGMT_M_STRING_C". A name with no
								// dot is left whole, since indexOf gives -1 and substring starts
								// at 0.
								stna[0] = obj.getSQLTypeName();
								stna[0] = stna[0].substring( 
									stna[0].indexOf(".") + 1 );
								if (    "MGMT_M_CLASSTYPE_C"
								     .equals( stna[0] ) )
								{
									// The same column is re-read with the factory of the matching
									// generated class, so the driver builds that typed object
									// instead of a generic STRUCT.
									rmta[0] = (MgmtMClasstypeC )
										oResultSet.getORAData(
											1, MgmtMClasstypeC.
											getORADataFactory() );
								}
								else if (    "MGMT_M_IMPLICITASSOC_C"
								           .equals( stna[0] ) )
								{
									rmta[0] = (MgmtMImplicitassocC )
										oResultSet.getORAData(
											1, MgmtMImplicitassocC.
											getORADataFactory() );
								}
								else if (    "MGMT_M_EXPLICITASSOC_C"
								          .equals( stna[0] ) )
								{
									rmta[0] = (MgmtMExplicitassocC )
										oResultSet.getORAData(
											1, MgmtMExplicitassocC.
											getORADataFactory() );
								}
								else if ( "MGMT_M_STRING_C".equals( stna[0] ) )
								{
									rmta[0] = (MgmtMStringC )
										oResultSet.getORAData(
											1, MgmtMStringC.
											getORADataFactory() );
								}
								else if ( "MGMT_M_NUMBER_C".equals( stna[0] ) )
								{
									rmta[0] = (MgmtMNumberC )
										oResultSet.getORAData(
											1, MgmtMNumberC.
											getORADataFactory() );
								}
								else if ( "MGMT_M_BOOLEAN_C".equals( stna[0] ) )
								{
									rmta[0] = (MgmtMBooleanC )
										oResultSet.getORAData(
											1, MgmtMBooleanC.
											getORADataFactory() );
								}
								else if ( "MGMT_M_DATE_C".equals( stna[0] ) )
								{
									rmta[0] = (MgmtMDateC )
										oResultSet.getORAData(
											1, MgmtMDateC.
											getORADataFactory() );
								}
								else if ( "MGMT_M_RAW_C".equals( stna[0] ) )
								{
									rmta[0] = (MgmtMRawC )
										oResultSet.getORAData(
											1, MgmtMRawC.
											getORADataFactory() );
								}
								else if ( "MGMT_M_CLOB_C".equals( stna[0] ) )
								{
									rmta[0] = (MgmtMClobC )
										oResultSet.getORAData(
											1, MgmtMClobC.
											getORADataFactory() );
								}
								else if ( "MGMT_M_LISTTYPE_C".equals( stna[0] ) )
								{
									rmta[0] = (MgmtMListtypeC )
										oResultSet.getORAData(
											1, MgmtMListtypeC.
											getORADataFactory() );
								}
								else if ( "MGMT_M_MEASURE_C".equals( stna[0] ) )
								{
									rmta[0] = (MgmtMMeasureC )
										oResultSet.getORAData(
											1, MgmtMMeasureC.
											getORADataFactory() );
								}
							}
						}
					}
				}
			}

			sr.execute( 
				new ResultHandler(), 
				new Object[] { packageName, modelType, typeName } );
				
			CmdbModeledType emt = null;
			
			// The not-found error is thrown as a CmdbException, so the catch below rethrows it
			// unchanged instead of passing it through mappedException.
			if ( null == rmta[0] )
			{
				throw new CmdbException(
					"CMDB_ERR_NOT_FOUND",
					new Object[] { 
						new CmdbTypeName( packageName, typeName, modelType ) } );
			}
			// Type name, package and qualifiers are read once here because every branch below
			// needs them.
			final String tn = RepCmdb.repStringToJavaString( rmta[0].getTypename() );
			final String tp = RepCmdb.repStringToJavaString( rmta[0].getPackagename() );
			MgmtMQualifiersC mqs = rmta[0].getQualifiers();
			CmdbQualifier[] qualifiers = RepClass.ecmQualsFromRepQuals( mqs );
			// Class and association types take the else branch. Every other name the handler can
			// set has its own branch here, so one of them always assigns emt.
			if ( ! ( "MGMT_M_CLASSTYPE_C".equals( stna[0] ) )
			     && ! ( "MGMT_M_IMPLICITASSOC_C".equals( stna[0] ) )
			     && ! ( "MGMT_M_EXPLICITASSOC_C".equals( stna[0] ) ) )
			{
				if ( "MGMT_M_STRING_C".equals( stna[0] ) )
				{
					MgmtMStringC rst = null;
					rst = (MgmtMStringC)rmta[0];
					// Basic types are named with model type "BASIC". CmdbTypeName takes package,
					// name, model type, which differs from the package, model type, name order of
					// get()'s own parameters.
					emt = new CmdbRepositoryStringType( 
						                new CmdbTypeName( tp, tn, "BASIC" ),
						                RepCmdb.repStringToJavaString( 
								            rmta[0].getDescription() ),
						                RepCmdb.repStringToJavaString( 
								            rmta[0].getNlsid() ),
						                qualifiers,
						                RepCmdb.repStringToJavaString( 
						 		            rmta[0].getAuthor() ),
						                rmta[0].getVersion().intValue() );
					CmdbRepositoryStringType cst = (CmdbRepositoryStringType)emt;
					// Length bounds are copied only when the column is not null, so an unset bound
					// keeps whatever default the API object has.
					if ( null != rst.getMaxlen() )
					{
						cst.setMaxLength( rst.getMaxlen().intValue() );
					}
					if ( null != rst.getMinlen() )
					{
						cst.setMinLength( rst.getMinlen().intValue() );
					}
					cst.setRegularExpression( 
						RepCmdb.repStringToJavaString( 
						    rst.getRegularexpression() ) );
					// Enumeration values are copied in order; a null collection leaves the API
					// object's enumerations unset.
					MgmtMEnumstringitemsC es = rst.getEnumerations();
					if ( null != es )
					{
						int eCount = es.length();
						String ces[] = new String[eCount];
						for ( int j = 0; j < eCount; j++ )
						{
							ces[j] = RepCmdb.repStringToJavaString( es.getElement( j ) );
						}
						cst.setEnumerations( ces );
					}
				}
				else if ( "MGMT_M_NUMBER_C".equals( stna[0] ) )
				{
					MgmtMNumberC rnt = null;
					rnt = (MgmtMNumberC)rmta[0];
					emt = new CmdbRepositoryNumberType( 
						                new CmdbTypeName( tp, tn, "BASIC" ),
						                RepCmdb.repStringToJavaString( 
							                rmta[0].getDescription() ),
						                RepCmdb.repStringToJavaString( 
							                rmta[0].getNlsid() ),
						                qualifiers,
						                RepCmdb.repStringToJavaString( 
							                rmta[0].getAuthor() ),
						                rmta[0].getVersion().intValue() );
					CmdbRepositoryNumberType cnt = (CmdbRepositoryNumberType)emt;
					// The measure reference is rebuilt from the stored package and name with model
					// type "MEASURE", matching what cmdbToRepNumberType stores from getMeasure().
					cnt.setMeasure( new CmdbTypeName( 
						RepCmdb.repStringToJavaString( 
						    rnt.getMeasurepackage() ),
						RepCmdb.repStringToJavaString( 
						    rnt.getMeasurename() ),
						"MEASURE" ) );
					cnt.setUnit( 
						RepCmdb.repStringToJavaString( rnt.getUnit() ) );
					// Range bounds are passed through as the generated getters return them, with
					// no conversion.
					cnt.setRangeMax( rnt.getRangemax() );
					cnt.setRangeMin( rnt.getRangemin() );
					MgmtMEnumnumberitemsC es = rnt.getEnumerations();
					if ( null != es )
					{
						int eCount = es.length();
						Number ces[] = new Number[eCount];
						for ( int j = 0; j < eCount; j++ )
						{
							// Each enumeration element is cast to Number, so the collection must
							// hold numeric objects such as the BigDecimal values add() stores.
							ces[j] = (Number)es.getElement( j );
						}
						cnt.setEnumerations( ces );
					}
				}
				else if ( "MGMT_M_BOOLEAN_C".equals( stna[0] ) )
				{
					emt = new CmdbRepositoryBooleanType( 
						new CmdbTypeName( tp, tn, "BASIC" ),
						RepCmdb.repStringToJavaString( rmta[0].getDescription() ),
						RepCmdb.repStringToJavaString( rmta[0].getNlsid() ),
						qualifiers,
						RepCmdb.repStringToJavaString( rmta[0].getAuthor() ),
						rmta[0].getVersion().intValue() );
				}
				else if ( "MGMT_M_DATE_C".equals( stna[0] ) )
				{
					emt = new CmdbRepositoryDateType( 
						                new CmdbTypeName( tp, tn, "BASIC" ),
						                RepCmdb.repStringToJavaString( 
							                rmta[0].getDescription() ),
						                RepCmdb.repStringToJavaString( 
							                rmta[0].getNlsid() ),
						                qualifiers,
						                RepCmdb.repStringToJavaString( 
							                rmta[0].getAuthor() ),
						                rmta[0].getVersion().intValue() );
				}
				else if ( "MGMT_M_RAW_C".equals( stna[0] ) )
				{
					emt = new CmdbRepositoryRawType( 
						new CmdbTypeName( tp, tn, "BASIC" ),
						RepCmdb.repStringToJavaString( 
							rmta[0].getDescription() ),
						RepCmdb.repStringToJavaString( 
							rmta[0].getNlsid() ),
						qualifiers,
						RepCmdb.repStringToJavaString( 
							rmta[0].getAuthor() ),
						rmta[0].getVersion().intValue() );
					((CmdbRepositoryRawType)emt).setMaxLength( 
						((MgmtMRawC)rmta[0]).getMaxlen().intValue() );
					((CmdbRepositoryRawType)emt).setMinLength( 
						((MgmtMRawC)rmta[0]).getMinlen().intValue() );
				}
				else if ( "MGMT_M_CLOB_C".equals( stna[0] ) )
				{
					emt = new CmdbRepositoryClobType( 
						new CmdbTypeName( tp, tn, "BASIC" ),
						RepCmdb.repStringToJavaString( 
							rmta[0].getDescription() ),
						RepCmdb.repStringToJavaString( 
							rmta[0].getNlsid() ),
						qualifiers,
						RepCmdb.repStringToJavaString( 
							rmta[0].getAuthor() ),
						rmta[0].getVersion().intValue() );
					((CmdbRepositoryClobType)emt).setMaxLength( 
						((MgmtMClobC)rmta[0]).getMaxlen().intValue() );
					((CmdbRepositoryClobType)emt).setMinLength( 
						((MgmtMClobC)rmta[0]).getMinlen().intValue() );
				}
				else if ( "MGMT_M_LISTTYPE_C".equals( stna[0] ) )
				{
					// List types use model type "LIST". The element type name is rebuilt from the
					// three columns that cmdbToRepListType fills.
					emt = new CmdbListType( 
						new CmdbTypeName( tp, tn, "LIST" ),
						RepCmdb.repStringToJavaString( 
							rmta[0].getDescription() ),
						RepCmdb.repStringToJavaString( 
							rmta[0].getNlsid() ),
						qualifiers,
						RepCmdb.repStringToJavaString( 
							rmta[0].getAuthor() ),
						rmta[0].getVersion().intValue() );
					((CmdbListType)emt).setMaxOccurs( 
						((MgmtMListtypeC)rmta[0]).getMaxoccurs() );
					((CmdbListType)emt).setMinOccurs( 
						((MgmtMListtypeC)rmta[0]).getMinoccurs() );
					((CmdbListType)emt).setElementTypeName(
						new CmdbTypeName(
							RepCmdb.repStringToJavaString( 
								((MgmtMListtypeC)rmta[0]).getElementtypepackage() ),
							RepCmdb.repStringToJavaString( 
								((MgmtMListtypeC)rmta[0]).getElementtypename() ),
							RepCmdb.repStringToJavaString( 
								((MgmtMListtypeC)rmta[0]).getElementmodeltype() ) ) );
				}
				else if ( "MGMT_M_MEASURE_C".equals( stna[0] ) )
				{
					emt = new CmdbMeasure( 
						                new CmdbTypeName( tp, tn, "MEASURE" ),
						                RepCmdb.repStringToJavaString( 
						                	rmta[0].getDescription() ),
						                RepCmdb.repStringToJavaString( 
						                	rmta[0].getNlsid() ),
						                qualifiers,
						                RepCmdb.repStringToJavaString( 
						                	rmta[0].getAuthor() ),
						                rmta[0].getVersion().intValue() );
					// Each stored unit becomes a CmdbUnit with its name, its multiplier as a
					// double and any synonyms, and is added to the measure in stored order. A null
					// unit collection leaves the measure with no units.
					MgmtMUnitsC us = ((MgmtMMeasureC)rmta[0]).getUnits();
					if ( null != us )
					{
						int uCount = us.length();
						for ( int j = 0; j < uCount; j++ )
						{
							MgmtMUnitC ru = us.getElement( j );
							CmdbUnit cu = new CmdbUnit();
							cu.setName( RepCmdb.repStringToJavaString( ru.getName() ) );
							cu.setMultiplier( ru.getMultiplier().doubleValue() );
							MgmtMRepnamesC synT = ru.getSynonyms();
							if ( null != synT )
							{
								int sCount = synT.length();
								String synA[] = new String[sCount];
								for ( int k = 0; k < sCount; k++ )
								{
									synA[k] = RepCmdb.repStringToJavaString( 
										synT.getElement( k ) );
								}
								cu.setSynonyms( synA );
							}
							((CmdbMeasure)emt).addUnit( cu );
						}
					}
				}
			}
			else
			{
				// Class and association types are rebuilt by RepClass.get, which receives the same
				// out-parameter arrays holding the fetched object and its SQL type name.
				emt = RepClass.get( connection, rmta, stna );
			}
			
			// Dates and internal name are set after the branches, so they apply to every kind of
			// type, including those built by RepClass.
			setDatesFromRepDates( rmta[0], emt, connection );
			emt.setInternalName( 
			    RepCmdb.repStringToJavaString( 
					rmta[0].getInternalname() ) );
			
			return emt;
		}
		catch( CmdbException ce )
		{
			// Rethrown as is so the not-found error keeps its own code.
			throw ce;
		}
		catch( Throwable t )
		{
			throw RepCmdb.mappedException( 
				t, new Object[] 
				{ new CmdbTypeName( packageName, typeName, modelType ) } );
		}

	} // get
	
			
	/**
	 * Returns null when the calendar or its time is null. Otherwise it builds a TIMESTAMPTZ from
	 * the calendar's instant, passing the calendar as well so its time zone can be used.
	 */
	public static TIMESTAMPTZ calendarToTimestamp( Calendar cal, Connection connection ) 
		throws SQLException
	{
		TIMESTAMPTZ timestamp = null;
		if ( null != cal && null != cal.getTime() )
		{

			// Convert the given calendar to a timestamp by first converting to a Java timestamp
			timestamp = new TIMESTAMPTZ( 
				connection, new Timestamp( cal.getTime().getTime() ), cal );
		}
		return timestamp;
	} // calendarToTimestamp
	
			
	/**
	 * Converts a TIMESTAMPTZ into a Calendar set in the timestamp's own
	 * time zone, taken either from its region code or from its offset.
	 */
	public static Calendar calendarFromTimestamp( TIMESTAMPTZ timestamp
		, Connection connection ) throws SQLException
	{
		Calendar calTstz = null;
		if ( null != timestamp )
		{
			// Works on the raw byte form. Bytes 11 and 12 hold the zone, read one of two ways
			// depending on the top bit of byte 11.
			byte tsbs[] = timestamp.toBytes();
			String regionName = null;
			if ( 0 != ( tsbs[11] & ( 1 << 7 ) ) ) // Regions
			{
				// The region code is 13 bits: the low 7 bits of byte 11 shifted left 6, plus the
				// top 6 bits of byte 12. For example, bytes 0x81 and 0x08 give (1 << 6) + 2 = 66,
				// which ZONEIDMAP turns into a region name.
				int regionCode = ( tsbs[11] & 0x7f ) << 6;
				regionCode += ( tsbs[12] & 0xfc ) >> 2;
				regionName = new String( ZONEIDMAP.getRegion( regionCode ) );
			}
			else // Offsets
			{
				// Offset bytes carry a bias, so 20 and 60 are subtracted. For example, bytes 25
				// and 90 give hour 5 and minute 30, and the steps below build "GMT+0530".
				int hourOffset = (int)tsbs[11] - 20;
				int minuteOffset = (int)tsbs[12] - 60;
				String offset = "";
				if ( 0 > hourOffset )
				{
					offset += "-";
					hourOffset = -hourOffset;
				}
				else 
				{
					offset += "+";
				}
				// Hour and minute are zero-padded to two digits so the id takes the GMT+hhmm form
				// that TimeZone.getTimeZone accepts; an id it does not recognise yields GMT.
				if ( 10 > hourOffset )
				{
					offset += "0";
				}
				offset += hourOffset;
				if ( 10 > minuteOffset )
				{
					offset += "0";
				}
				offset += minuteOffset;
				regionName = "GMT" + offset;
			}

			// calTstz starts at the current time in the timestamp's zone; its fields are
			// overwritten below.
			calTstz = Calendar.getInstance( TimeZone.getTimeZone( regionName ) );
			Timestamp sts = TIMESTAMPTZ.toTimestamp( connection, tsbs );
			long dMillis = sts.getTime();
			// The year-to-second fields of the converted timestamp, as seen in the JVM default
			// zone, are copied unchanged onto the calendar in the timestamp's zone, rather than
			// carrying over the instant.
			Calendar calDef = Calendar.getInstance();
			calDef.setTimeInMillis( dMillis );
			calTstz.set(
				calDef.get( Calendar.YEAR ),
				calDef.get( Calendar.MONTH ),
				calDef.get( Calendar.DAY_OF_MONTH ),
				calDef.get( Calendar.HOUR_OF_DAY ),
				calDef.get( Calendar.MINUTE ),
				calDef.get( Calendar.SECOND ) );
			// The six-field set() above leaves MILLISECOND from the current time, so it is
			// replaced here with nanoseconds rounded to the nearest millisecond. For example,
			// 123,600,000 ns plus 500,000 is 124,100,000, which divides to 124.
			calTstz.set( 
				Calendar.MILLISECOND, 
				(int)( (long)( sts.getNanos() + 500000 ) / (long)1000000 ) );
		}
		return calTstz;
	} // calendarFromTimestamp
	

	/**
	 * Copies creation and last-update timestamps onto the API type; a null timestamp becomes a
	 * null date.
	 */
	static void setDatesFromRepDates( 
		MgmtMModeltypeC repType, CmdbModeledType modelType, Connection con ) 
		throws Throwable 
	{
		modelType.setCreatedDate( calendarFromTimestamp( 
			            repType.getCreateddate(), con ) );
		modelType.setUpdateDate( calendarFromTimestamp( 
			            repType.getLastupdated(), con ) );
		
	} // setDatesFromRepDates
	
	
	/**
	 * Fills fields shared by every modeled object: description, NLS id and qualifiers, plus the
	 * property name when the API object is a class property. In that case ro must be a
	 * MgmtMPropertyC, or the cast throws ClassCastException.
	 */
	static void cmdbToRepModeledObject( CmdbModeledObject co, MgmtMModelobjectC ro ) 
		throws Throwable
	{
		ro.setDescription( RepCmdb.javaStringToRepString( co.getDescription() ) );
		if ( co instanceof CmdbClassProperty )
		{
			((MgmtMPropertyC)ro).setPropertyname( 
				RepCmdb.javaStringToRepString( co.getName() ) );
		}
		ro.setNlsid( RepCmdb.javaStringToRepString( co.getNlsId() ) );
		// A fresh qualifiers collection is filled by RepQualifiers and then attached.
		MgmtMQualifiersC rqs = new MgmtMQualifiersC();
		RepQualifiers.cmdbToRepQualifiers( co.getQualifiers(), rqs );
		ro.setQualifiers( rqs );
	} // cmdbToRepModeledObject
	
			
	/**
	 * Copies fields common to all types: internal name, name, package, author, and the version as
	 * a BigDecimal.
	 */
	static void cmdbToRepModeledType(
		CmdbModeledType ct, MgmtMModeltypeC rt, Connection connection ) 
		throws Throwable
	{
		rt.setInternalname( 
			RepCmdb.javaStringToRepString( ct.getInternalName() ) );
		rt.setTypename( 
			RepCmdb.javaStringToRepString( ct.getName() ) );
		rt.setPackagename( 
			RepCmdb.javaStringToRepString( ct.getPackage() ) );
		rt.setVersion( 
			new BigDecimal( ct.getVersion() ) );
		rt.setAuthor( 
			RepCmdb.javaStringToRepString( ct.getAuthor() ) );
	} // cmdbToRepModeledType
	

	/**
	 * The enumeration collection is attached in every case, even when left unfilled because the
	 * API type has no enumerations; lengths are narrowed to int.
	 */
	private static void cmdbToRepStringType( CmdbStringType cst, MgmtMStringC rst )
		throws Throwable
	{
		MgmtMEnumstringitemsC rses = new MgmtMEnumstringitemsC();
		cmdbToRepStringEnumerations( cst.getEnumerations(), rses );
		rst.setEnumerations( rses );
		rst.setMaxlen( (int)cst.getMaxLength() );
		rst.setMinlen( (int)cst.getMinLength() );
		rst.setRegularexpression( RepCmdb.javaStringToRepString( cst.getRegularExpression() ) );
	} // cmdbToRepStringType
	

	private static void cmdbToRepStringEnumerations( String[]            cses,
		                                             MgmtMEnumstringitemsC rses ) 
		throws Throwable
	{
		// Null or empty input, or a null target, leaves the target untouched. Otherwise each
		// string is converted in order into an array that is set on it.
		if ( null != cses && 0 < cses.length && null != rses )
		{
			CHAR[] rsea = new CHAR[cses.length];
			int j = 0;
			for ( String cse : cses )
			{
				rsea[ j++ ] = RepCmdb.javaStringToRepString( cse );
			}
			rses.setArray( rsea );
		}
	} // cmdbToRepStringEnumerations
	

	/**
	 * Measure name and package are written only when a measure is set; otherwise those fields keep
	 * their defaults.
	 */
	private static void cmdbToRepNumberType( CmdbNumberType cnt, MgmtMNumberC rnt )
		throws Throwable
	{
		MgmtMEnumnumberitemsC rnes = new MgmtMEnumnumberitemsC();
		cmdbToRepNumberEnumerations( cnt.getEnumerations(), rnes );
		rnt.setEnumerations( rnes );
		if ( null != cnt.getMeasure() )
		{
			rnt.setMeasurename( RepCmdb.javaStringToRepString( cnt.getMeasure().getName() ) );
			rnt.setMeasurepackage( RepCmdb.javaStringToRepString( cnt.getMeasure().getPackage() ) );
		}
		// Range bounds go through their string form into BigDecimal so the decimal text is kept; a
		// Double 2.5 becomes "2.5" and then exactly 2.5. A null bound stays null.
		rnt.setRangemax( null == cnt.getRangeMax() ? null : new BigDecimal( "" + cnt.getRangeMax() ) );
		rnt.setRangemin( null == cnt.getRangeMin() ? null : new BigDecimal( "" + cnt.getRangeMin() ) );
		rnt.setUnit( RepCmdb.javaStringToRepString( cnt.getUnit() ) );
	} // cmdbToRepNumberType
	

	private static void cmdbToRepNumberEnumerations( Number[]              cnes,
		                                             MgmtMEnumnumberitemsC rnes ) 
		throws Throwable
	{
		if ( null != cnes && 0 < cnes.length && null != rnes )
		{
			BigDecimal[] rnea = new BigDecimal[cnes.length];
			int j = 0;
			for ( Number cne : cnes )
			{
				// Same string route as the ranges: an Integer 7 becomes "7" and then BigDecimal 7.
				rnea[ j++ ] = new BigDecimal( "" + cne );
			}
			rnes.setArray( rnea );
		}
	} // cmdbToRepNumberEnumerations
	

	/**
	 * Copies nothing; a boolean type is created with only the shared object and type fields set.
	 */
	private static void cmdbToRepBooleanType( CmdbBooleanType cbt, MgmtMBooleanC rbt )
		throws Throwable
	{
	} // cmdbToRepBooleanType
	

	/**
	 * Copies nothing; a date type is created with only the shared object and type fields set.
	 */
	private static void cmdbToRepDateType( CmdbDateType cdt, MgmtMDateC rdt )
		throws Throwable
	{
	} // cmdbToRepDateType
	

	/**
	 * Splits the element type name into model type, name and package columns, which get()
	 * reassembles. The element type name must be set.
	 */
	private static void cmdbToRepListType( CmdbListType clt, MgmtMListtypeC rlt )
		throws Throwable
	{
		rlt.setElementmodeltype( RepCmdb.javaStringToRepString( clt.getElementTypeName().getModelType() ) );
		rlt.setElementtypename( RepCmdb.javaStringToRepString( clt.getElementTypeName().getName() ) );
		rlt.setElementtypepackage( RepCmdb.javaStringToRepString( clt.getElementTypeName().getPackage() ) );
		rlt.setMaxoccurs( clt.getMaxOccurs() );
		rlt.setMinoccurs( clt.getMinOccurs() );
	} // cmdbToRepListType
	

	private static void cmdbToRepRawType( CmdbRawType crt, MgmtMRawC rrt )
		throws Throwable
	{
		rrt.setMaxlen( (int)crt.getMaxLength() );
		rrt.setMinlen( (int)crt.getMinLength() );
	} // cmdbToRepRawType
	

	private static void cmdbToRepClobType( CmdbClobType cct, MgmtMClobC rct )
		throws Throwable
	{
		rct.setMaxlen( (int)cct.getMaxLength() );
		rct.setMinlen( (int)cct.getMinLength() );
	} // cmdbToRepClobType
	

	/**
	 * Units are converted into a new collection that is attached even when the measure has none.
	 */
	private static void cmdbToRepMeasureType( CmdbMeasure cm, MgmtMMeasureC rm  )
		throws Throwable
	{
		MgmtMUnitsC rus = new MgmtMUnitsC();
		cmdbToRepUnits( cm.getUnits(), rus );
		rm.setUnits( rus );
	} // cmdbToRepMeasureType
	

	private static void cmdbToRepUnits( CmdbUnit[] cus, MgmtMUnitsC rus ) throws Throwable
	{
		if ( null != cus && 0 < cus.length && null != rus )
		{
			MgmtMUnitC rua[] = new MgmtMUnitC[cus.length];
			int j = 0;
			for ( CmdbUnit cu : cus )
			{
				MgmtMUnitC ru = new MgmtMUnitC();
				// The double multiplier goes through its string form, so 0.001 is stored as the
				// decimal 0.001 rather than its binary expansion.
				ru.setMultiplier( new BigDecimal( "" + cu.getMultiplier() ) );
				ru.setName( RepCmdb.javaStringToRepString( cu.getName() ) );
				// Each unit gets its own synonyms collection, filled by cmdbToRepRepNames and left
				// unfilled when there are none.
				MgmtMRepnamesC rss = new MgmtMRepnamesC();
				cmdbToRepRepNames( cu.getSynonyms(), rss );
				ru.setSynonyms( rss );
				rua[j++] = ru;
			}
			rus.setArray( rua );
		}
	} // cmdbToRepUnits
	

	/**
	 * Same pattern as the string enumerations: converts names in order and sets them on the target
	 * only when the input is non-empty and the target is non-null.
	 */
	private static void cmdbToRepRepNames( String[]           crns, MgmtMRepnamesC rrns ) 
		throws Throwable
	{
		if ( null != crns && 0 < crns.length && null != rrns )
		{
			CHAR[] rrna = new CHAR[crns.length];
			int j = 0;
			for ( String crn : crns )
			{
				rrna[ j++ ] = RepCmdb.javaStringToRepString( crn );
			}
			rrns.setArray( rrna );
		}
	} // cmdbToRepRepNames
	

}
