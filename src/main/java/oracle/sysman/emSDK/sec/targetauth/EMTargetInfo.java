package oracle.sysman.emSDK.sec.targetauth;

import java.util.Map;

/**
 *Contains target related information
 */
public class EMTargetInfo {
    /**
     * Holds the requested target plus the secure target that authentication is done against. When
     * no separate secure target applies, the helper sets both pairs to the same name and type.
     */
    private String m_targetName                = null;
    private String m_targetType                = null;
    private String m_secureTargetName                = null;
    private String m_secureTargetType                = null;
    private Map m_targetProperties        = null;
    
    /**
     * 
     * @param p_targetName TargetName
     * @param p_targetType Target Type
     * @param p_secureTargetName Secure Target Name
     * @param p_secureTargetType Secure Target Type
     * @param p_targetProperties Target Properties
     */
    public EMTargetInfo(String p_targetName, String p_targetType, String p_secureTargetName, String p_secureTargetType, Map p_targetProperties) {
        m_targetName = p_targetName;
        m_targetType = p_targetType;
        m_secureTargetName = p_secureTargetName;
        m_secureTargetType = p_secureTargetType;
        // The properties map is stored as passed, not copied, so later changes by the caller show
        // through getTargetProperties.
        m_targetProperties = p_targetProperties;
    }

    //-----------------------------------Getters-----------------------------------

    /**
     * 
     * @return String TargetName
     */
    public String getTargetName() { return m_targetName; }
    /**
     * 
     * @return String Target Type
     */
    public String getTargetType() { return m_targetType; }
    /**
     * 
     * @return String Secure Target Name
     */
    public String getSecureTargetName() { return m_secureTargetName; }
    /**
     * 
     * @return String Secure Target Type
     */
    public String getSecureTargetType() { return m_secureTargetType; }
    /**
     * 
     * @return Map Target PRoperties Map
     */
    public Map getTargetProperties() { return m_targetProperties; }
    
    @Override
    public String toString() {
        // Includes every property value in the output.
        return " Target=" + m_targetName + " type=" + m_targetType + " secureTarget="
                + m_secureTargetName + " secureType=" + m_secureTargetType + " Props="
                + m_targetProperties;
    }
}
