package oracle.sysman.provision.common;

/**
 * Contains a comment, and retrieves relevant information.
 */
public class Comment {
	/**
	 * These fields are private and set only by the constructors, so a Comment never changes after
	 * it is built.
	 */
	private String text;
	private long timestamp;
	private String user;
	private String subject;
	private String category;
	
	/**
	 * The three-argument form leaves subject and category null.
	 */
	private Comment(String text, long timestamp, String user){
		this.text = text;
		this.timestamp = timestamp;
		this.user = user;
		this.subject = null;
		this.category = null;
	}
	
	/**
	 * The constructor takes text first, while the factories take user first. All three are
	 * Strings, so a swapped argument compiles and silently mixes up the fields.
	 */
	private Comment(String text, long timestamp, String user, String subject, String category){
		this.text = text;
		this.timestamp = timestamp;
		this.user = user;
		this.subject = subject;
		this.category = category;
	}

	/**
	 * Initializes a new <code>Comment</code> with the provided information.
	 * @param user the User that entered the comment
	 * @param timestamp the timestamp at which the comment was entered
	 * @param text the text of the Comment
	 * @return a new instance of <code>Comment</code> with the provided information. 
	 */
	public static Comment getInstance(String user, long timestamp, String text){
		// Arguments are reordered here to match the private constructor.
		return new Comment(text, timestamp, user);
	}
	
	/**
	 * Initializes a new <code>Comment</code> with the provided information.
	 * @param user the User that entered the comment
	 * @param timestamp the timestamp at which the comment was entered
	 * @param subject the associated subject of the comment
	 * @param category the category the comment belongs to
	 * @param text the text of the Comment
	 * @return a new instance of <code>Comment</code> with the provided information. 
	 */
	public static Comment getInstance(String user, long timestamp, String subject, String category, String text){
		// Same reordering as above; subject and category may be null.
		return new Comment(text, timestamp, user, subject, category);
	}

	/**
	 * Gets the User that entered the comment.
	 * @return the User that entered the comment.
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Gets the text associated with this Comment.
	 * @return the text of the comment.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Gets the timestamp associated with the time the Comment was entered.
	 * @return the time at wchich the comment was entered.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Gets the subject of the comment.
	 * @return the subject respesenting the object this Comment refers to.
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * The category of the comment.
	 * @return a category to which the comment belongs.
	 */
	public String getCategory() {
		return category;
	}
	
}
