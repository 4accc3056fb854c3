/*
 * Stand-in for the repository's PL/SQL package EM_EVENTS_SETUP (event type setup): the view of an
 * event type, as the view script of its registration (EventTypeParserHandler) creates it.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public final class EmEventsSetup
{
  private EmEventsSetup() {}

  /** CREATE_VIEW(ddl): runs the view's CREATE OR REPLACE VIEW statement, as the stand-in connection runs other SQL. */
  public static void createView(Connection c, String ddl) throws SQLException
  {
    try (Statement s = c.createStatement())
    {
      s.execute(RepositoryConnection.h2Sql(ddl));
    }
  }
}
