package oracle.sysman.emSDK.emd.comm;

import java.util.List;

import oracle.sysman.emSDK.emd.dtd.MetricResult;

/**
 * The results of several metric queries (or of a history query), in order.
 */
public class MetricResultSet
{
	private List<MetricResult> m_results;

	MetricResultSet(List<MetricResult> results)
	{
		m_results = results;
	}

	public MetricResult getResult(int i)
	{
		return m_results.get(i);
	}

	public int getNumResults()
	{
		return m_results.size();
	}
}
