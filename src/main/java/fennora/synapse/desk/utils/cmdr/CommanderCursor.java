/*
 * Keeps a bounded history of CommandBeans with a 1-based cursor: currentPosition counts the
 * entries up to and including the current one, so the current bean sits at index currentPosition -
 * 1. add() drops entries flagged dontAdd, discards everything after the cursor, pushes the new
 * bean and keeps at most 20 entries. backward(), forward() and jumpTo() move only the cursor and
 * never change the stack.
 */
package fennora.synapse.desk.utils.cmdr;

import java.util.List;
import java.util.Stack;

import fennora.synapse.desk.utils.Lg;

public class CommanderCursor {

	private CommanderCursor() {
		// no-op
	}

	public static CommanderCursor getNewInstance() {
		return new CommanderCursor();
	}

	private Stack<CommandBean> commandBeanStack = new Stack<CommandBean>();
	private int currentPosition = 0;

	public int getCurrentPosition() {
		return currentPosition;
	}

	public int getLength() {
		return commandBeanStack.size();
	}

	/**
	 * The live stack is returned, so changes made by the caller alter the history directly.
	 */
	public List<CommandBean> getCommandBeans() {
		return commandBeanStack;
	}

	public CommandBean getCurrentCommandBean() {
		// Position 0 means no current command, which is the state before the first add and after
		// clear().
		if (commandBeanStack.isEmpty() || currentPosition -1 < 0 ) {
			throw new RuntimeException("No command bean yet");
		}

		CommandBean retval = commandBeanStack.get(currentPosition - 1);
		return retval;
	}

	public void add(CommandBean commandBean) {
		// The new bean is compared with the top of the stack, not with the current one; equals()
		// compares toString() values, so a bean with the same key and parameter text is dropped.
		if (!commandBeanStack.isEmpty()
				&& commandBean.equals(commandBeanStack.peek())) { // Compare its
																	// toString()
																	// with the
																	// most
																	// recent
																	// one
			return;
		}

		// remove Command
		int n = commandBeanStack.size();
		// Every dontAdd command is removed before the new one is added, and each removal at or
		// before the current command lowers currentPosition.
		for (int i = 0; i < n; i++) {
			CommandBean cb = commandBeanStack.get(i);
			if (cb.dontAdd()) {
				commandBeanStack.remove(i);
				if (i < currentPosition) {
					currentPosition--;
				}
				// the stack shrank, so recheck the same index
				i--;
				n--;
			}
		}

		// clean up the stack
		int numOfPops = commandBeanStack.size() - currentPosition;
		for (int i = 0; i < numOfPops; i++) {
			commandBeanStack.pop();
		}

		commandBeanStack.push(commandBean);
		currentPosition++;

		// Once a 21st entry is pushed, the oldest is dropped and the cursor shifts down with it,
		// so it still points at the new bean.
		if (commandBeanStack.size() > 20) {
			commandBeanStack.remove(0);
			currentPosition--;
		}
	}

	public void logAllCommands() {
		if (commandBeanStack.isEmpty()) {
			Lg.$.info("commandBeanList is empty");
			return;
		}
		StringBuilder strBuff = new StringBuilder();
		for (CommandBean commandBean : commandBeanStack) {
			strBuff.append(commandBean);
		}
		Lg.$.info(strBuff.toString());
	}

	public boolean isEmpty() {
		// Fewer than two entries counts as empty, so clear() leaves a single-entry history
		// untouched.
		return commandBeanStack.size() < 2;
	}

	public void clear() {
		if (isEmpty()) {
			return;
		}

		commandBeanStack.clear();
		currentPosition = 0;
	}

	public boolean canJumpTo(int position) {
		// Valid positions run from 1 to the stack size, so 0 is rejected.
		return position > 0 && position <= commandBeanStack.size();
	}

	public void jumpTo(int position) {
		if (!canJumpTo(position)) {
			throw new RuntimeException("cannot jump into this position");
		}
		currentPosition = position;
	}

	public boolean canBackward() {
		// The cursor cannot move below 1, so backward() never leaves the history without a current
		// command.
		return currentPosition > 1;
	}

	public void backward() {
		if (!canBackward()) {
			throw new RuntimeException("No more backward");
		}
		currentPosition--;
	}

	public boolean canForward() {
		return currentPosition < commandBeanStack.size();
	}

	public void forward() {
		if (!canForward()) {
			throw new RuntimeException("No more foward");
		}
		currentPosition++;
	}
}
