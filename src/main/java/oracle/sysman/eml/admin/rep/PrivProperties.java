/*
 * Holds the properties of one privilege as plain values: its name and type, language-resource ids
 * for its label and description, the resolved display strings, a resource bundle name, a category
 * and a sort order. Nothing here looks up or resolves text; each display string is exactly what a
 * caller last set.
 */
package oracle.sysman.eml.admin.rep;

public class PrivProperties
{
    private String    privName;
    private int       privType;
    private String    privDispString;
    private String    privTypeDispString;
    private String    privNlsId;
    private String    privLabel;
    private String    privDesc;
    private String    privDescNlsId;
    private String    privDescDispString;
    private String    resourceBundleName;
    private String    privCategory;
    /**
     * Primitive, so it reads 0.0 until setUiSortOrder is called.
     */
    private double uiSortOrder;

    public PrivProperties()
    {
    }

    /**
     * Sets only the name, type, resource ids, label and description; the display strings, bundle
     * name and category stay null and uiSortOrder stays 0.0.
     */
    public PrivProperties(String privName, int privType, String privNlsId, String privLabel, String privDesc, String privDescNlsId)
    {
        setPrivName(privName);
        setPrivType(privType);
        setPrivNlsId(privNlsId);
        setPrivLabel(privLabel);
        setPrivDescription(privDesc);
        setPrivDescNlsId(privDescNlsId);
    }

    public String getPrivName()
    {
        return this.privName;
    }

    public void setPrivName(String privName)
    {
        this.privName = privName;
    }

    public int getPrivType()
    {
        return this.privType;
    }

    public void setPrivType(int privType)
    {
        this.privType = privType;
    }

    public void setPrivDispString(String privDispString)
    {
        this.privDispString = privDispString;
    }

    public String getPrivDispString()
    {
        return privDispString;
    }

    public void setPrivTypeDispString(String privTypeDispString)
    {
        this.privTypeDispString = privTypeDispString;
    }

    public String getPrivTypeDispString()
    {
        return privTypeDispString;
    }

    public String getPrivNlsId()
    {
        return this.privNlsId;
    }

    public void setPrivNlsId(String privNlsId)
    {
        this.privNlsId = privNlsId;
    }

    public String getPrivLabel()
    {
        return this.privLabel;
    }

    public void setPrivLabel(String privLabel)
    {
        this.privLabel = privLabel;
    }

    /**
     * Returns the privDesc field; the getter and setter names differ from the field name.
     */
    public String getPrivDescription()
    {
        return this.privDesc;
    }

    public void setPrivDescription(String privDesc)
    {
        this.privDesc = privDesc;
    }

    public String getPrivDescNlsId()
    {
        return this.privDescNlsId;
    }

    public void setPrivDescNlsId(String privDescNlsId)
    {
        this.privDescNlsId = privDescNlsId;
    }

    /**
     * Separate from privDesc; this holds the already-resolved description text, not the raw value
     * or its resource id.
     */
    public void setPrivDescDispString(String privDescDispString)
    {
        this.privDescDispString = privDescDispString;
    }

    public String getPrivDescDispString()
    {
        return this.privDescDispString;
    }

    public void setResourceBundleName(String resourceBundleName)
    {
        this.resourceBundleName = resourceBundleName;
    }

    public String getResourceBundleName()
    {
        return resourceBundleName;
    }

    public void setUiSortOrder(double uiSortOrder)
    {
        this.uiSortOrder = uiSortOrder;
    }

    public double getUiSortOrder()
    {
        return uiSortOrder;
    }

    public String getPrivCategory()
    {
        return privCategory;
    }

    public void setPrivCategory(String privCategory)
    {
        this.privCategory = privCategory;
    }
}
