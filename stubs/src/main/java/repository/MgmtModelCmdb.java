/*
 * Stand-in part of the repository database: package MGMT_MODEL_CMDB, the configuration model's
 * types (tables of 360_cmdb_model.sql). CREATE_TYPE takes a type as its object (MGMT_M_CLASSTYPE_C,
 * MGMT_M_IMPLICITASSOC_C, MGMT_M_STRING_C...), gives it an internal name (its name's first 28
 * letters and a number), keeps its parts in their tables, and makes the tables of a class whose data
 * the model manages; GET_TYPE makes the object of a type again, a class with the properties and keys
 * of the classes it extends and, for managed data, the reserved properties first. The names of
 * types are read as cursors of MGMT_M_TYPENAME_C. Errors carry the repository's codes (-20890...).
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.sql.CLOB;
import oracle.sql.STRUCT;

import org.h2.tools.SimpleResultSet;

/**
 * Keeps the configuration model's types in plain tables reached through Repository calls and
 * rebuilds the type objects from them on every read. Unlike a PL/SQL package in an Oracle
 * database, this stub's name searches return an in-memory H2 SimpleResultSet whose single TYPENAME
 * column holds MGMT_M_TYPENAME_C objects and is filled before the call returns. A database cursor
 * is not opened.
 */
public final class MgmtModelCmdb
{
  private MgmtModelCmdb() {}

  /** The reserved properties of a class whose data the model manages, with their basic types. */
  static final String[][] RESERVED = { { "cmdbIVID", "raw" }, { "cmdbDataVersion", "number" },
    { "cmdbClassName", "string" }, { "cmdbPackageName", "string" } };

  private static final String BASIC_PACKAGE = "oracle.sysman.types";

  /** The type of a package, kind and name (a class also names an association), or null. */
  public static STRUCT getType(Connection c, String packageName, String modelType, String typeName) throws SQLException
  {
    Map<String, Object> t = type(c, packageName, modelType, typeName);
    return t == null ? null : object(c, t);
  }

  /** Creates a type; one of that name is replaced when replace is set, else the call fails. */
  public static void createType(Connection c, STRUCT type, boolean replace) throws SQLException
  {
    String objectType = type.getSQLTypeName().substring(type.getSQLTypeName().indexOf('.') + 1);
    String modelType = modelType(objectType);
    Object[] a = type.getAttributes();
    String pkg = (String) a[5], name = (String) a[6];
    if (pkg == null || name == null) throw error(20903, "type without package or name");
    Map<String, Object> old = type(c, pkg, modelType, name);
    if (old != null && !replace) throw error(20893, "type " + pkg + ":" + name + " exists");
    String in = old != null ? (String) old.get("INTERNALNAME") : internalName(c, name);
    if (old != null) deleteParts(c, in);
    else
      Repository.update(c, "INSERT INTO MGMT_MODEL_TYPE (INTERNALNAME, PACKAGENAME, TYPENAME, MODELTYPE, OBJECTTYPE) VALUES (?, ?, ?, ?, ?)",
        in, pkg, name, modelType, objectType);
    Map<String, Object> v = new LinkedHashMap<String, Object>();
    v.put("DESCRIPTION", a[1]);
    v.put("NLSID", a[2]);
    v.put("AUTHOR", a[10]);
    v.put("VERSION", a[7] == null ? BigDecimal.ONE : a[7]);
    v.put("OBJECTTYPE", objectType);
    qualifiers(c, in, in, modelType, a[3]);
    if (modelType.equals("CLASS") || modelType.equals("ASSOCIATION"))
      createClass(c, in, objectType, a, v);
    else if (modelType.equals("LIST"))
    {
      String[] cols = { "ELEMENTTYPEPACKAGE", "ELEMENTMODELTYPE", "ELEMENTTYPENAME", "ELEMENTINTERNALTYPENAME", "MAXOCCURS", "MINOCCURS" };
      for (int i = 0; i < cols.length; i++)
        v.put(cols[i], a[11 + i]);
      Map<String, Object> e = type(c, (String) a[11], (String) a[12], (String) a[13]);
      if (e == null) throw error(20890, "element type " + a[11] + ":" + a[13] + " not found");
      v.put("ELEMENTINTERNALTYPENAME", e.get("INTERNALNAME"));
    }
    else if (modelType.equals("BASIC"))
    {
      v.put("BASETYPE", a[11]);
      String[] cols = objectType.equals("MGMT_M_STRING_C") ? new String[] { "MAXLEN", "MINLEN", "REGULAREXPRESSION" }
        : objectType.equals("MGMT_M_NUMBER_C") ? new String[] { "UNIT", "MEASUREPACKAGE", "MEASURENAME", "MEASUREINTERNALNAME", "RANGEMIN", "RANGEMAX" }
        : objectType.equals("MGMT_M_DATE_C") ? new String[] { "DATEFORMAT" }
        : objectType.equals("MGMT_M_BOOLEAN_C") ? new String[0] : new String[] { "MAXLEN", "MINLEN" };
      for (int i = 0; i < cols.length; i++)
        v.put(cols[i], a[12 + i]);
      int enums = objectType.equals("MGMT_M_STRING_C") ? 15 : objectType.equals("MGMT_M_NUMBER_C") ? 18 : -1;
      if (enums > 0)
      {
        Object[] items = Repository.elements(a[enums]);
        for (int i = 0; i < items.length; i++)
          Repository.update(c, "INSERT INTO MGMT_MODEL_ENUMERATION (INTERNALNAME, POSITION, STRINGVALUE, NUMBERVALUE) VALUES (?, ?, ?, ?)",
            in, i + 1, items[i] instanceof String ? items[i] : null, items[i] instanceof BigDecimal ? items[i] : null);
      }
    }
    StringBuilder set = new StringBuilder("UPDATE MGMT_MODEL_TYPE SET LASTUPDATED = CURRENT_TIMESTAMP");
    for (String col : v.keySet())
      set.append(", ").append(col).append(" = ?");
    List<Object> binds = new ArrayList<Object>(v.values());
    binds.add(in);
    Repository.update(c, set.append(" WHERE INTERNALNAME = ?").toString(), binds.toArray());
  }

