package oracle.sysman.provision.common;

import java.sql.SQLException;
import java.util.List;

/**
 * Adds commentability, by allowing user comments to be attached.
 */
public interface Commentable {
	/**
	 * Add a comment to this object.
	 * @param user the User that enters the comment
	 * @param timestamp the time at which the Comment is entered
	 * @param text the Comment's text
	 * @throws SQLException if any problem occurs with the comment entry process
	 */
	public void addComment(String user, long timestamp, String text) throws SQLException; 
	
	/**
	 * Add an associated comment to this object.
	 * @param user the User that enters the comment
	 * @param timestamp the time at which the Comment is entered
	 * @param subject a subject associated with the comment, to categorize this comment
	 * @param category the category of the comment
	 * @param text the Comment's text
	 * @throws SQLException if any problem occurs with the comment entry process
	 */
	public void addComment(String user, long timestamp, String subject, String category, String text) throws SQLException;
	
	/**
	 * Gets the list of comments associated with this entity.
	 * @return a list of comments associated with this entity
	 * @throws SQLException if any problem occurs with the comment retrieval process
	 */
	public List<? extends Comment> getComments() throws SQLException;
	
	/**
	 * Gets the list of comments associated with this entity.
	 * @param subject the subject of the comment
	 * @param category the category of the comment
	 * @return a list of comments associated with this entity
	 * @throws SQLException if any problem occurs with the comment retrieval process
	 */
	public List<? extends Comment> getComments(String subject, String category) throws SQLException;
	
	/**
	 * Gets the list of comments associated with the provided subject.
	 * @param subject the subject of the comment
	 * @return a list of comments associated with the provided subject.
	 * @throws SQLException if any problem occurs with the comment retrieval process
	 */
	public List<? extends Comment> getCommentsBySubject(String subject) throws SQLException;
	
	/**
	 * Gets the list of comments belonging to the provided category.
	 * @param category the category of the comment
	 * @return a list of comments belonging to the provided category.
	 * @throws SQLException if any problem occurs with the comment retrieval process
	 */
	public List<? extends Comment> getCommentsByCategory(String category) throws SQLException;
	
}
