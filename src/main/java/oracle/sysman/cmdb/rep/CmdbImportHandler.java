/*
 * Reads one or more XML model streams with JAXB and turns each declared measure, basic type, list,
 * class and association into a CMDB model object wrapped in a graph node. Each node also records
 * the type names it refers to: property types, extended classes, association ends, list element
 * types and number measures. After every stream is read, createEdges links each node to the nodes
 * it refers to and queues those that refer to no other known node. sort then emits nodes
 * breadth-first, so every type comes after the types it depends on. In import mode a dependency
 * cycle raises an exception; getSortedTypes2 instead marks the cyclic nodes SKIPPED and returns
 * them in its node map.
 */
package oracle.sysman.cmdb.rep;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

import oracle.sysman.cmdb.api.CmdbAssocReference;
import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbBooleanType;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassKey;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbClobType;
import oracle.sysman.cmdb.api.CmdbDateType;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbExplicitAssociation;
import oracle.sysman.cmdb.api.CmdbImplicitAssociation;
import oracle.sysman.cmdb.api.CmdbListType;
import oracle.sysman.cmdb.api.CmdbMeasure;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbRawType;
import oracle.sysman.cmdb.api.CmdbReferenceName;
import oracle.sysman.cmdb.api.CmdbStringType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.api.CmdbUnit;
import oracle.sysman.cmdb.api.xmlm.AnyT;
import oracle.sysman.cmdb.api.xmlm.AssociationReferenceT;
import oracle.sysman.cmdb.api.xmlm.BasicBooleanT;
import oracle.sysman.cmdb.api.xmlm.BasicClobT;
import oracle.sysman.cmdb.api.xmlm.BasicNumberT;
import oracle.sysman.cmdb.api.xmlm.BasicRawT;
import oracle.sysman.cmdb.api.xmlm.BasicStringT;
import oracle.sysman.cmdb.api.xmlm.BasicT;
import oracle.sysman.cmdb.api.xmlm.ClassRefT;
import oracle.sysman.cmdb.api.xmlm.ClassTypeT;
import oracle.sysman.cmdb.api.xmlm.CollectionUnitsT;
import oracle.sysman.cmdb.api.xmlm.EnumNumericsT;
import oracle.sysman.cmdb.api.xmlm.EnumStringsT;
import oracle.sysman.cmdb.api.xmlm.ExplicitAssociationT;
import oracle.sysman.cmdb.api.xmlm.ImplicitAssociationT;
import oracle.sysman.cmdb.api.xmlm.KeyT;
import oracle.sysman.cmdb.api.xmlm.KeyTImpl;
import oracle.sysman.cmdb.api.xmlm.ListT;
import oracle.sysman.cmdb.api.xmlm.MapT;
import oracle.sysman.cmdb.api.xmlm.MeasureT;
import oracle.sysman.cmdb.api.xmlm.Metadata;
import oracle.sysman.cmdb.api.xmlm.MetadataObjectT;
import oracle.sysman.cmdb.api.xmlm.PhysicalImplT;
import oracle.sysman.cmdb.api.xmlm.PropertyT;
import oracle.sysman.cmdb.api.xmlm.QualifierT;
import oracle.sysman.cmdb.api.xmlm.TypesT;
import oracle.sysman.cmdb.api.xmlm.TypesTImpl;
import oracle.sysman.cmdb.api.xmlm.UnitT;
import oracle.sysman.cmdb.api.xmlm.UnitTImpl;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * All working state lives in instance fields and nothing here clears them, so the results of any
 * earlier call on the same instance stay in the lists and map.
 */
class CmdbImportHandler {
	/**
	 * Holds every node created while reading; sort removes each node as it emits it, so whatever
	 * is left afterwards is on a cycle or depends on one.
	 */
	private ArrayList<Node> vectorOfNodes = new ArrayList<Node>();

	/**
	 * Every edge ever created; entries are only appended, never removed.
	 */
	private ArrayList<Edge>vectorOfEdges = new ArrayList<Edge>();

	/**
	 * Output order of getSortedTypes: a type is added only after all of its known dependencies
	 * were added.
	 */
	private ArrayList<CmdbModeledType> sortedModelList = new ArrayList<CmdbModeledType>();

	/**
	 * Node for each emitted type in emit order; in export mode the skipped nodes are appended
	 * after the sorted ones.
	 */
	private LinkedHashMap<CmdbModeledType, Node> typeNodeMap = new LinkedHashMap<CmdbModeledType, Node>();

	/**
	 * Work queue of nodes whose known dependencies have all been emitted, consumed first-in
	 * first-out by sort.
	 */
	private LinkedList<Node> queue = new LinkedList<Node>();

	/**
	 * Package of the TypesT element being read; used for any type reference that names no package
	 * of its own.
	 */
	private String m_defaultTypesPackage = null;
	/**
	 * Root of the stream most recently unmarshalled; it is overwritten for each input stream.
	 */
	private Metadata m_mdi = null;
	private static final oracle.sysman.util.logging.log4j.Log4jLogger s_log =
			(oracle.sysman.util.logging.log4j.Log4jLogger) oracle.sysman.util.logging.log4j.Log4jLogger
			.getLogger(CmdbImportHandler.class);

	/**
	 * True makes sort throw on a cycle; getSortedTypes2 sets it false to mark cyclic nodes SKIPPED
	 * instead.
	 */
	private boolean importMode = true;
	/**
	 * Set by the validation handler; once true it stays true for every later stream, and errMsg
	 * keeps only the last error message.
	 */
	private boolean errFlag = false;
	private String errMsg = null;

