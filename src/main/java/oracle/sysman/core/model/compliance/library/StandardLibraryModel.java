package oracle.sysman.core.model.compliance.library;

import java.util.Collections;
import java.util.List;

import oracle.sysman.core.compliance.util.ComplianceSQLUtil;
import oracle.sysman.emSDK.model.EMObject;

/**
 * The compliance standards library (bean "compliance_standardLibrary"): the standards that are not
 * hidden, of one target type when the page names it, in name order.
 */
public class StandardLibraryModel extends EMObject
{
  private String m_filterTargetType;

  public void setFilterTargetType(String targetType)
  {
    m_filterTargetType = targetType;
  }

  @SuppressWarnings("unchecked")
  public List<StandardLibraryTableData> getStandards()
  {
    List<StandardLibraryTableData> standards = ComplianceSQLUtil.populateAddStandardsTable(getConnection(), getLocale(),
      (m_filterTargetType == null || m_filterTargetType.length() == 0) ? null : Collections.singletonList(m_filterTargetType));
    Collections.sort(standards, StandardLibraryTableData.NAME_ORDER);
    return standards;
  }
}
