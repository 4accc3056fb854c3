/*
 * Writes deployment-service instance objects to the MGMT_DSVC_INSTANCES table and refreshes
 * LAST_UPDATED on the parent row in MGMT_DSVC_DEPL_INSTANCES. saveInstance chooses an update when
 * the instance already has a GUID and an insert otherwise; the insert assigns the GUID. It then
 * stamps the parent deployment instance with the time just written. Both write paths take one
 * timestamp from the data source's database time, commit, and only then copy that time into the
 * in-memory object; on SQLException they roll back and rethrow. Which optional columns are filled
 * depends on the instance's concrete subclass, tested with instanceof.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.CaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.ChoiceInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobProducerInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.MainTaskExecutionInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.OperationInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.OperationStepInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.PhaseElementInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.RemedyTaskExecutionInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.SerialInstanceContainerImpl;
import oracle.sysman.provision.dsvc.impl.inst.TaskExecutionInstanceImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 *
 * This class is used for writing instance objects to the repository.
 *
 */
public class SaveInstance {

    /**
     * This method is used for writing an instance object to the repository.
     * This method performs an insert or an update based on whether the instance
     * object already exists in the repository or not.
     * This check is done based on whether the instance object has a GUID.
     *
     * @param conn A valid JDBC connection object
     * @param bi The instance object that has to be saved.
     * @throws SQLException Standard SQLException thrown by the JDBC layer.
     */
    public void saveInstance(Connection conn, BaseInstanceImpl bi)
                    throws SQLException {

        // The GUID works as the already-persisted flag because insertInstance assigns it; an
        // object whose GUID was set elsewhere takes the update path, and if no row has that GUID
        // the update changes zero rows with no exception raised here.
        if (bi.getGUID() != null) {
            this.updateInstance(conn, bi);
        } else {
            this.insertInstance(conn, bi);
        }
        // Runs after either branch so getLastUpdated returns the timestamp just committed; it
        // returns at once when there is no parent deployment instance, and it commits on its own,
        // so the instance row and the parent timestamp are two separate transactions.
        this.updateDeploymentInstance(conn, bi.getParentDeploymentInstance(),
                        bi.getLastUpdated());
    }

