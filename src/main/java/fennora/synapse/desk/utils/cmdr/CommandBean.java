package fennora.synapse.desk.utils.cmdr;

import java.io.Serializable;

/**
 * One command in the cursor history. actionKey selects the IAction registered in Commander, and
 * parameterValue is passed to its execute().
 */
public class CommandBean implements Serializable {

	public static interface Callback {
		void process();
	}

	/**
	 * <code>DONT_ADD</code> marks a command that the
	 * <code>CommanderCursor</code> removes from its history when the next
	 * command is added, i.e. the cursor position is decreased
	 * <p>
	 * The rule here is &quot;If you want remove current command from cursor
	 * then pass this flag&quot;
	 * </p>
	 */
	public static final boolean DONT_ADD = true;

	/**
	 * Only the constructors that take a boolean can set this. It stays false otherwise.
	 */
	private boolean dontAdd = false;

	/**
	 * The flag is only set when one of the constructors taking a
	 * <code>boolean</code> has been used
	 * 
	 * @return whether this command should be removed from the cursor
	 */
	public boolean dontAdd() {
		return dontAdd;
	}

	public CommandBean(int actionKey, Object parameterValue, Callback callback,
			boolean dontAdd) {
		this(actionKey, parameterValue, callback);
		this.dontAdd = dontAdd;
	}

	public CommandBean(int actionKey, Object parameterValue, boolean dontAdd) {
		this(actionKey, parameterValue);
		this.dontAdd = dontAdd;
	}

	public CommandBean(int actionKey, Object parameterValue) {
		this.actionKey = actionKey;
		this.parameterValue = parameterValue;
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public boolean hasCallback() {
		return this.callback != null;
	}

	public CommandBean(int actionKey, Object parameterValue, Callback callback) {
		this(actionKey, parameterValue);
		this.callback = callback;
	}

	/**
	 * Sort of actions that identified in <code>Commander</code>
	 */
	public final int actionKey;

	/**
	 * Value to sent
	 */
	public final Object parameterValue;

	/**
	 * <code>Optional</code>
	 * after perform commands, try to use this 
	 * callback to make something
	 */
	private Callback callback = null;

	/**
	 * Equality compares toString() only, so the same actionKey with parameters printing alike are
	 * equal. For example, key 1 with Integer 5 equals key 1 with String "5". The callback and
	 * dontAdd are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CommandBean)) {
			return false;
		}
		CommandBean oCommandBean = (CommandBean) o;
		return toString().equals(oCommandBean.toString()); // not implements
															// equals method,
															// only toString
															// value checking
	}

	@Override
	public String toString() {
		StringBuilder stringBuffer = new StringBuilder();
		stringBuffer.append("[");
		stringBuffer.append(actionKey);
		stringBuffer.append("]:[");
		// parameterValue must be non-null, or toString, equals and toLogString throw
		// NullPointerException.
		stringBuffer.append(parameterValue.toString());
		stringBuffer.append("]");
		return stringBuffer.toString();
	}

	/**
	 * For checking using only
	 */
	public String toLogString() {
		StringBuilder stringBuffer = new StringBuilder();
		stringBuffer.append("[");
		stringBuffer.append(actionKey);
		stringBuffer.append("]:[");
		stringBuffer.append(parameterValue.toString());
		stringBuffer.append("]");
		stringBuffer.append("cb->");
		stringBuffer.append(hasCallback() ? "YES" : "NO");
		return stringBuffer.toString();
	}
}
