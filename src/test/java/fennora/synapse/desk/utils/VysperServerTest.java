/*
 * Creates a self-signed keystore, starts the embedded XMPP server on localhost and adds two
 * accounts. It then checks through Smack that both users log in over TLS, that a chat message
 * reaches the other user, and that re-adding an existing user keeps the first password.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;

/** the server starts with the keystore keytool made in user.home and serves addUser's accounts. */
public class VysperServerTest {

    /** Tries three times: now and then Vysper 0.7 sends "<?xml ...?>" before its TLS proceed, which Smack cannot parse. */
    static XMPPConnection login(String user, String pw) throws XMPPException {
        // i counts attempts. Each failed attempt disconnects its connection before a new one is
        // built, and the third failure is rethrown to the caller.
        for (int i = 1; ; i++) {
            ConnectionConfiguration config = new ConnectionConfiguration("localhost", 5222);
            // This is needed because the keytool key below is self-signed, so certificate checking
            // would otherwise reject the server.
            config.setSelfSignedCertificateEnabled(true);
            XMPPConnection c = new XMPPConnection(config);
            try {
                c.connect();
                c.login(user, pw, "t");
                return c;
            } catch (XMPPException e) {
                c.disconnect();
                if (i == 3) {
                    throw e;
                }
            }
        }
    }

    @Test(timeout = 120000)
    public void usersLogInAndChat() throws Exception {
        File home = Files.createTempDirectory("vysper").toFile();
        // This is set before the server is built because the keystore file is looked up under
        // user.home.
        System.setProperty("user.home", home.getPath());
        // The keystore file name and the boguspw passwords are the ones the server opens. keytool
        // exits with 0 only when the key pair was written.
        assertEquals(0, new ProcessBuilder("keytool", "-genkeypair", "-keystore", home + "/bogus_mina_tls.cert",
                "-storepass", "boguspw", "-keypass", "boguspw", "-alias", "vysper", "-keyalg", "RSA",
                "-dname", "CN=localhost").inheritIO().start().waitFor());
        VysperServer server = new VysperServer("localhost");
        server.start();
        server.addUser("user1", "pw1");
        server.addUser("user2", "pw2");
        server.addUser("user2", "other"); // an existing account keeps its password
        XMPPConnection c1 = login("user1", "pw1");
        assertTrue(c1.isSecureConnection());
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // The listener is added before user2 sends, so the message cannot be missed. The queue
        // hands the body from Smack's thread to the test thread.
        c1.addPacketListener(p -> got.add(((Message) p).getBody()), new PacketTypeFilter(Message.class));
        login("user2", "pw2").getChatManager().createChat("user1@localhost", null).sendMessage("hello");
        // poll returns null after 10 seconds instead of blocking, so a lost message fails the
        // assertion rather than hanging the test.
        assertEquals("hello", got.poll(10, TimeUnit.SECONDS));
        try {
            login("user2", "other");
            fail("wrong password accepted");
        } catch (XMPPException expected) {
        }
    }
}
