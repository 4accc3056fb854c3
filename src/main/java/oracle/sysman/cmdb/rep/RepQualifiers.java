package oracle.sysman.cmdb.rep;

import java.util.Iterator;
import java.util.LinkedHashMap;

import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.rep.repm.MgmtMQualifierC;
import oracle.sysman.cmdb.rep.repm.MgmtMQualifiersC;

/**

  INTERNAL USE ONLY.
 <p>
 <CODE>RepQualifiers</CODE> encapsulates a collection of qualifiers.
 The main emphasis is on creating a string that can be used to construct a single
 database <CODE>mgmt_model_qualifiers_c</CODE> object.
 */
class RepQualifiers {
    // qualifiers keyed by name, in insertion order
    private LinkedHashMap<String/*Qualifier_name*/, CmdbQualifier> m_qualifiers = null;

    /**
     * Constructs <CODE>RepQualifiers</CODE> from an array of qualifiers.
     * If the array is null, no qualifiers are held.
     *  @param qualifiers an array of qualifiers
     */
    RepQualifiers(final CmdbQualifier[] qualifiers) {
        // A null array leaves m_qualifiers null. A repeated name keeps the later value but keeps
        // the position of its first occurrence.
        if ( null != qualifiers ) {
            this.m_qualifiers =
                    new LinkedHashMap<String, CmdbQualifier>();
            for ( int j = 0; j < qualifiers.length; j++ ) {
                this.m_qualifiers.put(qualifiers[j].getName(),
                                      qualifiers[j]);
            }
        }
    }

    /**
     * Constructs a String representing a single database <CODE>mgmt_model_qualifiers_c</CODE> object
     * consisting of a sequence of <CODE>mgmt_model_qualifier_c</CODE> objects.
     *
     * @return  The qualifiers as a String
     */
    String toSqlInsertString() {
        // Builds text such as
        // "MGMT_M_QUALIFIERS_C(MGMT_M_QUALIFIER_C('a','x'),MGMT_M_QUALIFIER_C('b','it''s'))". With
        // no qualifiers held, the result is "MGMT_M_QUALIFIERS_C()".
        final StringBuffer sb = new StringBuffer();
        boolean first = true;

        sb.append(RepCmdb.ModelNames.QUALS_TYPE + "(");
        if ( null != this.m_qualifiers ) {
            this.m_qualifiers.size();
            String key;
            for ( final Iterator it = this.m_qualifiers.keySet().iterator();
                  it.hasNext(); ) {
                key = (String) it.next();
                // A comma goes before every entry except the first, so no trailing comma is
                // written.
                if ( !first ) {
                    sb.append(",");
                }
                sb.append(RepCmdb.ModelNames.QUAL_TYPE + "('");
                // quotes inside the literals are doubled so they stay literals
                sb.append(String.valueOf(key).replace("'", "''"));
                sb.append('\'');
                sb.append(',');
                sb.append('\'');
                sb.append(String.valueOf(this.m_qualifiers.get(key).getValue()).replace("'", "''"));
                sb.append('\'');
                sb.append(")");
                first = false;
            }
        }
        sb.append(")");
        return sb + "";
    }

    /**
     Copies an array of <CODE>CmdbQualifier</CODE> objects
     to <CODE>MgmtMQualifiersC</CODE> as a list of
     <CODE>MgmtMQualifierC</CODE> objects.  Nothing is done if the array is null
     or empty, or if <CODE>rqs</CODE> is null.
     @param cqs	An array of CmdbQualifiers containing (names, values)
     @param rqs Return parameter that receives the converted qualifiers; it is modified.
     @throws Throwable if a string cannot be converted
     */
    /*package*/ static void cmdbToRepQualifiers(
            final CmdbQualifier[] cqs, final MgmtMQualifiersC rqs) throws Throwable {
        // If any condition fails, rqs is left untouched and keeps whatever array it held before.
        if ( null != cqs && 0 < cqs.length && null != rqs ) {
            final MgmtMQualifierC[] rqa =
                    new MgmtMQualifierC[cqs.length];
            int j = 0;
            // Order and duplicate names are kept as given, unlike the constructor, which merges
            // duplicates by name.
            for ( final CmdbQualifier cq : cqs ) {
                final MgmtMQualifierC rq = new MgmtMQualifierC();
                rq.setQualifiername(RepCmdb.javaStringToRepString(cq.getName()));
                // Null names or values become null CHAR fields rather than empty strings.
                rq.setQualifiervalue(RepCmdb.javaStringToRepString(cq.getValue()));

                rq.setEntitymodeltype(RepCmdb.javaStringToRepString(cq.getEntityTypeKind()));
                rq.setEntityname(RepCmdb.javaStringToRepString(cq.getEntityName()));
                rqa[j++] = rq;
            }
            // This replaces the whole array in rqs instead of appending to it.
            rqs.setArray(rqa);
        }
    }
}
