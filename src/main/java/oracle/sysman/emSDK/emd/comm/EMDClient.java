package oracle.sysman.emSDK.emd.comm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.DtdXml;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;

import org.w3c.dom.Element;

/**
 * Client of a management agent, which it reaches over HTTP(S) at the agent's URL.
 * <p>
 * Each operation is one POST of a request document to the agent URL
 * (Content-Type text/xml; header X-EM-Client-Version when a handshake host is set):
 * <pre>
 * &lt;EMDRequest OP="getMetric"&gt;
 *   &lt;Arg NAME="targetType"&gt;host&lt;/Arg&gt;...      (the operation's arguments)
 *   ...                                          (beans: MetricQuery, Target, CollectionItem ...)
 * &lt;/EMDRequest&gt;
 * </pre>
 * The agent answers with &lt;EMDResponse&gt; holding the result (header X-EM-Agent-Version), or
 * with &lt;EMDError TYPE="NoSuchTarget|NoSuchMetric|Operation|SetCollection|RemoteOperation|
 * UnsupportedAPI|Comm" CODE=".." ID=".." ITEM=".."&gt;message&lt;/EMDError&gt;.
 * Operations and their results:
 * <pre>
 * getAgentVersion                             &lt;Version&gt;10.2.0.5&lt;/Version&gt;
 * getMetric, getMetrics (MetricQuery*)        &lt;MetricResult&gt;*
 * getMetricHistory (MetricQuery; from | seconds)  &lt;MetricResult&gt;*
 * getTargetMetadata (targetType[, targetName])    &lt;TargetMetadata&gt;
 * getMetadataTypes                            &lt;TargetType NAME META_VER/&gt;*
 * getAllTargets (includeMembers, includeAssocs)   &lt;Target&gt;*
 * saveTarget (Target; rescan), removeTarget (targetType, targetName)
 * getActiveTargetCollection (targetType, targetName)   &lt;TargetCollection&gt;
 * getCollectionItem (targetType, targetName, collName) &lt;CollectionItem&gt;
 * setCollectionItem (targetType, targetName; CollectionItem), unscheduleCollectionItem,
 * saveTargetCollection (TargetCollection), collectDefinedColls (MetricQuery*)
 * getSevState (targetType, targetName, key, metric)    &lt;CondState STATE/&gt;*
 * getUploadManagerStatus (timeout)            &lt;Property NAME&gt;value&lt;/Property&gt;*
 * setConfigProperties (Property*; reload)
 * remoteOperation (user, password, command, Arg*, stdin, PDP)  &lt;RemoteOperationResult EXIT_VAL&gt;
 *                                               &lt;Output&gt;..&lt;/Output&gt;&lt;/RemoteOperationResult&gt;
 * remoteOperation (..., stepId, sequenceNumber)    a job step: answered once started, its output and
 *                                               exit status reported to the console's /em/jobrecv
 * getFiles (user, password, path)             &lt;File PATH&gt;base64 content&lt;/File&gt;*
 * </pre>
 */
public class EMDClient
{
	private static int s_connectTimeout = 0;
	private static SSLContext s_sslContext = null;
	private static HandshakeHost2 s_handshakeHost = null;

	private String m_emdUrl;
	private HttpURLConnection m_conn;

	private EMDClient(String emdUrl)
	{
		m_emdUrl = emdUrl;
	}

	/** A client of the agent at the URL (null for a null URL). */
	public static EMDClient createRemoteEMDClient(String emdUrl)
	{
		return emdUrl == null ? null : new EMDClient(emdUrl);
	}

	/**
	 * A client of the agent that monitors the target, as the handshake host knows it; null when
	 * the agent is not known.
	 */
	public static EMDClient createRemoteEMDClient(String targetName, String targetType)
	{
		HandshakeHost2 host = s_handshakeHost;
		String url = host == null ? null : host.getEmdUrlForTarget(targetName, targetType);
		return createRemoteEMDClient(url);
	}

	/** Milliseconds to wait for a connection to an agent (0 waits without limit). */
	public static void setConnectionTimeout(int millis)
	{
		s_connectTimeout = millis;
	}

	public static void setHandshakeHost(HandshakeHost2 host)
	{
		s_handshakeHost = host;
	}

