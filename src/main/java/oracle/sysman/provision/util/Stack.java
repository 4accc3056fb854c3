/*
 * Minimal LIFO stack contract: push, pop, peek and an emptiness check.
 */
package oracle.sysman.provision.util;

public interface Stack<E> {

	public void push(E element);
	
	public E pop();
	
	public E peek();
	
	public boolean empty();
	
}
