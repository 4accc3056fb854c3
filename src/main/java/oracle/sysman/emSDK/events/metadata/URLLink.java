/*
 * Describes a link target, either an internal page given by name, encoding, page type and
 * parameters, or an external URL, tagged with a URLLinkType. Every field starts null and is filled
 * through setters, and which fields get set is up to the caller.
 */
package oracle.sysman.emSDK.events.metadata;

import java.util.HashMap;

public class URLLink
{
    private URLLinkType mLinkType = null;   
    private String mPageName = null;
    private String mEncodeType = null;
    private String mPageType = null; 
    private HashMap<String, String> mParam = null;
    private String mExternalURL = null;

    public URLLink(URLLinkType type)
    {
        mLinkType = type;
    }

    public URLLink()
    {
        
    }

    public void setLinkType(URLLinkType type)
    {
        // Only the first non-null type holds: once it is set, by the constructor or an earlier
        // call, later calls are ignored.
        if(mLinkType == null)
        {
            mLinkType = type;
        }
    }

    public void setEMPage(String pageName, String encodeType,
                             String pageType, HashMap<String, String> params)
    {
        mPageName = pageName;
        mEncodeType = encodeType;
        mPageType = pageType;
        // The caller's map is kept by reference, so later changes to it show through getParams.
        mParam = params;
    }

    public void setExternalPage(String url)
    {
        mExternalURL = url;
    }

    public URLLinkType getURLType()
    {
        return mLinkType;
    }

    public String getPageName()
    {
        return mPageName;
    }

    public String getEncodeType()
    {
        return mEncodeType;
    }

    public String getPageType()
    {
        return mPageType;
    }

    public HashMap<String, String> getParams()
    {
        return mParam;
    }

    public String getExternalURL()
    {
        return mExternalURL;
    }
}
