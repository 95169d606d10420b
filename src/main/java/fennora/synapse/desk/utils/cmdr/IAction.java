/*
 * Handler contract: Commander passes each bean's parameter value to execute.
 */
package fennora.synapse.desk.utils.cmdr;

public interface IAction {
	void execute(Object parameterValue);
}
