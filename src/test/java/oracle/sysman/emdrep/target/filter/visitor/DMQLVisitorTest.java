/*
 * Builds target filter expressions with ExpFactory, has DMQLVisitor visit them, and compares the
 * DMQL text exactly, spacing included.
 */
package oracle.sysman.emdrep.target.filter.visitor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emSDK.tgt.filter.exp.ExpFactory;
import oracle.sysman.emSDK.tgt.filter.exp.ExpType;

import org.junit.Test;

/** A target filter expression turned into DMQL text (dynamic target compile). */
public class DMQLVisitorTest
{
	/**
	 * A null rolePath compares a property of the selected target t0 itself.
	 */
	private static Exp eq(List<String> rolePath, String property, String value)
	{
		return ExpFactory.createEqExp(ExpFactory.createCMDBFilterProperty("Target", rolePath, property, ExpType.CHR),
				ExpFactory.createLiteral(ExpType.CHR, value));
	}

	/**
	 * accept walks the expression into the visitor; trim drops surrounding whitespace only.
	 */
	private static String dmql(Exp exp)
	{
		DMQLVisitor v = new DMQLVisitor();
		exp.accept(v);
		return v.getDMQL().trim();
	}

	@Test
	public void andOfPropertiesQuotesValues()
	{
		// The single quote in o'h is doubled in the literal.
		assertEquals("SELECT t0.targetGuid FROM Target as t0 WHERE ( (t0.TARGET_TYPE  =  'host')  AND "
				+ "(t0.TARGET_NAME  =  'o''h') )",
				dmql(ExpFactory.createAndExp(eq(null, "TARGET_TYPE", "host"), eq(null, "TARGET_NAME", "o'h"))));
	}

	@Test
	public void notMemberOfLeavesOutOnlyThatTarget()
	{
		// The composite property and value split at the colon into an OR of inequalities, so only
		// the target named web1 of type host is left out.
		assertEquals("SELECT t0.targetGuid FROM Target as t0 WHERE ( (t0.TARGET_NAME  !=  'web1')  OR "
				+ "(t0.TARGET_TYPE  !=  'host') )",
				dmql(ExpFactory.createNotMemberOfExp(ExpFactory.createCMDBFilterProperty("Target", null,
						"TARGET_NAME:TARGET_TYPE", ExpType.TGT), ExpFactory.createLiteral(ExpType.TGT, "web1:host"))));
	}

	@Test
	public void rolePathTraversesAssociation()
	{
		// The role path step adds alias t1, joined through t0->hostedBy.
		assertEquals("SELECT t0.targetGuid FROM Target as t0 , t0->hostedBy as t1 WHERE ( (t1.TARGET_NAME  =  'h1') )",
				dmql(eq(Arrays.asList("hostedBy"), "TARGET_NAME", "h1")));
	}
}