	/**
	 * Builds the one basic type variant present in def, adds it as a node and wraps any failure in
	 * a RuntimeException.
	 */
	private void createBasicNode(String name, BasicT def, AnyT typeElement) {
		try {

			MetadataObjectT.QualifiersType qsElement = typeElement.getQualifiers();
			CmdbBasicType t = null;
			CmdbTypeName ctn = null;
			Object bt = null;
			// Variants are tested in the order string, number, boolean, timestamp, raw, clob, and
			// only the first non-null one is built.
			if ((null != (bt = def.getString()))) {
				BasicStringT bst = (BasicStringT) bt;
				EnumStringsT bsest = bst.getEnumeratedStrings();
				String[] itemsArray = null;
				if (null != bsest) {
					java.util.List enumItems = bsest.getItem();
					if (null != enumItems) {
						// Copies the enumerated strings in document order; with no
						// EnumeratedStrings element itemsArray stays null.
						itemsArray = new String[enumItems.size()];
						int j = 0;
						for (Iterator iterItems = enumItems.iterator(); iterItems.hasNext(); j++) {
							String item = (String) iterItems.next();
							itemsArray[j] = item;
						}
					}
				}

				// Every basic variant gets kind "BASIC" and falls back to the default package when
				// the element names none.
				ctn = new CmdbTypeName(getOrDefaultPackage(typeElement.getPackageName()), name, "BASIC");
				// A missing version becomes 1; a missing minimum length becomes -1, and
				// getUpperLength turns a missing or "unbounded" maximum into -1.
				t = new CmdbStringType(ctn,
						typeElement.getDescription(), typeElement.getNlsid(),
						ecmQualsFromXmlQuals(qsElement),
						typeElement.getAuthor(),
						(null != typeElement.getVersion() ? typeElement.getVersion().intValue() : 1));
				((CmdbStringType) t).setMaxLength(getUpperLength(bst.getMaxLength()));
				((CmdbStringType) t).setMinLength((null != bst.getMinLength() ? bst.getMinLength().intValue() : -1L));
				// Enumerations take precedence: the regular expression is stored only when no
				// enumerated strings were given.
				if (null != itemsArray) {
					((CmdbStringType) t).setEnumerations(itemsArray);
				} else{
					((CmdbStringType) t).setRegularExpression(bst.getRegExp());
				}
			} else if ((null != (bt = def.getNumber()))) {
				BasicNumberT bnt = (BasicNumberT) bt;
				EnumNumericsT bnent = bnt.getEnumeratedNumerics();
				Double[] itemsArray = null;
				if (null != bnent) {
					java.util.List enumItems = bnent.getItem();
					if (null != enumItems) {
						itemsArray = new Double[enumItems.size()];
						int j = 0;
						for (Iterator iterItems = enumItems.iterator(); iterItems.hasNext(); j++) {
							String item = (String) iterItems.next();
							// Each enumerated item is parsed as a Double, so "2.5" becomes 2.5; a
							// non-numeric item throws and ends up wrapped in the RuntimeException
							// below.
							itemsArray[j] = new Double(item);
						}
					}
				}

				ctn = new CmdbTypeName(getOrDefaultPackage(typeElement.getPackageName()), name, "BASIC");
				t = new CmdbNumberType(ctn,
						typeElement.getDescription(), typeElement.getNlsid(),
						ecmQualsFromXmlQuals(qsElement),
						typeElement.getAuthor(),
						(null != typeElement.getVersion() ? typeElement.getVersion().intValue() : 1));

				// A unit/measure pair is optional; when present the measure is referenced by name
				// with kind "MEASURE".
				BasicNumberT.UnitMeasureType umel = bnt.getUnitMeasure();
				if (null != umel) {
					((CmdbNumberType) t).setMeasure(new CmdbTypeName(getOrDefaultPackage(umel.getMeasurePackage()), umel.getMeasureName(),
							"MEASURE"));
					((CmdbNumberType) t).setUnit(umel.getUnit());
				}

				// Minimum and maximum are copied only together, when the range element exists.
				if (null != bnt.getRange()) {
					((CmdbNumberType) t).setRangeMin(bnt.getRange().getRangeMin());
					((CmdbNumberType) t).setRangeMax(bnt.getRange().getRangeMax());
				}
				if (null != itemsArray) {
					((CmdbNumberType) t).setEnumerations(itemsArray);
				}
			} else if ((null != (bt = def.getBoolean()))) {
				BasicBooleanT bbt = (BasicBooleanT) bt;
				ctn = new CmdbTypeName(getOrDefaultPackage(typeElement.getPackageName()), name, "BASIC");
				t = new CmdbBooleanType(ctn,
						typeElement.getDescription(), typeElement.getNlsid(),
						ecmQualsFromXmlQuals(qsElement),
						typeElement.getAuthor(),
						(null != typeElement.getVersion() ? typeElement.getVersion().intValue() : 1));
			} else if ((null != (bt = def.getTimestamp()))) {
				BasicT.TimestampType btt = (BasicT.TimestampType) bt;
				ctn = new CmdbTypeName(getOrDefaultPackage(typeElement.getPackageName()), name, "BASIC");
				t = new CmdbDateType(ctn,
						typeElement.getDescription(), typeElement.getNlsid(),
						ecmQualsFromXmlQuals(qsElement),
						typeElement.getAuthor(),
						(null != typeElement.getVersion() ? typeElement.getVersion().intValue() : 1));
			} else if ((null != (bt = def.getRaw()))) {
				BasicRawT brt = (BasicRawT) bt;
				ctn = new CmdbTypeName(getOrDefaultPackage(typeElement.getPackageName()), name, "BASIC");
				t = new CmdbRawType(ctn,
						typeElement.getDescription(), typeElement.getNlsid(),
						ecmQualsFromXmlQuals(qsElement),
						typeElement.getAuthor(),
						(null != typeElement.getVersion() ? typeElement.getVersion().intValue() : 1));
				((CmdbRawType) t).setMaxLength(getUpperLength(brt.getMaxLength()));
				((CmdbRawType) t).setMinLength((null != brt.getMinLength() ? brt.getMinLength().intValue() : -1L));
			} else if ((null != (bt = def.getClob()))) {
				BasicClobT bct = (BasicClobT) bt;
				ctn = new CmdbTypeName(getOrDefaultPackage(typeElement.getPackageName()), name, "BASIC");
				t = new CmdbClobType(ctn,
						typeElement.getDescription(), typeElement.getNlsid(),
						ecmQualsFromXmlQuals(qsElement),
						typeElement.getAuthor(),
						(null != typeElement.getVersion() ? typeElement.getVersion().intValue() : 1));
				((CmdbClobType) t).setMaxLength(getUpperLength(bct.getMaxLength()));
				((CmdbClobType) t).setMinLength((null != bct.getMinLength() ? bct.getMinLength().intValue() : -1L));
			}

			if (s_log.isDebugEnabled()) {
				s_log.debug("type is:\n" + t);
			}

			// Only a number type with a unit measure has a dependency, its measure, so that
			// measure is sorted before the number type.
			java.util.ArrayList<CmdbTypeName> dtn = new java.util.ArrayList<CmdbTypeName>();
			if ((null != (bt = def.getNumber()))) {
				BasicNumberT.UnitMeasureType btUmt = ((BasicNumberT) bt).getUnitMeasure();
				if(btUmt != null)
					dtn.add(new CmdbTypeName(getOrDefaultPackage(btUmt.getMeasurePackage()), btUmt.getMeasureName(), "MEASURE"));
			}

			// If none of the variants matched, t and ctn are still null here and the node is
			// created with them as they are.
			createNode(t, ctn, dtn);
		} catch (Throwable t1) {
			// Any failure, including a bad numeric item or length, surfaces as this unchecked
			// exception.
			throw new RuntimeException("error", t1);
		}
	}