  /** Deletes a type that no other type extends, refers to or holds as a property. */
  public static void deleteType(Connection c, String packageName, String modelType, String typeName) throws SQLException
  {
    Map<String, Object> t = type(c, packageName, modelType, typeName);
    if (t == null) throw error(20903, "type " + packageName + ":" + typeName + " not found");
    String in = (String) t.get("INTERNALNAME");
    if (!Repository.rows(c, "SELECT 1 FROM MGMT_MODEL_CLASS_EXTENDS WHERE PARENTINTERNALNAME = ?", in).isEmpty())
      throw error(20892, "class " + typeName + " has subclasses");
    if (!Repository.rows(c, "SELECT 1 FROM MGMT_MODEL_REFERENCE WHERE REFERENCEDINTERNALNAME = ? UNION ALL SELECT 1 FROM MGMT_MODEL_PROPERTY"
      + " WHERE TYPEPACKAGENAME = ? AND TYPETYPENAME = ? AND PARENTINTERNALNAME <> ?", in, packageName, typeName, in).isEmpty())
      throw error(20900, "type " + typeName + " is in use");
    deleteParts(c, in);
    Repository.update(c, "DELETE FROM MGMT_MODEL_TYPE WHERE INTERNALNAME = ?", in);
    Repository.update(c, "DROP TABLE IF EXISTS \"" + in + "\"");
    Repository.update(c, "DROP TABLE IF EXISTS \"" + in + "S\"");
  }

  /** The names of the types whose given parts (null: any) are those given. */
  public static ResultSet enumerateTypeNames(Connection c, String packageName, String modelType, String typeName) throws SQLException
  {
    return names(c, "SELECT PACKAGENAME, MODELTYPE, TYPENAME, INTERNALNAME FROM MGMT_MODEL_TYPE WHERE PACKAGENAME = NVL(?, PACKAGENAME)"
      + " AND MODELTYPE = NVL(?, MODELTYPE) AND TYPENAME = NVL(?, TYPENAME) ORDER BY PACKAGENAME, TYPENAME", packageName, modelType, typeName);
  }

