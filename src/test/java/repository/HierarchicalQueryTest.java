/*
 * Opens an in-memory H2 database through Repository.connect under an Oracle-style URL and runs
 * Oracle hierarchical SQL (START WITH, CONNECT BY, PRIOR, LEVEL, ROWNUM, ORDER SIBLINGS BY,
 * NOCYCLE) and xmltype forms against three tables built once for the class. rows binds its
 * arguments in order and flattens each result row to its columns joined by spaces, so each
 * expectation is a list of strings.
 */
package repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The repository's hierarchical queries and XML column forms, in the shapes that the console's
 * SQL takes them (directory walks, trees in sibling order, subqueries started from an enclosing
 * row, loops), on a tree a(b(f), c(e)) and a loop 1 -> 2 -> 3 -> 1.
 */
public class HierarchicalQueryTest
{
  private static Connection s_conn;

  @BeforeClass
  public static void tree() throws Exception
  {
    s_conn = Repository.connect("jdbc:oracle:thin:@jdbc:h2:mem:hierarchy", null);
    Statement s = s_conn.createStatement();
    s.execute("CREATE TABLE T_NODE(ID VARCHAR2(8), PARENT VARCHAR2(8), POS NUMBER, DOC CLOB)");
    // POS orders siblings: under a, c (1) comes before b (2).
    s.execute("INSERT INTO T_NODE(ID, PARENT, POS) VALUES ('a', NULL, 1), ('b', 'a', 2), ('c', 'a', 1), ('e', 'c', 1), ('f', 'b', 1)");
    s.execute("CREATE TABLE T_LOOP(ID NUMBER, PARENT NUMBER)");
    // Rows 1, 2 and 3 close a loop through 1's parent 3; 4 and 5 form a plain chain.
    s.execute("INSERT INTO T_LOOP VALUES (1, 3), (2, 1), (3, 2), (4, NULL), (5, 4)");
    s.execute("CREATE TABLE T_KEY(K VARCHAR2(8))");
    // z is in no tree, so a walk started from it finds nothing.
    s.execute("INSERT INTO T_KEY VALUES ('a'), ('c'), ('z')");
  }

  @AfterClass
  public static void close() throws Exception
  {
    s_conn.close();
  }

  private static List<String> rows(String sql, Object... binds) throws SQLException
  {
    PreparedStatement p = s_conn.prepareStatement(sql);
    for (int i = 0; i < binds.length; i++)
      p.setObject(i + 1, binds[i]);
    ResultSet rs = p.executeQuery();
    List<String> r = new ArrayList<String>();
    while (rs.next())
    {
      // The first column starts the builder, so it must not be null there.
      StringBuilder b = new StringBuilder(rs.getString(1));
      for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
        b.append(' ').append(rs.getString(i));
      r.add(b.toString());
    }
    p.close();
    return r;
  }

  @Test
  public void walksInTreeOrder() throws Exception
  {
    // up from a row to the root, PRIOR on the right
    assertEquals(List.of("e 1", "c 2", "a 3"), rows("select ID, LEVEL from T_NODE start with ID = :1  connect by ID = prior PARENT", "e"));
    // down in depth-first order of the siblings' keys, ROWNUM in that order, WHERE applied after the walk
    assertEquals(List.of("a 1 1", "c 2 2", "e 3 3", "b 2 4", "f 3 5"),
      rows("SELECT h.ID, LEVEL AS L, ROWNUM as TREE_ORDER FROM T_NODE h START WITH h.PARENT IS NULL"
        + " CONNECT BY PRIOR h.ID = h.PARENT ORDER SIBLINGS BY h.POS"));
    // The WHERE clause filters after the walk: b (POS 2) is dropped yet its child f is still
    // reached, e is excluded, giving f 3, c 2, a 1 by LEVEL descending.
    assertEquals(List.of("f 3", "c 2", "a 1"), rows("SELECT ID, LEVEL FROM T_NODE WHERE POS = 1 AND ID <> 'e' START WITH ID = ?"
      + " CONNECT BY PRIOR ID = PARENT ORDER BY LEVEL DESC", "a"));
  }

  @Test
  public void startsFromEnclosingQuery() throws Exception
  {
    // The walk starts from each outer key: from a and c it reaches e, from z it finds no row.
    assertEquals(List.of("a", "c"), rows("SELECT K FROM T_KEY k WHERE EXISTS (SELECT * FROM T_NODE WHERE ID = 'e'"
      + " START WITH ID = k.K CONNECT BY PRIOR ID = PARENT)"));
    // Binds are z, a, a in order: the walk from a drops a itself and keeps the row equal to the
    // outer key, so only c passes, with z excluded by the outer condition.
    assertEquals(List.of("c"), rows("SELECT K FROM T_KEY v WHERE K <> ? AND K IN (Select ID from T_NODE where ID = v.K"
      + " and ID != ? start with ID = ? connect by PARENT = prior ID)", "z", "a", "a"));
  }

  @Test
  public void loops() throws Exception
  {
    // Started from 4 the walk ends at 5 without meeting a loop.
    assertEquals(List.of("4 1", "5 2"), rows("select ID, level from T_LOOP start with ID = 4 connect by prior ID = PARENT"));
    // NOCYCLE stops the walk before it returns to 1, so each row appears once.
    assertEquals(List.of("1 1", "2 2", "3 3"), rows("select ID, level from T_LOOP start with ID = 1 connect by nocycle prior ID = PARENT"));
    try
    {
      rows("select ID from T_LOOP start with ID = 1 connect by prior ID = PARENT");
      fail();
    }
    catch (SQLException e)
    {
      // The same walk without NOCYCLE fails with the repository's loop error code.
      assertEquals(1436, e.getErrorCode());
    }
  }

  @Test
  public void xmlColumn() throws Exception
  {
    // xmltype turns the text into the stored document, and getClobVal reads it back as written.
    PreparedStatement p = s_conn.prepareStatement("update T_NODE set DOC = xmltype(:1) where ID = :2");
    p.setString(1, "<doc n=\"1\"/>");
    p.setString(2, "a");
    assertEquals(1, p.executeUpdate());
    assertEquals(List.of("<doc n=\"1\"/>"), rows("select t.DOC.getClobVal() from T_NODE t where t.ID = 'a'"));
    // An unclosed element cannot be parsed, so the update fails with that parse error code instead
    // of storing it.
    p.setString(1, "<doc>");
    try
    {
      p.executeUpdate();
      fail();
    }
    catch (SQLException e)
    {
      assertEquals(31011, e.getErrorCode());
    }
  }
}
