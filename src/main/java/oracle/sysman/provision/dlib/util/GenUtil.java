/*
 * Provides static helpers for three jobs: reading a job type definition from XML to get its name,
 * gathering the target values held in configuration property folders, and turning library property
 * constraints into target search filter expressions. Target gathering starts at a folder's target
 * list properties. From there, extractTargetsGivenTargetListValue and
 * extractTargetsGivenTargetProperty call each other to descend into each target's child target
 * lists. Constraint translation dispatches on the constraint subtype, and the NOT and class
 * wrappers recurse into the three-argument overload, whose isNot flag swaps each comparison for
 * its opposite. The class has no fields, so no state is kept between calls.
 */
package oracle.sysman.provision.dlib.util;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.emSDK.job.AbortException;
import oracle.sysman.emSDK.job.defn.JobDefinitionParser;
import oracle.sysman.emSDK.job.defn.jaxb.JobDefinition;
import oracle.sysman.emSDK.tgt.filter.exp.CMDBFilterPropertyExp;
import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emSDK.tgt.filter.exp.ExpFactory;
import oracle.sysman.emSDK.tgt.filter.exp.ExpType;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.constraint.ClassPropertyConstraint;
import oracle.sysman.provision.dlib.constraint.Constraint;
import oracle.sysman.provision.dlib.constraint.EnumConstraint;
import oracle.sysman.provision.dlib.constraint.EqualityConstraint;
import oracle.sysman.provision.dlib.constraint.LogicalConstraint;
import oracle.sysman.provision.dlib.constraint.NotPropertyConstraint;
import oracle.sysman.provision.dlib.constraint.PropertyConstraint;
import oracle.sysman.provision.dlib.constraint.RangeConstraint;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GenUtil {

	/**
	 * Unmarshals the stream as a JobDefinition and returns the definition's name. A null unmarshal
	 * result becomes an AbortException, while malformed XML surfaces as a SAXException or
	 * JAXBException.
	 */
	public static String validateJobtype(InputStream in) throws IOException, AbortException, SAXException, SQLException, JAXBException {
		// The context path is the parser's package plus ".jaxb", so a package a.b gives
		// "a.b.jaxb".
		String JAXB_CONTEXT_PATH = JobDefinitionParser.class.getPackage().getName() + ".jaxb";

	
	    // The context is created against GenUtil's class loader, so the bound classes must be
	    // visible from it.
	    JAXBContext jc = JAXBContext.newInstance(JAXB_CONTEXT_PATH, GenUtil.class.getClassLoader());
	    Unmarshaller s_unmarshaller = jc.createUnmarshaller();

	    // parse without resolving external entities or loading external DTDs
	    XMLReader reader;
	    try {
	      SAXParserFactory spf = SAXParserFactory.newInstance();
	      // Namespace awareness is turned on so that qualified element names reach the
	      // unmarshaller intact.
	      spf.setNamespaceAware(true);
	      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	      spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	      reader = spf.newSAXParser().getXMLReader();
	    } catch (ParserConfigurationException e) {
	      // The configuration failure is wrapped so the method's declared exceptions need not
	      // include ParserConfigurationException.
	      throw new SAXException(e);
	    }
	    
	    // The cast assumes the root element binds to JobDefinition; any other bound root type
	    // fails with a ClassCastException.
	    JobDefinition jd = (JobDefinition) s_unmarshaller.unmarshal(new SAXSource(reader, new InputSource(in)));
	    
	    if (jd == null)
	      throw new AbortException("Invalid jobtype definition");

	    String name = jd.getName();
	    
	    return name;
	  }

	  /**
	   * Returns the folder's own targets first, then, when recursive is set, each subfolder's
	   * targets depth first, in the order getSubfolderNames yields them. A target found more than
	   * once appears more than once.
	   */
	  public static List<TargetPropertyValue> extractAllTargets(ConfigurationPropertyFolder cpf, boolean recursive)
	    throws LibraryException
	  {
	    List<TargetPropertyValue> tgts = new ArrayList<>();
	    List<TargetPropertyValue> tgtList = extractTargetsGivenFolder(cpf);
	    tgts.addAll(tgtList);

	    if (recursive) {
	      Iterable<? extends CanonicalName> folderNames = cpf.getSubfolderNames();
	      for (CanonicalName folderName : folderNames) {
	        ConfigurationPropertyFolder subfolder = cpf.getSubfolder(folderName);
	        // The recursive flag is passed on unchanged, so the walk covers the whole subtree.
	        List<TargetPropertyValue> allSubTgts = extractAllTargets(subfolder, recursive);
	        tgts.addAll(allSubTgts);
	      }
	    }
	    return tgts;
	  }

	/**
	 * Works in two passes. The first keeps only the evaluated values of target-list properties
	 * that are TargetListPropertyValue instances, so null or other values are skipped. The second
	 * expands each kept list into its targets. A folder with no such properties yields an empty
	 * list.
	 */
	public static List<TargetPropertyValue> extractTargetsGivenFolder(ConfigurationPropertyFolder cpf)
	    throws LibraryException
	  {
	    List<TargetListPropertyValue> tLists = new ArrayList<>();
	    Iterable<? extends CanonicalName> propNames = cpf.getPropertyNames();
	    for (CanonicalName propName : propNames) {
	      ConfigurationProperty prop = cpf.getProperty(propName);
	      if (prop.isTargetList()) {
	        CmdbPropertyValue val = prop.evaluateAssignment();
	        if ((val instanceof TargetListPropertyValue)) {
	          TargetListPropertyValue tVal = (TargetListPropertyValue)val;
	          tLists.add(tVal);
	        }
	      }
	    }

	    List<TargetPropertyValue> tgts = new ArrayList<>();
	    for (Iterator<TargetListPropertyValue> listIterator = tLists.iterator(); listIterator.hasNext(); ) {
	      TargetListPropertyValue tList = listIterator.next();
	      List<TargetPropertyValue> listTgts = extractTargetsGivenTargetListValue(tList);
	      tgts.addAll(listTgts);
	    }
	    return tgts;
	  }

	/**
	 * A list either holds direct target values or, when getTargetValues returns null, only child
	 * target lists. Each direct target is added and then immediately followed by the targets from
	 * its own child lists, giving pre-order output. For example, [A, B] where A has a child list
	 * holding C gives A, C, B. Any other non-null value yields an empty list.
	 */
	public static List<TargetPropertyValue> extractTargetsGivenTargetListValue(TargetListPropertyValue tListVal)
	    throws LibraryException
	  {
	    List<TargetPropertyValue> tgts = new ArrayList<>();

	    CmdbPropertyValue val = tListVal.getTargetValues();
	    if ((val instanceof CmdbListPropertyValue)) {
	      CmdbPropertyValue[] tgtVals = ((CmdbListPropertyValue)val).getValue();
	      for (int i = 0; i < tgtVals.length; i++) {
	        // The cast assumes every element of the list value is a TargetPropertyValue.
	        TargetPropertyValue tgtVal = (TargetPropertyValue)tgtVals[i];
	        tgts.add(tgtVal);
	        List<TargetPropertyValue> listTgts = extractTargetsGivenTargetProperty(tgtVal);
	        tgts.addAll(listTgts);
	      }
	    } else if (val == null) {
	      // no direct values: collect targets from the child target lists
	      for (CanonicalName childTLName : tListVal.getChildTargetListNames()) {
	        // Child lists whose assignment does not evaluate to a TargetListPropertyValue add
	        // nothing.
	        TargetListProperty tList = tListVal.getChildTargetList(childTLName);
	        CmdbPropertyValue tVal = tList.evaluateAssignment();
	        if ((tVal instanceof TargetListPropertyValue)) {
	          TargetListPropertyValue tListPVal = (TargetListPropertyValue)tVal;
	          List<TargetPropertyValue> listTgts = extractTargetsGivenTargetListValue(tListPVal);
	          tgts.addAll(listTgts);
	        }
	      }

	    }

	    return tgts;
	  }

	/**
	 * Returns the targets from one target's child lists, not the target itself;
	 * extractTargetsGivenTargetListValue adds the target before calling this.
	 */
	public static List<TargetPropertyValue> extractTargetsGivenTargetProperty(TargetPropertyValue tVal)
	    throws LibraryException
	  {
	    List<TargetPropertyValue> tgts = new ArrayList<>();
	    Iterable<? extends CanonicalName> childTLListNames = tVal.getChildTargetListNames();
	    for (CanonicalName tListName : childTLListNames) {
	      TargetListProperty tListProp = tVal.getChildTargetList(tListName);
	      CmdbPropertyValue val = tListProp.evaluateAssignment();
	      if ((val instanceof TargetListPropertyValue)) {
	        TargetListPropertyValue tList = (TargetListPropertyValue)val;
	        List<TargetPropertyValue> listTgts = extractTargetsGivenTargetListValue(tList);
	        tgts.addAll(listTgts);
	      }
	    }
	    return tgts;
	  }

	  /**
	   * Only PropertyConstraint elements are translated; other elements and null translations are
	   * dropped. An and operand builds an AND expression and every other operand builds an OR. The
	   * operand must be non-null because equals is called on it.
	   */
	  public static Exp transformConstraintsToTSExpr(List<Constraint> constrs, String startClass, LogicalConstraint.Operand operand)
	  {
	    List<Exp> exprs = new ArrayList<>();
	    for (Constraint constr : constrs) {
	      if ((constr instanceof PropertyConstraint)) {
	    	
	        Exp expr = transformConstraintsToTSExpr((PropertyConstraint)constr, startClass);
	        if (expr != null) {
	          exprs.add(expr);
	        }
	      }
	    }
	    Exp retExp = null;

	    if (operand.equals(LogicalConstraint.Operand.and))
	      retExp = ExpFactory.createAndExp(exprs);
	    else {
	      retExp = ExpFactory.createOrExp(exprs);
	    }
	    return retExp;
	  }

	  /**
	   * Translates the constraint without negation.
	   */
	  public static Exp transformConstraintsToTSExpr(PropertyConstraint constr, String startClass)
	  {
	    return transformConstraintsToTSExpr(constr, startClass, false);
	  }

	  /**
	   * Splits on "->" and drops the first segment, so "Host->runs->Db" gives [runs, Db]. A string
	   * without "->" gives an empty list, and null gives null. The result is a fixed-size view
	   * over the split array, so callers cannot add to it.
	   */
	  public static List<String> getRolePath(String dmqlStr)
	  {
	    if (dmqlStr != null) {
	      List<String> rolePath = new ArrayList<>();
	      String[] str = dmqlStr.split("->");
	      rolePath = Arrays.asList(str);
	      int size = rolePath.size();
	      rolePath = rolePath.subList(1, size);
	      return rolePath;
	    }

	    return null;
	  }

	  /**
	   * Equality constraints map to eq or not-eq, enum constraints to in or not-in, and range
	   * constraints to an AND of two bound tests or, when negated, an OR. A NotPropertyConstraint
	   * recurses with isNot set to true. Unhandled subtypes return null, which the list overload
	   * skips.
	   */
	  public static Exp transformConstraintsToTSExpr(PropertyConstraint constr, String startClass, boolean isNot) {
	    Exp expr = null;
	    if ((constr instanceof EqualityConstraint)) {
	      String cmdbPropName = constr.getPropertyName();
	      ExpType type = null;

	      CmdbPropertyValue p_value = ((EqualityConstraint)constr).getValue();
	      List<String> rolePath = getRolePath(constr.getRolePath());
	      // The value's toString output is the literal text for every type.
	      String strValue = p_value.toString();

	      // A value of any other class leaves type null, and that null is passed to the factory.
	      if ((p_value instanceof CmdbStringValue))
	        type = ExpType.CHR;
	      else if ((p_value instanceof CmdbNumberValue))
	        type = ExpType.NUM;
	      else if ((p_value instanceof CmdbDateValue))
	        type = ExpType.DATE;
	      else if ((p_value instanceof CmdbBooleanValue)) {
	        type = ExpType.BOOLEAN;
	      }
	 
	      CMDBFilterPropertyExp cmdbFilterExpr = ExpFactory.createCMDBFilterProperty(startClass, rolePath, cmdbPropName, type);

	      if (isNot)
	        expr = ExpFactory.createNotEqExp(cmdbFilterExpr, ExpFactory.createLiteral(type, strValue));
	      else {
	        expr = ExpFactory.createEqExp(cmdbFilterExpr, ExpFactory.createLiteral(type, strValue));
	      }

	    } else if ((constr instanceof EnumConstraint)) {
	      String cmdbPropName = constr.getPropertyName();
	      ExpType type = null;
	      List<String> rolePath = getRolePath(constr.getRolePath());
	      List<Exp> members = new ArrayList<>();	
	      EnumConstraint econstr = (EnumConstraint)constr;

	      // Any member type other than string or number is treated as DATE.
	      if (econstr.isInstanceOf(CmdbStringValue.class))
	        type = ExpType.CHR;
	      else if (econstr.isInstanceOf(CmdbNumberValue.class))
	        type = ExpType.NUM;
	      else
	        type = ExpType.DATE;

	      CMDBFilterPropertyExp cmdbFilterExpr = ExpFactory.createCMDBFilterProperty(startClass, rolePath, cmdbPropName, type);

	      // Each member becomes a literal of the single type chosen above.
	      for (Object member : econstr.values()) {
	        Exp literal = ExpFactory.createLiteral(type, ((CmdbPropertyValue)member).toString());
	        members.add(literal);
	      }

	      if (isNot)
	        expr = ExpFactory.createNotInExp(cmdbFilterExpr, members);
	      else {
	        expr = ExpFactory.createInExp(cmdbFilterExpr, members);
	      }

	    } else if ((constr instanceof RangeConstraint)) {
	      String cmdbPropName = constr.getPropertyName();
	      ExpType type = null;
	      List<String> rolePath = getRolePath(constr.getRolePath());
	      RangeConstraint rconstr = (RangeConstraint)constr;
	      
	      CmdbPropertyValue lower = rconstr.getLowerBound();
	      String lowerStr = lower.toString();
	      CmdbPropertyValue upper = rconstr.getUpperBound();
	      String upperStr = upper.toString();

	      // Only NUM and DATE are set here; other bound types leave type null.
	      if (rconstr.isInstanceOf(CmdbNumberValue.class))
	        type = ExpType.NUM;
	      else if (rconstr.isInstanceOf(CmdbDateValue.class)) {
	        type = ExpType.DATE;
	      }

	      CMDBFilterPropertyExp cmdbFilterExpr = ExpFactory.createCMDBFilterProperty(startClass, rolePath, cmdbPropName, type);

	      List<Exp> exprList = new ArrayList<>();
	      Exp gt = null;Exp lt = null;

	      // The negated form is an OR of a comparison against the upper bound and one against the
	      // lower bound. The inclusive flags choose >/< over >=/<=.
	      if (isNot) {
	        // Negating inclusive [5, 10] gives prop > 10 OR prop < 5, while negating exclusive (5,
	        // 10) gives prop >= 10 OR prop <= 5.
	        if (rconstr.isUpperBoundInclusive())
	          gt = ExpFactory.createGtExp(cmdbFilterExpr, ExpFactory.createLiteral(type, upperStr));
	        else {
	          gt = ExpFactory.createGteExp(cmdbFilterExpr, ExpFactory.createLiteral(type, upperStr));
	        }

	        if (rconstr.isLowerBoundInclusive()) {
	          lt = ExpFactory.createLtExp(cmdbFilterExpr, ExpFactory.createLiteral(type, lowerStr));
	        } else {
	          lt = ExpFactory.createLteExp(cmdbFilterExpr, ExpFactory.createLiteral(type, lowerStr));
	        }
	        exprList.add(gt);
	        exprList.add(lt);
	        return ExpFactory.createOrExp(exprList);
	      }

	      // Non-negated, inclusive [5, 10] gives prop >= 5 AND prop <= 10, with the lower-bound
	      // test added to the list first.
	      if (rconstr.isUpperBoundInclusive())
	        lt = ExpFactory.createLteExp(cmdbFilterExpr, ExpFactory.createLiteral(type, upperStr));
	      else {
	        lt = ExpFactory.createLtExp(cmdbFilterExpr, ExpFactory.createLiteral(type, upperStr));
	      }

	      if (rconstr.isLowerBoundInclusive())
	        gt = ExpFactory.createGteExp(cmdbFilterExpr, ExpFactory.createLiteral(type, lowerStr));
	      else {
	        gt = ExpFactory.createGtExp(cmdbFilterExpr, ExpFactory.createLiteral(type, lowerStr));
	      }
	      exprList.add(gt);
	      exprList.add(lt);
	      return ExpFactory.createAndExp(exprList);
	    }
	    else if ((constr instanceof NotPropertyConstraint)) {
	      // The wrapped constraint is translated with isNot true, whatever isNot was passed in.
	      return transformConstraintsToTSExpr(((NotPropertyConstraint)constr).getConstraint(), startClass, true); } else {
	      if ((constr instanceof ClassPropertyConstraint)) {
	        // A class constraint is translated through its inner constraint with the same isNot.
	        return transformConstraintsToTSExpr((PropertyConstraint)((ClassPropertyConstraint)constr).getConstraint(), startClass, isNot);
	      }
	    }

	    // Only the equality and enum branches reach here with a built expression; for any other
	    // subtype expr is still null.
	    return expr;
	  }
}
