/*
 * Runs raw SQL strings on the JDBC connection behind a Hibernate Session. read returns a live
 * ResultSet whose Statement stays open for the caller to consume, and both write variants commit
 * on that connection right after executing.
 */
package fennora.synapse.desk.utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.hibernate.Session;

public class DatabaseQuery {
    
    public static ResultSet read(Session ses, String query) throws Exception {
        Connection conn = ses.connection();
        Statement stmt = conn.createStatement();
        // The Statement is not closed here, since closing it would also close the returned
        // ResultSet.
        ResultSet rs = stmt.executeQuery(query);
        return rs;
    }
    
    public static void write(Session ses, String query) throws Exception {
        Connection conn = ses.connection();
        Statement stmt = conn.createStatement();
        stmt.executeUpdate(query);
        conn.commit();
    }
    
    public static void write(Session ses, String[] queries) throws Exception {
        Connection conn = ses.connection();
        Statement stmt = conn.createStatement();
        for(String query : queries) {
            stmt.addBatch(query);
        }
        // All queries run as one batch and are committed together; if the batch throws, commit is
        // skipped and rollback is left to the caller.
        stmt.executeBatch();
        conn.commit();
    }
}
