/*
 * Builds a SQL condition that keeps, or with positive false drops, entity revisions lying in the
 * revision tree under a parent URN, leaving out revisions of that URN itself. generate fills in
 * the operator with a first MessageFormat pass, then binds the URN string to both remaining slots.
 * The locale variant ignores its argument.
 */
package oracle.sysman.provision.dlib.search;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.sysman.provision.common.URN;

public class DescendentFilterSqlImpl extends FilterSqlImpl implements  DescendentFilter
{
   private URN m_URN;
   private String m_operator;
   /**
    * Walks down from the rows whose urn is the parent using Oracle start with/connect by; it is
    * correlated on v.revision_guid, so the enclosing query must alias its row source as v.
    */
   private String descByUrn = "revision_guid {0} "+
           "( Select revision_guid " +
           "from mgmt_dlib_entity_revisions " +
           "where revision_guid = v.revision_guid and urn != {1} start with urn = {2} connect by parent_rev_guid = prior revision_guid )";

   public DescendentFilterSqlImpl(URN parentUrn, boolean positive)
   {
      if (parentUrn == null)
         throw new IllegalArgumentException();

      m_URN = parentUrn;
      m_positive = positive;
      m_operator = (positive)?"IN":"NOT IN";
   }

   public SqlSegment generate()
   {
      // Passing "{0}" and "{1}" as arguments writes them back as placeholders, so {1} becomes {0}
      // and {2} becomes {1}; the second MessageFormat then sees exactly two slots, matching the
      // two parameters.
      Object [] urns = new Object[] {m_operator, "{0}", "{1}"};
      MessageFormat f = new MessageFormat(descByUrn);
      String seg = f.format(urns);
      
      MessageFormat format = new MessageFormat(seg);
      List<SqlParameter>params = new ArrayList<SqlParameter>();
      SqlParameter param = new SqlParameter(m_URN.toString());
      params.add(param);
      param = new SqlParameter(m_URN.toString());
      params.add(param);

      SqlSegment sqlSegment = new SqlSegment(params, format);

      return sqlSegment;
   }

   @Override
   protected SqlSegment generate(Locale locale){
      return generate();
   }
   public URN getParentUrn()
   {
      return m_URN;
   }
}
