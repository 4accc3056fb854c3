package oracle.sysman.core.navigation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.intg.VCCalculator;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

// This class can be used to return 2 different types of URL depending upon name, type and target version category.
// It needs a Versioned URLGenerator, a List of versionCategories and a facesURLgenerator
public class TargetURLGenerator extends URLGenerator {

  // facesURLGenerator will be used for all other versions.
  private URLGenerator facesURLGenerator;

  // versionedURLGenerator will be used for versions in versionCategories.
  private URLGenerator versionedURLGenerator;

  // If target version category is in versionCategories, versionedURLGenerator will be used.
  // Otherwise, facesURLGenerator will be used.
  private List <String> versionCategories;

  /**
   * When null, the target property named "VersionCategory" is read instead.
   */
  private String vcPropertyName;
  
  private VCCalculator vcCalculator;
  
  private static final Log4jLogger log = Log4jLogger.getInstance(TargetURLGenerator.class);

  public void setFacesURLGenerator(URLGenerator facesURLGenerator) {
    this.facesURLGenerator = facesURLGenerator;
  }

  public void setVersionedURLGenerator(URLGenerator versionedURLGenerator) {
    this.versionedURLGenerator = versionedURLGenerator;
  }
  public void setVersionCategories(List<String> versionCategories) {
    this.versionCategories = versionCategories;
  }

  public void setVCPropertyName(String vcPropertyName) {
    this.vcPropertyName = vcPropertyName;
  }

  public void setVCCalculator(VCCalculator vcCalculator) {
    this.vcCalculator = vcCalculator;
  }
  /**
   * Both "type" and "target" must be present. The versioned generator wins when it matches, the
   * faces generator is the fallback, and null is returned when neither is set.
   */
  @Override
  public String getURL(ServletContext context, ServletRequest request, Map properties) {
    String type = (String)properties.get("type");

    if (type == null) {
      throw new IllegalArgumentException("When navigating to a target home page, 'type' is required to be " +
                                         "present in properties Map but not found.");
    }

    String target = (String)properties.get("target");

    if (target == null) {
      throw new IllegalArgumentException("When navigating to a target home page, 'target' is required to be " +
                                         "present in properties Map but not found.");
    }
    
    // Find out the version category and decide which generator to use.
    if (versionedURLGenerator != null && useVersionedGenerator(target, type, request)) {
      return versionedURLGenerator.getURL(context, request, properties);
    }
    else if(facesURLGenerator != null){
      return facesURLGenerator.getURL(context, request, properties);
    }

    return null;
  }

  // Find out the version category and decide whether to use the versioned generator.
  public boolean useVersionedGenerator(String targetName, String targetType, ServletRequest request) {
    // If Versioned Generator has not been set or if versionCategories have not been set
    // just return false.
    if (versionedURLGenerator == null || versionCategories == null || EMServletUtil.isEMRepositoryless()) {
      // In repository-less mode no version category can be queried, so the faces generator is
      // used.
      return false;
    }
    else {
      // A null category matches only if versionCategories itself contains null.
      String verCategory = TargetProperties.getVersionCategory(targetName, targetType, this.vcPropertyName,
                                                               this.vcCalculator, request);
      // Check if verCategory exists in the list of versionCategories.
      if (versionCategories.contains(verCategory)) {
        return true;
      }
      else {
        return false;
      }
    }
  }
  
  /**
   * The cache is static, so it is shared by all instances and never cleared here. An entry is
   * keyed only by name and type, whichever calculator or property name produced it.
   */
  private static class TargetProperties {

    // Cache so that we don't have to perform a query every time.
    private static Map<String, String> versionCategoriesCache = new ConcurrentHashMap<String, String>();
    
    /**
     * Query for the value of a named property of a target, by target name and type.
     */
    private static final String QUERY_STRING =
      "SELECT p.property_value " + "FROM mgmt_targets t, mgmt_target_properties p " + "WHERE t.target_guid = p.target_guid AND " +                                                         "t.target_name = ? AND " + "t.target_type = ? AND p.property_name = ?";
                                                                                                                                                             
      private static String getVersionCategory(String targetName, String targetType, 
                                               String vcPropertyName, VCCalculator vcCalculator, 
                                               ServletRequest svltRequest) {
        
      // For example, target "db1" of type "host" gives "db1::host".
      String key = targetName + "::" + targetType;
      String verCategory = versionCategoriesCache.get(key);

      if (verCategory == null) {
        
        // Use the VC Calculator class if one exists.
        if (vcCalculator != null) {
          // A calculator, when configured, replaces the repository query entirely.
          verCategory = vcCalculator.getVersionCategory(targetName, targetType);
        }
        else {
          
          // If no VC Calculator is defined, read the target property named by
          // vcPropertyName (VersionCategory by default).

          HttpServletRequest request = (HttpServletRequest)svltRequest;
          // The request must be an HttpServletRequest. getSession() creates a session if none
          // exists.
          ServletContext context = request.getSession().getServletContext();
          ConnectionService connSrv = 
            (ConnectionService)ServiceUtil.getService(context, ConnectionService.class.getName());
          PreparedStatement stmt = null;
          Connection conn = null;
          ResultSet result = null;
          
          try {
            conn = connSrv.getConnection(request);
            stmt = conn.prepareStatement(QUERY_STRING);
            
            stmt.clearParameters();
            stmt.setString (1, targetName);
            stmt.setString (2, targetType);
            if (vcPropertyName != null) {
              stmt.setString (3, vcPropertyName);
            }
            else {
              stmt.setString (3, "VersionCategory");
            }
                      
            result = stmt.executeQuery();
                
            // Only the first matching row's value is used.
            if (result.next()) {
              verCategory = result.getString(1);
            }
          }
          catch (SQLException e) {
            // On SQL errors verCategory stays null. It is then cached as "", so this key is not
            // queried again.
            log.error(e.getMessage(), e);
          }
          finally {
            JDBCUtil.close(result);
            // Always released, whether the query succeeded or failed.
            JDBCUtil.close(conn, stmt);
          }
        }
        // A null map value already means "not cached", so "" records "looked up, nothing found".
        if (verCategory == null) {
          verCategory = "";
        }
        versionCategoriesCache.put(key, verCategory);
      }
      
      // An empty string marks a cached lookup that found no version category.
      if ("".equals(verCategory)) {
        verCategory = null; 
      }
      return verCategory;
    }  
  }
}