  /** The names of the types whose given parts (null: any) match those regular expressions. */
  public static ResultSet searchTypeNames(Connection c, String packageName, String modelType, String typeName) throws SQLException
  {
    return names(c, "SELECT PACKAGENAME, MODELTYPE, TYPENAME, INTERNALNAME FROM MGMT_MODEL_TYPE WHERE REGEXP_LIKE(PACKAGENAME, NVL(?, '.*'))"
      + " AND REGEXP_LIKE(MODELTYPE, NVL(?, '.*')) AND REGEXP_LIKE(TYPENAME, NVL(?, '.*')) ORDER BY PACKAGENAME, TYPENAME", packageName, modelType, typeName);
  }

  /** The names of the classes that extend a class, and with deep those that extend them. */
  public static ResultSet enumerateSubtypeNames(Connection c, String packageName, String typeName, boolean deep) throws SQLException
  {
    Map<String, Object> t = type(c, packageName, "CLASS", typeName);
    List<String> found = new ArrayList<String>();
    if (t != null)
      for (int i = -1; i < found.size() && (deep || i < 0); i++)
        for (Object[] r : Repository.rows(c, "SELECT INTERNALNAME FROM MGMT_MODEL_CLASS_EXTENDS WHERE PARENTINTERNALNAME = ? ORDER BY INTERNALNAME",
          i < 0 ? t.get("INTERNALNAME") : found.get(i)))
          if (!found.contains(r[0])) found.add((String) r[0]);
    SimpleResultSet rs = names();
    for (String in : found)
      for (Object[] r : Repository.rows(c, "SELECT PACKAGENAME, MODELTYPE, TYPENAME, INTERNALNAME FROM MGMT_MODEL_TYPE WHERE INTERNALNAME = ?", in))
        rs.addRow(Repository.struct("MGMT_M_TYPENAME_C", r));
    return rs;
  }

  // -- the type objects

  private static Map<String, Object> type(Connection c, String pkg, String modelType, String name) throws SQLException
  {
    List<Map<String, Object>> r = maps(c, "SELECT * FROM MGMT_MODEL_TYPE WHERE PACKAGENAME = ? AND TYPENAME = ?"
      + " AND (MODELTYPE = ? OR MODELTYPE = 'ASSOCIATION' AND ? = 'CLASS')", pkg, name, modelType, modelType);
    return r.isEmpty() ? null : r.get(0);
  }

  static String modelType(String objectType)
  {
    switch (objectType)
    {
      case "MGMT_M_CLASSTYPE_C": return "CLASS";
      case "MGMT_M_IMPLICITASSOC_C": case "MGMT_M_EXPLICITASSOC_C": return "ASSOCIATION";
      case "MGMT_M_LISTTYPE_C": return "LIST";
      case "MGMT_M_MEASURE_C": return "MEASURE";
      default: return "BASIC";
    }
  }

