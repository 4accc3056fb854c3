/*
 * Reads applications with their functions and properties. One query loads the application row, a
 * second appends its functions by application GUID, and a third loads its properties by
 * application name, joining each property to its value row. The list method repeats both follow-up
 * queries for every application, so N applications cost 1 + 2N queries.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.ApplicationFunction;
import oracle.sysman.provision.dlib.impl.ApplicationFunctionImpl;
import oracle.sysman.provision.dlib.impl.ApplicationImpl;
import oracle.sysman.provision.dlib.impl.PropertyContext;
import oracle.sysman.provision.dlib.impl.PropertyImpl;

public class GetApplication extends DataAccessObject
{

   /**
    * Returns null when no application has that name; the function and property lookups run only
    * for a found application.
    */
   public ApplicationImpl getApplication(Connection conn, String name) throws SQLException
   {

      ApplicationImpl impl = retrieveApplication(conn, name);

      if (impl != null)
      {

         populateApplicationFunctions(conn, impl);

         populateApplicationProperties(conn, impl);

      }
      return impl;

   }

   /**
    * Only the first matching row is used; the row is handed to the ApplicationImpl constructor
    * while the cursor is positioned on it.
    */
   private ApplicationImpl retrieveApplication(Connection conn, String name) throws SQLException
   {
      PreparedStatement stmt = null;
      ResultSet rs = null;

      try
      {
         stmt = conn.prepareStatement("select application_guid,application_name, "
               + "resource_bundle, display_name, display_name_id, display_name_res, " + " description, description_id, description_res"
               + " from mgmt_dlib_applications " + " where application_name = :1");
         stmt.setString(1, name);
         rs = stmt.executeQuery();

         if (rs.next())
         {

            ApplicationImpl impl = new ApplicationImpl(rs);


            
            return impl;

         }
         else
         {
            return null;

         }
      }
      catch (SQLException ex)
      {
         throw ex;
      }
      finally
      {
         closeStatement(stmt);
         closeResultSet(rs);

      }
   }

   /**
    * Rows are appended to the list the application already holds, so calling this twice for one
    * application adds each function twice.
    */
   private void populateApplicationFunctions(Connection conn, ApplicationImpl app) throws SQLException
   {
      ArrayList<ApplicationFunction> funcs = app._getFunctions();
      PreparedStatement stmt = null;
      ResultSet rs = null;

      try
      {
         stmt = conn.prepareStatement("select function_guid,function_name, "
               + "java_classname, display_name, display_name_id, display_name_res, " + " description, description_id, description_res"
               + " from mgmt_dlib_application_funcs " + " where application_guid = :1");
         stmt.setString(1, app.getGUID());
         rs = stmt.executeQuery();

         while (rs.next())
         {
            ApplicationFunctionImpl impl = new ApplicationFunctionImpl(rs);
            funcs.add(impl);
         }

      }
      catch (SQLException ex)
      {
         throw ex;
      }
      finally
      {
         closeStatement(stmt);
         closeResultSet(rs);

      }
   }
   
   
   /**
    * The application is found again by name through a subquery rather than by its GUID; each
    * property row is joined to its value row through the value GUID.
    */
   private void populateApplicationProperties(Connection conn, ApplicationImpl app) throws SQLException {
      
    
      PreparedStatement stmt = null;
      ResultSet rs = null;
      
      try {
         stmt = conn.prepareStatement( 
                "select  p.property_name property_name, " 
              + " p.cmdb_type_name cmdb_type_name, "
              + " p.display_name display_name, "
              + " p.display_name_id display_name_id, "
              + " p.display_name_res display_name_res, "
              + " p.description description, "
              + " p.description_id description_id, "
              + " p.description_res description_res, "
              + " v.value_type value_type, "
              + " v.string_value string_value, "
              + " v.number_value number_value, "
              + " v.date_value date_value, "
              + " v.boolean_value boolean_value from "
              + " mgmt_dlib_properties p, mgmt_dlib_values v, mgmt_dlib_application_props ap " 
              + " where ap.application_guid =  " 
              + " (select application_guid from mgmt_dlib_applications where application_name = :1)"
              + " and ap.property_guid = p.property_guid " +
                " and p.value = v.value_guid ");
         
         stmt.setString(1, app.getName());
        
         rs = stmt.executeQuery();

         while (rs.next()) {
            // Each entry is keyed by the canonical form of the property name, and the property is
            // built in the application's property context.
            CanonicalName cn = (CanonicalName.valueOf(rs.getString("property_name")));
            PropertyImpl pi = new PropertyImpl(rs, PropertyContext.getApplicationContext(app));
            app.getApplicationProperties().put(cn, pi);
         }

      } catch (SQLException ex) {
         throw ex;
      } finally {
         closeStatement(stmt);
         closeResultSet(rs);

      }

   }

   /**
    * The outer result set stays open while the two follow-up queries run for each row on the same
    * connection.
    */
   public ArrayList<Application> getApplications(Connection conn) throws SQLException {

      ArrayList<Application> list = new ArrayList<Application>();

      PreparedStatement stmt = null;
      ResultSet rs = null;
      try {
         stmt = conn
               .prepareStatement("select application_guid,application_name, resource_bundle, display_name, display_name_id, display_name_res, "
                     + " description, description_id, description_res" + " from mgmt_dlib_applications ");

         rs = stmt.executeQuery();

         while (rs.next()) {
            ApplicationImpl impl = new ApplicationImpl(rs);
            populateApplicationFunctions(conn, impl);
            populateApplicationProperties(conn, impl);
            list.add(impl);
         }
      } catch (SQLException ex) {
         throw ex;
      } finally {
         closeStatement(stmt);
         closeResultSet(rs);

      }

      return list;
   }
   
   

   /**
    * Only names are read, with no functions or properties, so this costs a single query.
    */
   public ArrayList<String> getApplicationNames(Connection conn) throws SQLException
   {

      ArrayList<String> list = new ArrayList<String>();

      PreparedStatement stmt = null;
      ResultSet rs = null;
      try {
         stmt = conn.prepareStatement("select application_name from mgmt_dlib_applications ");
                   

         rs = stmt.executeQuery();

         while (rs.next()) 
            list.add(rs.getString(1));
        
      } catch (SQLException ex) {
         throw ex;
      } finally {
         closeStatement(stmt);
         closeResultSet(rs);

      }

      return list;

   }

}
