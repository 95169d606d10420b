/*
 * Reads hardware identifiers by running Linux shell pipelines through Terminal.exec and pulling
 * each value out of the text with a regex. Every getter goes through shell_output, which refuses
 * any OS whose name is not exactly linux (ignoring case) and rethrows failures as
 * RuntimeException.
 */
package fennora.synapse.desk.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemInfo {

	public static final String GET_ETH0_MAC = "ifconfig -a eth0 | grep -iE 'hwaddr|ether '";
	public static final String GET_HD_SERIAL = "hdparm -i /dev/sda | grep -i serial";
	public static final String GET_ANY_SERIAL = "lshw | grep -i serial:";
	public static final String GET_CPU_SERIAL = "cpuid | grep serial";

	public static final String OS_WINDOWS = "windows";
	public static String OS_LINUX = "linux";

	public static String what_os(){
		return System.getProperty("os.name");
	}

	/**
	 * Return an String[] array to be executed with Runtime.exec(String[] cmd)
	 * @return new String[]{"/bin/sh","-c",cmd};
	 */
	public static String[] linux_shell(String cmd){
		// Running through sh -c lets the pipe to grep in each command work, which a plain argument
		// array would not interpret.
		return new String[]{"/bin/sh","-c",cmd};
	}

	private static String shell_output(String cmd) {

		try {

			if (!what_os().equalsIgnoreCase(OS_LINUX))
				throw new Exception(what_os() + " is not supported");

			return Terminal.exec(linux_shell(cmd));
		} catch (Exception e) {
			Lg.$.severe(e.getMessage());
			throw new RuntimeException(e);
		}

	}
	
	public static String get_eth0_mac() {

		String s0 = shell_output(GET_ETH0_MAC);
		String rgx = "\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}";

		Matcher matcher = Pattern.compile(rgx).matcher(s0);

		// If nothing matches, group() throws IllegalStateException instead of returning null; the
		// same holds for the other single-value getters.
		matcher.find(); // get the first mac

		return matcher.group();
	}
	
	public static String get_hd_serial() {

		String s0 = shell_output(GET_HD_SERIAL);

		String rgx = "SerialNo=\\w+";
		Matcher matcher = Pattern.compile(rgx).matcher(s0);

		matcher.find();

		String match = matcher.group();

		// A match like SerialNo=ABC123 splits to ABC123.
		return match.split("=")[1];
	}

	public static String get_cpu_serial(){
		
		String s0 = shell_output(GET_CPU_SERIAL);
		
		String rgx = "serial:\\s\\w+-\\w+-\\w+-\\w+-\\w+-\\w+";
		Matcher matcher = Pattern.compile(rgx).matcher(s0);

		matcher.find();

		String match = matcher.group();

		return match.split(" ")[1];
	}

	public static List<String> get_any_serial() {

		String s0 = shell_output(GET_ANY_SERIAL);

		String rgx = "serial:\\s[\\w:\\-\\d]+";
		Matcher matcher = Pattern.compile(rgx).matcher(s0);

		List<String> retval = new ArrayList<String>();

		while (matcher.find()) {
			String match = matcher.group();
			// Each match is serial: followed by one space, so element 1 is the value; with no
			// matches the list is empty.
			retval.add(match.split(" ")[1]);
		}

		return retval;
	}
	
	public static void main(String[] args){
		
		System.out.println(get_any_serial());
	}
}