  private static STRUCT object(Connection c, Map<String, Object> t) throws SQLException
  {
    String in = (String) t.get("INTERNALNAME"), ot = (String) t.get("OBJECTTYPE");
    List<Object> a = new ArrayList<Object>(Arrays.asList(in, t.get("DESCRIPTION"), t.get("NLSID"), qualifiers(c, in, in),
      t.get("POSTINITDONE"), t.get("PACKAGENAME"), t.get("TYPENAME"), t.get("VERSION"), t.get("CREATEDDATE"), t.get("LASTUPDATED"),
      t.get("AUTHOR")));
    String[] cols;
    switch (ot)
    {
      case "MGMT_M_CLASSTYPE_C": case "MGMT_M_EXPLICITASSOC_C": case "MGMT_M_IMPLICITASSOC_C":
        List<Map<String, Object>> chain = ancestors(c, t);
        a.addAll(Arrays.asList(t.get("ISABSTRACT"), t.get("ISFINAL"), parents(c, in), properties(c, t, chain), t.get("ISMANAGEDENTITY"),
          keys(c, chain), t.get("PRIMARYKEY"), t.get("UIDPROPERTYNAME"), Repository.struct("MGMT_M_PHYSICALIMPL_C", t.get("ISMANAGEDDATA"),
            t.get("TABLEVIEWNAME"), t.get("BASEQUERY"), t.get("HIERARCHICALQUERY"), t.get("ACCESSPROTOCOLDEFINITION"))));
        if (!ot.equals("MGMT_M_CLASSTYPE_C"))
          a.addAll(Arrays.asList(t.get("ASSOCIATIONTYPE"), t.get("AGGREGATEROLE"), roles(c, in)));
        if (ot.equals("MGMT_M_IMPLICITASSOC_C")) a.add(t.get("IMPLICITROLE"));
        return Repository.struct(ot, a.toArray());
      case "MGMT_M_LISTTYPE_C":
        cols = new String[] { "ELEMENTTYPEPACKAGE", "ELEMENTMODELTYPE", "ELEMENTTYPENAME", "ELEMENTINTERNALTYPENAME", "MAXOCCURS", "MINOCCURS" };
        break;
      case "MGMT_M_MEASURE_C":
        cols = new String[] { "UNITS" };
        break;
      case "MGMT_M_STRING_C":
        cols = new String[] { "BASETYPE", "MAXLEN", "MINLEN", "REGULAREXPRESSION", "STRINGVALUE" };
        break;
      case "MGMT_M_NUMBER_C":
        cols = new String[] { "BASETYPE", "UNIT", "MEASUREPACKAGE", "MEASURENAME", "MEASUREINTERNALNAME", "RANGEMIN", "RANGEMAX", "NUMBERVALUE" };
        break;
      case "MGMT_M_DATE_C":
        cols = new String[] { "BASETYPE", "DATEFORMAT" };
        break;
      case "MGMT_M_BOOLEAN_C":
        cols = new String[] { "BASETYPE" };
        break;
      default:
        cols = new String[] { "BASETYPE", "MAXLEN", "MINLEN" };
    }
    for (String col : cols)
      if (col.endsWith("VALUE"))
      {
        List<Object> items = new ArrayList<Object>();
        for (Object[] r : Repository.rows(c, "SELECT " + col + " FROM MGMT_MODEL_ENUMERATION WHERE INTERNALNAME = ? ORDER BY POSITION", in))
          items.add(r[0]);
        a.add(items.isEmpty() ? null : Repository.array(col.startsWith("S") ? "MGMT_M_ENUMSTRINGITEMS_C" : "MGMT_M_ENUMNUMBERITEMS_C", items.toArray()));
      }
      else
        a.add(t.get(col));
    return Repository.struct(ot, a.toArray());
  }

  /** The class and the classes it extends, deepest ancestor first. */
  private static List<Map<String, Object>> ancestors(Connection c, Map<String, Object> t) throws SQLException
  {
    List<Map<String, Object>> chain = new ArrayList<Map<String, Object>>();
    for (Map<String, Object> p : maps(c, "SELECT t.* FROM MGMT_MODEL_CLASS_EXTENDS e JOIN MGMT_MODEL_TYPE t ON t.INTERNALNAME = e.PARENTINTERNALNAME"
      + " WHERE e.INTERNALNAME = ? ORDER BY e.POSITION", t.get("INTERNALNAME")))
      for (Map<String, Object> a : ancestors(c, p))
        if (!names(chain).contains(a.get("INTERNALNAME"))) chain.add(a);
    chain.add(t);
    return chain;
  }

  private static Set<Object> names(List<Map<String, Object>> types)
  {
    Set<Object> r = new LinkedHashSet<Object>();
    for (Map<String, Object> t : types)
      r.add(t.get("INTERNALNAME"));
    return r;
  }

  private static Object parents(Connection c, String in) throws SQLException
  {
    List<Object> r = new ArrayList<Object>();
    for (Object[] p : Repository.rows(c, "SELECT t.PACKAGENAME, t.MODELTYPE, t.TYPENAME, t.INTERNALNAME FROM MGMT_MODEL_CLASS_EXTENDS e"
      + " JOIN MGMT_MODEL_TYPE t ON t.INTERNALNAME = e.PARENTINTERNALNAME WHERE e.INTERNALNAME = ? ORDER BY e.POSITION", in))
      r.add(Repository.struct("MGMT_M_TYPENAME_C", p));
    return r.isEmpty() ? null : Repository.array("MGMT_M_TYPENAME_LIST_C", r.toArray());
  }