	/**
	 * Converts one measure element and its units into a CmdbMeasure node that depends on nothing,
	 * so it is queued as soon as edges are built.
	 */
	private void addMeasureToSortedList(MeasureT mElement) {
		try {
			//create unit array
			java.util.List unitElements = mElement.getUnit();
			java.util.ArrayList<CmdbUnit> units = new java.util.ArrayList<CmdbUnit>();
			for (Iterator it = unitElements.iterator(); it.hasNext();) {
				UnitT uel = (UnitT) it.next();

				java.util.ArrayList<String> synA = new java.util.ArrayList<String>();
				java.util.List syns = uel.getSynonym();
				for (Iterator its = syns.iterator(); its.hasNext();) {
					synA.add(((UnitTImpl.SynonymImpl) its.next()).getValue());
				}

				CmdbUnit u = new CmdbUnit();
				u.setName(uel.getName());
				u.setMultiplier(uel.getMultiplier());
				// Synonyms are set only when a unit has at least one; otherwise the unit keeps
				// whatever default it has.
				if (0 < synA.size()) {
					u.setSynonyms(
							synA.toArray(new String[0]));
				}
				units.add(u);
			}

			MetadataObjectT.QualifiersType qsElement = mElement.getQualifiers();
			CmdbTypeName ctn =
					new CmdbTypeName(getOrDefaultPackage(mElement.getPackageName()),
							mElement.getName(), "MEASURE");
			CmdbMeasure m =
					new CmdbMeasure(ctn,
							mElement.getDescription(), mElement.getNlsid(),
							ecmQualsFromXmlQuals(qsElement),
							(null != mElement.getAuthor() ? mElement.getAuthor() : null),
							(null != mElement.getVersion() ? mElement.getVersion().intValue() :
								1));

			// Units are added in document order.
			for (int j = 0; j < units.size(); ++j) {
				m.addUnit(units.get(j));
			}

			if (s_log.isDebugEnabled()) {
				s_log.debug("measure is:\n" + m);
			}
			// Measures reference no other types, so the dependency list is empty.
			createNode(m, ctn, new java.util.ArrayList<CmdbTypeName>());
		} catch (Throwable t) {
			throw new RuntimeException("error", t);
		}
	}

	/**
	 * Builds a list type node whose only dependency is its element type.
	 */
	private void createListNode(String name, ListT def, AnyT typeElement) {
		try {
			MetadataObjectT.QualifiersType qsElement = typeElement.getQualifiers();
			CmdbTypeName ctn =
					new CmdbTypeName(getOrDefaultPackage(typeElement.getPackageName()),
							name, "LIST");
			CmdbListType l =
					new CmdbListType(ctn,
							typeElement.getDescription(), typeElement.getNlsid(),
							ecmQualsFromXmlQuals(qsElement),
							(null != typeElement.getAuthor() ? typeElement.getAuthor() : null),
							(null != typeElement.getVersion() ? typeElement.getVersion().intValue() :
								1));

			// getUpperBound maps null or "unbounded" to -1, otherwise parses the number, e.g. "10"
			// gives 10.
			l.setMaxOccurs(getUpperBound(def.getMaxOccurs()));
			l.setMinOccurs((null != def.getMinOccurs() ? def.getMinOccurs().intValue() :
				(CmdbListType.LIST_MIN_OCCURS_DEFAULT)));
			// The element type kind defaults to "BASIC" when the XML omits it.
			l.setElementTypeName(new CmdbTypeName(getOrDefaultPackage(
					def.getTypePackage()), def.getTypeName(),
					(null != def.getTypeKind() ? def.getTypeKind() : "BASIC")));

			if (s_log.isDebugEnabled()) {
				s_log.debug("list type is:\n" + l);
			}

			java.util.ArrayList<CmdbTypeName> dtn = new java.util.ArrayList<CmdbTypeName>();
			// Depending on the element type makes the element type sort before the list when both
			// are in the input.
			dtn.add(l.getElementTypeName());
			createNode(l, ctn, dtn);
		} catch (Throwable t) {
			throw new RuntimeException("error", t);
		}
	}

