/*
 * Receives the limit value each time a length-limited document refuses an insert.
 */
package fennora.synapse.desk.utils;

public interface LengthLimitDocumentCallback {
    void limitExceed(int lengthLimit);
}
