/*
 * Stores and reads the instances of model-managed classes as rows of one table per class, through
 * JDBC on the context's connection. Each operation resolves the class through a new
 * CmdbRepositoryModelManager bound to the same context and takes the class's basic properties as
 * the column list. It builds SQL with quoted identifiers and binds values after converting them
 * with toColumn; reads turn columns back into values with fromColumn. setContext must come before
 * any method that touches the database, and only commit and rollback call the context's commit or
 * rollback.
 */
package oracle.sysman.cmdb.rep;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.nio.ByteBuffer;

import oracle.sql.RAW;
import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassKey;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbClobValue;
import oracle.sysman.cmdb.api.CmdbCollectionGroup;
import oracle.sysman.cmdb.api.CmdbContext;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbInstanceName;
import oracle.sysman.cmdb.api.CmdbInstanceNameResultSet;
import oracle.sysman.cmdb.api.CmdbInstancePattern;
import oracle.sysman.cmdb.api.CmdbInstanceResultSet;
import oracle.sysman.cmdb.api.CmdbInstanceRole;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbQueryResultSet;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbRoleName;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.api.CmdbTypeNamePattern;
import oracle.sysman.cmdb.api.CmdbValidationException;
import oracle.sysman.cmdb.api.UniversalId;
import oracle.sysman.cmdb.dmql.compiler.CompilerUtils;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The instance manager of the repository. The instances of a class whose data the model manages
 * are rows of the table named by the class's internal name: the instance's UID in "cmdbIVID", its
 * version in "cmdbDataVersion", its class in "cmdbClassName" and "cmdbPackageName", and a column a
 * basic property named as the property. The saved copies of a snapshot are the rows of the table
 * of that name and S with that "cmdbSnapshotGuid". An instance name is the class and the values of
 * the class's primary key (all its properties when it has none).
 */
public class CmdbRepositoryInstanceManager implements CmdbInstanceManager
{
  /**
   * Names of the system columns. Every SQL text here double-quotes them, so the table columns must
   * have exactly this case, and columns() leaves the first four out of the property columns.
   */
  private static final String IVID = "cmdbIVID";
  private static final String DATA_VERSION = "cmdbDataVersion";
  private static final String CLASS_NAME = "cmdbClassName";
  private static final String PACKAGE_NAME = "cmdbPackageName";
  private static final String SNAPSHOT_GUID = "cmdbSnapshotGuid";

  /**
   * Null until setContext; the cast there accepts only a CmdbRepositoryContext and throws
   * ClassCastException for any other context.
   */
  private CmdbRepositoryContext m_context = null;

  public CmdbContext getContext()
  {
    return m_context;
  }

  public void setContext(CmdbContext context)
  {
    m_context = (CmdbRepositoryContext) context;
  }

  private Connection connection()
  {
    return m_context.getConnection();
  }

  private CmdbModelManager modelManager()
  {
    // A new model manager on every call, sharing this context; nothing is cached, so read looks up
    // each column's type again for every row.
    CmdbRepositoryModelManager cmm = new CmdbRepositoryModelManager();
    cmm.setContext(m_context);
    return cmm;
  }

  /** The class of an instance; its data must be managed by the model. */
  private CmdbClass managedClass(CmdbTypeName typeName) throws CmdbException
  {
    // The class is always looked up as a CLASS, whatever kind the given name carries. A result
    // that is not a class, including no result, or a class without managed data gives
    // CMDB_ERR_INVALID_CLASS.
    CmdbModeledType t = modelManager().getModelType(new CmdbTypeName(typeName.getPackage(), typeName.getName(), "CLASS"));
    if (!(t instanceof CmdbClass) || !((CmdbClass) t).getIsManagedData())
    {
      throw new CmdbException("CMDB_ERR_INVALID_CLASS", new Object[] { typeName });
    }
    return (CmdbClass) t;
  }