	/**
	 * Builds an implicit association node whose dependencies are the classes named by its two
	 * references.
	 */
	private void createImplicitAssociationNode(String        name,
			ImplicitAssociationT def,
			AnyT    typeElement) {
		try {
			MetadataObjectT.QualifiersType qsElement = typeElement.getQualifiers();
			CmdbTypeName ctn = new CmdbTypeName(getOrDefaultPackage(typeElement.getPackageName()),
					name, "ASSOCIATION");
			CmdbImplicitAssociation ia =
					new CmdbImplicitAssociation(ctn,
							typeElement.getDescription(), typeElement.getNlsid(),
							ecmQualsFromXmlQuals(qsElement),
							(null != typeElement.getAuthor() ? typeElement.getAuthor() : null),
							(null != typeElement.getVersion() ? typeElement.getVersion().intValue() : 1),
							def.getInternalName(), def.getImplicitRole());
			// Only the exact string "composite" marks the association composite; any other value
			// or null leaves it non-composite.
			ia.setIsComposite("composite".equals(def.getAssociationType()));

			List refsElement = def.getReference();
			java.util.ArrayList<CmdbAssocReference> refs = cmdbAssocRefsFromXmlAssocRefs(refsElement);
			// At least two references must be present; only the first two are used, and fewer than
			// two throws and is wrapped below.
			ia.setReferences(refs.get(0), refs.get(1));
			// The aggregate role is read back from the association after its references are set.
			ia.setAggregateRole(ia.getReferencedRole());

			if (s_log.isDebugEnabled()) {
				s_log.debug("assoc is:\n" + ia);
			}

			// Each reference name has kind "CLASS", so each referenced class is sorted ahead of
			// this association.
			java.util.ArrayList<CmdbTypeName> dtn = new java.util.ArrayList<CmdbTypeName>();
			CmdbAssocReference refClasses[] = ia.getReferences();
			if(refClasses != null){
				for(int i=0; i<refClasses.length; i++)
					dtn.add(refClasses[i].getReferenceName());
			}

			createNode(ia, ctn, dtn);
		} catch (Throwable t) {
			throw new RuntimeException("error", t);
		}
	}

	/**
	 * Builds an explicit association node: class attributes and properties are applied as for a
	 * class, but dependencies come only from its references.
	 */
	private void createExplicitAssociationNode(String        name,
			ExplicitAssociationT def,
			AnyT    typeElement) {
		try {
			MetadataObjectT.QualifiersType qsElement = typeElement.getQualifiers();
			CmdbTypeName ctn =
					new CmdbTypeName(getOrDefaultPackage(typeElement.getPackageName()),
							name, "ASSOCIATION");
			CmdbExplicitAssociation ea =
					new CmdbExplicitAssociation(ctn,
							typeElement.getDescription(), typeElement.getNlsid(),
							ecmQualsFromXmlQuals(qsElement),
							(null != typeElement.getAuthor() ? typeElement.getAuthor() : null),
							(null != typeElement.getVersion() ? typeElement.getVersion().intValue() : 1),
							def.getInternalName());
			// The explicit association is passed where a CmdbClass is expected, so keys,
			// properties, flags and physical implementation are read the same way as for classes.
			cmdbClassAttrsFromXmlClassAttrs(def, ea);
			ea.setIsComposite("composite".equals(def.getAssociationType()));
			// Unlike the implicit case, the aggregate role is taken straight from the XML.
			ea.setAggregateRole(def.getAggregateRole());

			List refsElement = def.getReference();
			java.util.ArrayList<CmdbAssocReference> refs = cmdbAssocRefsFromXmlAssocRefs(refsElement);
			ea.setReferences(refs.get(0), refs.get(1));

			if (s_log.isDebugEnabled()) {
				s_log.debug("class is:\n" + ea);
			}

			// Property types and extended classes of an explicit association are not added as
			// dependencies here.
			java.util.ArrayList<CmdbTypeName> dtn = new java.util.ArrayList<CmdbTypeName>();
			CmdbAssocReference refClasses[] = ea.getReferences();
			if(refClasses != null){
				for(int i=0; i<refClasses.length; i++)
					dtn.add(refClasses[i].getReferenceName());
			}

			createNode(ea, ctn, dtn);
		} catch (Throwable t) {
			throw new RuntimeException("error", t);
		}
	}

	/**
	 * Builds a class node that depends on the type of each of its properties and on each class it
	 * extends.
	 */
	private void createClassNode(String    name,
			ClassTypeT def,
			AnyT       typeElement) {
		try {
			MetadataObjectT.QualifiersType qsElement = typeElement.getQualifiers();
			CmdbTypeName ctn =
					new CmdbTypeName(getOrDefaultPackage(typeElement.getPackageName()),
							name, "CLASS");
			CmdbClass c =
					new CmdbClass(ctn,
							typeElement.getDescription(), typeElement.getNlsid(),
							ecmQualsFromXmlQuals(qsElement),
							(null != typeElement.getAuthor() ? typeElement.getAuthor() : null),
							(null != typeElement.getVersion() ? typeElement.getVersion().intValue() :
								1));
			cmdbClassAttrsFromXmlClassAttrs(def, c);

			if (s_log.isDebugEnabled()) {
				s_log.debug("class is:\n" + c);
			}

			// A property whose type is the class itself adds a self-edge, which keeps the class
			// out of the queue and leads to the cycle handling in sort.
			java.util.ArrayList<CmdbTypeName> dtn = new java.util.ArrayList<CmdbTypeName>();
			CmdbClassProperty[] classProperties = c.getProperties();
			if(classProperties != null){
				for(int i=0; i<classProperties.length; i++)
					dtn.add(classProperties[i].getTypeName());
			}
			CmdbTypeName[] extendingClasses = c.getExtends();
			if(extendingClasses != null){
				for(int i=0; i<extendingClasses.length; i++)
					dtn.add(extendingClasses[i]);
			}
			createNode(c, ctn, dtn);
		} catch (Throwable t) {
			throw new RuntimeException("error", t);
		}
	}

