/*
 * Launches a desktop calculator by starting an OS-specific command as a separate process.
 */
package fennora.synapse.desk.utils;

public class NativeExec {

	/**
	 * Fire and forget: it does not wait for the process or read its output, and a failed start is
	 * only printed.
	 */
	public static void exec(String cmd){
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			if(process != null)
				process.destroy();
			System.out.println(e.getMessage());
		}
	}
	
	public static void execCalculator(){
		String osName = System.getProperty("os.name");
		String linuxOS = "linux";
		String winOS = "windows";
		// The check is a prefix match on the lowercased name, so any other system starts nothing.
		if(osName.toLowerCase().startsWith(linuxOS.toLowerCase()))
			exec("gcalctool");
		if(osName.toLowerCase().startsWith(winOS.toLowerCase()))
			exec("calc");
	}
	
	public static void main(String[] args) {
		execCalculator();
	}
	
}