    /**
     * This method is used for writing an instance object to the repository.
     * This method performs an update of an existing instance.
     *
     * @param conn A valid JDBC connection object
     * @param impl The instance object to be saved.
     * @throws SQLException Standard SQLException thrown by the JDBC layer.
     */
    public void updateInstance(Connection conn, BaseInstanceImpl impl)
                    throws SQLException {
        PreparedStatement stmt = null;
        try {
            int idx = 1;
            StringBuffer sql = new StringBuffer();
            // A single database timestamp feeds LAST_UPDATED, COMPLETED and the in-memory started
            // and last-updated fields, so all of them match exactly for one save.
            Timestamp t = DepSvcDataSource.instance().getSysDate();
            
            // get previous instance status code
            int prevStatusCode = DepSvcDataSource.instance().getInstanceStatus(impl.getGUID());
            // The previous status is read back from the repository, not from the object, because
            // the object already holds its new status; the null checks below cover a missing
            // previous status.
            BaseInstance.StatusCode prevStatus = BaseInstance.StatusCode.enumValueOf(prevStatusCode);
            
            // get current status code
            BaseInstance.StatusCode currStatus = impl.getStatusCode();
            
            // The start time is recorded only on the move from SCHEDULED to RUNNING or
            // ACTION_REQUIRED; an instance saved again as RUNNING has previous status RUNNING and
            // keeps its earlier start time, and only the in-memory field is set, since this
            // statement does not write STARTED.
            boolean bSetStartTime = false;
            
            // set the start time when moving from scheduled to running or action required
            if (currStatus != null && prevStatus != null &&
                prevStatus.equals(BaseInstance.StatusCode.STATUS_SCHEDULED) &&
                (currStatus.equals(BaseInstance.StatusCode.STATUS_RUNNING) ||
                    currStatus.equals(BaseInstance.StatusCode.STATUS_ACTION_REQUIRED)
                )
            ) {
                bSetStartTime = true;
            }
            
            // Placeholder numbers come from idx so optional columns get consecutive numbers, and
            // the binding below must follow the same instanceof sequence. A plain instance uses :1
            // to :4, then :5 for STATUS_URL and :6 for the GUID; a JobProducerInstanceImpl puts
            // the job columns at :5 to :7, moving STATUS_URL to :8 and the GUID to :9.
            sql.append("update MGMT_DSVC_INSTANCES set");
            sql.append(" STATUS = :").append(idx++);
            sql.append(", REASON_CODE = :").append(idx++);
            sql.append(", LAST_UPDATED = :").append(idx++);
            sql.append(", COMPLETED = :").append(idx++);

            if (impl instanceof SerialInstanceContainerImpl) {
                sql.append(" , CURRENT_INSTANCE_GUID = :").append(idx++);

            }
            if (impl instanceof JobProducerInstanceImpl) {
                sql.append(" , JOB_GUID = :").append(idx++);
                sql.append(" , EXEC_GUID = :").append(idx++);
                sql.append(" , JOB_NAME = :").append(idx++);
            }
            if (impl instanceof OperationStepInstanceImpl) {
                sql.append(" ,DEPL_INSTANCE_GUID = :").append(idx++);
                sql.append(" ,DEPL_INSTANCE_NAME = :").append(idx++);
            }
            sql.append(" , STATUS_URL = :").append(idx++);            
            sql.append(" where instance_guid = :").append(idx++);

            stmt = conn.prepareStatement(sql.toString());
            // Restarts at the first placeholder, because binding is positional and must line up
            // with the numbers appended above.
            idx = 1;

            if (impl.getStatusCode() != null) {
                stmt.setInt(idx++, impl.getStatusCode().getCode());
            } else {
                stmt.setNull(idx++, Types.INTEGER);
            }

            if (impl.getReasonCode() != null) {
                stmt.setInt(idx++, impl.getReasonCode().getCode());
            } else {
                stmt.setNull(idx++, Types.INTEGER);
            }

            stmt.setTimestamp(idx++, t);

            // COMPLETED is rewritten on every update: nulled while the object is not completed and
            // re-stamped with the current time on each save of a completed instance, so saving it
            // twice keeps the later time. The object gets this time before execution, so it holds
            // it even if the statement then fails.
            if (impl.isCompleted()) {
                stmt.setTimestamp(idx++, t);
                impl.setCompleted(t);

            } else {
                stmt.setNull(idx++, Types.TIMESTAMP);
            }

            if (impl instanceof SerialInstanceContainerImpl) {
                SerialInstanceContainerImpl si =
                    (SerialInstanceContainerImpl) impl;
                if (si.getCurrentInstanceGUID() != null) {
                    stmt.setString(idx++, si.getCurrentInstanceGUID());
                } else {
                    stmt.setNull(idx++, Types.VARCHAR);
                }
            }
            // With no job attached, all three job columns are set to null, which clears any job
            // identifiers stored earlier.
            if (impl instanceof JobProducerInstanceImpl) {
                JobProducerInstanceImpl ji = (JobProducerInstanceImpl) impl;
                if (ji.getJob() != null) {
                    stmt.setString(idx++, ji.getJob().getJobID());
                    stmt.setString(idx++, ji.getJob().getExecID());
                    stmt.setString(idx++, ji.getJob().getJobName());
                } else {
                    stmt.setNull(idx++, Types.VARCHAR);
                    stmt.setNull(idx++, Types.VARCHAR);
                    stmt.setNull(idx++, Types.VARCHAR);
                }
            }
            if (impl instanceof OperationStepInstanceImpl) {
                OperationStepInstanceImpl oImpl =
                    (OperationStepInstanceImpl) impl;
                if (oImpl.getDeploymentInstanceGuid() != null) {
                    stmt.setString(idx++,
                                   oImpl.getDeploymentInstanceGuid());
                } else {
                    stmt.setNull(idx++, Types.VARCHAR);
                }
                if (oImpl.getDeploymentInstanceName() != null) {
                    stmt.setString(idx++,
                                   oImpl.getDeploymentInstanceName());
                } else {
                    stmt.setNull(idx++, Types.VARCHAR);
                }
            }
            
            // STATUS_URL is limited to its first 2048 characters; a 3000-character URL is stored
            // as characters 0 to 2047.
            String statusURL = impl.getStatusURLImpl();
            if (statusURL == null) {
                stmt.setNull(idx++, Types.VARCHAR);                
            } else {
                if (statusURL.length() > 2048) {
                    statusURL = statusURL.substring(0, 2048);
                }
                stmt.setString(idx++, statusURL);
            }
            stmt.setString(idx++, impl.getGUID());
            stmt.executeUpdate();

            // Commits on the caller's connection for each save; the in-memory started and
            // last-updated times are set only after the commit, so a failed write leaves them
            // unchanged.
            conn.commit();
            
            if (bSetStartTime) {
                impl.setStarted(t);
            }
            impl.setLastUpdated(t);
        } catch (SQLException e) {
            // Rolls back through the data source helper and rethrows the same exception; the
            // statement is closed in finally on both paths.
            DepSvcDataSource.performRollback(conn, e);
            throw e;
        } finally {
            JDBCUtil.close(stmt);
        }

    }