	/**
	 * Copies the dependency names into an array and records the new node; an empty list gives an
	 * empty array rather than null.
	 */
	private void createNode(CmdbModeledType cmt,CmdbTypeName ctn,java.util.ArrayList<CmdbTypeName> dtn){
		Node node;
		if(dtn.size() == 0){
			node =  new Node(cmt,ctn,new CmdbTypeName[0]);
		}else{
			CmdbTypeName[] dctn = new CmdbTypeName[dtn.size()];
			for(int i =0; i<dtn.size(); i++){
				dctn[i] = dtn.get(i);
			}
			node =  new Node(cmt,ctn,dctn);
		}
		vectorOfNodes.add(node);
	}

	/**
	 * Linear search by type name equality that returns the first match, or null when no node has
	 * that name.
	 */
	public Node getNode(CmdbTypeName typeName) {
		Node nodeToReturn = null;
		for(Node node : vectorOfNodes){

			if (node.typeName.equals(typeName)) {
				nodeToReturn = node;
				break;
			}
		}
		return nodeToReturn;
	}

	/**
	 * Creates one edge from each node to every node it depends on, then seeds the queue with nodes
	 * that have no outgoing edges.
	 */
	private void createEdges(
			ArrayList<Node> vectorOfNodes) {

		Edge edge;
		for (Node startNode : vectorOfNodes) {
			if ((startNode.dependentTypeName != null) && startNode.dependentTypeName.length != 0)
			{
				for (int i = 0; i < startNode.dependentTypeName.length; i++) {
					// A dependency with no matching node gets no edge and so does not hold this
					// node back during sorting.
					Node endNode = getNode(startNode.dependentTypeName[i]);
					//See if we can find a node in our node list which matches
					//the dependent type.
					if (endNode != null) {
						edge = new Edge(startNode, endNode);
						startNode.outgoingEdges.add(edge);
						endNode.incomingEdges.add(edge);
						vectorOfEdges.add(edge);
					}
				}
			}
			// Queue seeding follows node creation order, e.g. with A depending on B, only B is
			// queued here because A already has an outgoing edge.
			if (startNode.outgoingEdges.size() == 0) {
				queue.add(startNode);
			}
		}
	}

	//import from xml stream or file
	CmdbModeledType[] getSortedTypes(InputStream[] in, boolean validate) throws CmdbException {
		// Parses every stream, builds all nodes, then builds edges once over the combined set so
		// that types can depend on types from other streams.
		try {
			JAXBContext mdjc =
					JAXBContext.newInstance("oracle.sysman.cmdb.api.xmlm");
			Unmarshaller umd = mdjc.createUnmarshaller();
			umd.setValidating(validate);
			// Records error and fatal error events and lets unmarshalling continue; warnings are
			// ignored.
			final class XmlModelValidationEventHandler implements ValidationEventHandler {
				public boolean handleEvent(ValidationEvent ve) {
					if (ve.getSeverity() == ValidationEvent.FATAL_ERROR || ve.getSeverity() == ValidationEvent.ERROR) {
						ve.getLocator();
						errMsg = ve.getMessage();
						s_log.error("Error: " + errMsg);
						errFlag = true;
					}
					// Returning true keeps JAXB going, so a stream is fully read before errFlag is
					// checked below.
					return true; // continue
				}
			}
			umd.setEventHandler((new XmlModelValidationEventHandler()));

			// Streams are read in array order, and nodes are created in that order, which sets the
			// starting queue order.
			for (int i = 0; i < in.length; i++) {
				m_mdi = (Metadata) umd.unmarshal(in[i]);
				// Any validation error in this or an earlier stream stops the import; the
				// CmdbException is then wrapped again by the outer catch.
				if(errFlag){
					String msgOut  = "Failed to unmarshal: " + errMsg + "\n";
					throw new CmdbException("CMDB_ERR_FAILED", new Object[] {msgOut}, new Throwable(msgOut));
				}

				List typesAndColls = m_mdi.getTypesAndCollectionUnits();

				TypesT typesElement;
				CollectionUnitsT cusElement;

				for (int l = 0; l < typesAndColls.size(); ++l) {
					typesElement = null;
					cusElement = null;

					Object o = typesAndColls.get(l);
					if (o instanceof TypesT) {
						typesElement = (TypesT) o;
					} else if (o instanceof CollectionUnitsT) {
						cusElement = (CollectionUnitsT) o;
					}

					if (null != typesElement) {
						// The default package is replaced for each TypesT element, so it applies
						// only to the types that follow inside that element.
						m_defaultTypesPackage = typesElement.getDefaultPackageName();

						MeasureT mElement;

						List mst = typesElement.getMeasuresAndType();
						for (int j = 0; j < mst.size(); ++j) {
							Object o2 = mst.get(j);
							// One type element may carry several kinds at once, and each non-null
							// kind creates its own node with the same name.
							if (o2 instanceof AnyT) {

								AnyT typeElement = (AnyT) o2;
								String typeName = typeElement.getName();
								ClassTypeT ct = typeElement.getClassType();

								if (null != ct) {
									createClassNode(typeName, ct, typeElement);
								}

								BasicT bt = typeElement.getBasic();
								if (null != bt) {
									createBasicNode(typeName, bt, typeElement);
								}
								ExplicitAssociationT ea = typeElement.getExplicitAssociation();
								if (null != ea) {
									createExplicitAssociationNode(typeName, ea, typeElement);
								}

								ImplicitAssociationT ia = typeElement.getImplicitAssociation();
								if (null != ia) {
									createImplicitAssociationNode(typeName, ia, typeElement);
								}

								ListT lt = typeElement.getList();
								if (null != lt) {
									createListNode(typeName, lt, typeElement);
								}
							} else if (o2 instanceof TypesTImpl.MeasuresImpl) {
								// Measures are grouped in a wrapper element and each one becomes
								// its own node.
								mElement = null;
								List msel =
										((TypesTImpl.MeasuresImpl) o2).getMeasure();
								for (int k = 0; k < msel.size(); ++k) {
									mElement = (MeasureT) msel.get(k);
									addMeasureToSortedList(mElement);
								}
							}
						}
					}
				}
			}
			// Edges are built only after all streams are read, so order across streams does not
			// matter for dependency lookups.
			createEdges(vectorOfNodes);
		} catch (Throwable e) {
			// Every failure in reading or building, including the unmarshal error raised above, is
			// wrapped in a CmdbException with code CMDB_ERR_FAILED.
			throw new CmdbException("CMDB_ERR_FAILED", e);
		}
		// sort runs outside the try block, so its cycle exception reaches the caller without extra
		// wrapping.
		return sort();
	}

