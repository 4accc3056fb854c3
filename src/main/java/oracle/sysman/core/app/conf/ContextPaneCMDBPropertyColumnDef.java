package oracle.sysman.core.app.conf;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.util.logging.Logger;

  /**
   * 
   * Describes a custom column defined in the Context Pane where the property value 
   * is retrieved directly from the CMDB (Configuration Management DataBase) based on the topology roles. 
   * 
   */
  public class ContextPaneCMDBPropertyColumnDef extends ContextPaneColumnDef
  {

    private static Logger log = Logger.getLogger(ContextPaneCMDBPropertyColumnDef.class);

    /**
     * Null until setStartClass is called.
     */
    private String m_startClass;

    // The role paths into the CMDB from the m_startClass to the class that has the correct value to be returned
    // though this column definition

    private List<String> m_rolePaths;

    /**
     * Null until setPropertyName is called.
     */
    private String m_propertyName;

    /**
     * Role paths start empty and there is no setter, so they are filled by adding to the list from
     * getRolePaths.
     */
    public ContextPaneCMDBPropertyColumnDef()
    {
      m_rolePaths = new ArrayList<String>();
    }

    /**
     * Set name of the starting class from which the topology will be followed through the CMDB.  For typical
     * target based columns the start class will be the target type of the parent target in the context pane.
     * @param startClass
     */
    public void setStartClass(String startClass)
    {
      m_startClass = startClass;
    }

    public String getStartClass()
    {
      return m_startClass;
    }

    /**
     * Get list of UICMLRole strings.  These roles are based on the topology of the targets in the CMDB.
     * A role path connects the starting class to a target.  For this particular column the target
     * passed in by via startClass parameter.  
     */
    public List<String> getRolePaths()
    {
      // Returns the live list; additions change this column definition.
      return m_rolePaths;
    }

    /**
     * The CMDB property name in the target that we wish to display to the user for this CP column.
     * @param propertyName
     */
    public void setPropertyName(String propertyName)
    {
      m_propertyName = propertyName;
    }

    public String getPropertyName()
    {
      return m_propertyName;
    }
  }
