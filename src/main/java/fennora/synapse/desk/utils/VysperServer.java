/*
 * Runs an embedded Apache Vysper XMPP server for one host name, with accounts kept in an in-memory
 * storage registry. The constructor builds the server and takes the AccountManagement provider
 * from that same registry, so accounts created through addUser live in the store the server is
 * given in start(). start() wires storage, a TCP endpoint and a stanza-session endpoint, sets TLS
 * certificate info, starts the server and then adds three extension modules. Checked failures in
 * start() and addUser are rethrown as RuntimeException.
 */
package fennora.synapse.desk.utils;

import java.io.File;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.stanzasession.StanzaSessionFactory;
import org.apache.vysper.storage.StorageProviderRegistry;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.extension.xep0049_privatedata.PrivateDataModule;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempModule;
import org.apache.vysper.xmpp.modules.extension.xep0202_entity_time.EntityTimeModule;
import org.apache.vysper.xmpp.server.XMPPServer;

public class VysperServer {
	
	private final XMPPServer server;
	private final StorageProviderRegistry providerRegistry;
	private final AccountManagement accountManagement;
	private final String host;
	
	public VysperServer(String host) {
		this.host = host;
		this.server = new XMPPServer(host);
		this.providerRegistry = new MemoryStorageProviderRegistry();
		// The cast works because the registry is looked up by the AccountManagement class;
		// accounts are held only in memory.
		this.accountManagement = (AccountManagement) providerRegistry
				.retrieve(AccountManagement.class);
	}
	
	public void start() {
		try {
			// The storage registry is set before start(), so the server uses the same in-memory
			// account store that addUser writes to.
			server.setStorageProviderRegistry(providerRegistry);
			server.addEndpoint(new TCPEndpoint());
			server.addEndpoint(new StanzaSessionFactory());
			String user_home = System.getProperty("user.home");
			// The certificate file is read from the running user's home directory, with a fixed
			// password passed alongside it.
			server.setTLSCertificateInfo(new File(user_home + File.separator + "bogus_mina_tls.cert"),
					"boguspw");
			server.start();
			System.out.println("Vysper server is running...");
			server.addModule(new EntityTimeModule());
			server.addModule(new VcardTempModule());
			server.addModule(new PrivateDataModule());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void addUser(String user_name, String password) {
		// The bare user name is joined with the server host, so addUser("user1", ...) on host
		// "localhost" yields the entity "user1@localhost".
		StringBuilder sb = new StringBuilder();
		sb.append(user_name);
		sb.append("@");
		sb.append(host);
		try {
			// A user is added only when no account exists yet, so calling addUser twice with the
			// same name leaves the first password in place.
			if (!accountManagement.verifyAccountExists(EntityImpl.parse(sb
					.toString()))) {
				Entity user = EntityImpl
						.parseUnchecked(sb.toString());
				accountManagement.addUser(user, password);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static void main(String[] args) throws Exception {
		VysperServer server = new VysperServer("localhost");
		server.start();
		server.addUser("user1", "password");
		server.addUser("user2", "password");
	}

}