	/**
	 * Export-mode entry point: always validates, turns cycle failure into SKIPPED nodes and
	 * returns the node map instead of the type array.
	 */
	LinkedHashMap<CmdbModeledType, Node> getSortedTypes2(InputStream[] in) throws CmdbException {
		importMode = false;
		getSortedTypes(in, true);
		return typeNodeMap;
	}

	/**
	 * Breadth-first topological sort over the queue; e.g. with A depending on B, B is emitted
	 * first, which empties A's outgoing edges, so A is queued and emitted next, giving [B, A].
	 */
	private CmdbModeledType[] sort() throws CmdbException
	{
		while (queue.size() != 0) {
			Node node = queue.removeFirst();
			// Releases every node that was waiting only on this one.
			Node[] nodes = removeIncomingEdges(node);
			if (nodes.length != 0 && nodes != null) {
				for (int i = 0; i < nodes.length; i++) {
					queue.addLast(nodes[i]);
				}
			}
			// The node is emitted only after all its dependencies have been emitted.
			sortedModelList.add(node.cmt);
			typeNodeMap.put(node.cmt, node);
			vectorOfNodes.remove(node);
		}

		// Leftover nodes were never queued because some dependency was never emitted, meaning they
		// sit on a cycle or depend on one.
		if (vectorOfNodes.size() != 0)
		{
			if (importMode) {
				// While importing, if we find that the sort operation results in circular dependency don't proceed.
				//as there can be partial import. So throw an exception.
				String msgOut = "Circular dependency: can't resolve\n";
				throw new CmdbException("CMDB_ERR_FAILED", new Object[] {msgOut}, new Throwable(msgOut));
			} else {
				// We come here ONLY when export mode
				// If we come here, it means the sorting algorithm encountered one or more nodes having
				// loops. These nodes either refer to itself or refer to other node and in turn the other node
				// refers to the current one. The following while loop parses the remaining (unsorted) nodes and set information
				// that the node was not processed
				while (vectorOfNodes.size() > 0)
				{
					// Skipped nodes are added to the map after all sorted nodes, in their creation
					// order.
					Node node = vectorOfNodes.remove(0);
					node.setImportStatus(CmdbImportStatus.SKIPPED);
					typeNodeMap.put(node.cmt, node);
				}
			}
		}
		return (sortedModelList.toArray(new CmdbModeledType[0]));
	}

	/**
	 * Detaches the emitted node from each dependent and returns the dependents that now have no
	 * outgoing edges left.
	 */
	private Node[] removeIncomingEdges(Node node) {
		ArrayList<Edge> incomingEdges = node.incomingEdges;
		ArrayList<Node> nodesToReturn = new ArrayList<Node>();
		Edge edge;
		Iterator edgeItr = incomingEdges.iterator();
		while (edgeItr.hasNext()) {
			edge = (Edge) edgeItr.next();
			edge.removeEdge();
			// Only the dependent's outgoing list shrinks; this node's incomingEdges list keeps its
			// edges, which later walks over incoming edges still rely on.
			edge.startNode.outgoingEdges.remove(edge);
			// A dependent holding two edges to this node is removed from both in the loop, so it
			// is returned only once, after the last edge is removed.
			if (edge.startNode.outgoingEdges.size() == 0) {
				nodesToReturn.add(edge.startNode);
			}
		}
		Node[] nodes = new Node[nodesToReturn.size()];
		int i = 0;
		for (Node tempNode : nodesToReturn) {
			nodes[i++] = tempNode;
		}
		return nodes;
	}

	/**
	 * Outcome recorded per node; every node starts as OK, and sort sets SKIPPED on nodes left
	 * unsorted in export mode.
	 */
	enum CmdbImportStatus {
		OK, SKIPPED, FAILED
	}

	/**
	 * Graph vertex for one model type; typeName is matched by getNode when edges are built.
	 */
	class Node {
		private CmdbTypeName typeName;
		private CmdbModeledType cmt;
		private CmdbImportStatus iStatus = CmdbImportStatus.OK;
		//children Dependent on
		private CmdbTypeName dependentTypeName[];
		/**
		 * Edges to the types this node depends on; sorting empties this list and the node is
		 * queued when it reaches zero.
		 */
		ArrayList<Edge> outgoingEdges = new ArrayList<Edge>();
		/**
		 * Edges from the types that depend on this node.
		 */
		ArrayList<Edge> incomingEdges = new ArrayList<Edge>();

		Node(CmdbModeledType cmt,CmdbTypeName typeName,CmdbTypeName dependentTypeName[]) {
			this.typeName = typeName;
			this.cmt = cmt;
			this.dependentTypeName = dependentTypeName;
		}

		CmdbImportStatus getImportStatus() {
			return iStatus;
		}

		void setImportStatus(CmdbImportStatus status) {
			this.iStatus = status;
		}

