/*
 * Dispatches CommandBeans to registered IAction handlers by integer key. After a handler runs, the
 * bean's callback, if it has one, is invoked, and a "[actionName]:[value]" string is returned.
 * Each instance has its own action map.
 */
package fennora.synapse.desk.utils.cmdr;

import java.util.Map;
import java.util.TreeMap;

/**
 * in memory version <code>Commander</code>
 *
 */
public final class Commander {

	private Commander() {

	}

	public static Commander getNewInstance() {
		return new Commander();
	}

	public String invoke(CommandBean commandBean) {
		// An unregistered key throws before anything runs, so the callback is not called either.
		if (!actionMap.containsKey(commandBean.actionKey)) {
			throw new RuntimeException("No action taken");
		}
		IAction action = actionMap.get(commandBean.actionKey);
		action.execute(commandBean.parameterValue);
		if(commandBean.hasCallback()){
			commandBean.getCallback().process();
		}
		// The action's toString() supplies the name, so Action1 with value "x" returns
		// "[Action1]:[x]".
		return "[" + action.toString() + "]:[" + commandBean.parameterValue
				+ "]";
	}

	private Map<Integer, IAction> actionMap = new TreeMap<Integer, IAction>();

	public void register(int actionId, IAction actionImpl) {
		// The first registration for a key wins; registering again with the same id is silently
		// ignored.
		if (actionMap.containsKey(actionId)) {
			return;
		}
		actionMap.put(actionId, actionImpl);
	}

	public void unregister(int actionId) {
		if (!actionMap.containsKey(actionId)) {
			return;
		}

		actionMap.remove(actionId);
	}

}
