/*
 * Wraps one Smack XMPPConnection. The constructor connects and logs in; if the first login fails
 * it registers the account and logs in again, then forwards roster and connection events to
 * optional callbacks held in fields. Roster entries and chat partners are addressed as
 * user_name@host. Friend objects from chatTo share the connection; incoming messages go to their
 * callback with no reply sent, and their sendMessage sends without a presence check and throws on
 * failure.
 */
package fennora.synapse.desk.utils;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

public class SmackConnection1 {

    /**
     * Created once in the constructor and handed to every Friend made by chatTo, so disconnect
     * affects all of their chats.
     */
    private final XMPPConnection connection;
    /**
     * Domain part of every roster and chat address built here, for example user bob with host h
     * gives bob@h.
     */
    private String host;
    private String server;
    private String user_name;
    private String password;
    private String resource;
    /**
     * Null until setCallbackRoster is called; roster events that arrive before then are skipped.
     */
    private CallbackRoster callbackRoster;
    /**
     * Assigned first in the constructor, before connecting, so the connection listener registered
     * later already sees it.
     */
    private CallbackConnection callbackConnection;

    /**
     * Only this factory takes a port; the shorter forms use host as server and port 5222, the
     * standard XMPP client port.
     */
    public static SmackConnection1 newInstance(String host, String server, String user_name, String password, String resource, int port, CallbackConnection cc) {
        return new SmackConnection1(host, server, user_name, password, resource, port, cc);
    }

    public static SmackConnection1 newInstance(String host, String user_name, String password, String resource, CallbackConnection cc) {
        return newInstance(host, host, user_name, password, resource, 5222, cc);
    }

    public SmackConnection1(String host, String user_name, String password, String resource, CallbackConnection cc) {
        this(host, host, user_name, password, resource, 5222, cc);
    }

