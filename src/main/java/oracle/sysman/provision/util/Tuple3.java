package oracle.sysman.provision.util;

/**
 * A 3-tuple has three elements. It unclear whether a 3-tuple HAS-A {@link Pair}, or IS-A {@link Pair},
 * but for the sake of ease of implementation, we model it as an IS-A relationship.
 * 
 * Rather naturally modeled after {@link Pair}
 */
public class Tuple3<T1,T2,T3> extends Pair<T1,Pair<T2,T3>> {
	
	public T1 e1() {
		return first();
	}
	
	@SuppressWarnings("unchecked")
	public T2 e2() {
		return (T2)second().first();
	}
	
	@SuppressWarnings("unchecked")
	public T3 e3() {
		return (T3)second().second();
	}

	public static <T1,T2,T3> Tuple3<T1,T2,T3> make(T1 e1, T2 e2, T3 e3) {
		return new Tuple3<T1,T2,T3>(e1,e2,e3);
	}
	
	/**
	 * Stored as (e1, (e2, e3)): first() is e1 and second() is the inner pair holding e2 and e3.
	 */
	protected Tuple3(T1 e1, T2 e2, T3 e3) {
		super(e1,Pair.make(e2,e3));
	}
}
