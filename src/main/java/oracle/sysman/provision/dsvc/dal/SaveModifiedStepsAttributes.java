package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.OperationImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * 
 * Class used for storing modified step attributes to the repository.
 * 
 */
public class SaveModifiedStepsAttributes {

    /**
     * Internal class used for storing the attribute modifications
     * for each individual step of an operation.
     */
    class Modified {
        /** The name of the step that has been modified */
        public String stepName;
        
        /** Thread safe hash map which is used for storing pairs 
         * of attribute name and modified attribute value.
         */
        public Map<String, String> attributes = 
                            Collections.synchronizedMap(new LinkedHashMap<String, String>());

        public Modified() {
        }
    }

    /**
     * This method is used for retrieving changes made by the user for the steps of an operation.
     * The deployment instance holding the modified and the original operation is passed as argument.  
     * 
     * @param impl The deployment instance object whose modified steps attributes are persisted
     * 
     * @return ArrayList of Modified objects which have changes
     */
    private ArrayList<Modified> getModifiedAttribs(DeploymentInstanceImpl impl) {

        // Retrieve the current operation & original map of steps
        OperationImpl origOper = impl.getOperationOriginal();
        // Original steps are keyed by name, so steps are matched by name only. When two steps
        // share a name, the one later in allSteps order replaces the earlier one.
        Map<String, BaseStepImpl> origStepsMap = generateStepsMap(origOper);

        OperationImpl oper = (OperationImpl) impl.getOperation();
        Iterator<? extends BaseStep> steps = oper.allSteps();

        ArrayList<Modified> aList = new ArrayList<Modified>();

        while (steps.hasNext()) {
            BaseStepImpl step = (BaseStepImpl) steps.next();
            Modified modified = new Modified();
            modified.stepName =  step.getName().toString();

            // Steps with no original of the same name are skipped and produce no rows.
            BaseStepImpl origStep = origStepsMap.get(modified.stepName);
            if(origStep == null) {
                continue;
            }
            // The exclusive-or is true only when the flag differs; the current value is what gets
            // stored.
            if (step.isEnabled() ^ origStep.isEnabled()) {
                modified.attributes.put("enabled", 
                                         Boolean.toString(step.isEnabled()));
            }

            // A change is recorded only when the new value is non-null, so clearing a user to null
            // is never recorded. The schedule check below follows the same rule.
            if (step.getUser() != null &&
                !step.getUser().equals(origStep.getUser())) {
                modified.attributes.put("user", step.getUser());
            }

            if (step.getScheduleString() != null &&
                !step.getScheduleString().equals(origStep.getScheduleString())) {
                modified.attributes.put("schedule", step.getScheduleString());
            }

            // Event settings are compared as one string so that a change to the option or the
            // statuses is caught. When publishing is off, both strings are "false", so option and
            // status changes are ignored.
            String origStepEvent = this.getStepEventString(origStep);
            String stepEvent = this.getStepEventString(step);

            if (!stepEvent.equals(origStepEvent)) {
                modified.attributes.put("stepEvent", stepEvent);
            }

            if (step.isEmailEnabled() ^ origStep.isEmailEnabled()) {
                modified.attributes.put("enable_email", 
                                         Boolean.toString(step.isEmailEnabled()));
            }

            // Only steps with at least one change are returned. The list may be empty but is never
            // null.
            if (modified.attributes.size() > 0) {
                aList.add(modified);
            }
        }
        return aList;
    }

    /**
     * Builds a string describing the event publishing settings of a step.
     * 
     * @param step the step to describe
     * @return the publish flag, followed by option and statuses when publishing is on
     */
    private String getStepEventString(BaseStepImpl step) {

        boolean publishEvent = step.getPublishEvent();
        if (publishEvent) {
            BaseStep.EventOption opt = step.getPublishEventOption();
            String optionStr = null;
            if (opt != null) {
                optionStr = opt.toString();
            }
            String statuses = step.getPublishEventStatuses();
            // A null option or null statuses appear as the text "null", e.g. "true:null:null".
            return Boolean.toString(publishEvent) + ":" + optionStr + ":" + statuses;
        } else {
            return Boolean.toString(publishEvent);
        }
    }

    private Map<String, BaseStepImpl> generateStepsMap(OperationImpl oper) {
        Map<String, BaseStepImpl> stepsMap =                         
                        Collections.synchronizedMap(new LinkedHashMap<String, BaseStepImpl>());
        Iterator<? extends BaseStep> steps = oper.allSteps();
        while (steps.hasNext()) {
            BaseStepImpl step = (BaseStepImpl) steps.next();
            stepsMap.put(step.getName().toString(), step);
        }
        return stepsMap;
    }
    
    public void saveModifiedStepsAttributes(Connection c, DeploymentInstanceImpl impl) 
                                    throws SQLException {

        insertStepsAttributes(c, impl);
    }

    /**
     * Inserts records to MGMT_DSVC_STEP_ATTRIBS table
     * @throws SQLException 
     */
    public void insertStepsAttributes(Connection c, DeploymentInstanceImpl impl) 
                                    throws SQLException {
        PreparedStatement stmt = null;
        // An empty list still goes through the delete and an empty batch, so saving with no
        // changes clears previously stored rows.
        ArrayList<Modified> modifiedStepList = getModifiedAttribs(impl);
        if(modifiedStepList == null) {
            return;
        }
        
        // The delete does not commit, so the commit below covers both the delete and the inserts.
        try {
            // clean up records before inserting, if needed
            deleteStepsAttributes(c, impl);

            stmt = c.prepareStatement("insert into MGMT_DSVC_STEP_ATTRIBS ( " +
                                          "DEPL_INSTANCE_GUID , STEP_NAME ,  ATTRIB_NAME,ATTRIB_VALUE )  " +
                                          "values (  :1 , :2 , :3 , :4 )");

            for (Modified modified: modifiedStepList) {
                Set<String> keys = modified.attributes.keySet();
                // Each attribute becomes one row. Keys come out in the order they were put, since
                // the map is a LinkedHashMap.
                for (String key : keys) {
                    stmt.setString(1, impl.getInternalGUID());
                    stmt.setString(2, modified.stepName);
                    stmt.setString(3, key);
                    stmt.setString(4, modified.attributes.get(key));

                    stmt.addBatch();
                }
            }
            stmt.executeBatch();
            c.commit();

        } catch (SQLException e) {
            DepSvcDataSource.performRollback(c, e);
            throw e;
        } finally {
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Delete records that might exist in MGMT_DSVC_STEP_ATTRIBS
     */
    public void deleteStepsAttributes(Connection c, DeploymentInstanceImpl impl) 
                                    throws SQLException {
        PreparedStatement stmt = null;
        
        try {
            // No commit happens here; insertStepsAttributes commits this delete together with its
            // inserts.
            stmt = c.prepareStatement("DELETE FROM MGMT_DSVC_STEP_ATTRIBS " +
                                          "WHERE DEPL_INSTANCE_GUID=:1");           
            stmt.setString(1, impl.getInternalGUID());
            stmt.executeUpdate();
        } catch (SQLException e) {
            DepSvcDataSource.performRollback(c, e);
            throw e;
        } finally {
            JDBCUtil.close(stmt);
        }
    }   
}