  private static Object properties(Connection c, Map<String, Object> t, List<Map<String, Object>> chain) throws SQLException
  {
    List<Object> r = new ArrayList<Object>();
    if (managed(t))
    {
      String root = (String) t.get("INTERNALNAME");
      for (Map<String, Object> a : chain)
        if (managed(a)) { root = (String) a.get("INTERNALNAME"); break; }
      Object hidden = Repository.array("MGMT_M_QUALIFIERS_C", new Object[] { Repository.struct("MGMT_M_QUALIFIER_C", "UI_ON", "0", null, null) });
      for (String[] p : RESERVED)
        r.add(Repository.struct("MGMT_M_PROPERTY_C", p[0], null, null, hidden, p[0], BASIC_PACKAGE, "BASIC", p[1], 0, 0, null, root, 1, 0,
          null, null));
    }
    for (Map<String, Object> a : chain)
    {
      String in = (String) a.get("INTERNALNAME");
      for (Map<String, Object> p : maps(c, "SELECT * FROM MGMT_MODEL_PROPERTY WHERE PARENTINTERNALNAME = ? ORDER BY POSITION", in))
        r.add(Repository.struct("MGMT_M_PROPERTY_C", p.get("INTERNALNAME"), p.get("DESCRIPTION"), p.get("NLSID"),
          qualifiers(c, in, p.get("INTERNALNAME")), p.get("PROPERTYNAME"), p.get("TYPEPACKAGENAME"), p.get("TYPEMODELTYPE"),
          p.get("TYPETYPENAME"), p.get("ISREQUIRED"), p.get("ISUSERPROVIDED"), p.get("UNKNOWNVALUE"), in, p.get("ISREADONLY"),
          p.get("ISBAG"), p.get("BASETYPENAME"), p.get("DEFAULTVALUE")));
    }
    return r.isEmpty() ? null : Repository.array("MGMT_M_PROPERTIES_C", r.toArray());
  }

  private static boolean managed(Map<String, Object> t)
  {
    return !"MGMT_M_IMPLICITASSOC_C".equals(t.get("OBJECTTYPE")) && t.get("ISMANAGEDDATA") != null
      && ((BigDecimal) t.get("ISMANAGEDDATA")).intValue() == 1;
  }

  private static Object keys(Connection c, List<Map<String, Object>> chain) throws SQLException
  {
    List<Object> r = new ArrayList<Object>();
    for (Map<String, Object> a : chain)
    {
      Map<String, List<Object>> keys = new LinkedHashMap<String, List<Object>>();
      Map<String, Object> enforce = new HashMap<String, Object>();
      for (Object[] k : Repository.rows(c, "SELECT KEYNAME, DONOTENFORCE, POSITION, PROPERTYNAME FROM MGMT_MODEL_CLASS_KEY"
        + " WHERE PARENTINTERNALNAME = ? ORDER BY KEYNAME, POSITION", a.get("INTERNALNAME")))
      {
        if (!keys.containsKey(k[0])) keys.put((String) k[0], new ArrayList<Object>());
        enforce.put((String) k[0], k[1]);
        keys.get(k[0]).add(Repository.struct("MGMT_M_KEYPROPERTY_C", k[2], k[3], k[3]));
      }
      for (String k : keys.keySet())
        r.add(Repository.struct("MGMT_M_CLASSKEY_C", k, Repository.array("MGMT_M_KEYPROPERTIES_C", keys.get(k).toArray()),
          a.get("INTERNALNAME"), enforce.get(k)));
    }
    return r.isEmpty() ? null : Repository.array("MGMT_M_CLASSKEYS_C", r.toArray());
  }

  private static Object roles(Connection c, String in) throws SQLException
  {
    List<Object> r = new ArrayList<Object>();
    for (Map<String, Object> ref : maps(c, "SELECT * FROM MGMT_MODEL_REFERENCE WHERE ASSOCIATIONINTERNALNAME = ? ORDER BY POSITION", in))
    {
      List<Object> pm = new ArrayList<Object>();
      for (Object[] m : Repository.rows(c, "SELECT ASSOCIATIONPROPERTY, REFERENCEDPROPERTY FROM MGMT_MODEL_PROPERTY_MAP"
        + " WHERE ASSOCIATIONINTERNALNAME = ? AND ROLE = ? ORDER BY POSITION", in, ref.get("ROLE")))
        pm.add(Repository.struct("MGMT_M_PROPERTYMAP_C", m));
      r.add(Repository.struct("MGMT_M_ASSOCIATIONROLE_C", ref.get("REFERENCEDPACKAGE"), ref.get("REFERENCEDNAME"),
        ref.get("REFERENCEDINTERNALNAME"), ref.get("ROLE"), ref.get("MAXCARDINALITY"), ref.get("MINCARDINALITY"), ref.get("REFERENCEDKEY"),
        pm.isEmpty() ? null : Repository.array("MGMT_M_PROPERTYMAPS_C", pm.toArray())));
    }
    return r.isEmpty() ? null : Repository.array("MGMT_M_ASSOCIATIONROLES_C", r.toArray());
  }

