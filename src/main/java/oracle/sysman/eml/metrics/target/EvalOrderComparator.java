package oracle.sysman.eml.metrics.target;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders policy configs by evaluation order, lowest first; equal orders fall back to the key
 * value so the order is stable.
 */
public class EvalOrderComparator implements Comparator, Serializable
{
    public int compare(Object o1, Object o2)
    {
        PolicyConfig c1 = (PolicyConfig)o1;
        PolicyConfig c2 = (PolicyConfig)o2;
        if (c1.getEvalOrder() != c2.getEvalOrder())
            return (c1.getEvalOrder() < c2.getEvalOrder()) ? -1 : 1;
        String k1 = (c1.getKeyValue() == null) ? "" : c1.getKeyValue();
        String k2 = (c2.getKeyValue() == null) ? "" : c2.getKeyValue();
        return k1.compareTo(k2);
    }
}