		/**
		 * Recursively marks every node that depends on this one, directly or through other nodes,
		 * as SKIPPED by following incoming edges.
		 */
		void markChildrenSkipped() {
			if (0 < this.incomingEdges.size()) {
				for (Edge e : this.incomingEdges) {
					e.startNode.setImportStatus(CmdbImportStatus.SKIPPED);
					e.startNode.markChildrenSkipped();
				}
			}
		}
	}

	/**
	 * Directed dependency link from startNode, the dependent type, to endNode, the type it needs.
	 */
	private class Edge {
		boolean      removed   = false;
		Node        startNode;
		Node        endNode;
		Edge(Node startNode, Node endNode) {
			this.startNode = startNode;
			this.endNode = endNode;
		}


		/**
		 * Flags the edge as consumed by sort; the edge stays in every list that still holds it.
		 */
		void removeEdge() {
			this.removed = true;
		}
	}

	/**
	 * Returns the given package, or the default package of the TypesT element currently being read
	 * when it is null.
	 */
	private String getOrDefaultPackage(String packageName) {
		return (null != packageName ? packageName :
			m_defaultTypesPackage);
	}

	/**
	 * Converts XML qualifiers into CmdbQualifier objects in document order, skipping null entries.
	 */
	private static CmdbQualifier[] ecmQualsFromXmlQuals(MetadataObjectT.QualifiersType qsElement) {
		java.util.List qualifiers
		= (null != qsElement ? qsElement.getQualifier() : null);

		java.util.ArrayList<CmdbQualifier> qs = null;
		if (null != qualifiers) {
			if (0 < qualifiers.size()) {
				qs =
						new java.util.ArrayList<CmdbQualifier>();
			}
			for (Iterator iterQs = qualifiers.iterator(); iterQs.hasNext(); ) {
				QualifierT q = (QualifierT) iterQs.next();
				if (null != q) {
					qs.add(new CmdbQualifier(q.getQualifierName(),
							q.getQualifierValue(),
							q.getEntityTypeKind(),
							q.getEntityName()));
				}
			}
		}
		// No qualifiers, whether the element is missing, the list is empty or every entry is null,
		// gives null rather than an empty array.
		return (null != qs && 0 < qs.size() ?
				qs.toArray(new CmdbQualifier[0]) : null);
	}

	/**
	 * Returns -1 for no upper bound when the value is null or "unbounded"; otherwise it parses the
	 * value, and a non-numeric string throws NumberFormatException.
	 */
	private int getUpperBound(String maxValue) {
		int val = -1; // no upper bound
		//MaxOccurs can be positiveInt or "unbounded",
		// in which case it should be -1
		if (null != maxValue && !("unbounded".equals(maxValue))) {
			val = Integer.parseInt(maxValue);
		}
		return val;
	}

	// only used in ImplicitAssociationT.ExplicitAssociationT
	private java.util.ArrayList<CmdbAssocReference> cmdbAssocRefsFromXmlAssocRefs(List xmlAssocRefsElement) {

		// Each reference targets a class, kind "CLASS", with its role and cardinalities; the
		// minimum cardinality is read with intValue without a null check, so it must be present.
		java.util.ArrayList<CmdbAssocReference> refs = new java.util.ArrayList<CmdbAssocReference>();
		for (Iterator it = xmlAssocRefsElement.iterator(); it.hasNext(); ) {
			AssociationReferenceT rel = (AssociationReferenceT) it.next();
			CmdbAssocReference ar = new CmdbAssocReference(new CmdbReferenceName(getOrDefaultPackage(rel.getReferencedPackage()), rel.getReferencedClass(), "CLASS", rel.getRole()));
			// Maximum cardinality follows getUpperBound: "unbounded" gives -1.
			ar.setMaxCardinality(getUpperBound(rel.getMaxCardinality()));
			ar.setMinCardinality(rel.getMinCardinality().intValue());
			ar.setReferencedKeyName(rel.getReferenceKeyName());

			// Property maps are optional and are added in document order.
			List maps = rel.getMap();
			if (null != maps) {
				for (Iterator itm = maps.iterator(); itm.hasNext(); ) {
					MapT mel = (MapT) itm.next();
					ar.addPropertyMap(mel.getAssociationProperty(),
							mel.getReferencedProperty());
				}
			}

			refs.add(ar);
		}
		return refs;
	}

	// only used in ClassTypeT,.ExplicitAssociationT
	private void cmdbClassAttrsFromXmlClassAttrs(ClassTypeT def, CmdbClass c) {
		// Copies class-level attributes from the XML onto c; booleans use isTrue, so a missing
		// flag means false except where isNullOrTrue is used.
		try {
			ClassTypeT.KeysType keysEl = def.getKeys();
			java.util.List keys =
					(null != keysEl ? keysEl.getKey() : null);
			ClassTypeT.ExtendsClassesType extClassesEl = def.getExtendsClasses();
			java.util.List extClasses =
					(null != extClassesEl ? extClassesEl.getExtendsClass() : null);
			String primaryKeyName = def.getPrimaryKeyName();
			// A missing attribute means that the value of the attribute is false.
			c.setIsAbstract(isTrue(def.getIsAbstract()));
			// Extended classes become CLASS type names, or null when none are listed.
			c.setExtends(ecmExtensionsFromXmlExtensions(extClasses));
			if (null != keys && 0 < keys.size()) {
				CmdbClassKey[] cKeys = ecmKeysFromXmlKeys(keys);
				for (int j = 0; j < cKeys.length; ++j) {
					c.addKeyDefinition(cKeys[j]);
				}
				// With no explicit primary key the first declared key becomes the primary key;
				// with no keys the primary key name stays whatever the XML gave, possibly null.
				if (null == primaryKeyName) {
					primaryKeyName = cKeys[0].getKeyName();
				}
			}
			c.setPrimaryKeyName(primaryKeyName);
			c.setUIdPropertyName(def.getUidPropertyName());
			c.setIsFinal(isTrue(def.getIsFinal()));
			// A missing managed-entity flag means true, unlike the abstract and final flags.
			c.setIsManagedEntity(isNullOrTrue(def.getIsManagedEntity()));
			try {
				c.setInternalName(def.getInternalName());
			} catch (Throwable t) {
				throw new CmdbException("CMDB_ERR_FAILED", t);
			}
			PhysicalImplT pi = def.getImplementation();
			if (null != pi) {
				// Physical settings apply only when an implementation element exists; there a
				// missing data-managed flag also means true.
				c.setIsManagedData(isNullOrTrue(pi.getIsDataManaged()));
				c.setTableName(pi.getTableOrViewName());
				c.setNonCmdbManagedQuery(pi.getBaseQuery());
				c.setHierarchicalQuery(pi.getHierarchicalQuery());
				c.setAccessProtocolDefinitionString(pi.getAccessProtocolDefinition());
			}
			// Properties are added last, after keys, extends and flags.
			addConfigProperties(def, c);
		} catch (Throwable t) {
			throw new RuntimeException("error", t);
		}
	}