  private static Object qualifiers(Connection c, Object parent, Object in) throws SQLException
  {
    List<Object> r = new ArrayList<Object>();
    for (Object[] q : Repository.rows(c, "SELECT QUALIFIERNAME, QUALIFIERVALUE, ENTITYMODELTYPE, ENTITYNAME FROM MGMT_MODEL_QUALIFIER"
      + " WHERE PARENTINTERNALNAME = ? AND INTERNALNAME = ? ORDER BY QUALIFIERNAME", parent, in))
      r.add(Repository.struct("MGMT_M_QUALIFIER_C", q));
    return r.isEmpty() ? null : Repository.array("MGMT_M_QUALIFIERS_C", r.toArray());
  }

  // -- creating

  private static void createClass(Connection c, String in, String objectType, Object[] a, Map<String, Object> v) throws SQLException
  {
    String[] cols = { "ISABSTRACT", "ISFINAL", null, null, "ISMANAGEDENTITY", null, "PRIMARYKEY", "UIDPROPERTYNAME" };
    for (int i = 0; i < cols.length; i++)
      if (cols[i] != null) v.put(cols[i], a[11 + i]);
    Object[] phys = a.length > 19 && a[19] != null ? ((STRUCT) a[19]).getAttributes() : new Object[5];
    boolean implicit = objectType.equals("MGMT_M_IMPLICITASSOC_C");
    v.put("ISMANAGEDDATA", implicit ? BigDecimal.ZERO : phys[0] == null ? BigDecimal.ONE : phys[0]);
    v.put("TABLEVIEWNAME", phys[1]);
    String[] clobs = { "BASEQUERY", "HIERARCHICALQUERY", "ACCESSPROTOCOLDEFINITION" };
    for (int i = 0; i < clobs.length; i++)
      v.put(clobs[i], phys[2 + i] instanceof CLOB ? ((CLOB) phys[2 + i]).stringValue() : phys[2 + i]);
    int pos = 0;
    for (Object p : Repository.elements(a[13]))
    {
      Object[] n = ((STRUCT) p).getAttributes();
      Map<String, Object> parent = type(c, (String) n[0], "CLASS", (String) n[2]);
      if (parent == null) throw error(20895, "class " + n[0] + ":" + n[2] + " to extend not found");
      Repository.update(c, "INSERT INTO MGMT_MODEL_CLASS_EXTENDS (INTERNALNAME, PARENTINTERNALNAME, POSITION) VALUES (?, ?, ?)",
        in, parent.get("INTERNALNAME"), ++pos);
    }
    pos = 0;
    for (Object p : Repository.elements(a[14]))
    {
      Object[] n = ((STRUCT) p).getAttributes();
      if (reserved((String) n[4]) != null) continue;
      if (type(c, (String) n[5], (String) n[6], (String) n[7]) == null)
        throw error(20890, "type " + n[5] + ":" + n[7] + " of property " + n[4] + " not found");
      String pin = n[0] != null ? (String) n[0] : (String) n[4];
      Repository.update(c, "INSERT INTO MGMT_MODEL_PROPERTY (PARENTINTERNALNAME, POSITION, PROPERTYNAME, INTERNALNAME, DESCRIPTION, NLSID,"
        + " TYPEPACKAGENAME, TYPEMODELTYPE, TYPETYPENAME, ISREQUIRED, ISUSERPROVIDED, UNKNOWNVALUE, ISREADONLY, ISBAG, BASETYPENAME, DEFAULTVALUE)"
        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, NVL(?, 0), NVL(?, 0), ?, NVL(?, 0), NVL(?, 0), ?, ?)", in, ++pos, n[4], pin, n[1], n[2], n[5], n[6],
        n[7], n[8], n[9], n[10], n[12], n[13], n[14], n[15]);
      qualifiers(c, in, pin, "PROPERTY", n[3]);
    }
    for (Object k : Repository.elements(a[16]))
    {
      Object[] n = ((STRUCT) k).getAttributes();
      for (Object kp : Repository.elements(n[1]))
      {
        Object[] p = ((STRUCT) kp).getAttributes();
        Repository.update(c, "INSERT INTO MGMT_MODEL_CLASS_KEY (PARENTINTERNALNAME, KEYNAME, DONOTENFORCE, POSITION, PROPERTYNAME)"
          + " VALUES (?, ?, NVL(?, 0), ?, ?)", in, n[0], n[3], p[0], p[1]);
      }
    }
    if (!objectType.equals("MGMT_M_CLASSTYPE_C"))
    {
      v.put("ASSOCIATIONTYPE", a[20]);
      v.put("AGGREGATEROLE", a[21]);
      if (implicit) v.put("IMPLICITROLE", a[23]);
      pos = 0;
      for (Object ref : Repository.elements(a[22]))
      {
        Object[] r = ((STRUCT) ref).getAttributes();
        Map<String, Object> refd = type(c, (String) r[0], "CLASS", (String) r[1]);
        if (refd == null) throw error(20895, "class " + r[0] + ":" + r[1] + " of role " + r[3] + " not found");
        Repository.update(c, "INSERT INTO MGMT_MODEL_REFERENCE (ASSOCIATIONINTERNALNAME, POSITION, ROLE, REFERENCEDPACKAGE, REFERENCEDNAME,"
          + " REFERENCEDINTERNALNAME, MAXCARDINALITY, MINCARDINALITY, REFERENCEDKEY) VALUES (?, ?, ?, ?, ?, ?, NVL(?, -1), NVL(?, 0), ?)",
          in, ++pos, r[3], r[0], r[1], refd.get("INTERNALNAME"), r[4], r[5], r[6]);
        int mp = 0;
        for (Object m : Repository.elements(r[7]))
        {
          Object[] pm = ((STRUCT) m).getAttributes();
          Repository.update(c, "INSERT INTO MGMT_MODEL_PROPERTY_MAP (ASSOCIATIONINTERNALNAME, ROLE, POSITION, ASSOCIATIONPROPERTY, REFERENCEDPROPERTY,"
            + " REFERENCEDINTERNALNAME) VALUES (?, ?, ?, ?, ?, ?)", in, r[3], ++mp, pm[0], pm[1], refd.get("INTERNALNAME"));
        }
      }
    }
    if (!implicit && ((BigDecimal) v.get("ISMANAGEDDATA")).intValue() == 1)
      storage(c, in);
  }

  /** The tables of a managed class's instances and saved copies, with a column a basic property. */
  private static void storage(Connection c, String in) throws SQLException
  {
    Map<String, Object> t = maps(c, "SELECT * FROM MGMT_MODEL_TYPE WHERE INTERNALNAME = ?", in).get(0);
    Map<String, String> cols = new LinkedHashMap<String, String>();
    for (String[] r : RESERVED)
      cols.put(r[0], sqlType(r[1]));
    for (Map<String, Object> a : ancestors(c, t))
      for (Object[] p : Repository.rows(c, "SELECT p.PROPERTYNAME, b.OBJECTTYPE FROM MGMT_MODEL_PROPERTY p JOIN MGMT_MODEL_TYPE b"
        + " ON b.PACKAGENAME = p.TYPEPACKAGENAME AND b.TYPENAME = p.TYPETYPENAME AND b.MODELTYPE = 'BASIC' WHERE p.PARENTINTERNALNAME = ?"
        + " ORDER BY p.POSITION", a.get("INTERNALNAME")))
        cols.put((String) p[0], sqlType(((String) p[1]).replaceAll("MGMT_M_|_C", "").toLowerCase()));
    for (String table : new String[] { in, in + "S" })
    {
      Repository.update(c, "CREATE TABLE IF NOT EXISTS \"" + table + "\" (\"cmdbIVID\" RAW(16) NOT NULL"
        + (table.equals(in) ? " PRIMARY KEY" : ", \"cmdbSnapshotGuid\" RAW(16)") + ")");
      for (Map.Entry<String, String> col : cols.entrySet())
        Repository.update(c, "ALTER TABLE \"" + table + "\" ADD COLUMN IF NOT EXISTS \"" + col.getKey() + "\" " + col.getValue());
    }
  }

  private static String sqlType(String basic)
  {
    switch (basic)
    {
      case "number": return "NUMBER";
      case "boolean": return "NUMBER(1)";
      case "date": return "TIMESTAMP WITH TIME ZONE";
      case "raw": return "RAW(2000)";
      case "clob": return "CLOB";
      default: return "VARCHAR2(4000)";
    }
  }

  private static String[] reserved(String name)
  {
    for (String[] r : RESERVED)
      if (r[0].equals(name)) return r;
    return null;
  }

  private static void qualifiers(Connection c, String parent, String in, String objectType, Object quals) throws SQLException
  {
    for (Object q : Repository.elements(quals))
    {
      Object[] v = ((STRUCT) q).getAttributes();
      Repository.update(c, "INSERT INTO MGMT_MODEL_QUALIFIER (PARENTINTERNALNAME, INTERNALNAME, OBJECTTYPE, QUALIFIERNAME, QUALIFIERVALUE,"
        + " ENTITYMODELTYPE, ENTITYNAME) VALUES (?, ?, ?, ?, ?, ?, ?)", parent, in, objectType, v[0], v[1], v[2], v[3]);
    }
  }

  private static void deleteParts(Connection c, String in) throws SQLException
  {
    for (String sql : new String[] { "DELETE FROM MGMT_MODEL_CLASS_EXTENDS WHERE INTERNALNAME = ?",
      "DELETE FROM MGMT_MODEL_PROPERTY WHERE PARENTINTERNALNAME = ?", "DELETE FROM MGMT_MODEL_CLASS_KEY WHERE PARENTINTERNALNAME = ?",
      "DELETE FROM MGMT_MODEL_REFERENCE WHERE ASSOCIATIONINTERNALNAME = ?", "DELETE FROM MGMT_MODEL_PROPERTY_MAP WHERE ASSOCIATIONINTERNALNAME = ?",
      "DELETE FROM MGMT_MODEL_QUALIFIER WHERE PARENTINTERNALNAME = ?", "DELETE FROM MGMT_MODEL_ENUMERATION WHERE INTERNALNAME = ?" })
      Repository.update(c, sql, in);
  }

  /** The first 28 letters of the name and the first number that no type's internal name has. */
  private static String internalName(Connection c, String name) throws SQLException
  {
    String base = name.replaceAll("[^A-Za-z0-9_]", "");
    base = base.substring(0, Math.min(28, base.length()));
    for (int i = 0; i < 100; i++)
    {
      String in = base + (i < 10 ? "0" : "") + i;
      if (Repository.rows(c, "SELECT 1 FROM MGMT_MODEL_TYPE WHERE INTERNALNAME = ?", in).isEmpty()) return in;
    }
    throw error(20901, "no internal name left for " + name);
  }

  private static SQLException error(int code, String message)
  {
    return new SQLException("ORA-" + code + ": " + message, "72000", code);
  }

  private static SimpleResultSet names()
  {
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("TYPENAME", Types.JAVA_OBJECT, 0, 0);
    return rs;
  }

  private static ResultSet names(Connection c, String sql, Object... binds) throws SQLException
  {
    SimpleResultSet rs = names();
    for (Object[] r : Repository.rows(c, sql, binds))
      rs.addRow(Repository.struct("MGMT_M_TYPENAME_C", r));
    return rs;
  }

  /** The rows of a query, each as its column values by column name (dates as Timestamp, CLOBs as text). */
  private static List<Map<String, Object>> maps(Connection c, String sql, Object... binds) throws SQLException
  {
    PreparedStatement p = c.prepareStatement(sql);
    try
    {
      for (int i = 0; i < binds.length; i++)
        p.setObject(i + 1, binds[i]);
      ResultSet rs = p.executeQuery();
      ResultSetMetaData md = rs.getMetaData();
      List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
      while (rs.next())
      {
        Map<String, Object> r = new HashMap<String, Object>();
        for (int i = 1; i <= md.getColumnCount(); i++)
        {
          Object v = rs.getObject(i);
          if (v instanceof java.util.Date || v instanceof java.time.temporal.Temporal) v = rs.getTimestamp(i);
          else if (v instanceof java.sql.Clob) v = rs.getString(i);
          r.put(md.getColumnLabel(i).toUpperCase(), v);
        }
        out.add(r);
      }
      return out;
    }
    finally
    {
      p.close();
    }
  }
}
