/*
 * Demo that wires a Commander and a CommanderCursor together. start() registers Action1 under key
 * 1, fills and moves the cursor, then invokes the current bean through the commander.
 * initActions() has to run before doActions(), because the commander field is only assigned there.
 */
package fennora.synapse.desk.utils.cmdr;

import fennora.synapse.desk.utils.Lg;

public class CommanderMain {

	public static void main(String[] args) {
		new CommanderMain().start();
	}

	private void start() {
		initActions();
		initCommands2();
		doActions();
	}

	private CommanderCursor commanderCursor = CommanderCursor.getNewInstance();
	private Commander commander;

	/**
	 * The trailing ":(nn)" notes give the expected position. The prints show 4:4, 3:4, 2:4, 3:4,
	 * 4:4 and 4:4, and the final forward() at 4 of 4 throws "No more foward".
	 */
	private void initCommands() { // :(00)
		commanderCursor.add(new CommandBean(Action1.KEY, "1st command to action 1")); // :(01)
		commanderCursor.add(new CommandBean(Action1.KEY, "2nd command to action 1")); // :(02)
		commanderCursor.add(new CommandBean(Action1.KEY, "3rd command to action 1")); // :(03)
		commanderCursor.add(new CommandBean(Action1.KEY, "4th command to action 1")); // :(04)
		System.out.println(commanderCursor.getCurrentPosition() + ":"
				+ commanderCursor.getLength());
		commanderCursor.backward(); // :(03)
		System.out.println(commanderCursor.getCurrentPosition() + ":"
				+ commanderCursor.getLength());
		commanderCursor.backward(); // :(02)
		System.out.println(commanderCursor.getCurrentPosition() + ":"
				+ commanderCursor.getLength());
		commanderCursor.forward(); // :(03)
		System.out.println(commanderCursor.getCurrentPosition() + ":"
				+ commanderCursor.getLength());
		commanderCursor.forward(); // :(04)
		System.out.println(commanderCursor.getCurrentPosition() + ":"
				+ commanderCursor.getLength());
		System.out.println(commanderCursor.getCurrentPosition() + ":"
				+ commanderCursor.getLength());
		commanderCursor.forward(); // KO
	}
	
	private void initCommands2() { // :(00)
		commanderCursor.add(new CommandBean(Action1.KEY, "1st command to action 1")); // :(01)
		commanderCursor.add(new CommandBean(Action1.KEY, "2nd command to action 1")); // :(02)
		commanderCursor.add(new CommandBean(Action1.KEY, "3rd command to action 1")); // :(03)
		commanderCursor.add(new CommandBean(Action1.KEY, "4th command to action 1")); // :(04)
		commanderCursor.backward(); // :(03)
		// After one backward() the position is 3, so this prints "[1]:[3rd command to action 1]";
		// the next print shows the 2nd command.
		System.out.println(commanderCursor.getCurrentCommandBean());
		commanderCursor.backward(); // :(02)
		System.out.println(commanderCursor.getCurrentCommandBean());
		// Adding at position 2 discards the 3rd and 4th commands, leaving [1st, 2nd, 5th] at
		// position 3; the 6th and 7th then bring it to 5.
		commanderCursor.add(new CommandBean(Action1.KEY, "5th command to action 1"));
		System.out.println(commanderCursor.getCurrentPosition());
		commanderCursor.add(new CommandBean(Action1.KEY, "6th command to action 1"));
		System.out.println(commanderCursor.getCurrentPosition());
		commanderCursor.add(new CommandBean(Action1.KEY, "7th command to action 1"));
		System.out.println(commanderCursor.getCurrentPosition());
		commanderCursor.logAllCommands();
		commanderCursor.add(new CommandBean(Action1.KEY, "8th command to action 1"));
		System.out.println(commanderCursor.getCurrentPosition());
		commanderCursor.logAllCommands();
		// This bean's toString() equals the top entry's, so add() ignores it and the position
		// stays at 6.
		commanderCursor.add(new CommandBean(Action1.KEY, "8th command to action 1"));
		System.out.println(commanderCursor.getCurrentPosition());
		commanderCursor.logAllCommands();
	}

	private void doActions() {
		try {
			// Here the current bean is the 8th command, so invoke prints its parameter and then
			// "[Action1]:[8th command to action 1]". The outer catch handles an empty cursor, the
			// inner one an unregistered key.
			CommandBean commandBean = commanderCursor.getCurrentCommandBean();
			try {
				String strAction = commander.invoke(commandBean);
				System.out.println(strAction);
			} catch (Exception e) {
				Lg.$.warning(e.getMessage());
			}
		} catch (Exception e) {
			Lg.$.warning(e.getMessage());
		}
	}

	/**
	 * Demo handler that prints its parameter; its toString() gives the name used in
	 * Commander.invoke results.
	 */
	private static class Action1 implements IAction {

		public static final String NAME = "Action1";
		public static final int KEY = 1;

		@Override
		public void execute(Object parameterValue) {
			System.out.println(parameterValue);
		}

		@Override
		public String toString() {
			return NAME;
		}

	}

	private void initActions() {
		commander = Commander.getNewInstance();
		commander.register(Action1.KEY, new Action1());
	}
}