	/**
	 * Accepts only "true", "TRUE", "t", "T", "1" and "Y"; other values such as "True", "y" or
	 * "yes" and null all give false.
	 */
	private static boolean isTrue(String booleanStringValue) {
		return ((null != booleanStringValue) &&
				("true".equals(booleanStringValue) ||
						"TRUE".equals(booleanStringValue) ||
						"t".equals(booleanStringValue) ||
						"T".equals(booleanStringValue) ||
						"1".equals(booleanStringValue) ||
						"Y".equals(booleanStringValue)));
	}

	/**
	 * Treats an absent value as true and otherwise defers to isTrue, so "false" or "N" gives
	 * false.
	 */
	private boolean isNullOrTrue(String booleanStringValue) {
		if (null == booleanStringValue) {
			return true;
		}
		return isTrue(booleanStringValue);
	}

	/**
	 * Returns null for a missing or empty list, otherwise one CLASS type name per entry in
	 * document order.
	 */
	private CmdbTypeName[] ecmExtensionsFromXmlExtensions(java.util.List exts) {
		CmdbTypeName[] scs = null;
		if (null != exts) {
			if (0 < exts.size()) {
				scs = new CmdbTypeName[exts.size()];
			}
			int j = 0;
			for (Iterator iterScs = exts.iterator(); iterScs.hasNext(); ) {
				ClassRefT crt = (ClassRefT) iterScs.next();
				scs[j] =
						new CmdbTypeName(getOrDefaultPackage(crt.getPackage()), crt.getName(), "CLASS");
				j++;
			}
		}
		return scs;
	}

	/**
	 * Adds one CmdbClassProperty per XML property in document order; each property type later
	 * becomes a dependency of a class node.
	 */
	private void addConfigProperties(ClassTypeT def, CmdbClass c) {
		try {
			ClassTypeT.PropertiesType propsEl = def.getProperties();
			java.util.List props =
					(null != (propsEl) ? propsEl.getProperty() : null);
			if (null != props) {
				Iterator iterProps = props.iterator();
				while (iterProps.hasNext()) {
					PropertyT prop = (PropertyT) iterProps.next();
					MetadataObjectT.QualifiersType qsElement = prop.getQualifiers();

					// The property type kind defaults to "BASIC"; the required and user-provided
					// flags default to false through isTrue.
					CmdbClassProperty cp =
							new CmdbClassProperty(prop.getName(),
									prop.getDescription(), prop.getNlsid(),
									ecmQualsFromXmlQuals(qsElement),
									isTrue(prop.getIsRequired()), isTrue(prop.getIsUserProvided()),
									new CmdbTypeName(getOrDefaultPackage(prop.getTypePackage()), prop.getTypeName(),
											((null != prop.getTypeKind()) ? prop.getTypeKind() : "BASIC")),
											prop.getUnknownValue(),
											prop.getDefaultValue(), prop.getInternalName());
					c.addProperty(cp);
				}
			}
		} catch (Throwable t) {
			throw new RuntimeException("error", t);
		}
	}

	// only used in ClassTypeT.AssociationT
	private static CmdbClassKey[] ecmKeysFromXmlKeys(java.util.List keys) {
		// The array is sized from keys before the null check, so callers pass a non-null list; the
		// caller checks it is also non-empty.
		CmdbClassKey[] ks = new CmdbClassKey[keys.size()];
		if (null != keys && 0 < keys.size()) {
			int j = 0;
			for (Iterator iterKs = keys.iterator(); iterKs.hasNext(); ) {
				KeyT key = (KeyT) iterKs.next();
				java.util.List kpns = key.getPropertyName();
				String[] cKpns = new String[kpns.size()];
				int k = 0;
				for (Iterator iterKpns = kpns.iterator(); iterKpns.hasNext(); ) {
					KeyTImpl.PropertyNameImpl kpn =
							(KeyTImpl.PropertyNameImpl) iterKpns.next();
					cKpns[k] = kpn.getValue();
					k++;
				}
				ks[j] = new CmdbClassKey(key.getKeyName(), cKpns);
				// Key enforcement is on unless the doNotEnforce flag is one of the strings isTrue
				// accepts.
				ks[j].setDoNotEnforce(isTrue(key.getDoNotEnforce()));
				j++;
			}
		}
		return ks;

	}

	/**
	 * Same rule as getUpperBound for string, raw and clob lengths: null or "unbounded" gives -1,
	 * and "4000" gives 4000.
	 */
	private int getUpperLength(String maxLength) {
		int val = -1; // no upper bound
		//MaxLength can be positiveInt or "unbounded",
		// in which case it should be -1
		if (null != maxLength && !("unbounded".equals(maxLength))) {
			val = Integer.parseInt(maxLength);
		}
		return val;
	}

}
