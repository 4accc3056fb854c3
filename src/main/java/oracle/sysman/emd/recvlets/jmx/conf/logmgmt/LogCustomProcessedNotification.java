/*
 * Holds the alert and key parts built by the log notification post-processor; these are the only
 * values it stores and returns. setData discards its argument, and the data, target, metric and
 * severity-column getters return null.
 */
package oracle.sysman.emd.recvlets.jmx.conf.logmgmt;

import oracle.sysman.emSDK.emd.dtd.Alert;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.recvlet.jmx.core.CustomProcessedNotification;

public class LogCustomProcessedNotification implements
		CustomProcessedNotification {
	private String m_targetName = null;
	private String m_targetType = null;
	private String[] m_keyParts = null;
	private Alert m_alert = null;

	public void setAlert(Alert alert) {
		m_alert = alert;
	}

	public void setData(MetricResult data) {

	}

	public void setKeyParts(String[] strings) {
		m_keyParts = strings;
	}

	public Alert getAlert() {
		return m_alert;
	}

	public MetricResult getData() {
		return null;
	}

	public String getTargetName() {
		return null;
	}

	public String getTargetType() {
		return null;
	}

	public String getMetricName() {
		return null;
	}

	public String getSeverityColumn() {
		return null;
	}

	/**
	 * Returns the array given to setKeyParts; from the post-processor that is the rule name
	 * followed by the record's time.
	 */
	public String[] getKeyParts() {
		return m_keyParts;
	}

}