    /**
     * This method is used for writing an instance object to the repository.
     * This method performs an insert and assigns a new GUID to the instance.
     *
     * @param conn A valid JDBC connection object
     * @param impl The instance object to be saved.
     * @throws SQLException Standard SQLException thrown by the JDBC layer.
     */
    public void insertInstance(Connection conn, BaseInstanceImpl impl)
                    throws SQLException {
        PreparedStatement stmt = null;

        try {
            // The GUID is set on the object before the insert runs, so after a failed insert the
            // object still carries it and a later saveInstance would take the update path.
            String guid = DepSvcDataSource.instance().getGUID();
            Timestamp time = DepSvcDataSource.instance().getSysDate();

            impl.setGUID(guid);
            // The statement names 23 columns but has 22 placeholders, because COMPLETED is the
            // literal NULL; from TARGET_NAME (:11) onward each placeholder number is one lower
            // than the column's position.
            stmt =
                    conn.prepareStatement("insert into MGMT_DSVC_INSTANCES  ( INSTANCE_GUID , PARENT_DEPL_INSTANCE_GUID , STEP_NAME_ORIG, PARENT_INSTANCE_GUID " +
                        ",  INSTANCE_TYPE , STATUS , REASON_CODE, CREATED, " +
                        "STARTED , LAST_UPDATED ,  COMPLETED , TARGET_NAME " +
                        ",  TARGET_TYPE, ELEMENT, INSTANCE_INDEX, CURRENT_INSTANCE_GUID " +

                        ", JOB_GUID , EXEC_GUID, JOB_NAME, STEP_NAME, " +
                          "DEPL_INSTANCE_GUID, DEPL_INSTANCE_NAME, " +
                          "STATUS_URL) values " +
                          "( :1 , :2 , :3 , :4" +
                          " ,  :5, :6, :7, :8" +
                          ", :9, :10, NULL, :11" +
                          ", :12, :13,  :14," +
                          " :15, :16 , :17 , :18" +
                          ", :19, :20, :21, :22)");
            stmt.setString(1, impl.getGUID());
            // PARENT_DEPL_INSTANCE_GUID is filled from getInstanceGUID, not from the parent's
            // GUID, which goes into column 4.
            stmt.setString(2, impl.getInstanceGUID());
            stmt.setString(3, impl.getStepNameOrig());
            if (impl.getParent() != null) {
                stmt.setString(4, impl.getParent().getGUID());
            } else {
                stmt.setNull(4, Types.VARCHAR);
            }
            // Unlike status and reason, the instance type has no null branch here.
            stmt.setInt(5, impl.getInstanceType().getCode());
            if (impl.getStatusCode() != null) {
                stmt.setInt(6, impl.getStatusCode().getCode());
            } else {
                stmt.setNull(6, Types.INTEGER);
            }
            // Defaults to null and is overwritten only when a reason code exists; parameters 11 to
            // 13 and 15 to 19 follow the same pattern of a null default with a subclass-specific
            // override.
            stmt.setNull(7, Types.INTEGER);
            if (impl.getReasonCode() != null) {
                stmt.setInt(7, impl.getReasonCode().getCode());
            }

            // CREATED, STARTED and LAST_UPDATED all receive the same time, STARTED even for a
            // SCHEDULED instance; only the in-memory start time depends on status.
            stmt.setTimestamp(8, time);
            stmt.setTimestamp(9, time);
            stmt.setTimestamp(10, time);
            stmt.setNull(11, Types.VARCHAR);
            stmt.setNull(12, Types.VARCHAR);
            stmt.setNull(13, Types.VARCHAR);

            if (impl instanceof PhaseElementInstanceImpl) {
                PhaseElementInstanceImpl t =
                    (PhaseElementInstanceImpl) impl;
                if (t.getTargetName() != null) {
                    stmt.setString(11, t.getTargetName());
                }
                if (t.getTargetType() != null) {
                    stmt.setString(12, t.getTargetType());

                }
                String elemAsString = t.getPhaseElementAsString();
                if (elemAsString != null) {
                    // The phase element text is limited to its first 1024 characters.
                    if (elemAsString.length() > 1024) {
                        elemAsString = elemAsString.substring(0, 1024);
                    }
                    stmt.setString(13, elemAsString);
                }

            }

            // INSTANCE_INDEX comes from the instance's own index, which is also used in several
            // step names below.
            stmt.setInt(14, impl.getIndex());
            stmt.setNull(15, Types.VARCHAR);
            if (impl instanceof SerialInstanceContainerImpl) {
                SerialInstanceContainerImpl si =
                    (SerialInstanceContainerImpl) impl;
                if (si.getCurrentInstanceGUID() != null) {
                    stmt.setString(15, si.getCurrentInstanceGUID());
                }
            }

            stmt.setNull(16, Types.VARCHAR);
            stmt.setNull(17, Types.VARCHAR);
            stmt.setNull(18, Types.VARCHAR);
            // STEP_NAME's null default is always replaced, since every branch of the chain below,
            // including the final else, sets parameter 19.
            stmt.setNull(19, Types.INTEGER);

            if (impl instanceof JobProducerInstanceImpl) {
                JobProducerInstanceImpl ji = (JobProducerInstanceImpl) impl;
                if (ji.getJob() != null) {
                    stmt.setString(16, ji.getJob().getJobID());
                    stmt.setString(17, ji.getJob().getExecID());
                    stmt.setString(18, ji.getJob().getJobName());
                }
            }

            // The first matching branch wins, so the order of these checks matters. A task
            // execution for step Deploy at index 2 gets Deploy_2; Main and Remedy instances take
            // their parent's step name and index plus a suffix, as in Deploy_2_Main, and the cast
            // requires the parent to be a TaskExecutionInstanceImpl or it throws
            // ClassCastException.
            if (impl instanceof TaskExecutionInstanceImpl) {
                TaskExecutionInstanceImpl tExec =
                    (TaskExecutionInstanceImpl) impl;
                stmt.setString(19,
                               tExec.getStep().getName().toString() + "_" +
                               tExec.getIndex());
            } else if (impl instanceof StepInstance) {
                stmt.setString(19,
                               ((StepInstance) impl).getStep().getName().toString());
            } else if (impl instanceof MainTaskExecutionInstanceImpl) {
                TaskExecutionInstanceImpl parent =
                    (TaskExecutionInstanceImpl) impl.getParent();
                stmt.setString(19,
                               parent.getStep().getName().toString() + "_" +
                               parent.getIndex() + "_Main");
            } else if (impl instanceof RemedyTaskExecutionInstanceImpl) {
                TaskExecutionInstanceImpl parent =
                    (TaskExecutionInstanceImpl) impl.getParent();
                stmt.setString(19,
                               parent.getStep().getName().toString() + "_" +
                               parent.getIndex() + "_Remedy");
            } else if (impl instanceof OperationInstanceImpl) {
                stmt.setString(19,
                               ((OperationInstanceImpl) impl).getOperation().getName().toString());
            } else if (impl instanceof PhaseElementInstanceImpl) {
                // the step name is suffixed with the instance index
                PhaseElementInstanceImpl pElemInst =
                    (PhaseElementInstanceImpl) impl;
                // The step container is cast to BaseStep; when it is null the class name is used
                // instead, otherwise a container named Copy at index 3 gives Copy_3.
                BaseStep parent =
                    (BaseStep) pElemInst.getStepContainer();
                String name = pElemInst.getClassName();
                if (parent != null) {
                    name = parent.getName().toString();
                }
                stmt.setString(19, name + "_" + impl.getIndex());
            } else if (impl instanceof CaseInstanceImpl) {
                CaseInstanceImpl caseInst = (CaseInstanceImpl) impl;
                BaseStep parent =
                    caseInst.getStepContainer().getParentStep();
                String name = caseInst.getClassName();
                if (parent != null) {
                    name = parent.getName().toString();
                }
                // The case expression is appended with no separator, then the name is cut to 256
                // characters; the choice branch below does the same with the choice expression.
                name += caseInst.getCaseExpression();
                if (name.length() > 256) {
                    name = name.substring(0, 256);
                }
                stmt.setString(19, name);

            } else if (impl instanceof ChoiceInstanceImpl) {
                ChoiceInstanceImpl choiceInst = (ChoiceInstanceImpl) impl;
                BaseStep parent =
                    choiceInst.getStepContainer().getParentStep();
                String name = choiceInst.getClassName();
                if (parent != null) {
                    name = parent.getName().toString();
                }
                name += choiceInst.getChoiceExpression();
                if (name.length() > 256) {
                    name = name.substring(0, 256);
                }
                stmt.setString(19, name);
            } else {
                // The fallback joins Instance_, the index and the class name with no separator
                // between the last two.
                stmt.setString(19,
                               "Instance_" + impl.getIndex() + impl.getClassName());
            }

            // Only operation step instances store their deployment instance GUID and name; all
            // other types get null in both columns.
            if (impl instanceof OperationStepInstanceImpl) {
                OperationStepInstanceImpl oImpl =
                    (OperationStepInstanceImpl) impl;
                if (oImpl.getDeploymentInstanceGuid() != null) {
                    stmt.setString(20,
                                   oImpl.getDeploymentInstanceGuid());
                } else {
                    stmt.setNull(20, Types.VARCHAR);
                }
                if (oImpl.getDeploymentInstanceName() != null) {
                    stmt.setString(21,
                                   oImpl.getDeploymentInstanceName());
                } else {
                    stmt.setNull(21, Types.VARCHAR);
                }
            } else {
                stmt.setNull(20, Types.VARCHAR);
                stmt.setNull(21, Types.VARCHAR);
            }
            
            // As in the update path, the status URL is cut to 2048 characters before binding.
            String statusURL = impl.getStatusURLImpl();
            if (statusURL == null) {
                stmt.setNull(22, Types.VARCHAR);                
            } else {
                if (statusURL.length() > 2048) {
                    statusURL = statusURL.substring(0, 2048);
                }
                stmt.setString(22, statusURL);
            }

            stmt.executeUpdate();
            conn.commit();
            // The in-memory start time is set unless the status is SCHEDULED; a null status does
            // not equal SCHEDULED, so it also gets a start time.
            if (!BaseInstance.StatusCode.STATUS_SCHEDULED.equals(impl.getStatusCode()))
                impl.setStarted(time);
            impl.setCreated(time);
            impl.setLastUpdated(time);
        } catch (SQLException e) {
            DepSvcDataSource.performRollback(conn, e);
            throw e;
        } finally {
            JDBCUtil.close(stmt);
        }

    }

    /**
     *  Update the LAST_UPDATED column of the deployment instance table
     *
     * @param conn A valid JDBC connection object
     * @param parentDi the parent deployment instance object.
     * @param t the timestamp to be set
     * @throws SQLException
     */
    public void updateDeploymentInstance(Connection conn,
                                         DeploymentInstanceImpl parentDi,
                                         java.sql.Timestamp t) throws SQLException {
        // No-op when there is no parent deployment instance or no timestamp, for example when the
        // instance has never been saved and so has no last-updated time.
        if (parentDi == null || t == null) {
            return;
        }

        PreparedStatement stmt = null;

        try {
            stmt =
                    conn.prepareStatement(" update MGMT_DSVC_DEPL_INSTANCES " +
                                          " set LAST_UPDATED = :1 " +
                                          "WHERE DEPL_INSTANCE_GUID = :2");

            stmt.setTimestamp(1, t);
            // The parent row is matched by its internal GUID, not by getGUID.
            stmt.setString(2, parentDi.getInternalGUID());
            stmt.executeUpdate();
            // This method performs no rollback; a SQLException goes to the caller after the
            // statement is closed.
            conn.commit();

        } finally {
            JDBCUtil.close(stmt);
        }
    }
}
