/*
 * Stand-in for the repository's PL/SQL package MGMT_DLIB_XML: the software library's store of
 * entity revisions. A revision comes as its library XML document (one package, directive,
 * procedure or profile under document/entities); the entity's row (MGMT_DLIB_ENTITIES, by URN
 * namespace.name) is made or updated from it, and the revision row (MGMT_DLIB_ENTITY_REVISIONS)
 * keeps the XML with the values that the library reads and searches: a committed revision is
 * URN?rev=N, a working copy URN?rev=N&label=L&v=V, saved again in place with V one more. A
 * package's parent (parent@referencedEntity) is its PARENT_REV_GUID; its entity properties go to
 * MGMT_DLIB_ENTITY_PROPERTIES. Deletes are refused (can delete N, the reason and
 * the URN in the way) for an entity or revision that is missing (ABSENCE), that a package extends
 * (PROGENY) or that another revision names in its XML (REFERENCE).
 */
package repository;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import oracle.sql.RAW;

public final class MgmtDlibXml
{
  private MgmtDlibXml() {}

  /**
   * INSERTXMLDOC(xml, working copy label, created on, oracle authored Y/N, previous URN, OUT URN):
   * stores the revision of the document, a working copy when a label is given.
   */
  public static void insertXMLDoc(Connection c, String xml, String label, Timestamp createdOn, String oracleAuthored,
                                  String previousUrn, Out urn) throws SQLException
  {
    Element e = entity(xml);
    String type = e.getLocalName().toUpperCase(), entityUrn = e.getAttribute("namespace") + "." + e.getAttribute("name");
    int revision = Integer.parseInt(e.getAttribute("revision"));
    String user = MgmtUser.getCurrentEmUser(c);
    String owner = e.getAttribute("createdBy").isEmpty() ? user : e.getAttribute("createdBy");
    Element name = child(e, "displayName"), description = child(e, "description"), parent = child(e, "parent");
    String path = child(e, "directory") == null ? "/" : text(child(e, "directory")).trim();
    List<Object[]> dir = Repository.rows(c, "SELECT DIRECTORY_GUID FROM MGMT_DLIB_DIRECTORIES WHERE CANONICAL_PATH = ?", path);
    if (dir.isEmpty()) throw new SQLException("ORA-20000: no library directory " + path, "72000", 20000);
    List<Object[]> parentRev = parent == null ? List.of()
      : Repository.rows(c, "SELECT REVISION_GUID, ENTITY_GUID FROM MGMT_DLIB_ENTITY_REVISIONS WHERE URN = ?", parent.getAttribute("referencedEntity"));
    List<Object> values = new ArrayList<Object>(Arrays.asList(dir.get(0)[0], e.getAttribute("visibility"), text(name),
      attr(name, "NLSID"), attr(name, "resource"), text(description), attr(description, "NLSID"), attr(description, "resource"),
      owner, user, flag(e.getAttribute("private")), blank(e.getAttribute("application")), oracleAuthored == null ? "N" : oracleAuthored,
      parentRev.isEmpty() ? null : parentRev.get(0)[1], entityUrn));
    if (Repository.update(c, "UPDATE MGMT_DLIB_ENTITIES SET DIRECTORY = ?, VISIBILITY = ?, DISPLAY_NAME = ?, DISPLAY_NAME_ID = ?,"
      + " DISPLAY_NAME_RES = ?, DESCRIPTION = ?, DESCRIPTION_ID = ?, DESCRIPTION_RES = ?, OWNER = ?, LAST_UPDATED_BY = ?, PRIVATE = ?,"
      + " APPLICATION = ?, ORACLE_AUTHORED = ?, PARENT_GUID = ?, LAST_UPDATED = SYSDATE WHERE URN = ?", values.toArray()) == 0)
    {
      values.addAll(Arrays.asList(type, e.getAttribute("name"), e.getAttribute("namespace"), owner));
      Repository.update(c, "INSERT INTO MGMT_DLIB_ENTITIES (DIRECTORY, VISIBILITY, DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES,"
        + " DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, OWNER, LAST_UPDATED_BY, PRIVATE, APPLICATION, ORACLE_AUTHORED, PARENT_GUID,"
        + " URN, ENTITY_TYPE, NAME, NAMESPACE, CREATED_BY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        values.toArray());
    }
    Object entityGuid = Repository.rows(c, "SELECT ENTITY_GUID FROM MGMT_DLIB_ENTITIES WHERE URN = ?", entityUrn).get(0)[0];

    List<Object[]> copy = label == null ? List.of() : Repository.rows(c, "SELECT REVISION_GUID, WORKING_COPY_REV"
      + " FROM MGMT_DLIB_ENTITY_REVISIONS WHERE ENTITY_GUID = ? AND WORKING_COPY_LABEL = ?", entityGuid, label);
    int v = copy.isEmpty() ? 1 : ((BigDecimal) copy.get(0)[1]).intValue() + 1;
    String revUrn = entityUrn + "?rev=" + revision + (label == null ? "" : "&label=" + label + "&v=" + v);
    if (label == null && !Repository.rows(c, "SELECT 1 FROM MGMT_DLIB_ENTITY_REVISIONS WHERE URN = ?", revUrn).isEmpty())
      throw new SQLException("ORA-00001: unique constraint violated: revision " + revUrn + " exists", "23000", 1);
    List<Object> rev = new ArrayList<Object>(Arrays.asList(revision, label == null ? null : v, revUrn, xml,
      flag(e.getAttribute("deployable")), flag(e.getAttribute("template")), blank(e.getAttribute("maturityStatus")),
      parentRev.isEmpty() ? null : parentRev.get(0)[0]));
    byte[] revisionGuid;
    if (copy.isEmpty())
    {
      revisionGuid = Repository.guid();
      rev.addAll(Arrays.asList(revisionGuid, entityGuid, label, createdOn));
      Repository.update(c, "INSERT INTO MGMT_DLIB_ENTITY_REVISIONS (REVISION, WORKING_COPY_REV, URN, XML, DEPLOYABLE, TEMPLATE,"
        + " MATURITY_STATUS, PARENT_REV_GUID, REVISION_GUID, ENTITY_GUID, WORKING_COPY_LABEL, CREATED_ON, LAST_UPDATED)"
        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, NVL(?, SYSDATE), SYSDATE)", rev.toArray());
    }
    else
    {
      revisionGuid = (byte[]) copy.get(0)[0];
      rev.add(revisionGuid);
      Repository.update(c, "UPDATE MGMT_DLIB_ENTITY_REVISIONS SET REVISION = ?, WORKING_COPY_REV = ?, URN = ?, XML = ?, DEPLOYABLE = ?,"
        + " TEMPLATE = ?, MATURITY_STATUS = ?, PARENT_REV_GUID = ?, LAST_UPDATED = SYSDATE WHERE REVISION_GUID = ?", rev.toArray());
    }
    Repository.update(c, "DELETE FROM MGMT_DLIB_ENTITY_PROPERTIES WHERE REVISION_GUID = ?", revisionGuid);
    Element props = child(e, "additionalEntityProperties");
    for (Node p = props == null ? null : props.getFirstChild(); p != null; p = p.getNextSibling())
      if (p instanceof Element)
      {
        Element pe = (Element) p, value = child(pe, "assignment");
        Repository.update(c, "INSERT INTO MGMT_DLIB_ENTITY_PROPERTIES (REVISION_GUID, PROPERTY_NAME, DISPLAY_NAME, SEARCHABLE,"
          + " PROPERTY_VALUE) VALUES (?, ?, ?, ?, ?)", revisionGuid, pe.getAttribute("name"), blank(text(child(pe, "displayName"))),
          flag(pe.getAttribute("searchable")), value == null ? null : value.getTextContent().trim());
      }
    urn.value = revUrn;
  }

  /** DELETEENTITY(entity GUID, URN, OUT can delete, OUT reason, OUT URN in the way): deletes the entity with its revisions. */
  public static void deleteEntity(Connection c, String guid, String urn, Out canDelete, Out reason, Out by) throws SQLException
  {
    List<Object[]> revs = entityRevisions(c, guid, urn);
    if (check(c, revs, canDelete, reason, by, urn))
      for (Object[] r : revs)
        delete(c, r);
  }

  /** CHECKDELETEENTITY: whether the entity can be deleted, as DELETEENTITY answers it. */
  public static void checkDeleteEntity(Connection c, String guid, String urn, Out canDelete, Out reason, Out by) throws SQLException
  {
    check(c, entityRevisions(c, guid, urn), canDelete, reason, by, urn);
  }

  /** DELETEENTITYREVISION(revision GUID, URN, OUT...): deletes the revision, and its entity with its last revision. */
  public static void deleteEntityRevision(Connection c, String guid, String urn, Out canDelete, Out reason, Out by) throws SQLException
  {
    List<Object[]> revs = revision(c, guid, urn);
    if (check(c, revs, canDelete, reason, by, urn))
      delete(c, revs.get(0));
  }

  /** CHECKDELETEENTITYREVISION: whether the revision can be deleted. */
  public static void checkDeleteEntityRevision(Connection c, String guid, String urn, Out canDelete, Out reason, Out by)
    throws SQLException
  {
    check(c, revision(c, guid, urn), canDelete, reason, by, urn);
  }

  /**
   * INSERTAPPLICATIONPROPERTY(application, property name, cmdb type, display name, id, resource,
   * description, id, resource, string, number, date, boolean value): a property of the application
   * with its value.
   */
  public static void insertApplicationProperty(Connection c, String application, String name, String cmdbType,
    String displayName, String displayNameId, String displayNameRes, String description, String descriptionId,
    String descriptionRes, String string, BigDecimal number, Timestamp date, String bool) throws SQLException
  {
    byte[] value = Repository.guid(), property = Repository.guid();
    Repository.update(c, "INSERT INTO MGMT_DLIB_VALUES (VALUE_GUID, VALUE_TYPE, STRING_VALUE, NUMBER_VALUE, DATE_VALUE, BOOLEAN_VALUE)"
      + " VALUES (?, ?, ?, ?, ?, ?)", value, string != null ? "STRING" : number != null ? "NUMBER" : date != null ? "DATE"
      : bool != null ? "BOOLEAN" : null, string, number, date, bool);
    Repository.update(c, "INSERT INTO MGMT_DLIB_PROPERTIES (PROPERTY_GUID, PROPERTY_NAME, CMDB_TYPE_NAME, DISPLAY_NAME, DISPLAY_NAME_ID,"
      + " DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, VALUE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", property, name,
      cmdbType, displayName, displayNameId, displayNameRes, description, descriptionId, descriptionRes, value);
    Repository.update(c, "INSERT INTO MGMT_DLIB_APPLICATION_PROPS (APPLICATION_GUID, PROPERTY_GUID)"
      + " SELECT APPLICATION_GUID, ? FROM MGMT_DLIB_APPLICATIONS WHERE APPLICATION_NAME = ?", property, application);
  }

  private static final String REVISION = "SELECT R.REVISION_GUID, R.URN, R.ENTITY_GUID FROM MGMT_DLIB_ENTITY_REVISIONS R";

  /** The revisions (guid, URN, entity guid) of the entity of this GUID or URN. */
  private static List<Object[]> entityRevisions(Connection c, String guid, String urn) throws SQLException
  {
    return Repository.rows(c, REVISION + ", MGMT_DLIB_ENTITIES E WHERE R.ENTITY_GUID = E.ENTITY_GUID AND (E.URN = ? OR E.ENTITY_GUID = ?)",
      urn, raw(guid));
  }

  /** The revision of this GUID or URN. */
  private static List<Object[]> revision(Connection c, String guid, String urn) throws SQLException
  {
    return Repository.rows(c, REVISION + " WHERE R.URN = ? OR R.REVISION_GUID = ?", urn, raw(guid));
  }

  /** Sets the answer for these revisions: Y, or N with the first reason found; whether it is Y. */
  private static boolean check(Connection c, List<Object[]> revs, Out canDelete, Out reason, Out by, String urn) throws SQLException
  {
    canDelete.value = "N";
    by.value = urn;
    if (revs.isEmpty())
    {
      reason.value = "ABSENCE";
      return false;
    }
    for (Object[] r : revs)
    {
      List<Object[]> child = Repository.rows(c, REVISION + " WHERE R.PARENT_REV_GUID = ? AND R.ENTITY_GUID <> ?", r[0], r[2]);
      List<Object[]> ref = child.isEmpty() ? Repository.rows(c, REVISION + " WHERE R.ENTITY_GUID <> ? AND INSTR(R.XML, ?) > 0",
        r[2], "\"" + r[1] + "\"") : List.of();
      if (!child.isEmpty() || !ref.isEmpty())
      {
        reason.value = child.isEmpty() ? "REFERENCE" : "PROGENY";
        by.value = (child.isEmpty() ? ref : child).get(0)[1];
        return false;
      }
    }
    canDelete.value = "Y";
    reason.value = null;
    by.value = null;
    return true;
  }

  /** Deletes a revision (guid, URN, entity guid) with its comments, properties and secure values; its entity with the last. */
  private static void delete(Connection c, Object[] r) throws SQLException
  {
    Repository.update(c, "DELETE FROM MGMT_DLIB_COMMENTS WHERE OBJECT_GUID = ?", r[0]);
    Repository.update(c, "DELETE FROM MGMT_DLIB_ENTITY_PROPERTIES WHERE REVISION_GUID = ?", r[0]);
    Repository.update(c, "DELETE FROM MGMT_DLIB_SECURE_VALUES WHERE OWNER_GUID = ?", r[0]);
    Repository.update(c, "DELETE FROM MGMT_DLIB_ENTITY_REVISIONS WHERE REVISION_GUID = ?", r[0]);
    if (Repository.rows(c, "SELECT 1 FROM MGMT_DLIB_ENTITY_REVISIONS WHERE ENTITY_GUID = ?", r[2]).isEmpty())
    {
      Repository.update(c, "DELETE FROM MGMT_DLIB_COMMENTS WHERE OBJECT_GUID = ?", r[2]);
      Repository.update(c, "DELETE FROM MGMT_DLIB_TAGS WHERE ENTITY_GUID = ?", r[2]);
      Repository.update(c, "DELETE FROM MGMT_DLIB_ENTITIES WHERE ENTITY_GUID = ?", r[2]);
    }
  }

  /** The entity element of a library document (the first element under its first entities). */
  private static Element entity(String xml) throws SQLException
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      Element entities = child(f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement(), "entities");
      for (Node n = entities == null ? null : entities.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element) return (Element) n;
    }
    catch (Exception ex)
    {
      throw new SQLException("ORA-31011: XML parsing failed: " + ex.getMessage(), "99999", 31011, ex);
    }
    throw new SQLException("ORA-20000: the library document holds no entity", "72000", 20000);
  }

  private static Element child(Element e, String name)
  {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && name.equals(n.getLocalName())) return (Element) n;
    return null;
  }

  private static String text(Element e)
  {
    return e == null ? null : e.getTextContent();
  }

  private static String attr(Element e, String name)
  {
    return e == null ? null : blank(e.getAttribute(name));
  }

  private static String blank(String s)
  {
    return s == null || s.isEmpty() ? null : s;
  }

  /** A library flag (Y/N, true/false) as Y or N. */
  private static String flag(String s)
  {
    return "Y".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s) ? "Y" : "N";
  }

  private static byte[] raw(String hex) throws SQLException
  {
    return hex == null ? null : RAW.hexString2Bytes(hex);
  }
}