	/** Trusts agents whose HTTPS certificate is signed by (or is) this certificate. */
	public static void setStaticTrustCertificate(X509Certificate cert) throws GeneralSecurityException, IOException
	{
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		ks.load(null, null);
		ks.setCertificateEntry("emd-trust", cert);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, tmf.getTrustManagers(), null);
		s_sslContext = ctx;
	}

	/** As above, with the certificate read from a base64 (PEM) file. */
	public static void setStaticTrustCertificate(String certFile) throws GeneralSecurityException, IOException
	{
		String b64 = new String(Files.readAllBytes(new File(certFile).toPath()), "UTF-8")
			.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		setStaticTrustCertificate((X509Certificate) cf.generateCertificate(
			new ByteArrayInputStream(Base64.getDecoder().decode(b64))));
	}

	/** Drops the static settings (console shutdown). */
	public static void destroy()
	{
		s_handshakeHost = null;
		s_sslContext = null;
	}

	public String getEMDUrl()
	{
		return m_emdUrl;
	}

	/** The host name of the agent URL, which must be an http or https URL. */
	public String getHost() throws java.net.MalformedURLException, HTTPClient.ProtocolNotSuppException
	{
		URL url = new URL(m_emdUrl);
		if (!url.getProtocol().startsWith("http"))
			throw new HTTPClient.ProtocolNotSuppException("Protocol " + url.getProtocol() + " not supported");
		return url.getHost();
	}

	/** Closes the connection kept from the last request. */
	public void returnConnection()
	{
		if (m_conn != null)
		{
			m_conn.disconnect();
			m_conn = null;
		}
	}

	public String getAgentVersion() throws CommException
	{
		try
		{
			Element v = DtdXml.child(call("getAgentVersion", 0, null), "Version");
			return v == null ? null : v.getTextContent().trim();
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
	}

	public MetricResult getMetric(MetricQuery query, boolean cached)
		throws CommException, NoSuchTargetException, NoSuchMetricException
	{
		Vector<MetricQuery> v = new Vector<MetricQuery>();
		v.add(query);
		return getMetrics(v, cached).getResult(0);
	}

	public MetricResultSet getMetrics(Vector queries, boolean cached)
		throws CommException, NoSuchTargetException, NoSuchMetricException
	{
		StringBuilder body = arg(null, "cached", String.valueOf(cached));
		for (Object q : queries)
			body.append(((MetricQuery) q).toXml());
		return resultSet(metricCall("getMetric", body));
	}

	public MetricResultSet getMetricHistory(MetricQuery query, Date from)
		throws CommException, NoSuchTargetException, NoSuchMetricException
	{
		return resultSet(metricCall("getMetricHistory", arg(null, "from", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(from)).append(query.toXml())));
	}

	public MetricResultSet getMetricHistory(MetricQuery query, int seconds)
		throws CommException, NoSuchTargetException, NoSuchMetricException
	{
		return resultSet(metricCall("getMetricHistory", arg(null, "seconds", String.valueOf(seconds)).append(query.toXml())));
	}

	public TargetMetadata getTargetMetadata(String targetType) throws CommException, NoSuchTargetException
	{
		return getTargetMetadata(targetType, null);
	}

	public TargetMetadata getTargetMetadata(String targetType, String targetName)
		throws CommException, NoSuchTargetException
	{
		Element e = DtdXml.child(call("getTargetMetadata", arg(arg(null, "targetType", targetType), "targetName", targetName)),
			"TargetMetadata");
		return e == null ? null : new TargetMetadata(e);
	}

	/** The target types (TargetType) the agent has metadata for. */
	public Vector getMetadataTypes() throws CommException
	{
		Vector<TargetType> types = new Vector<TargetType>();
		try
		{
			for (Element t : DtdXml.children(call("getMetadataTypes", 0, null), "TargetType"))
				types.add(new TargetType(DtdXml.attr(t, "NAME"), DtdXml.attr(t, "META_VER")));
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
		return types;
	}

	public TargetInstance[] getAllTargets(boolean includeMembers, boolean includeAssocs) throws CommException
	{
		List<TargetInstance> l = new ArrayList<TargetInstance>();
		try
		{
			Element r = call("getAllTargets", 0,
				arg(arg(null, "includeMembers", String.valueOf(includeMembers)), "includeAssocs", String.valueOf(includeAssocs)));
			for (Element t : DtdXml.children(r, "Target"))
				l.add(new TargetInstance(t));
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
		return l.toArray(new TargetInstance[l.size()]);
	}

	/** Adds or replaces the target on the agent. */
	public void saveTarget(TargetInstance target, boolean rescan) throws CommException, OperationException
	{
		try
		{
			call("saveTarget", 0, arg(null, "rescan", String.valueOf(rescan)).append(target.toXml()));
		}
		catch (OperationException e)
		{
			throw e;
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
	}

	public void removeTarget(String targetType, String targetName) throws CommException, OperationException
	{
		try
		{
			call("removeTarget", 0, arg(arg(null, "targetType", targetType), "targetName", targetName));
		}
		catch (OperationException e)
		{
			throw e;
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
	}

	public TargetCollection getActiveTargetCollection(String targetType, String targetName)
		throws CommException, NoSuchTargetException
	{
		Element r = call("getActiveTargetCollection", arg(arg(null, "targetType", targetType), "targetName", targetName));
		try
		{
			Element e = DtdXml.child(r, "TargetCollection");
			return e == null ? null : new TargetCollection(e);
		}
		catch (org.xml.sax.SAXException e)
		{
			throw new CommException("Bad collection from agent " + m_emdUrl + ": " + e.getMessage(), -1);
		}
	}

	/** The collection item, or null when the target has no such collection. */
	public CollectionItem getCollectionItem(String targetType, String targetName, String collName)
		throws CommException, NoSuchTargetException
	{
		Element r = call("getCollectionItem", collArgs(targetType, targetName, collName));
		try
		{
			Element e = DtdXml.child(r, "CollectionItem");
			return e == null ? null : new CollectionItem(e);
		}
		catch (org.xml.sax.SAXException e)
		{
			throw new CommException("Bad collection from agent " + m_emdUrl + ": " + e.getMessage(), -1);
		}
	}

	public void setCollectionItem(String targetType, String targetName, CollectionItem item)
		throws CommException, NoSuchTargetException, SetCollectionException
	{
		collectionCall("setCollectionItem", arg(arg(null, "targetType", targetType), "targetName", targetName)
			.append(item.toXml()));
	}

	public void unscheduleCollectionItem(String targetType, String targetName, String collName)
		throws CommException, NoSuchTargetException, SetCollectionException
	{
		collectionCall("unscheduleCollectionItem", collArgs(targetType, targetName, collName));
	}

	public void saveTargetCollection(TargetCollection collection)
		throws CommException, NoSuchTargetException, SetCollectionException
	{
		collectionCall("saveTargetCollection", new StringBuilder(collection.toXml()));
	}

	/** Has the agent collect the metrics now. */
	public void collectDefinedColls(Vector<MetricQuery> queries) throws CommException, OperationException
	{
		StringBuilder body = new StringBuilder();
		for (MetricQuery q : queries)
			body.append(q.toXml());
		try
		{
			call("collectDefinedColls", 0, body);
		}
		catch (OperationException e)
		{
			throw e;
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
	}

	/** The severity states (CondState) of the metric's conditions; key null means all keys. */
	public List getSevState(String targetType, String targetName, String key, String metric)
		throws CommException, OperationException
	{
		List<CondState> states = new ArrayList<CondState>();
		try
		{
			Element r = call("getSevState", 0,
				arg(arg(arg(arg(null, "targetType", targetType), "targetName", targetName), "key", key), "metric", metric));
			for (Element c : DtdXml.children(r, "CondState"))
				states.add(new CondState(DtdXml.intAttr(c, "STATE", 0)));
		}
		catch (OperationException e)
		{
			throw e;
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
		return states;
	}

	/** The agent's upload status properties, waiting at most timeout milliseconds. */
	public Properties getUploadManagerStatus(int timeout) throws CommException, IOException
	{
		Properties props = new Properties();
		try
		{
			for (Element p : DtdXml.children(call("getUploadManagerStatus", timeout, arg(null, "timeout", String.valueOf(timeout))),
				"Property"))
				props.setProperty(DtdXml.attr(p, "NAME"), p.getTextContent());
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
		return props;
	}

	/** Sets agent configuration properties; reload has the agent apply them at once. */
	public void setConfigProperties(Properties props, boolean reload) throws CommException
	{
		StringBuilder body = arg(null, "reload", String.valueOf(reload));
		for (Enumeration<?> e = props.propertyNames(); e.hasMoreElements();)
		{
			String name = (String) e.nextElement();
			appendProperty(body, name, props.getProperty(name));
		}
		try
		{
			call("setConfigProperties", 0, body);
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
	}

	public RemoteOperationResult remoteOperation(String user, String password, String command, String[] args, String stdin)
		throws CommException, RemoteOperationException
	{
		return remoteOperation(user, password, command, args, stdin, null);
	}

	/** Runs a command on the agent's host as the user, under the delegation setting if any. */
	public RemoteOperationResult remoteOperation(String user, String password, String command, String[] args, String stdin,
		PDPRuntime pdp) throws CommException, RemoteOperationException
	{
		Element r = remoteCall(remoteArgs(user, password, command, args, stdin, pdp), 0);
		Element res = DtdXml.child(r, "RemoteOperationResult");
		if (res == null)
			throw new CommException("No remote operation result from agent " + m_emdUrl, -1);
		Element out = DtdXml.child(res, "Output");
		return new RemoteOperationResult(out == null ? "" : out.getTextContent(), DtdXml.intAttr(res, "EXIT_VAL", -1));
	}

	/**
	 * Starts a command on the agent's host as the user for the run of a job step: the agent answers
	 * once it runs, and reports the step's output and exit status to the console's job receiver.
	 */
	public void startRemoteOperation(String user, String password, String command, String[] args, String stdin,
		long stepId, int seqNo) throws CommException, RemoteOperationException
	{
		remoteCall(arg(arg(remoteArgs(user, password, command, args, stdin, null), "stepId", String.valueOf(stepId)),
			"sequenceNumber", String.valueOf(seqNo)), 0);
	}

	/**
	 * Runs a command with its standard input read from a stream; the output is returned as a
	 * stream. Only the stream, the delegation setting and the timeout are used from the flags.
	 */
	public RemoteOperationInputStream remoteOperation(String user, String password, String command, String[] args,
		InputStream stdin, boolean binary, int timeout, boolean async, int bufSize, boolean closeIn, boolean closeOut,
		long length, PDPRuntime pdp) throws CommException, RemoteOperationException
	{
		String in = "";
		try
		{
			if (stdin != null)
			{
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = stdin.read(buf)) > 0;)
					b.write(buf, 0, n);
				in = b.toString("UTF-8");
				if (closeIn)
					stdin.close();
			}
		}
		catch (IOException e)
		{
			throw new CommException("Could not read the command input: " + e.getMessage(), -1);
		}
		Element res = DtdXml.child(remoteCall(remoteArgs(user, password, command, args, in, pdp), timeout),
			"RemoteOperationResult");
		Element out = res == null ? null : DtdXml.child(res, "Output");
		try
		{
			return new RemoteOperationInputStream(new ByteArrayInputStream(
				(out == null ? "" : out.getTextContent()).getBytes("UTF-8")));
		}
		catch (IOException e)
		{
			throw new CommException(e.getMessage(), -1);
		}
	}

	/**
	 * The files at the path on the agent's host, read for the host account: the file by its name,
	 * or each file under the directory and its subdirectories by its path under the directory's
	 * name (dir/sub/file), in the agent's order.
	 */
	public Map<String, byte[]> getFiles(String user, String password, String path)
		throws CommException, RemoteOperationException
	{
		Element r;
		try
		{
			r = call("getFiles", 0, arg(arg(arg(null, "user", user), "password", password), "path", path));
		}
		catch (RemoteOperationException e)
		{
			throw e;
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		for (Element f : DtdXml.children(r, "File"))
			files.put(DtdXml.attr(f, "PATH"), Base64.getDecoder().decode(f.getTextContent()));
		return files;
	}

	private static StringBuilder remoteArgs(String user, String password, String command, String[] args, String stdin,
		PDPRuntime pdp)
	{
		StringBuilder body = arg(arg(arg(null, "user", user), "password", password), "command", command);
		if (args != null)
			for (String a : args)
				arg(body, "arg", a);
		arg(body, "stdin", stdin);
		if (pdp != null)
		{
			arg(body, "pdpName", pdp.getPDPName());
			arg(body, "runAs", pdp.getRunas());
			for (NVProperty p : pdp.getPDPProperties())
				appendProperty(body, p.getName(), p.getValue());
		}
		return body;
	}

	private Element remoteCall(StringBuilder body, int timeout) throws CommException, RemoteOperationException
	{
		try
		{
			return call("remoteOperation", timeout, body);
		}
		catch (RemoteOperationException e)
		{
			throw e;
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
	}

	private static StringBuilder collArgs(String targetType, String targetName, String collName)
	{
		return arg(arg(arg(null, "targetType", targetType), "targetName", targetName), "collName", collName);
	}

	private void collectionCall(String op, StringBuilder body)
		throws CommException, NoSuchTargetException, SetCollectionException
	{
		try
		{
			call(op, 0, body);
		}
		catch (NoSuchTargetException e)
		{
			throw e;
		}
		catch (SetCollectionException e)
		{
			throw e;
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
	}

	private MetricResultSet resultSet(Element r)
	{
		List<MetricResult> l = new ArrayList<MetricResult>();
		for (Element m : DtdXml.children(r, "MetricResult"))
			l.add(new MetricResult(m));
		return new MetricResultSet(l);
	}

	/** Sends an operation, letting only the agent's NoSuchTarget answer through. */
	private Element call(String op, StringBuilder body) throws CommException, NoSuchTargetException
	{
		try
		{
			return call(op, 0, body);
		}
		catch (NoSuchTargetException e)
		{
			throw e;
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
	}

	/** Sends a metric operation, letting the agent's NoSuchTarget and NoSuchMetric answers through. */
	private Element metricCall(String op, StringBuilder body)
		throws CommException, NoSuchTargetException, NoSuchMetricException
	{
		try
		{
			return call(op, 0, body);
		}
		catch (NoSuchTargetException e)
		{
			throw e;
		}
		catch (NoSuchMetricException e)
		{
			throw e;
		}
		catch (AgentException e)
		{
			throw asComm(e);
		}
	}

	/** Posts the request document and returns the EMDResponse element, or throws the EMDError. */
	private Element call(String op, int readTimeout, StringBuilder body) throws AgentException
	{
		StringBuilder req = new StringBuilder("<EMDRequest");
		DtdXml.attr(req, "OP", op);
		req.append('>').append(body == null ? "" : body).append("</EMDRequest>");
		HttpURLConnection conn;
		int status;
		Element root;
		try
		{
			returnConnection();
			conn = (HttpURLConnection) new URL(m_emdUrl).openConnection();
			m_conn = conn;
			if (conn instanceof HttpsURLConnection && s_sslContext != null)
				((HttpsURLConnection) conn).setSSLSocketFactory(s_sslContext.getSocketFactory());
			conn.setConnectTimeout(s_connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			HandshakeHost2 host = s_handshakeHost;
			if (host != null && host.getClientVersion() != null)
				conn.setRequestProperty("X-EM-Client-Version", host.getClientVersion());
			OutputStream out = conn.getOutputStream();
			out.write(req.toString().getBytes("UTF-8"));
			out.close();
			status = conn.getResponseCode();
			if (host != null)
				host.setServerVersion(m_emdUrl, conn.getHeaderField("X-EM-Agent-Version"));
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null)
				throw new CommException("Agent " + m_emdUrl + " answered HTTP " + status, status);
			try
			{
				root = DtdXml.parse(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new CommException("Could not reach agent " + m_emdUrl + ": " + e.getMessage(), -1);
		}
		catch (org.xml.sax.SAXException e)
		{
			throw new CommException("Unreadable answer from agent " + m_emdUrl + ": " + e.getMessage(), -1);
		}
		if ("EMDError".equals(root.getNodeName()))
			throw error(root, status);
		if (!"EMDResponse".equals(root.getNodeName()))
			throw new CommException("Unexpected answer from agent " + m_emdUrl + ": " + root.getNodeName(), status);
		return root;
	}

	private static AgentException error(Element e, int status)
	{
		String type = DtdXml.attr(e, "TYPE");
		String msg = e.getTextContent();
		int code = DtdXml.intAttr(e, "CODE", -1);
		AgentException x;
		if ("NoSuchTarget".equals(type))
			x = new NoSuchTargetException(msg);
		else if ("NoSuchMetric".equals(type))
			x = new NoSuchMetricException(msg);
		else if ("Operation".equals(type))
			x = new OperationException(msg, code);
		else if ("SetCollection".equals(type))
			x = new SetCollectionException(DtdXml.attr(e, "ITEM"), msg);
		else if ("RemoteOperation".equals(type))
			x = new RemoteOperationException(msg);
		else if ("UnsupportedAPI".equals(type))
			x = new UnsupportedAPIException(msg);
		else
			x = new CommException(msg, code == -1 ? status : code);
		x.setErrorId(DtdXml.attr(e, "ID"));
		return x;
	}

	private static CommException asComm(AgentException e)
	{
		if (e instanceof CommException)
			return (CommException) e;
		CommException c = new CommException(e.getMessage(), e instanceof OperationException
			? ((OperationException) e).getErrCode() : -1);
		c.setErrorId(e.getErrorId());
		return c;
	}

	private static StringBuilder arg(StringBuilder sb, String name, String value)
	{
		if (sb == null)
			sb = new StringBuilder();
		if (value != null)
		{
			sb.append("<Arg");
			DtdXml.attr(sb, "NAME", name);
			sb.append('>').append(DtdXml.esc(value)).append("</Arg>");
		}
		return sb;
	}

	static void appendProperty(StringBuilder sb, String name, String value)
	{
		appendProperty(sb, name, value, false);
	}

	static void appendProperty(StringBuilder sb, String name, String value, boolean encrypted)
	{
		sb.append("<Property");
		DtdXml.attr(sb, "NAME", name);
		if (encrypted)
			DtdXml.attr(sb, "ENCRYPTED", "TRUE");
		sb.append('>').append(value == null ? "" : DtdXml.esc(value)).append("</Property>");
	}
}
