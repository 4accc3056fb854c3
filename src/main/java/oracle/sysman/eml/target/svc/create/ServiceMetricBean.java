package oracle.sysman.eml.target.svc.create;

/**
 * A metric chosen for an aggregate service in the creation wizard (performance, usage or
 * business metric). The wizard's model only collects these beans; it reads none of their
 * details.
 */
public class ServiceMetricBean
{
}