    /**
     * Builds the configuration and delegates to constructor. Failures reach the caller wrapped in
     * a RuntimeException, with the credentials message or the original error as its cause.
     */
    public SmackConnection1(String host, String server, String user_name, String password, String resource, int port, CallbackConnection cc) {
        callbackConnection = cc;
        ConnectionConfiguration config = new ConnectionConfiguration(host, port);
        // Lets Smack reconnect by itself after an unexpected drop; the listener methods below
        // report that progress.
        config.setReconnectionAllowed(true);
        config.setCompressionEnabled(true);
        config.setSASLAuthenticationEnabled(false);
        // The roster is fetched during login, so getRoster works right after construction.
        config.setRosterLoadedAtLogin(true);
        config.setSendPresence(true);

        try {
            connection = new XMPPConnection(config);
            constructor(host, user_name, password, resource);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the logged-in account on the server. Any failure is printed and not rethrown.
     */
    public void removeMe() {
        AccountManager manager = new AccountManager(connection);
        try {
            manager.deleteAccount();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public String getHost() {
        return host;
    }

    public String getPassword() {
        return password;
    }

    public String getResource() {
        return resource;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Connects and logs in. If the first login throws for any reason, it registers the account and
     * logs in again. Only after that are the fields set and, if the connection is still up, the
     * listeners registered.
     */
    private void constructor(String host, String user_name, String password, String resource) {
        try {

            connection.connect();
            StringBuilder sb = new StringBuilder();
            sb.append(user_name);
            sb.append("@");
            sb.append(server);
            try {
                System.out.println(sb.toString() + " " + resource);
                connection.login(user_name, password, resource);
            } catch (Exception e1) {
                // A failure here ends with the "001" marker, which the outer catch turns into the
                // username/password message.
                try {
                    System.out.println(user_name + " sadfadfadsf");
                    AccountManager manager = new AccountManager(connection);
                    manager.createAccount(user_name, password);
                    connection.login(user_name, password, resource);
                } catch (Exception e2) {
                    // it means user exist the password is wrong
                    throw new RuntimeException("001");
                }
            }
            // Reached only after one of the two login attempts has succeeded.
            this.host = host;
            this.user_name = user_name;
            this.password = password;
            this.resource = resource;
            if (isConnected()) {
                // Forwards each roster change to callbackRoster, labelled with one of its
                // constants.
                connection.getRoster().addRosterListener(new RosterListener() {
                    @Override
                    public void entriesAdded(Collection<String> clctn) {
                        if (callbackRoster != null) {
                            callbackRoster.rosterStatus(CallbackRoster.entriesAdded, clctn);
                        }
                    }

                    @Override
                    public void entriesUpdated(Collection<String> clctn) {
                        if (callbackRoster != null) {
                            callbackRoster.rosterStatus(CallbackRoster.entriesUpdated, clctn);
                        }
                    }

                    @Override
                    public void entriesDeleted(Collection<String> clctn) {
                        if (callbackRoster != null) {
                            callbackRoster.rosterStatus(CallbackRoster.entriesDeleted, clctn);
                        }
                    }

                    @Override
                    public void presenceChanged(Presence prsnc) {
                        if (callbackRoster != null) {
                            callbackRoster.rosterPresenceChanged(prsnc);
                        }
                    }
                });

                // Turns each Smack connection event into a status string; error events also pass
                // the exception, and reconnectingIn passes the seconds left before the next
                // attempt.
                connection.addConnectionListener(new ConnectionListener() {
                    @Override
                    public void connectionClosed() {
                        if (callbackConnection != null) {
                            callbackConnection.connectionStatus(CallbackConnection.connectionClosed);
                        }
                    }

                    @Override
                    public void connectionClosedOnError(Exception excptn) {
                        if (callbackConnection != null) {
                            callbackConnection.connectionStatus(CallbackConnection.connectionClosedOnError);
                            callbackConnection.exceptionOf(CallbackConnection.connectionClosedOnError, excptn);
                        }
                    }

                    @Override
                    public void reconnectingIn(int i) {
                        if (callbackConnection != null) {
                            callbackConnection.connectionStatus(CallbackConnection.reconnectingIn);
                            callbackConnection.reconnecting(i);
                        }
                    }

                    @Override
                    public void reconnectionSuccessful() {
                        if (callbackConnection != null) {
                            callbackConnection.connectionStatus(CallbackConnection.reconnectionSucessful);
                        }
                    }

                    @Override
                    public void reconnectionFailed(Exception excptn) {
                        if (callbackConnection != null) {
                            callbackConnection.connectionStatus(CallbackConnection.reconnectionFailed);
                            callbackConnection.exceptionOf(CallbackConnection.reconnectionFailed, excptn);
                        }
                    }

                });
                Logger.getLogger(SmackConnection1.class.getName()).log(Level.INFO, "online");
            }
        } catch (Exception e) {
            // Closes the connection on any failure before rethrowing, so no half-open session
            // remains.
            connection.disconnect();
            Logger.getLogger(SmackConnection1.class.getName()).log(Level.WARNING, e.getMessage());
            // Only the "001" marker is replaced by the readable credentials message; other
            // failures are wrapped as the cause.
            if ("001".equals(e.getMessage())) {
                throw new RuntimeException("Pls Check username / password");
            }
            throw new RuntimeException(e);
        }

    }

    /**
     * Takes effect from the next roster event onward; earlier events are not replayed.
     */
    public void setCallbackRoster(CallbackRoster callbackRoster) {
        this.callbackRoster = callbackRoster;
    }

    /**
     * status is one of the three constants below, and clctn holds the affected addresses.
     */
    public interface CallbackRoster {

        public static final String entriesAdded = "entriesAdded";
        public static final String entriesUpdated = "entriesUpdated";
        public static final String entriesDeleted = "entriesDeleted";

        void rosterStatus(String status, Collection<String> clctn);

        void rosterPresenceChanged(Presence prsnc);
    }

    /**
     * Empty methods let a subclass override only the events it needs; connectionStatus always
     * receives one of these constants.
     */
    public static class CallbackConnection {

        public static final String connectionClosed = "connectionClosed";
        public static final String connectionClosedOnError = "connectionClosedOnError";
        public static final String reconnectingIn = "reconnectingIn";
        public static final String reconnectionSucessful = "reconnectionSucessful";
        public static final String reconnectionFailed = "reconnectionFailed";
        public static final String connectionCreated = "connectionCreated";

        public void connectionStatus(String message) {
        }

        public void exceptionOf(String function, Exception message) {
        }

        public void reconnecting(int i) {
        }

        public void connectionCreation(String message, XMPPConnection conn) {
        }
    }

    /**
     * One chat with user_name@host on the shared connection; incoming messages are passed to
     * callback.
     */
    public static class Friend {

        private final Chat chat;
        private final XMPPConnection connection;
        private final String friend;
        public final String user_name;
        private Callback callback;

        public interface Callback {

            String listenToMessage(String friend_name, Message msg);
        }

        /**
         * The partner address is user_name@host, and the chat listener is registered right away.
         */
        public Friend(XMPPConnection connection, String host, final String user_name) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(user_name);
                sb.append("@");
                sb.append(host);
                this.user_name = user_name;
                this.friend = sb.toString();
                this.connection = connection;
                chat = connection.getChatManager().createChat(friend, new MessageListener() {
                    @Override
                    public void processMessage(Chat chat, Message msg) {
                        // Messages that arrive before setCallback are dropped, not queued.
                        if (callback == null) {
                            return;
                        }
                        // The string the callback returns is discarded, so no reply is ever sent
                        // from here.
                        callback.listenToMessage(user_name, msg);
                    }
                });
            } catch (Exception ex) {
                throw new RuntimeException("smack connection error: " + ex);
            }
        }

        /**
         * Wraps the text in a Message body and sends it whether or not the friend is online; any
         * failure is rethrown as an unchecked exception.
         */
        public void sendMessage(String jmsg) {
            try {
                Message message = new Message();
                System.out.println(jmsg);
                message.setBody(jmsg);
                chat.sendMessage(message);
            } catch (Exception ex) {
                throw new RuntimeException("ljljlj: " + ex);
            }
        }

        /**
         * True only when the roster presence for user_name@host has type available; offline or
         * unknown contacts give false.
         */
        public boolean isAvailable() {
            Presence presence = connection.getRoster().getPresence(friend);
            return presence.getType() == Presence.Type.available;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

    }

    /**
     * Each call creates a new Friend and a new chat; keep the returned object to receive that
     * friend's messages.
     */
    public Friend chatTo(String user_name) {
        return new Friend(connection, host, user_name);
    }

    /**
     * Removes and then re-creates the entry, resetting its name and group; for an absent user it
     * is the same as addUserToRoster.
     */
    public void addUserToRoster2(String user_name) {
        removeUserToRoster(user_name);
        addUserToRoster(user_name);
    }

    /**
     * Creates user_name@host with user_name as display name in one fixed group, skips addresses
     * already present, and wraps Smack errors in a RuntimeException.
     */
    public void addUserToRoster(String user_name) {
        StringBuilder sb = new StringBuilder();
        sb.append(user_name);
        sb.append("@");
        sb.append(host);
        Roster roster = connection.getRoster();
        try {
            if (!roster.contains(sb.toString())) {
                System.out.println(sb.toString());
                roster.createEntry(sb.toString(), user_name, new String[]{"vysper"});
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Does nothing when user_name@host is absent; otherwise removes it, wrapping errors in a
     * RuntimeException.
     */
    public void removeUserToRoster(String user_name) {
        StringBuilder sb = new StringBuilder();
        sb.append(user_name);
        sb.append("@");
        sb.append(host);
        Roster roster = connection.getRoster();
        try {
            if (roster.contains(sb.toString())) {
                roster.removeEntry(roster.getEntry(sb.toString()));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends priority-1 presence; false sends type unavailable with mode away, which takes this
     * resource offline for contacts.
     */
    public void setAvailabilityStatus(boolean available) {
        if (available) {
            Presence presence = new Presence(Presence.Type.available);
            presence.setStatus("available");
            presence.setPriority(1);
            presence.setMode(Presence.Mode.available);
            connection.sendPacket(presence);
        } else {
            Presence presence = new Presence(Presence.Type.unavailable);
            presence.setStatus("unavailable");
            presence.setPriority(1);
            presence.setMode(Presence.Mode.away);
            connection.sendPacket(presence);
        }
    }

    public void disconnect() {
        connection.disconnect();
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    /**
     * Returns the live roster that the roster listener and the roster methods here act on.
     */
    public Roster getRoster() {
        return connection.getRoster();
    }

    public XMPPConnection getConnection() {
        return connection;
    }
}
