/*
 * Renders deployment configuration properties as text. It walks a property folder and its
 * subfolders and writes one prefix.name=value line per property. Scalar values are URL-encoded in
 * UTF-8, lists are written as [a,b], and structured and target-list values as {key:value,...}
 * blocks. Expression values are evaluated through the expression manager against a cloned
 * execution context whose property folder is set to the folder being dumped. A static flag, set by
 * each synchronized entry point before its walk, decides whether secret properties get a value;
 * other helpers list the folder hierarchy, strip targets from target-list properties and collect
 * custom properties with their priorities.
 */
package oracle.sysman.provision.dsvc.lal;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbClassPropertyValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyIterator;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.TaggedProperty;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.TaggedPropertyImpl;
import oracle.sysman.provision.el.ELEvaluationException;
import oracle.sysman.provision.el.ExpressionManager;
import oracle.sysman.provision.util.SaferMap;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class PropertyAccessUtil {

    private static Log4jLogger LOGGER = Log4jLogger.getLogger(PropertyAccessUtil.class);

	/**
	 * Tokens of the dump syntax: name=value lines, key:value pairs, dotted paths, comma
	 * separators, [ ] lists and { } blocks.
	 */
	static final String ASSIGNMENT_OPER = "=";

	static final String COLON_OPER = ":";

	static final String DOT_OPER = ".";

	static final String COMMA_SEPARATOR = ",";

	static final String LIST_BEGIN = "[";

	static final String LIST_END = "]";

	static final String BLOCK_BEGIN = "{";

	static final String BLOCK_END = "}";

	/**
	 * Static and shared by all callers: when false, getConfigProps returns null for secret
	 * properties, so only the name and = are written. The synchronized entry points set it before
	 * each walk, while getConfigProps reads whatever value was last set.
	 */
	static boolean m_encodeSecret = false;

	/**
	 * Dumps the context's properties under the canonical name of the entity revision that urn
	 * points to; for example, a property p valued x under entity ent gives the line ent.p=x. A
	 * malformed URN or a failed lookup is printed and returned as a short marker string instead of
	 * being thrown.
	 */
	public static synchronized String getDumpablePropertyTree(DSVCExecutionContextImpl ctx,
			String urn, boolean encodeSecret) throws LibraryException,
			ELEvaluationException, DeplSvcExecutionException {
		EntityManager em = LibraryManagerFactory.getEntityManager();
		// The clone receives the folder and is changed during expression evaluation, so the
		// caller's context keeps its own properties.
		DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl) ctx.clone();
		m_encodeSecret = encodeSecret;

		ConfigurableEntityRevision rev;
		try {
			rev = (ConfigurableEntityRevision) em.getEntityRevision(URN
					.valueOf(urn));
		} catch (MalformedURNException me) {
			me.printStackTrace();
			return " malformedURNException";
		} catch (LibraryException le) {
			le.printStackTrace();
			return "LibraryException";
		}
		// The revision supplies only the name prefix; the properties themselves come from ctx, not
		// from the revision.
		CanonicalName prefixCan = rev.getLibraryEntity().getCanonicalName();
		String prefix = prefixCan.toString();

		ConfigurationPropertyFolder folder = ctx.getProperties();
		StringBuffer val = new StringBuffer();
		dCtxt.setProperties(folder);
		val.append(getPropertiesFromFolder(folder, prefix, dCtxt));

		return val.toString();
	}

	/**
	 * Writes this folder's properties first, then recurses into each subfolder with the prefix
	 * extended by a dot, so with prefix ent a property q in subfolder sub becomes ent.sub.q=value.
	 * An empty prefix leaves subfolder names bare, but properties still get a leading dot, as in
	 * .q=value.
	 */
	static String getPropertiesFromFolder(ConfigurationPropertyFolder folder,
			String prefix, DSVCExecutionContextImpl dCtxt)
			throws LibraryException, ELEvaluationException,
			DeplSvcExecutionException {
		StringBuffer val = new StringBuffer();

		String newLine = System.getProperty("line.separator");
		Iterator<? extends CanonicalName> iter = folder.getPropertyNames().iterator();
		while (iter.hasNext()) {
			CanonicalName name = iter.next();
			ConfigurationProperty prop = folder.getProperty(name);

			// Target-list properties go to the block renderer and every other property takes the
			// scalar path. A null result, as for a hidden secret, still leaves name= followed by
			// the line separator.
			if (prop.isTargetList()) {
				val.append(prefix + DOT_OPER + name + ASSIGNMENT_OPER);
				String retVal = getTargetListProps(name,
						(TargetListProperty) prop, folder, dCtxt);
				if (retVal != null) {
					val.append(retVal);
				}
			} else if (prop instanceof ConfigurationProperty) {
				val.append(prefix + DOT_OPER + name + ASSIGNMENT_OPER);
				String retVal = getConfigProps(prop, folder, dCtxt);
				if (retVal != null) {
					val.append(retVal);
				}
			}
			val.append(newLine);
		}

		Iterator<? extends CanonicalName> foldersIter = folder.getSubfolderNames()
				.iterator();
		while (foldersIter.hasNext()) {
			CanonicalName foldername = foldersIter.next();
			String refname = foldername.toString();
			ConfigurationPropertyFolder subFolder = folder
					.getSubfolder(foldername);

			if (prefix.length() > 0) {
				refname = prefix + DOT_OPER + refname;
			}
			val.append(getPropertiesFromFolder(subFolder, refname, dCtxt));
		}
		return val.toString();
	}

	/**
	 * Returns null for a secret property unless the static flag is set. Otherwise it evaluates the
	 * assignment and renders it URL-encoded through the three-argument cmdbPropValueToString,
	 * which works on its own clone of dCtxt.
	 */
	public static String getConfigProps(ConfigurationProperty prop,
			ConfigurationPropertyFolder folder, DSVCExecutionContextImpl dCtxt)
			throws LibraryException, ELEvaluationException {
		StringBuffer val = new StringBuffer();

		if (prop.isSecret() && !m_encodeSecret) {
			return null;
		}
		String tmpStr = PropertyAccessUtil.cmdbPropValueToString(
				prop.evaluateAssignment(), folder, dCtxt);
		val.append(tmpStr);

		return val.toString();
	}

	/**
	 * Renders a target-list property as
	 * {type:T,targetList:[{name:N,type:T,child:{...},prop:v},...]}. It recurses into each target's
	 * child target lists and renders plain target properties through getConfigProps. An unassigned
	 * or other value is logged as a warning and gives an empty string.
	 */
	public static String getTargetListProps(CanonicalName name,
			TargetListProperty prop, ConfigurationPropertyFolder folder,
			DSVCExecutionContextImpl dCtxt) throws LibraryException,
			ELEvaluationException, DeplSvcExecutionException {
		CmdbPropertyValue cmdbVal = prop.evaluateAssignment();
		// An expression may evaluate to another expression, so evaluation repeats until a
		// non-expression value appears. The folder is set on dCtxt first so names resolve against
		// it; evaluation errors are printed and rethrown.
		while (cmdbVal instanceof ExpressionValue) {
			try {
				dCtxt.setProperties(folder);
				cmdbVal = (CmdbPropertyValue) ExpressionManager.instance()
						.evaluateExpression(
								((ExpressionValue) cmdbVal).getExpression(),
								dCtxt, false);
			} catch (ELEvaluationException e) {
				e.printStackTrace();
				throw e;
			}
		}

		if (cmdbVal instanceof TargetListPropertyValue) {
			TargetListPropertyValue value = (TargetListPropertyValue) cmdbVal;
			StringBuffer rawString = new StringBuffer();
			rawString.append(BLOCK_BEGIN);

			rawString.append("type" + COLON_OPER);
			rawString.append(encode(value.getTargetListType()));
			rawString.append(COMMA_SEPARATOR);
			// A list value is rendered, a nested expression is refused with an exception, and any
			// other value is treated as an empty target list.
			CmdbListPropertyValue targets = null;
			CmdbPropertyValue tListObj = value.getTargetValues();
			if (tListObj instanceof CmdbListPropertyValue) {
				targets = (CmdbListPropertyValue) tListObj;
			} else if (tListObj instanceof ExpressionValue) {
				throw new DeplSvcExecutionException(
						"Elements inside List as expression, not supported");
			} else {
				targets = new CmdbListPropertyValue(new TargetPropertyValue[0]);
			}
			CmdbPropertyValue[] valuesArray = targets.getValue();
			if (valuesArray.length > 0) {
				rawString.append("targetList" + COLON_OPER + LIST_BEGIN);
				List<CmdbPropertyValue> valuesList = new ArrayList<CmdbPropertyValue>(
						Arrays.asList(valuesArray));
				Iterator<CmdbPropertyValue> valueIterator = valuesList
						.iterator();
				while (valueIterator.hasNext()) {
					rawString.append(BLOCK_BEGIN);
					CmdbPropertyValue curr = valueIterator.next();
					// Each element is cast to TargetPropertyValue, so a list holding any other
					// value type fails with a ClassCastException.
					String targetName = ((TargetPropertyValue) curr).getName();
					rawString.append("name" + COLON_OPER
							+ encode(targetName));
					rawString.append(COMMA_SEPARATOR);
					String targetType = ((TargetPropertyValue) curr).getType();
					rawString.append("type" + COLON_OPER
							+ encode(targetType));
					rawString.append(COMMA_SEPARATOR);

					// Child target lists use the same block format under the child's name,
					// rendered by a recursive call with the same folder and context.
					SaferMap<CanonicalName, TargetListProperty> children = ((TargetPropertyValue) curr)
							.getChildTargetLists();
					Iterator<CanonicalName> childrenNamesIterator = children
							.keySet().iterator();
					while (childrenNamesIterator.hasNext()) {
						CanonicalName propName = childrenNamesIterator.next();
						TargetListProperty childList = children.get(propName);
						rawString.append(propName.toString() + COLON_OPER);
						String childStr = getTargetListProps(propName,
								childList, folder, dCtxt);
						if (childStr != null) {
							rawString.append(childStr);
						}
						rawString.append(COMMA_SEPARATOR);
					}
					Iterator<? extends CanonicalName> propIterator = ((TargetPropertyValue) curr)
							.getPropertyNames().iterator();
					while (propIterator.hasNext()) {
						CanonicalName propname = propIterator.next();
						ConfigurationProperty currprop = ((TargetPropertyValue) curr)
								.getTargetProperty(propname);

						rawString.append(propname.toString() + COLON_OPER);
						String propElement = getConfigProps(currprop, folder,
								dCtxt);
						if (propElement != null) {
							rawString.append(propElement);
						}
						rawString.append(COMMA_SEPARATOR);
					}
					// Each target has at least its type field and trailing comma, so the last
					// comma is the one just written; removing it closes the element, e.g.
					// {name:a,type:b}.
					int index = rawString.lastIndexOf(COMMA_SEPARATOR);
					rawString.deleteCharAt(index);
					rawString.append(BLOCK_END);
					rawString.append(COMMA_SEPARATOR);
				}
				// Strips the comma after the last target block before closing the list and the
				// outer block.
				int index = rawString.lastIndexOf(COMMA_SEPARATOR);
				rawString.deleteCharAt(index);
				rawString.append(LIST_END);

				rawString.append(BLOCK_END);

				return rawString.toString();
			} else {
				// With no targets the block closes straight after the type field and keeps its
				// comma, giving {type:T,}.
				rawString.append(BLOCK_END);
				return rawString.toString();
			}
		} else if (cmdbVal instanceof UnassignedValue) {
			LOGGER.warn("TargetListProperty " + name + " has UnassignedValue.");
		} else {
			LOGGER.warn("TargetListProperty " + name + " has value of type "
					+ cmdbVal.getClass().getName() + ". This is not supported!");
		}
		return "";
	}

	/**
	 * Utility method to handle CmdbPropertyValue classes. Converts a
	 * CmdbPropertyValue into a URL-encoded string representation of that
	 * value. A CmdbListPropertyValue is rendered as [a,b,...] and a
	 * CmdbClassPropertyValue as {name:value,...}.
	 */
	public static String cmdbPropValueToString(CmdbPropertyValue value,
			ConfigurationPropertyFolder folder,
			DSVCExecutionContextImpl dsvcContext) throws ELEvaluationException {
		// Clones the context because the four-argument form sets the folder on it; one clone is
		// shared by all nested calls for this value. Encoding is always on in this form.
		DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl) dsvcContext
				.clone();
		return cmdbPropValueToString(value, folder, dCtxt, true);
	}

	/**
	 * Dispatches on the runtime value type. doEncodeValue decides whether scalar results pass
	 * through encode, while property names and the [ ] { } , : tokens of composite values are
	 * never encoded. A type not handled here yields an empty string.
	 */
	public static String cmdbPropValueToString(CmdbPropertyValue value,
			ConfigurationPropertyFolder folder,
			DSVCExecutionContextImpl dsvcContext, boolean doEncodeValue)
			throws ELEvaluationException {
		int index = 0;
		// The expression is evaluated once, with the folder set on the context, and the result's
		// toString is the rendered value. On an evaluation error the stack trace is printed and
		// the expression's own toString is returned instead of failing.
		if (value instanceof ExpressionValue) {
			try {
				dsvcContext.setProperties(folder);
				String retval = ExpressionManager
						.instance()
						.evaluateExpression(
								((ExpressionValue) value).getExpression(),
								dsvcContext, false).toString();
				if (!doEncodeValue) {
					return retval;
				}
				return encode(retval);
			} catch (ELEvaluationException e) {
				e.printStackTrace();
				if (doEncodeValue) {
					return encode(value.toString());
				}
				return value.toString();
			}
		} else if (value instanceof CmdbBooleanValue) {
			if (doEncodeValue) {
				return encode(String
						.valueOf(((CmdbBooleanValue) value).getValue()));
			} else {
				return String.valueOf(((CmdbBooleanValue) value).getValue());
			}
		} else if (value instanceof CmdbStringValue) {
			if (doEncodeValue) {
				return encode(((CmdbStringValue) value).getValue());
			} else {
				return ((CmdbStringValue) value).getValue();
			}
		} else if (value instanceof CmdbNumberValue) {
			String val = null;
			Number num = ((CmdbNumberValue) value).getValue();

			CmdbNumberValue.NumberType type = ((CmdbNumberValue) value)
					.getNumType();
			// The stored Number is narrowed to the declared kind through the Number accessors. For
			// example, 300 tagged BYTE prints as 44, and 3.7 tagged INTEGER prints as 3. Unlisted
			// kinds fall back to doubleValue, so 5 prints as 5.0.
			switch (type) {
			case BYTE:
				val = String.valueOf(num.byteValue());
				break;
			case FLOAT:
				val = String.valueOf(num.floatValue());
				break;
			case INTEGER:
			case NONNEG_INTEGER:
				val = String.valueOf(num.intValue());
				break;
			case LONG:
			case NONNEG_LONG:
				val = String.valueOf(num.longValue());
				break;
			case SHORT:
				val = String.valueOf(num.shortValue());
				break;
			default:
				val = String.valueOf(num.doubleValue());
				break;
			}
			if (doEncodeValue) {
				return encode(val);
			} else {
				return val;
			}
		} else if (value instanceof CmdbClassPropertyValue) {
			// Writes each property of the instance as name:value, recursing with the same context
			// and encoding flag; an instance without properties gives {}.
			StringBuffer rawValue = new StringBuffer();
			CmdbInstance inst = ((CmdbClassPropertyValue) value).getValue();
			CmdbPropertyValueSet propValues = inst.getProperties();

			CmdbPropertyIterator prit = propValues.getIterator();
			rawValue.append(BLOCK_BEGIN);
			while (prit.hasNext()) {
				CmdbProperty currProp = prit.next();
				CmdbPropertyValue currValue = currProp.getPropertyValue();
				String propStringValue = PropertyAccessUtil
						.cmdbPropValueToString(currValue, folder, dsvcContext,
								doEncodeValue);
				String propName = currProp.getPropertyName();
				rawValue.append(propName);
				rawValue.append(COLON_OPER);
				if (propStringValue != null) {
					rawValue.append(propStringValue);
				}
				rawValue.append(COMMA_SEPARATOR);
			}
			index = rawValue.lastIndexOf(COMMA_SEPARATOR);
			// Delete the last comma, if exists
			if (index >= 0) {
				rawValue.deleteCharAt(index);
			}
			rawValue.append(BLOCK_END);
			return rawValue.toString();
		} else if (value instanceof CmdbDateValue) {
			Calendar cal = ((CmdbDateValue) value).getValue();
			Date dt = cal.getTime();
			// Uses the default-locale date format, so the time of day is dropped and the text
			// depends on the JVM locale.
			DateFormat df = DateFormat.getDateInstance();
			String val = df.format(dt);
			if (doEncodeValue) {
				return encode(val);
			} else {
				return val;
			}
		} else if (value instanceof CmdbListPropertyValue) {
			// Elements are rendered recursively and joined by commas. An element rendered as empty
			// text still takes a slot, e.g. [a,,b], and an empty list gives [].
			StringBuffer valueStr = new StringBuffer();

			valueStr.append(LIST_BEGIN);
			CmdbPropertyValue[] valuesArray = ((CmdbListPropertyValue) value)
					.getValue();
			List<CmdbPropertyValue> valuesList = new ArrayList<CmdbPropertyValue>(
					Arrays.asList(valuesArray));
			Iterator<CmdbPropertyValue> valueIterator = valuesList.iterator();
			while (valueIterator.hasNext()) {
				CmdbPropertyValue curr = valueIterator.next();
				String listElement = PropertyAccessUtil
						.cmdbPropValueToString(curr, folder, dsvcContext,
								doEncodeValue);
				if (listElement != null) {
					valueStr.append(listElement);
				}
				valueStr.append(COMMA_SEPARATOR);
			}
			index = valueStr.lastIndexOf(COMMA_SEPARATOR);
			// Delete the last comma, if exists
			if (index >= 0) {
				valueStr.deleteCharAt(index);
			}
			valueStr.append(LIST_END);
			return valueStr.toString();
		}
		return "";
	}

	/**
	 * URL-encodes in UTF-8, so a b&c becomes a+b%26c. Every Java platform must support UTF-8, so
	 * the fallback to the raw text is not expected to run.
	 */
	static String encode(String str) {
		String encoded;
		try {
			encoded = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
			encoded = str;
		}
		return encoded;
	}

	/**
	 * Lists the folder hierarchy of the revision named by urn, one line per folder: the entity's
	 * canonical name first, then each subfolder path joined by >>, e.g. ent, ent>>a, ent>>a>>b.
	 * Properties are not listed. URN and lookup failures come back as marker strings, as in
	 * getDumpablePropertyTree.
	 */
	public static synchronized String getFolderTree(String urn, boolean encodeSecret)
			throws LibraryException {

		EntityManager em = LibraryManagerFactory.getEntityManager();
		m_encodeSecret = encodeSecret;

		ConfigurableEntityRevision rev;
		try {
			rev = (ConfigurableEntityRevision) em.getEntityRevision(URN
					.valueOf(urn));
		} catch (MalformedURNException me) {
			me.printStackTrace();
			return " malformedURNException";
		} catch (LibraryException le) {
			le.printStackTrace();
			return "LibraryException";
		}
		CanonicalName prefixCan = rev.getLibraryEntity().getCanonicalName();
		String prefix = prefixCan.toString();

		ConfigurationPropertyFolder folder = rev.getConfigurationProperties();

		String newLine = System.getProperty("line.separator");
		StringBuffer val = new StringBuffer();
		val.append(prefix + newLine);
		val.append(getTree(folder, prefix));

		return val.toString();
	}

	/**
	 * Depth-first and pre-order, so a folder's line is written before the lines of its subfolders.
	 * With an empty prefix, a top-level subfolder appears by its bare name.
	 */
	static String getTree(ConfigurationPropertyFolder folder, String prefix)
			throws LibraryException {
		String newLine = System.getProperty("line.separator");
		StringBuffer val = new StringBuffer();
		Iterator<? extends CanonicalName> foldersIter = folder.getSubfolderNames()
				.iterator();
		while (foldersIter.hasNext()) {
			CanonicalName foldername = foldersIter.next();
			String refname = foldername.toString();
			ConfigurationPropertyFolder subFolder = folder
					.getSubfolder(foldername);

			if (prefix.length() > 0) {
				refname = prefix + ">>" + refname;
			}
			val.append(refname + newLine);
			val.append(getTree(subFolder, refname));
		}
		return val.toString();
	}

	/**
	 * Remove targets from a ConfigurationPropertyFolder
	 */
	public static void removeTargetsFromCPF(ConfigurationPropertyFolder cpf,
			List<TargetPropertyValue> targets) {
		// Only this folder's own target-list properties are touched, and removal goes by target
		// name alone; an empty target list changes nothing.
		Iterator<? extends CanonicalName> tlIterator = cpf.getTargetListPropertyNames()
				.iterator();
		while (tlIterator.hasNext()) {
			TargetListProperty prop = (TargetListProperty) cpf
					.getProperty(tlIterator.next());
			for (TargetPropertyValue target : targets) {
				prop.removeTarget(target.getName());
			}
		}
	}

	/**
	 * Remove targets from a ConfigurationPropertyFolder and all of its
	 * subfolders
	 */
	public static void removeTargetsFromCPFRecursive(
			ConfigurationPropertyFolder cpf, List<TargetPropertyValue> targets)
			throws DeploymentServiceException {
		// Strips this folder before its subfolders, depth-first. A LibraryException anywhere in
		// the walk stops it and is rethrown wrapped, and folders already visited keep their
		// changes.
		try {
			removeTargetsFromCPF(cpf, targets);

			Iterator<? extends CanonicalName> cpfIterator = cpf.getSubfolderNames().iterator();
			while (cpfIterator.hasNext()) {
				ConfigurationPropertyFolder cpfSub = cpf.getSubfolder(cpfIterator
						.next());
				removeTargetsFromCPFRecursive(cpfSub, targets);
			}
		} catch (LibraryException le) {
			throw new DeploymentServiceException(
					"Unable to extract subfolder from configuration property folder",
					le);
		}
	}

	/**
	 * Dump the properties of a folder and its subfolders as
	 * prefix.name=value lines, prefixed by the defining entity's canonical
	 * name.
	 */
	public static synchronized String getPropertiesFromFolder(DSVCExecutionContextImpl ctx,
			ConfigurationPropertyFolder folder, boolean encodeSecret)
			throws LibraryException, ELEvaluationException,
			DeplSvcExecutionException {
		// Takes the folder directly instead of resolving a URN. A null canonical name gives an
		// empty prefix, so top-level lines start with a dot.
		DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl) ctx.clone();
		m_encodeSecret = encodeSecret;

		CanonicalName prefixCan = folder.getDefiningEntity()
				.getLibraryEntity().getCanonicalName();
		String prefix = prefixCan != null ? prefixCan.toString() : "";

		return getPropertiesFromFolder(folder, prefix, dCtxt);
	}

	/**
	 * Collects the instance's custom properties in the folder's sorted order, each with its
	 * unencoded rendered value, priority, display name and description. A null instance gives an
	 * empty list, and a name that does not resolve is logged and skipped. A LibraryException is
	 * logged and rethrown wrapped in a DeploymentServiceException.
	 */
	public static List<? extends TaggedProperty> getTaggedProperties(
			DeploymentInstance deploymentInstance)
			throws DeploymentServiceException {
		List<TaggedProperty> taggedProperties = new ArrayList<TaggedProperty>();
		if (deploymentInstance != null) {

			// Casts to the implementation class, so any other DeploymentInstance implementation
			// fails with a ClassCastException.
			DeploymentInstanceImpl deplInstImpl = (DeploymentInstanceImpl) deploymentInstance;

			DSVCExecutionContextImpl dCtxt = new DSVCExecutionContextImpl(
					deplInstImpl);

			ConfigurationPropertyFolder cpf = deplInstImpl
					.getConfigurationPropertyFolder();
			try {
				Iterator<? extends CanonicalName> propertyNamesIter = cpf
						.getCustomPropertiesSorted().iterator();
				while (propertyNamesIter.hasNext()) {
					CanonicalName propertyName = propertyNamesIter.next();
					ConfigurationProperty property = cpf
							.getProperty(propertyName);
					if (property != null) {
						try {
							CmdbPropertyValue propVal = property
									.evaluateAssignment();
							// A fresh clone is made for each property because rendering sets the
							// folder on the context it is given.
							DSVCExecutionContextImpl cloneContext = (DSVCExecutionContextImpl) dCtxt
									.clone();

							// The raw toString stays as the value if rendering throws an
							// ELEvaluationException.
							String value = propVal.toString();
							try {
								value = PropertyAccessUtil
										.cmdbPropValueToString(propVal, cpf,
												cloneContext, false);
							} catch (ELEvaluationException elee) {
								LOGGER.warn(
										"Unable to get evaluate value"
												+ value + " of property "
												+ propertyName.toString(), elee);
							}
							// Set the default order to 1.
							int order = 1;
							// A missing priority leaves order at 1. BigInteger.intValue keeps only
							// the low 32 bits, so a priority beyond the int range wraps.
							BigInteger bigint = property
									.getCustomPropertyPriorityEvaluated();
							if (bigint != null) {
								order = bigint.intValue();
							}
							taggedProperties.add(new TaggedPropertyImpl(
									propertyName.toString(), value, order,
									property.getDisplayName(), property
											.getDescription()));
						} catch (LibraryException le2) {
							LOGGER.error(
									"Unable to evaluate value or order for property "
											+ propertyName, le2);
							throw new DeploymentServiceException(
									"Unable to evaluate value or order for property "
											+ propertyName, le2);
						}
					} else {
						LOGGER.debug("Cannot find property "
								+ propertyName.toString() + " in CPF.");
					}
				}
			} catch (LibraryException le) {
				LOGGER.error("Unable to get tagged properties", le);
				throw new DeploymentServiceException(
						"Unable to get tagged properties", le);
			}

		} else {
			LOGGER.debug("DeploymentInstance is null.");
		}
		return taggedProperties;
	}// end of method getTaggedProperties
}
