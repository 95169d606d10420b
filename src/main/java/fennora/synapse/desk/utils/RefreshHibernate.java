/*
 * Reconnects the session if it is disconnected, then begins and at once commits an empty
 * transaction; calls are serialized on the class.
 */
package fennora.synapse.desk.utils;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class RefreshHibernate {

    private RefreshHibernate() {

    }

    public static synchronized void refresh(Session session) {
        if (!session.isConnected()) {
            session.reconnect();
        }
        Transaction tx = session.beginTransaction();
        tx.commit();
    }
}
