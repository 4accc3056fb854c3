package oracle.sysman.provision.util;

/**
 * An immutable 2-tuple. {@link Tuple3} extends it through the protected constructor.
 */
public class Pair<A,B> {

	private final A m_first;
	private final B m_second;

	public static <A,B> Pair<A,B> make(A first, B second) {
		return new Pair<A,B>(first,second);
	}

	protected Pair(A first, B second) {
		m_first = first;
		m_second = second;
	}

	public A first() {
		return m_first;
	}

	public B second() {
		return m_second;
	}

	@Override
	public String toString() {
		return "(" + m_first + ", " + m_second + ")";
	}
}
