/*
 * Holds a preferred-credential property value: a default user, a container location, a credential
 * set name and an optional ordered list of name/type column pairs. equals and hashCode cover all
 * four fields, comparing columns position by position, and clone rebuilds the column list so a
 * clone's columns can change without touching the original's.
 */
package oracle.sysman.provision.dlib.api;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.util.Objects;
import oracle.sysman.provision.util.Pair;

/**
 * Prefered Credential TargetT property data container
 * 
 */
public class PrefCredValue extends CmdbPropertyValue
{

    String m_defaultUser;

    String m_containerLoc;

    String m_credSetName;

    /* The names and types the nv pairs. Ordered. */
    List<Pair<String, String>> m_columns;


    public PrefCredValue()
    {
    }


    public PrefCredValue(String defaultUser, String containerLocation, String credSetName)
    {
        this.m_defaultUser = defaultUser;
        this.m_containerLoc = containerLocation;
        this.m_credSetName = credSetName;
    }


    /**
     * Copies only the three strings, so the new value's columns stay null until setColumns is
     * called.
     */
    public PrefCredValue(PrefCredValue other)
    {
        this.m_defaultUser = other.getDefaultUser();
        this.m_containerLoc = other.getContainerLocation();
        this.m_credSetName = other.getCredentialSetName();
    }


    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {

        // super.clone shares the strings, which is harmless because strings are immutable; only
        // the column list needs rebuilding.
        PrefCredValue copy = (PrefCredValue) super.clone();

        List<Pair<String, String>> copyColumnList = null;

        // A null column list stays null in the copy, which keeps equals true between original and
        // clone.
        if (null != this.m_columns)
        {
            copyColumnList = new ArrayList<Pair<String, String>>();
            for (Pair<String, String> column : this.m_columns)
                copyColumnList.add(Pair.make(column.first(), column.second()));

        }

        copy.setColumns(copyColumnList);

        return copy;
    }


    public String getDefaultUser()
    {
        return m_defaultUser;
    }


    public String getContainerLocation()
    {
        return m_containerLoc;
    }


    public String getCredentialSetName()
    {
        return m_credSetName;
    }


    /**
     * Returns the live list, so changes made by a caller are seen by equals and hashCode.
     */
    public List<Pair<String, String>> getColumns()
    {
        return this.m_columns;
    }


    /**
     * Stores the reference without copying, so caller and value share the list.
     */
    public void setColumns(List<Pair<String, String>> columnList)
    {
        this.m_columns = columnList;
    }


    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        // Comparing exact classes makes a subclass instance never equal to this class.
        if (o == null)
            return false;
        else if (!(o.getClass().equals(this.getClass())))
            return false;
        else
        {
            PrefCredValue other = (PrefCredValue) o;
            return Objects.equalCheckNull(m_defaultUser, other.m_defaultUser)
                && Objects.equalCheckNull(m_containerLoc, other.m_containerLoc)
                && Objects.equalCheckNull(m_credSetName, other.m_credSetName)
                && sameColumns(m_columns, other.m_columns);
        }
    }


    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        int h = Objects.generateHashCode(m_defaultUser, m_containerLoc, m_credSetName);
        // A null and an empty column list hash alike but are unequal, which the hashCode contract
        // allows.
        if (null != m_columns)
        {
            for (Pair<String, String> column : m_columns)
            {
                // Folding in order makes the hash order-sensitive, matching sameColumns; with base
                // hash H and one column hashing to c, the result is 37*H + c.
                h = 37 * h + Objects.generateHashCode(column.first(), column.second());
            }
        }
        return h;
    }


    private static boolean sameColumns(List<Pair<String, String>> a, List<Pair<String, String>> b)
    {
        // Two null lists match, but a null list never matches a list, not even an empty one.
        if (a == null || b == null)
            return a == b;
        if (a.size() != b.size())
            return false;
        for (int i = 0; i < a.size(); i++)
        {
            if (!Objects.equalCheckNull(a.get(i).first(), b.get(i).first())
                || !Objects.equalCheckNull(a.get(i).second(), b.get(i).second()))
                return false;
        }
        return true;
    }

}
