/*
 * Loads the per-step attribute values stored for one deployment instance and applies them to the
 * matching steps of an operation. Each row names a step and an attribute, and the first step with
 * that name gets the value through a setter chosen by the attribute name. SQL failures are
 * rethrown as DALException.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetModifiedStepsAttributes {

	public void getModifiedStepsAttributes(Connection c, String instGuid, Operation oper)
			throws SQLException {

		PreparedStatement stmt = null;
		ResultSet rSet = null;
		try {
			String sql = "SELECT STEP_NAME,ATTRIB_NAME,ATTRIB_VALUE FROM MGMT_DSVC_STEP_ATTRIBS WHERE DEPL_INSTANCE_GUID = :1";
			stmt = c.prepareStatement(sql);
			stmt.setString(1, instGuid);

			rSet = stmt.executeQuery();

			while (rSet.next()) {

				String stepName = rSet.getString(1);
				String attribName = rSet.getString(2);
				String attribValue = rSet.getString(3);

				// The step iterator is fetched again for each row, so every row scans the steps
				// from the start.
				Iterator<? extends BaseStep> allSteps = oper.allSteps();
				while (allSteps.hasNext()) {

					// Every step must be a BaseStepImpl, or the cast throws ClassCastException.
					BaseStepImpl step = (BaseStepImpl) allSteps.next();
					if (step.getName().toString().equals(stepName)) {

						// Unknown attribute names change nothing, and the break below still stops
						// the scan at the first step with that name.
						if (attribName.equals("enabled")) {
							step.setEnabled(Boolean.parseBoolean(attribValue));
							break;
						} else if (attribName.equals("user")) {
							step.setUser(attribValue);
							break;
						} else if (attribName.equals("schedule")) {
							step.setScheduleString(attribValue);
							break;
						} else if (attribName.equals("stepEvent")) {
							setStepEvent(step, attribValue);
							break;
						} else if (attribName.equals("enable_email")) {
							step.setEmail(Boolean.parseBoolean(attribValue)) ;
						}

						break;
					}

				}

			}
		} catch (SQLException se) {

			throw new DALException("Error creating instance", se);
		} finally {
			JDBCUtil.close(stmt, rSet);
		}

	}

	// Parses "publish[:option[:statuses]]" and applies it to the step
	void setStepEvent(BaseStepImpl step, String stepEvent) {

		String eventAttribs[] = stepEvent.split(":");
		boolean publishEvent = Boolean.parseBoolean(eventAttribs[0]);
		String option = null;
		String statuses = null;

		// For example, "true:opt:a,b" yields true, "opt" and "a,b", while "false:opt" leaves
		// option null because the extra parts are read only when publishing.
		if (publishEvent) {
			if (eventAttribs.length > 1)
				option = eventAttribs[1];
			// Four or more parts leave statuses null.
			if (eventAttribs.length == 3)
				statuses = eventAttribs[2];
		}

		step.setStepLevelEvent(publishEvent, option, statuses);
	}

}
