/*
 * Holds the common settings of a job-producing deployment step, such as targets, credentials,
 * run-as privilege, restart-agent, suspend timeout, shell and root flags, and turns them into the
 * targets, credentials, schedule and variables of a Job. All settings are kept as strings through
 * the inherited getAttributeValue/setAttributeValue, and four of them are copied to and from the
 * JAXB StepType. Resolving a targets expression caches the evaluated target list in
 * m_oEvaluatedTargetList, and the credential methods read that cache later. So
 * getJobTargets/addJobTargets must run before addJobCredRecords, which in turn must run before
 * addJobCredVariables. When no expression or cached list is available, targets and credentials
 * come from walking up the instance tree to the nearest target-list phase.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.emSDK.creds.CredException;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.JobCredRecordValue;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.PrefCredValue;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.jaxb.StepType;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.oper.AbstractJobStep;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.InstanceContainerImpl;
import oracle.sysman.provision.dsvc.impl.inst.ParallelPhaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.PhaseElementInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.RollingPhaseInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public abstract class AbstractJobStepImpl extends JobProducerImpl implements
		AbstractJobStep {

	public static final String SPACE = " ";

	protected static final char SINGLE_QUOTE = '\'';

	protected static final char DOUBLE_QUOTE = '\"';

	protected static final char BACKSLASH = '\\';

	/**
	 * As a Java literal this holds two backslash characters, the replacement for one backslash
	 * inside a quoted section.
	 */
	protected static final String TWO_BACKSLASHES = "\\\\";

	/**
	 * Keys under which the step's settings are stored as attribute strings; the JOB_PARAM names
	 * below are instead used as job variable names in addJobVariables.
	 */
	public static final String TARGETS = "targets";

	public static final String CREDENTIALS = "creds";

	public static final String RUN_AS = "runAs";

	public static final String RUN_AS_CMD = "runAsCmd";

	public static final String RESTART_AGENT = "restartAgent";

	public static final String SUSPEND_TIMEOUT = "suspendTimeout";

	public static final String SHELL_COMMAND = "shellCommand";

	public static final String SHELL_TYPE = "shellType";

	public static final String EXECUTE_AS_ROOT = "executeAsRoot";

	public static final String PASSWORD_REQUIRED = "passwordRequired";

	public static final String JOB_PARAM_RESTART_AGENT = "restart_agent";

	public static final String JOB_PARAM_SUSPEND_TIMEOUT = "suspendTimeout";

	/**
	 * Set only by getTargetListFromExpression when it is given a non-null expression; it stays
	 * null otherwise. addJobCredRecords and addJobCredVariables use it to choose between
	 * per-target credentials and the instance-tree fallback.
	 */
	private TargetListPropertyValue m_oEvaluatedTargetList;

	/**
	 * Insertion-ordered map wrapped for synchronized access; it is not read or written by the
	 * methods shown here.
	 */
	Map<String, Set<String>> m_targetsMap = Collections
			.synchronizedMap(new LinkedHashMap<String, java.util.Set<String>>());
	boolean m_targetsLoaded = false;

	public String getTargets() {
		return getAttributeValue(TARGETS);
	}

	public void setTargets(String targetExpr) {
		setAttributeValue(TARGETS, targetExpr);
	}

	public String getCredentials() {
		return getAttributeValue(CREDENTIALS);
	}

	public void setCredentials(String credsExpr) {
		setAttributeValue(CREDENTIALS, credsExpr);
	}

	/**
	 * A missing runAs attribute means normal privilege; any stored text is mapped back through
	 * ExecutionPrivilige.enumValueOf.
	 */
	public ExecutionPrivilige getPrivilige() {
		String priv = getAttributeValue(RUN_AS);
		return priv == null ? ExecutionPrivilige.EXEC_PRIV_NORMAL
				: ExecutionPrivilige.enumValueOf(priv);
	}

	public void setPrivilige(ExecutionPrivilige privilige) {
		setAttributeValue(RUN_AS, String.valueOf(privilige));
	}

	public String getRunAsCmd() {
		return getAttributeValue(RUN_AS_CMD);
	}

	public void setRunAsCmd(String runAsCmd) {
		setAttributeValue(RUN_AS_CMD, runAsCmd);
	}

	public String getRestartAgent() {
		return getAttributeValue(RESTART_AGENT);
	}

	public void setRestartAgent(String expr) {
		setAttributeValue(RESTART_AGENT, expr);
	}

	/**
	 * Stored as the text "true" or "false", so the string getter and the JAXB marshalling see the
	 * same form as an expression would.
	 */
	public void setRestartAgent(boolean restartAgent) {
		setRestartAgent(String.valueOf(restartAgent));
	}

	public String getSuspendTimeout() {
		return getAttributeValue(SUSPEND_TIMEOUT);
	}

	public void setSuspendTimeout(String expr) {
		setAttributeValue(SUSPEND_TIMEOUT, expr);
	}

	/**
	 * Stored as decimal text, e.g. 300 becomes "300", and later passed unchanged as the
	 * suspendTimeout job variable.
	 */
	public void setSuspendTimeout(int secs) {
		setSuspendTimeout(String.valueOf(secs));
	}

	public String getShellCommand() {
		return getAttributeValue(SHELL_COMMAND);
	}

	public void setShellCommand(String shellCmd) {
		setAttributeValue(SHELL_COMMAND, shellCmd);
	}

	public String getShellType() {
		return getAttributeValue(SHELL_TYPE);
	}

	public void setShellType(String shellType) {
		setAttributeValue(SHELL_TYPE, shellType);
	}

	/**
	 * Boolean.valueOf(String) yields true only for "true" in any letter case, so a missing
	 * attribute or an unresolved expression text gives false.
	 */
	public boolean executeAsRoot() {
		return Boolean.valueOf(getExecuteAsRoot());
	}

	public String getExecuteAsRoot() {
		return getAttributeValue(EXECUTE_AS_ROOT);
	}

	public void setExecuteAsRoot(boolean execAsRoot) {
		setExecuteAsRoot(String.valueOf(execAsRoot));
	}

	public void setExecuteAsRoot(String execAsRoot) {
		setAttributeValue(EXECUTE_AS_ROOT, execAsRoot);
	}

	/**
	 * Same rule as executeAsRoot: only the text "true", ignoring case, counts as required.
	 */
	public boolean passwordRequired() {
		return Boolean.valueOf(getPasswordRequired());
	}

	public String getPasswordRequired() {
		return getAttributeValue(PASSWORD_REQUIRED);
	}

	public void setPasswordRequired(boolean passwordRequired) {
		setPasswordRequired(String.valueOf(passwordRequired));
	}

	public void setPasswordRequired(String passwordRequired) {
		setAttributeValue(PASSWORD_REQUIRED, passwordRequired);
	}

	/**
	 * The superclass reads its part first, then only targets, creds, restartAgent and
	 * suspendTimeout are copied from a StepType; null values from the XML overwrite any earlier
	 * attribute value.
	 */
	public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException {
		super.unmarshall(jaxb);
		if (jaxb instanceof oracle.sysman.provision.dlib.jaxb.StepType) {
			oracle.sysman.provision.dlib.jaxb.StepType impl = (oracle.sysman.provision.dlib.jaxb.StepType) jaxb;
			setTargets(impl.getTargets());
			setCredentials(impl.getCreds());
			setRestartAgent(impl.getRestartAgent());
			setSuspendTimeout(impl.getSuspendTimeout());
		}
	}

	/**
	 * Only non-null attributes are written, so values already present on the JAXB object are kept
	 * when this step has none; the superclass marshals its part afterwards.
	 */
	public Object marshall(Object doc, Object jaxb)
			throws DeplSvcMarshallException {
		if (jaxb instanceof oracle.sysman.provision.dlib.jaxb.StepType) {
			oracle.sysman.provision.dlib.jaxb.StepType impl = (oracle.sysman.provision.dlib.jaxb.StepType) jaxb;
			if (getTargets() != null) {
				impl.setTargets(getTargets());
			}
			if (getCredentials() != null) {
				impl.setCreds(getCredentials());
			}
			if (getRestartAgent() != null) {
				impl.setRestartAgent(getRestartAgent());
			}
			if (getSuspendTimeout() != null) {
				impl.setSuspendTimeout(getSuspendTimeout());
			}
		}
		return super.marshall(doc, jaxb);
	}

	/**
	 * Splits a command line into the command, which is returned, and its arguments, which are
	 * comma-joined into argsBuffer after it is cleared. For example, cp 'a b' c returns "cp" and
	 * leaves "a b,c" in argsBuffer. If there are no tokens, the input (after escaping) is returned
	 * and argsBuffer stays empty.
	 */
	protected String parseCommandLine(String osCommand,
			StringBuffer argsBuffer) {
		// StreamTokenizer treats a backslash inside quotes as an escape, so backslashes there are
		// doubled first to reach the token unchanged.
		osCommand = escapeBackSlashesInQuotedSections(osCommand);
		StreamTokenizer st = new StreamTokenizer(new StringReader(osCommand));
		st.resetSyntax();
		// Control characters and the space delimit tokens; every character from '!' to 255 forms
		// words, so a backslash outside quotes stays literal.
		st.whitespaceChars(0, ' ');
		st.wordChars('!', 255);
		// The quote characters are declared after wordChars so they are taken back out of the word
		// set; a quoted token keeps its spaces and its sval is the text without the quotes.
		st.quoteChar('\'');
		st.quoteChar('"');
		argsBuffer.setLength(0);
		int numTokens = 0;
		String token = null;
		try {
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				numTokens++;
				token = st.sval;
				// The first token replaces osCommand, which then becomes the return value.
				if (numTokens == 1) {
					osCommand = token;
				} else {
					// A comma goes before every argument except the first one, which is token 2.
					if (numTokens > 2)
						argsBuffer.append(",");
					argsBuffer.append(token);
				}
			}

		} catch (IOException e) {
			int i = 0;
			i = 1;
		}

		return osCommand;
	}

	/**
	 * Returns the input untouched when it is null, has no backslash, or has no quote of either
	 * kind. Otherwise it scans while tracking the open quote character and doubles each backslash
	 * found inside a quoted section. For example, run "C:\dir" becomes run "C:\\dir", which the
	 * tokenizer reads back as C:\dir. A quote of the other kind inside a section does not close
	 * it, and a backslash just before the closing quote is doubled too, so it cannot escape that
	 * quote.
	 */
	public String escapeBackSlashesInQuotedSections(String commandLine) {
		if (commandLine == null || commandLine.indexOf(BACKSLASH) == -1
				|| (commandLine.indexOf(SINGLE_QUOTE) == -1 && commandLine
						.indexOf(DOUBLE_QUOTE) == -1)) {
			return commandLine;
		}
		StringBuffer convertedCommandLine = new StringBuffer(commandLine);

		char quoteChar = 0;

		for (int pos = 0; pos < convertedCommandLine.length(); pos++) {
			char ch = convertedCommandLine.charAt(pos);

			if (quoteChar != 0) { // inside quotes
				if (ch == BACKSLASH) {
					// replace one backslash with two
					convertedCommandLine.replace(pos, pos + 1, TWO_BACKSLASHES);
					// Skips the backslash just inserted, so it is not seen and doubled again on
					// the next pass.
					pos++;
				} else if (ch == quoteChar) {
					// now outside the quotes
					quoteChar = 0;
				}
			} else { // outside quotes
				// Only an opening quote changes state outside quotes; a backslash there is left as
				// it is.
				if (ch == DOUBLE_QUOTE || ch == SINGLE_QUOTE) {
					quoteChar = ch;
				}
			}
		}

		return convertedCommandLine.toString();

	}

	/**
	 * Adds one JobTarget, built from name and type, for each target that getJobTargets resolves;
	 * it resolves nothing else.
	 */
	@Override
	public void addJobTargets(Job job, DSVCExecutionContextImpl dCtxt,
			BaseInstanceImpl bInst) throws DeplSvcExecutionException {
		List<TargetPropertyValue> targetList = getJobTargets(dCtxt, bInst);
		for (TargetPropertyValue target : targetList)
			job.addTarget(new JobTarget(target.getName(), target.getType()));

	}

	/**
	 * With a targets expression, every resolved value is cast to TargetPropertyValue, and a null
	 * value array gives an empty list. This path also caches the evaluated target list for the
	 * credential methods. Without an expression the result holds the nearest enclosing target, or
	 * is empty when there is none.
	 */
	public List<TargetPropertyValue> getJobTargets(
			DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst)
			throws DeplSvcExecutionException {
		String tgtExpr = getTargets();
		List<TargetPropertyValue> targetList = new ArrayList<TargetPropertyValue>();
		if (tgtExpr != null) {
			CmdbListPropertyValue targets = getTargetsFromExpression(tgtExpr,
					bInst, dCtxt);

			CmdbPropertyValue[] propArray = targets.getValue();
			if (propArray != null) {
				for (CmdbPropertyValue prop : propArray)
					targetList.add((TargetPropertyValue) prop);
			}

		} else {
			TargetPropertyValue tgt = getTargetFromInstance(bInst);
			if (tgt != null)
				targetList.add(tgt);
		}
		return targetList;
	}

	/**
	 * Walks up the ancestors, never checking bInst itself. The first phase element whose
	 * container's phase is a target list must hold a TargetPropertyValue, which is returned; any
	 * other element type raises an exception. Phase elements under phases that are not target
	 * lists are passed over, and null is returned once the root is passed.
	 */
	protected TargetPropertyValue getTargetFromInstance(BaseInstanceImpl bInst)
			throws DeplSvcExecutionException {
		BaseInstanceImpl parent = bInst;
		PhaseElementInstanceImpl phInst;
		Object obj;
		while (parent != null) {
			parent = parent.getParent();

			if (parent instanceof PhaseElementInstanceImpl) {
				// The parent of a phase element is cast to InstanceContainerImpl to reach its
				// phase definition.
				InstanceContainerImpl pInst = (InstanceContainerImpl) parent
						.getParent();

				if (pInst.getPhase().isTargetList()) {
					phInst = (PhaseElementInstanceImpl) parent;
					obj = phInst.getElement();
					if (obj instanceof TargetPropertyValue)
						return (TargetPropertyValue) obj;

					throw new DeplSvcExecutionException(
							"Invalid target object, got: type: "
									+ (obj == null ? null : obj.getClass()
											.getName())
									+ " expected: type: "
									+ TargetPropertyValue.class.getName());
				}
			}
		}
		return null;

	}

	/**
	 * A null list is rejected, and a target list given as an expression is rejected as well.
	 * Values that are neither a list nor an expression, including null, yield an empty list rather
	 * than failing.
	 */
	protected CmdbListPropertyValue getTargetsFromList(
			TargetListPropertyValue tList) throws DeplSvcExecutionException {
		CmdbPropertyValue tListObj;
		if (tList != null) {
			tListObj = tList.getTargetValues();
			CmdbListPropertyValue tgtList = null;

			if (tListObj instanceof CmdbListPropertyValue) {
				tgtList = (CmdbListPropertyValue) tListObj;
			} else if (tListObj instanceof ExpressionValue) {
				throw new DeplSvcExecutionException(
						"Targets inside TargetList as expression, not supported");
			} else {
				tgtList = new CmdbListPropertyValue(
						new TargetPropertyValue[] {});
			}
			return tgtList;
		} else {
			throw new DeplSvcExecutionException("Target list passed is NULL");
		}

	}

	protected CmdbListPropertyValue getTargetsFromExpression(String tListExpr,
			BaseInstanceImpl bInst, DSVCExecutionContextImpl dCtxt)
			throws DeplSvcExecutionException {
		// Evaluates the expression, which also updates the cached target list, and then extracts
		// its targets.
		return getTargetsFromList(getTargetListFromExpression(tListExpr, bInst,
				dCtxt));
	}

	/**
	 * Resolves the expression under the targets attribute name. A ConfigurationProperty result is
	 * evaluated once more, and the final object must be a TargetListPropertyValue, which is
	 * cached. A null expression skips all of this and returns whatever was cached before, possibly
	 * null.
	 */
	protected TargetListPropertyValue getTargetListFromExpression(
			String tListExpr, BaseInstanceImpl bInst,
			DSVCExecutionContextImpl dCtxt) throws DeplSvcExecutionException {
		if (tListExpr != null) {
			Object obj = resolveExpression(TARGETS, tListExpr, dCtxt, bInst,
					false);

			if (obj instanceof ConfigurationProperty) {
				try {
					ConfigurationProperty cpf = (ConfigurationProperty) obj;
					obj = cpf.evaluateAssignment();
				} catch (LibraryException le) {
					throw new DeplSvcExecutionException(
							"Illelag target list for expression: " + tListExpr
									+ " object: " + obj, le);
				}
			}
			if (!(obj instanceof TargetListPropertyValue))
				throw new DeplSvcExecutionException(
						"Illegal target list for expression: " + tListExpr
								+ " object: " + obj);
			m_oEvaluatedTargetList = (TargetListPropertyValue) obj;
		}
		return m_oEvaluatedTargetList;
	}

	/**
	 * Null until a targets expression has been evaluated through getTargetListFromExpression.
	 */
	public TargetListPropertyValue getEvaluatedTargetList() {
		return m_oEvaluatedTargetList;
	}

	public void getJobVariables(Job job, DSVCExecutionContextImpl dCtxt,
			BaseInstanceImpl bInst) throws DeplSvcExecutionException {
		// Delegates to addJobVariables, so both names add the same variables.
		addJobVariables(job, dCtxt, bInst);
	}

	/**
	 * Uses the step's own schedule when bInst is a StepInstance whose step has one; otherwise a
	 * new default Schedule is used. The choice is logged at CONFIG level before it is set on the
	 * job.
	 */
	public void addJobSchedule(Job job, BaseInstanceImpl bInst) {
		Schedule sch = null;

		if (bInst instanceof StepInstance) {
			sch = new Schedule();
			StepInstance sInst = (StepInstance) bInst;
			sch = sInst.getStep().getSchedule();
			if (sch == null) {
				sch = new Schedule();
			}
		} else {
			sch = new Schedule();
		}
		bInst.log(Level.CONFIG, "Schedule: " + sch);
		job.setSchedule(sch);
	}

	/**
	 * Chooses the first available source of job credentials. An explicit credentials expression,
	 * trimmed before it is resolved, may yield one JobCredRecordValue or a list, and any other
	 * result is an exception. Without an expression the cached target list is used, then the
	 * instance tree. The cached list exists only if getJobTargets evaluated a targets expression
	 * earlier.
	 */
	public void addJobCredRecords(Job job, DSVCExecutionContextImpl dCtxt,
			BaseInstanceImpl bInst) throws DeplSvcExecutionException {
		String credsExpr = getCredentials();

		if (credsExpr != null) {
			Object obj = resolveExpression(CREDENTIALS, credsExpr.trim(),
					dCtxt, bInst, false);
			JobCredRecordValue jCred = null;

			if (obj instanceof JobCredRecordValue) {
				jCred = (JobCredRecordValue) obj;
				addJobCredRecod(job, getJobCredRecord(bInst, jCred));
			} else if (obj instanceof CmdbListPropertyValue) {
				CmdbListPropertyValue credsList = (CmdbListPropertyValue) obj;
				addJobCredRecods(job,
						getJobCredRecords(bInst, credsList));

			} else {
				throw new DeplSvcExecutionException(
						"Invalid credentials, got: type: "
								+ (obj == null ? null : obj.getClass().getName())
								+ " expected: type: "
								+ JobCredRecordValue.class);
			}

		} else {
			TargetListPropertyValue tgtList = getEvaluatedTargetList();
			if (tgtList != null) {
				CmdbListPropertyValue cmdbTargetList = getTargetsFromList(tgtList);
				// Records whether any target of the list contributed credentials, so the
				// list-level credentials are used only as a fallback.
				boolean credsFound = false;
				List<CmdbPropertyValue> tgtArray = Arrays
						.asList(cmdbTargetList.getValue());

				for (CmdbPropertyValue currTargetPropVal : tgtArray) {
					TargetPropertyValue temp = (TargetPropertyValue) currTargetPropVal;
					// Each target's own job credentials are added; a target without any
					// contributes an empty list.
					CmdbListPropertyValue credsList = temp.getJobCreds();
					List<JobCredRecord> jCredsList = getJobCredRecords(bInst,
							credsList);
					if (jCredsList != null && jCredsList.size() > 0)
						credsFound = true;
					addJobCredRecods(job, jCredsList);
				}

				if (!credsFound) { // Current target level, if no creds found
					// Reached only when no target in the list had job credentials of its own.
					CmdbListPropertyValue credsList = tgtList.getJobCreds();
					addJobCredRecods(job,
							getJobCredRecords(bInst, credsList));
				}
			} else {
				List<JobCredRecord> jCredsList = getJobCredsFromInstance(bInst);
				addJobCredRecods(job, jCredsList);
			}
		}
	}

	/**
	 * Walks up the ancestors and uses the nearest level that yields credentials: a target element
	 * of a target-list phase gives that target's job credentials, and a rolling or parallel
	 * target-list phase gives its target list's credentials. The loop stops at the first non-empty
	 * result, so an element's own credentials win over those of its enclosing phase. It returns an
	 * empty list if no level has any.
	 */
	protected List<JobCredRecord> getJobCredsFromInstance(BaseInstanceImpl bInst)
			throws DeplSvcExecutionException {
		List<JobCredRecord> jCredsList = new ArrayList<JobCredRecord>();
		BaseInstanceImpl parent = bInst;
		PhaseElementInstanceImpl phInst;
		Object obj;
		while (parent != null) {
			parent = parent.getParent();

			if (parent instanceof PhaseElementInstanceImpl) {
				InstanceContainerImpl pInst = (InstanceContainerImpl) parent
						.getParent();

				if (pInst.getPhase().isTargetList()) {
					phInst = (PhaseElementInstanceImpl) parent;
					obj = phInst.getElement();
					if (obj instanceof TargetPropertyValue) {
						TargetPropertyValue tgt = (TargetPropertyValue) obj;
						CmdbListPropertyValue credsList = tgt.getJobCreds();
						List<JobCredRecord> jCredsListRet = getJobCredRecords(
								bInst, credsList);
						if (jCredsListRet != null && jCredsListRet.size() > 0) {
							jCredsList.addAll(jCredsListRet);
							break;
						}
					} else {
						// A target-list phase element that does not hold a target is treated as an
						// error rather than skipped.
						throw new DeplSvcExecutionException(
								"Invalid target object, got: type: "
										+ obj.getClass().getName()
										+ " expected: type: "
										+ TargetPropertyValue.class.getName());
					}
				}
			} else if (parent instanceof RollingPhaseInstanceImpl
					|| parent instanceof ParallelPhaseInstanceImpl) {
				InstanceContainerImpl pInst = (InstanceContainerImpl) parent;

				if (pInst.getPhase().isTargetList()) {

					TargetListPropertyValue tList = pInst.getTargetList();
					CmdbListPropertyValue credsList = tList.getJobCreds();
					List<JobCredRecord> jCredsListRet = getJobCredRecords(
							bInst, credsList);
					if (jCredsListRet != null && jCredsListRet.size() > 0) {
						jCredsList.addAll(jCredsListRet);
						break;
					}
				}

			}

		}
		return jCredsList;
	}

	/**
	 * A null or empty list gives an empty result. Every element must be a JobCredRecordValue,
	 * otherwise the whole call fails, and records keep the input order.
	 */
	public List<JobCredRecord> getJobCredRecords(BaseInstanceImpl bInst,
			CmdbListPropertyValue credsList) throws DeplSvcExecutionException {

		List<JobCredRecord> jCredsList = new ArrayList<JobCredRecord>();
		JobCredRecordValue jCred;

		if (credsList != null && credsList.getValue() != null
				&& credsList.getValue().length > 0) {
			CmdbPropertyValue[] creds = credsList.getValue();
			for (int i = 0; i < creds.length; i++) {
				if (!(creds[i] instanceof JobCredRecordValue)) {
					throw new DeplSvcExecutionException(
							"Invalid credentials, got: type: "
									+ (creds[i] == null ? null : creds[i]
											.getClass().getName())
									+ " expected: type: "
									+ JobCredRecordValue.class);
				}

				jCred = (JobCredRecordValue) creds[i];
				jCredsList.add(getJobCredRecord(bInst, jCred));
			}
		}
		return jCredsList;
	}

	/**
	 * The user name on the record is set from getUser for this instance; a CredException is
	 * wrapped as an execution exception.
	 */
	public JobCredRecord getJobCredRecord(BaseInstanceImpl bInst,
			JobCredRecordValue jCred) throws DeplSvcExecutionException {
		try {
			JobCredRecord jobCred = jCred.getJobCredRecord();

			jobCred.setUserName(getUser(bInst));
			return jobCred;

		} catch (CredException ce) {
			throw new DeplSvcExecutionException("Error extracting credentials",
					ce);
		}
	}

	/**
	 * Call after addJobCredRecords. If the job already has job credentials, variables are derived
	 * from the first record only. Otherwise preferred credentials are used, following the same
	 * cached-list, list-level and instance-tree fallback as addJobCredRecords.
	 */
	public void addJobCredVariables(Job job, BaseInstanceImpl bInst)
			throws DeplSvcExecutionException {
		List<JobCredRecord> jCredRecords = job.getJobCreds();
		if (jCredRecords == null || jCredRecords.size() == 0) {
			// no job credential on the job, so fall back to the preferred
			// credentials of the targets
			TargetListPropertyValue tgtList = getEvaluatedTargetList();
			if (tgtList != null) {
				CmdbListPropertyValue cmdbTargetList = getTargetsFromList(tgtList);
				boolean credsFound = false;
				List<CmdbPropertyValue> tgtArray = Arrays
						.asList(cmdbTargetList.getValue());

				for (CmdbPropertyValue currTargetPropVal : tgtArray) {
					TargetPropertyValue tgt = (TargetPropertyValue) currTargetPropVal;
					// Preferred credentials are taken per target and typed with that target's own
					// type.
					CmdbListPropertyValue prefCredsList = tgt.getPrefCreds();
					List<JobVariable> jCredVars = getPrefCredVars(
							prefCredsList, tgt.getType());
					if (jCredVars != null && jCredVars.size() > 0)
						credsFound = true;
					addJobVariables(job, jCredVars);
				}

				if (!credsFound) { // Current target level, if no creds found
					// Used only when no single target gave preferred credentials; typed with the
					// list's target type.
					CmdbListPropertyValue prefCredsListt = tgtList
							.getPrefCreds();
					addJobVariables(
							job,
							getPrefCredVars(prefCredsListt,
									tgtList.getTargetListType()));
				}
			} else {
				addJobVariables(job, getPrefCredVarsFromInstance(bInst));
			}
		} else {
			addJobVariables(job, getJobCredVars(jCredRecords.get(0)));
		}
	}

	/**
	 * Mirrors getJobCredsFromInstance but collects preferred-credential variables: the nearest
	 * non-empty level wins, and a non-target element in a target-list phase is an error.
	 */
	protected List<JobVariable> getPrefCredVarsFromInstance(
			BaseInstanceImpl bInst) throws DeplSvcExecutionException {
		List<JobVariable> jCredVarsList = new ArrayList<JobVariable>();
		BaseInstanceImpl parent = bInst;
		PhaseElementInstanceImpl phInst;
		Object obj;
		while (parent != null) {
			parent = parent.getParent();

			if (parent instanceof PhaseElementInstanceImpl) {
				InstanceContainerImpl pInst = (InstanceContainerImpl) parent
						.getParent();

				if (pInst.getPhase().isTargetList()) {
					phInst = (PhaseElementInstanceImpl) parent;
					obj = phInst.getElement();
					if (obj instanceof TargetPropertyValue) {
						TargetPropertyValue tgt = (TargetPropertyValue) obj;
						CmdbListPropertyValue prefCredsList = tgt
								.getPrefCreds();
						List<JobVariable> jCredVarsRet = getPrefCredVars(
								prefCredsList, tgt.getType());
						if (jCredVarsRet != null && jCredVarsRet.size() > 0) {
							jCredVarsList.addAll(jCredVarsRet);
							break;
						}
					} else {
						throw new DeplSvcExecutionException(
								"Invalid target object, got: type: "
										+ obj.getClass().getName()
										+ " expected: type: "
										+ TargetPropertyValue.class.getName());
					}
				}
			} else if (parent instanceof RollingPhaseInstanceImpl
					|| parent instanceof ParallelPhaseInstanceImpl) {
				InstanceContainerImpl pInst = (InstanceContainerImpl) parent;

				if (pInst.getPhase().isTargetList()) {

					TargetListPropertyValue tList = pInst.getTargetList();
					CmdbListPropertyValue prefCredsList = tList.getPrefCreds();
					List<JobVariable> jCredVarsRet = getPrefCredVars(
							prefCredsList, tList.getTargetListType());
					if (jCredVarsRet != null && jCredVarsRet.size() > 0) {
						jCredVarsList.addAll(jCredVarsRet);
						break;
					}
				}

			}

		}
		return jCredVarsList;
	}

	/**
	 * Only the first preferred credential is used and any further ones are ignored. It must be a
	 * PrefCredValue, otherwise an exception is thrown, and a null or empty list gives no
	 * variables.
	 */
	public List<JobVariable> getPrefCredVars(
			CmdbListPropertyValue prefCredsList, String targetType)
			throws DeplSvcExecutionException {
		List<JobVariable> jCredVarsList = new ArrayList<JobVariable>();

		if (prefCredsList != null && prefCredsList.getValue() != null
				&& prefCredsList.getValue().length > 0) {
			CmdbPropertyValue[] prefCreds = prefCredsList.getValue();
			if (prefCreds[0] instanceof PrefCredValue) {
				return getJobCredVars((PrefCredValue) prefCreds[0], targetType);
			} else {
				throw new DeplSvcExecutionException(
						"Invalid credentials, got: type: "
								+ (prefCreds[0] == null ? null : prefCreds[0]
										.getClass().getName())
								+ " expected: type: "
								+ PrefCredValue.class);
			}
		}
		return jCredVarsList;
	}

	/**
	 * The credential columns are looked up by set name through the DepSvcDataSource singleton; an
	 * SQLException is wrapped.
	 */
	public List<JobVariable> getJobCredVars(PrefCredValue pCred,
			String targetType) throws DeplSvcExecutionException {
		try {
			String setName = pCred.getCredentialSetName();
			String containerLoc = pCred.getContainerLocation();
			String[] cols = DepSvcDataSource.instance()
					.getCredentialColumns(setName).toArray(new String[] {});

			return getJobCredVars(setName, containerLoc, targetType, cols);
		} catch (SQLException sqe) {
			throw new DeplSvcExecutionException(
					"Error extracting credential columns", sqe);
		}
	}

	/**
	 * Unlike the preferred-credential path, the columns come from the record's own row values
	 * rather than from the data source.
	 */
	public List<JobVariable> getJobCredVars(JobCredRecord jCred) {

		String setName = jCred.getSetName();
		String containerLoc = jCred.getContainerLocation();
		String targetType = jCred.getTargetType();

		CredRowRecord[] credRecords = jCred.getValues();
		return getJobCredVars(setName, containerLoc, targetType, credRecords);
	}

	/**
	 * Collects the credential set column name of each row, in order; null or empty rows give no
	 * columns.
	 */
	public List<JobVariable> getJobCredVars(String setName,
			String containerLoc, String targetType, CredRowRecord[] credRecords) {
		List<String> credCols = new ArrayList<String>();
		if (credRecords != null && credRecords.length > 0) {
			for (CredRowRecord credRec : credRecords) {
				credCols.add(credRec.getCredentialSetColumn());
			}
		}
		return getJobCredVars(setName, containerLoc, targetType,
				credCols.toArray(new String[] {}));
	}

	/**
	 * Builds up to four variables and skips each null input; the columns variable is added only
	 * when at least one column is present. For example, set "S", location null, type "host" and
	 * columns A and B give credential_set_name, credential_set_target_type and credential_columns.
	 */
	public List<JobVariable> getJobCredVars(String setName,
			String containerLoc, String targetType, String[] credCols) {
		List<JobVariable> jVarsList = new ArrayList<JobVariable>();

		if (setName != null) {
			jVarsList
					.add(new JobVariable("credential_set_name", setName));
		}
		if (containerLoc != null) {
			jVarsList.add(new JobVariable("container_loc", containerLoc));
		}
		if (targetType != null) {
			jVarsList.add(new JobVariable("credential_set_target_type",
					targetType));
		}
		if (credCols != null && credCols.length > 0) {
			jVarsList.add(new JobVariable("credential_columns", credCols));
		}

		return jVarsList;
	}

	/**
	 * Adds variables only from this step's own attributes, never from the context or instance.
	 * restart_agent and suspendTimeout are each added only when set, with their raw attribute text
	 * as the value.
	 */
	public void addJobVariables(Job job, DSVCExecutionContextImpl dCtxt,
			BaseInstanceImpl bInst) throws DeplSvcExecutionException {
		dCtxt = null;
		bInst = null;
		String restartAgent = getRestartAgent();
		String suspendTimeout = getSuspendTimeout();

		if (restartAgent != null)
			addJobVariable(job,
					createJobVariable(JOB_PARAM_RESTART_AGENT, restartAgent));

		if (suspendTimeout != null)
			addJobVariable(
					job,
					createJobVariable(JOB_PARAM_SUSPEND_TIMEOUT, suspendTimeout));

	}

}
