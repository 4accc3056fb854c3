package oracle.sysman.provision.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link Stack} kept in an ArrayList, bottom at index 0. pop and peek return null on an
 * empty stack.
 */
public class ArrayListStack<E> implements Stack<E> {

	private final ArrayList<E> m_elements = new ArrayList<E>();

	public ArrayListStack() {
	}

	public static <E> ArrayListStack<E> getInstance() {
		return new ArrayListStack<E>();
	}

	public void push(E element) {
		m_elements.add(element);
	}

	public E pop() {
		if (m_elements.isEmpty()) {
			return null;
		}
		return m_elements.remove(m_elements.size() - 1);
	}

	public E peek() {
		if (m_elements.isEmpty()) {
			return null;
		}
		return m_elements.get(m_elements.size() - 1);
	}

	public boolean empty() {
		return m_elements.isEmpty();
	}

	public int size() {
		return m_elements.size();
	}

	/**
	 * A copy of the elements, the first pushed first.
	 */
	public List<E> bottomToTop() {
		return new ArrayList<E>(m_elements);
	}

	/**
	 * A copy of the elements, the last pushed first.
	 */
	public List<E> topToBottom() {
		final List<E> result = new ArrayList<E>(m_elements);
		Collections.reverse(result);
		return result;
	}
}
