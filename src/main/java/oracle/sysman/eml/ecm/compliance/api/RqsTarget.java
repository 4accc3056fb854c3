/*
 * Immutable record of one target tied to an RQS guid. It carries the root target, the parent
 * target and the target itself, each as a guid, a name and a type, plus an evaluation timestamp
 * and a level number. The constructor sets all twelve fields once, and only final getters read
 * them, so no field is ever reassigned after construction.
 */
package oracle.sysman.eml.ecm.compliance.api;

import java.sql.Timestamp;

import oracle.sql.RAW;

public class RqsTarget
{
    private RAW         m_rqs_guid          = null;
    private RAW         m_root_target_guid  = null;
    private String      m_root_target_name  = null;
    private String      m_root_target_type  = null;
    private RAW         m_parent_target_guid  = null;
    private String      m_parent_target_name  = null;
    private String      m_parent_target_type  = null;    
    private RAW         m_target_guid  = null;
    private String      m_target_name  = null;
    private String      m_target_type  = null;
    private Timestamp   m_evaluation_date  = null;
    private int         m_target_level  = 0;

    /**
     * Stores every argument as given, with no null checks and no copying. The RAW and Timestamp
     * objects stay shared with the caller, so changing a passed Timestamp later also changes what
     * getEvaluationDate returns.
     */
    public RqsTarget(
                       RAW         rqs_guid,
                       RAW         root_target_guid,
                       String      root_target_name,
                       String      root_target_type,
                       RAW         parent_target_guid,
                       String      parent_target_name,
                       String      parent_target_type,
                       RAW         target_guid,
                       String      target_name,
                       String      target_type,
                       Timestamp   evaluation_date,
                       int         target_level)
    {
        m_rqs_guid         = rqs_guid; 
        m_root_target_guid = root_target_guid; 
        m_root_target_name = root_target_name; 
        m_root_target_type = root_target_type; 
        m_parent_target_guid = parent_target_guid; 
        m_parent_target_name = parent_target_name; 
        m_parent_target_type = parent_target_type; 
        m_target_guid      = target_guid;
        m_target_name      = target_name;
        m_target_type      = target_type;
        m_evaluation_date  = evaluation_date;
        m_target_level     = target_level;
    }

    public final RAW getRqsGuid()
    {
        return m_rqs_guid;
    }

    public final RAW getRootGuid()
    {
        return m_root_target_guid;
    }

    public final String getRootName()
    {
        return m_root_target_name;
    }

    public final String getRootType()
    {
        return m_root_target_type;
    }

    public final RAW getParentGuid()
    {
        return m_parent_target_guid;
    }

    public final String getParentName()
    {
        return m_parent_target_name;
    }

    public final String getParentType()
    {
        return m_parent_target_type;
    }

    public final RAW getGuid()
    {
        return m_target_guid;
    }

    public final String getName()
    {
        return m_target_name;
    }

    public final String getType()
    {
        return m_target_type;
    }

    /**
     * Returns the same Timestamp instance held since construction, so a caller that mutates it
     * alters this record too.
     */
    public final Timestamp getEvaluationDate()
    {
        return m_evaluation_date;
    }

    /**
     * Returns the level exactly as passed in; nothing here checks it against the parent or root
     * fields.
     */
    public final int getTargetLevel()
    {
        return m_target_level;
    }
}
