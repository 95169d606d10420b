/*
 * Claims a local TCP port so that a second instance cannot bind it. The factory throws an
 * unchecked exception when the port is already taken.
 */
package fennora.synapse.desk.utils;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;

public final class OneInstance {

	private ServerSocket serverSocket;
	
	public static OneInstance newOneInstance(int portToPick){
		return new OneInstance(portToPick);
	}
	
	private OneInstance(int portToPick){
		try {
			serverSocket = new ServerSocket(portToPick);
		} catch (BindException exc) {
			throw new RuntimeException(exc);
		} catch (IOException exc) {
			throw new RuntimeException(exc);
		}
	}
	
	/**
	 * Blocks the caller until one client connects, then returns with the socket still bound.
	 */
	public void lock(){
		if(serverSocket == null)
			throw new RuntimeException("Ensure Port First");
		try {
			serverSocket.accept();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
}