  /** The basic properties of a class, whose values are columns of its table. */
  private ArrayList<CmdbClassProperty> columns(CmdbClass cls, CmdbModelManager cmm) throws CmdbException
  {
    ArrayList<CmdbClassProperty> cols = new ArrayList<CmdbClassProperty>();
    for (CmdbClassProperty p : cls.getProperties())
    {
      // Leaves out the four system columns and any property whose type is not basic; the order of
      // getProperties decides the INSERT column order and the bind positions.
      if (!p.getName().equals(IVID) && !p.getName().equals(DATA_VERSION) && !p.getName().equals(CLASS_NAME)
          && !p.getName().equals(PACKAGE_NAME) && cmm.getModelType(p.getTypeName()) instanceof CmdbBasicType)
      {
        cols.add(p);
      }
    }
    return cols;
  }

  public CmdbInstance newInstance(CmdbInstanceName instanceName) throws CmdbException
  {
    // Only builds the object in memory; nothing is written until createInstance.
    return new CmdbInstance(instanceName.getPackage(), instanceName.getName(), "CLASS", instanceName.getKeyList(),
                            instanceName.getCollectionGroup());
  }

  public void createInstance(CmdbInstance instance) throws CmdbException
  {
    CmdbModelManager cmm = modelManager();
    CmdbClass cls = managedClass(instance.getTypeName());
    ArrayList<CmdbClassProperty> cols = columns(cls, cmm);
    if (instance.getInstanceUId() == null)
    {
      // A missing UID is generated as 16 bytes, the high 8 then the low 8 bytes of a random UUID.
      // It is set on the caller's instance, so the caller sees the new UID.
      UUID u = UUID.randomUUID();
      instance.setInstanceUId(new UniversalId(ByteBuffer.allocate(16).putLong(u.getMostSignificantBits())
                                              .putLong(u.getLeastSignificantBits()).array()));
    }
    // With properties host and port, this builds an INSERT into the class's table with columns
    // cmdbIVID, cmdbDataVersion, cmdbClassName, cmdbPackageName, host and port and VALUES (?, 1,
    // ?, ?, ?, ?). Every new row starts at version 1; binds 1 to 3 take the UID, class name and
    // package, and host and port take 4 and 5.
    StringBuilder sql = new StringBuilder("INSERT INTO \"").append(cls.getInternalName()).append("\" (\"").append(IVID)
      .append("\", \"").append(DATA_VERSION).append("\", \"").append(CLASS_NAME).append("\", \"").append(PACKAGE_NAME).append('"');
    for (CmdbClassProperty p : cols)
    {
      sql.append(", \"").append(p.getName()).append('"');
    }
    sql.append(") VALUES (?, 1, ?, ?");
    for (int i = 0; i < cols.size(); i++)
    {
      sql.append(", ?");
    }
    PreparedStatement stmt = null;
    try
    {
      stmt = connection().prepareStatement(sql.append(")").toString());
      stmt.setBytes(1, instance.getInstanceUId().getBytes());
      stmt.setString(2, cls.getName());
      stmt.setString(3, cls.getPackage());
      for (int i = 0; i < cols.size(); i++)
      {
        // A property the instance lacks, or an instance without properties, binds NULL for that
        // column.
        CmdbProperty p = instance.getProperties() == null ? null : instance.getProperties().getProperty(cols.get(i).getName());
        stmt.setObject(i + 4, toColumn(p == null ? null : p.getPropertyValue()));
      }
      stmt.executeUpdate();
    }
    catch (SQLException e)
    {
      // A driver error code of 1 is reported as CMDB_ERR_ALREADY_EXISTS, and any other failure as
      // CMDB_ERR_FAILED.
      throw new CmdbException(e.getErrorCode() == 1 ? "CMDB_ERR_ALREADY_EXISTS" : "CMDB_ERR_FAILED", new Object[] { instance.getTypeName() }, e);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  public void createInstances(CmdbInstance[] instances) throws CmdbException
  {
    // Inserts one instance at a time; the first failure stops the loop, and rows inserted before
    // it are not undone here.
    for (CmdbInstance instance : instances)
    {
      createInstance(instance);
    }
  }

  public void updateInstance(CmdbInstance instance) throws CmdbException
  {
    updateInstanceInTxn(instance);
  }

  /** Sets the instance's properties, by its UID, and counts up its version. */
  public void updateInstanceInTxn(CmdbInstance instance) throws CmdbException
  {
    // Only the properties present on the instance are set, and the others keep their stored
    // values. With only port present, the SQL is UPDATE on the class table SET cmdbDataVersion =
    // cmdbDataVersion + 1, port = ? WHERE cmdbIVID = ?, with port bound at 1 and the UID at 2.
    CmdbClass cls = managedClass(instance.getTypeName());
    ArrayList<CmdbProperty> set = new ArrayList<CmdbProperty>();
    StringBuilder sql = new StringBuilder("UPDATE \"").append(cls.getInternalName()).append("\" SET \"").append(DATA_VERSION)
      .append("\" = \"").append(DATA_VERSION).append("\" + 1");
    for (CmdbClassProperty c : columns(cls, modelManager()))
    {
      CmdbProperty p = instance.getProperties() == null ? null : instance.getProperties().getProperty(c.getName());
      if (p != null)
      {
        sql.append(", \"").append(c.getName()).append("\" = ?");
        set.add(p);
      }
    }
    PreparedStatement stmt = null;
    try
    {
      stmt = connection().prepareStatement(sql.append(" WHERE \"").append(IVID).append("\" = ?").toString());
      for (int i = 0; i < set.size(); i++)
      {
        stmt.setObject(i + 1, toColumn(set.get(i).getPropertyValue()));
      }
      // The UID is the last bind, at set.size() + 1, so the instance must carry a UID; the row is
      // found by UID alone, not by key values.
      stmt.setBytes(set.size() + 1, instance.getInstanceUId().getBytes());
      // No row with that UID gives CMDB_ERR_NOT_FOUND; because it is a CmdbException and not an
      // SQLException, it passes the catch below unchanged.
      if (stmt.executeUpdate() == 0)
      {
        throw new CmdbException("CMDB_ERR_NOT_FOUND", new Object[] { instance.getInstanceUId() });
      }
    }
    catch (SQLException e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", new Object[] { instance.getTypeName() }, e);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  public void deleteInstance(CmdbInstanceName instanceName) throws CmdbException
  {
    CmdbClass cls = managedClass(instanceName);
    // Reads every instance whose properties equal the name's key values, with no limit, and
    // deletes each by UID in its own statement. A key matching several rows deletes them all, and
    // a key matching none deletes nothing without error.
    for (CmdbInstance i : read(cls, instanceName.getKeyList(), null, null, 0))
    {
      PreparedStatement stmt = null;
      try
      {
        stmt = connection().prepareStatement("DELETE FROM \"" + cls.getInternalName() + "\" WHERE \"" + IVID + "\" = ?");
        stmt.setBytes(1, i.getInstanceUId().getBytes());
        stmt.executeUpdate();
      }
      catch (SQLException e)
      {
        throw new CmdbException("CMDB_ERR_FAILED", new Object[] { instanceName }, e);
      }
      finally
      {
        JDBCUtil.close(stmt);
      }
    }
  }

  public void deleteInstances(CmdbInstanceName[] instanceNames) throws CmdbException
  {
    for (CmdbInstanceName name : instanceNames)
    {
      deleteInstance(name);
    }
  }

  public CmdbInstance getInstance(CmdbInstanceName instanceName) throws CmdbException
  {
    // A limit of 1 returns the match with the lowest UID under the ORDER BY; finding none gives
    // CMDB_ERR_NOT_FOUND.
    ArrayList<CmdbInstance> found = read(managedClass(instanceName), instanceName.getKeyList(), null, null, 1);
    if (found.isEmpty())
    {
      throw new CmdbException("CMDB_ERR_NOT_FOUND", new Object[] { instanceName });
    }
    return found.get(0);
  }

  public CmdbInstanceResultSet getInstances(CmdbInstancePattern instPattern) throws CmdbException
  {
    // A maximum of 0 means no limit, and with no cursor the live table is read rather than a
    // snapshot.
    return getInstances(instPattern, 0, null);
  }

  public CmdbInstanceResultSet getInstances(CmdbInstancePattern instPattern, int maxNumberResults) throws CmdbException
  {
    return getInstances(instPattern, maxNumberResults, null);
  }

  /**
   * The instances of the classes whose package and name match the pattern's (regular expressions)
   * and whose properties and UID have the pattern's values; with cursor, their copies saved in that
   * snapshot. At most maxNumberResults of them when it is positive.
   */
  public CmdbInstanceResultSet getInstances(CmdbInstancePattern instPattern, int maxNumberResults, RAW cursor) throws CmdbException
  {
    CmdbTypeName tn = instPattern.getTypeName();
    // A pattern without a type name passes a null package and name to the model lookup.
    CmdbTypeName[] classes = modelManager().queryModelType(new CmdbTypeNamePattern(tn == null ? null : tn.getPackage(),
                                                                                   tn == null ? null : tn.getName(), "CLASS"));
    final ArrayList<CmdbInstance> found = new ArrayList<CmdbInstance>();
    for (int i = 0; classes != null && i < classes.length; i++)
    {
      CmdbModeledType t = modelManager().getModelType(classes[i]);
      if (t instanceof CmdbClass && ((CmdbClass) t).getIsManagedData())
      {
        // Each class gets only the remaining room: with a maximum of 10 and 7 found in the first
        // class, the next class is read with a limit of 3.
        found.addAll(read((CmdbClass) t, instPattern.getProperties(), instPattern.getInstanceUId(), cursor,
                          maxNumberResults > 0 ? maxNumberResults - found.size() : 0));
      }
      if (maxNumberResults > 0 && found.size() >= maxNumberResults)
      {
        break;
      }
    }
    // All results are read before returning, so this set only walks the list. close moves to the
    // end, and next past the end throws IndexOutOfBoundsException from the list.
    return new CmdbInstanceResultSet()
    {
      private int m_next = 0;

      public boolean hasNext()
      {
        return m_next < found.size();
      }

      public CmdbInstance next()
      {
        return found.get(m_next++);
      }

      public void close()
      {
        m_next = found.size();
      }
    };
  }

  /** The instances of one class with the given property values and UID (null: any). */
  private ArrayList<CmdbInstance> read(CmdbClass cls, CmdbPropertyValueSet values, UniversalId uid, RAW snapshot, int max)
    throws CmdbException
  {
    ArrayList<CmdbClassProperty> cols = columns(cls, modelManager());
    ArrayList<Object> binds = new ArrayList<Object>();
    // With a snapshot, the table is the class table name plus S; WHERE 1 = 1 lets every condition
    // below start with AND.
    StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(cls.getInternalName()).append(snapshot == null ? "" : "S")
      .append("\" WHERE 1 = 1");
    if (snapshot != null)
    {
      sql.append(" AND \"").append(SNAPSHOT_GUID).append("\" = ?");
      binds.add(snapshot.getBytes());
    }
    if (uid != null)
    {
      sql.append(" AND \"").append(IVID).append("\" = ?");
      binds.add(uid.getBytes());
    }
    CmdbProperty[] props = values == null ? new CmdbProperty[0] : values.getProperties();
    for (CmdbProperty p : props)
    {
      // Double quotes inside a property name are doubled to stay within the quoted identifier. A
      // null value becomes IS NULL with no bind, so binds stay aligned with placeholders: UID u,
      // host equal to a and port null give AND cmdbIVID = ? AND host = ? AND port IS NULL, with
      // binds u then a.
      sql.append(" AND \"").append(p.getPropertyName().replace("\"", "\"\"")).append(p.getPropertyValue() == null ? "\" IS NULL" : "\" = ?");
      if (p.getPropertyValue() != null)
      {
        binds.add(toColumn(p.getPropertyValue()));
      }
    }
    ArrayList<CmdbInstance> found = new ArrayList<CmdbInstance>();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      // Ordering by UID makes a limited read return the lowest UIDs, the same ones each time for
      // unchanged data.
      stmt = connection().prepareStatement(sql.append(" ORDER BY \"").append(IVID).append('"').toString());
      for (int i = 0; i < binds.size(); i++)
      {
        stmt.setObject(i + 1, binds.get(i));
      }
      rs = stmt.executeQuery();
      // A max of zero or less reads every row.
      while (rs.next() && (max <= 0 || found.size() < max))
      {
        ArrayList<CmdbProperty> read = new ArrayList<CmdbProperty>();
        // The UID and version are returned as properties too, ahead of the basic ones; the class
        // and package columns give the instance's type name instead.
        read.add(new CmdbProperty(IVID, new CmdbRawValue(rs.getBytes(IVID))));
        read.add(new CmdbProperty(DATA_VERSION, new CmdbNumberValue(rs.getBigDecimal(DATA_VERSION))));
        for (CmdbClassProperty c : cols)
        {
          read.add(new CmdbProperty(c.getName(), c.getTypeName(),
                                    fromColumn(rs, c.getName(), (CmdbBasicType) modelManager().getModelType(c.getTypeName()))));
        }
        // Instances read here carry no collection group.
        CmdbInstance instance = new CmdbInstance(new CmdbTypeName(rs.getString(PACKAGE_NAME), rs.getString(CLASS_NAME), "CLASS"),
                                                 new CmdbPropertyValueSet(read.toArray(new CmdbProperty[0])), null);
        instance.setInstanceUId(new UniversalId(rs.getBytes(IVID)));
        found.add(instance);
      }
      return found;
    }
    catch (SQLException e)
    {
      throw new CmdbException("CMDB_ERR_FAILED", new Object[] { cls.getTypeName() }, e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /** A property value as the column takes it: booleans as 1 and 0, dates as timestamps. */
  private static Object toColumn(CmdbPropertyValue v) throws CmdbException
  {
    if (v == null)
    {
      return null;
    }
    if (v instanceof CmdbStringValue)
    {
      return ((CmdbStringValue) v).getValue();
    }
    if (v instanceof CmdbNumberValue)
    {
      return ((CmdbNumberValue) v).getValue();
    }
    if (v instanceof CmdbBooleanValue)
    {
      return ((CmdbBooleanValue) v).getValue() ? 1 : 0;
    }
    if (v instanceof CmdbRawValue)
    {
      return ((CmdbRawValue) v).getValue();
    }
    if (v instanceof CmdbDateValue)
    {
      Calendar c = ((CmdbDateValue) v).getValue();
      return c == null ? null : new Timestamp(c.getTimeInMillis());
    }
    if (v instanceof CmdbClobValue)
    {
      try
      {
        // The stream is read to its end and decoded as UTF-8, the same encoding fromColumn uses
        // when it reads a CLOB back.
        InputStream in = ((CmdbClobValue) v).getValue();
        return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      catch (java.io.IOException e)
      {
        throw new CmdbException("CMDB_ERR_FAILED", e);
      }
    }
    // Any other value class gives CMDB_ERR_INVALID_TYPE.
    throw new CmdbException("CMDB_ERR_INVALID_TYPE", new Object[] { v });
  }

  private static CmdbPropertyValue fromColumn(ResultSet rs, String column, CmdbBasicType type) throws SQLException, CmdbException
  {
    // SQL NULL is checked once with getObject, so every branch below can assume a value.
    if (rs.getObject(column) == null)
    {
      return null;
    }
    switch (CompilerUtils.toTopBasicType(type))
    {
      case NUMBER:
        return new CmdbNumberValue(rs.getBigDecimal(column));
      case BOOLEAN:
        // Any non-zero number reads true, which matches the 1 and 0 that toColumn writes.
        return new CmdbBooleanValue(rs.getInt(column) != 0);
      case RAW:
        return new CmdbRawValue(rs.getBytes(column));
      case DATE:
        Calendar c = Calendar.getInstance();
        // The instant goes into a Calendar in the default time zone.
        c.setTimeInMillis(rs.getTimestamp(column).getTime());
        return new CmdbDateValue(c);
      case CLOB:
        return new CmdbClobValue(new ByteArrayInputStream(rs.getString(column).getBytes(StandardCharsets.UTF_8)));
      default:
        return new CmdbStringValue(rs.getString(column));
    }
  }

  public CmdbInstanceName getInstanceName(CmdbInstance instance) throws CmdbException, SQLException
  {
    return getInstanceName(instance, modelManager(), null);
  }

  public CmdbInstanceName getInstanceName(CmdbInstance instance, CmdbModelManager modelManager, CmdbClass supertypeClass)
    throws CmdbException, SQLException
  {
    CmdbTypeName tn = instance.getTypeName();
    CmdbClass cls = (CmdbClass) modelManager.getModelType(new CmdbTypeName(tn.getPackage(), tn.getName(), "CLASS"));
    // The key is the class's primary key; without one, every basic property counts as part of the
    // key.
    CmdbClassKey key = cls.getPrimaryKeyName() == null ? null : cls.getKeyDefinition(cls.getPrimaryKeyName());
    ArrayList<CmdbProperty> keys = new ArrayList<CmdbProperty>();
    for (CmdbClassProperty p : columns(cls, modelManager))
    {
      CmdbProperty v = instance.getProperties() == null ? null : instance.getProperties().getProperty(p.getName());
      // Only properties the instance holds are included, in column order, so a missing key value
      // is left out rather than set to null.
      if (v != null && (key == null || java.util.Arrays.asList(key.getPropertyNames()).contains(p.getName())))
      {
        keys.add(v);
      }
    }
    return new CmdbInstanceName(tn.getPackage(), tn.getName(), "CLASS", new CmdbPropertyValueSet(keys.toArray(new CmdbProperty[0])),
                                instance.getCollectionGroup());
  }

  public void commit() throws CmdbException
  {
    // Commits through the context, which holds the connection every statement here uses.
    m_context.commit();
  }

  public void rollback() throws CmdbException
  {
    m_context.rollback();
  }

  // -- not offered by the repository's instance manager

  private static CmdbException notSupported()
  {
    // Returned rather than thrown, so each method below writes throw notSupported().
    return new CmdbException("CMDB_ERR_NOT_SUPPORTED");
  }

  public CmdbInstanceResultSet getAssociationInstances(CmdbInstanceName instanceName) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceResultSet getAssociationInstances(CmdbInstanceName instanceName, RAW cursor) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceRole[] getAssociatedInstances(CmdbInstanceName instanceName) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceResultSet getAssociatedInstances(CmdbInstanceName instanceName, String roleName) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceNameResultSet getAssociatedInstanceNames(CmdbInstanceName instanceName, String roleName) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceRole[] getAssociatedInstances(CmdbInstanceName instanceName, RAW cursor) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceResultSet getAssociatedInstances(CmdbInstanceName instanceName, String roleName, RAW cursor) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceNameResultSet getAssociatedInstanceNames(CmdbInstanceName instanceName, String roleName, RAW cursor)
    throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceRole[] getAssociatedInstances(CmdbInstanceName instanceName, int flags, String roleName, RAW cursor)
    throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceRole[] getAssociatedInstancesBatch(CmdbInstanceName instanceName, int flags, String[] roleNames, RAW cursor)
    throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceResultSet getRoleAssociationInstances(CmdbRoleName roleName) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceResultSet getHistoricalData(CmdbInstanceName instanceName) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbInstanceResultSet getInstances(CmdbCollectionGroup collectionGroup) throws CmdbException
  {
    throw notSupported();
  }

  public UniversalId beginCollection(UniversalId targetId, String collectionName, Timestamp collectionTimestamp) throws CmdbException
  {
    throw notSupported();
  }

  public int beginInstanceCollection(UniversalId collectionId, CmdbTypeName typeName, Timestamp collectionTimestamp,
                                     HashMap<String, UniversalId> instanceIds) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbCollectionGroup createCollectionGroup(Timestamp collectionTimestamp, UniversalId collectionId) throws CmdbException
  {
    throw notSupported();
  }

  public int endInstanceCollection(UniversalId collectionId, CmdbTypeName typeName, int instanceCount) throws CmdbException
  {
    throw notSupported();
  }

  public void endCollection(UniversalId collectionId) throws CmdbException
  {
    throw notSupported();
  }

  public void exportInstanceData(CmdbInstance[] instances, OutputStream os) throws CmdbException
  {
    throw notSupported();
  }

  public void importInstanceData(InputStream is, CmdbInstance[] instances) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbQueryResultSet queryInstanceData(String query) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbQueryResultSet queryInstanceData(CmdbInstancePattern ipattern) throws CmdbException
  {
    throw notSupported();
  }

  public CmdbValidationException[] validateInstance(CmdbInstance instance, boolean includeSuperclassExceptions) throws CmdbException
  {
    throw notSupported();
  }

  public String getInstanceDisplayString(CmdbInstance instance, Locale locale, Locale nlsLocale)
  {
    return instance.toString(locale);
  }

  public String getInstanceDisplayString(CmdbInstance instance, CmdbModelManager cmm, Locale locale, Locale nlsLocale,
                                         CmdbClass supertypeClass, boolean showClassName)
  {
    return instance.toString(locale);
  }
}
