/*
 * Notified by CompulsoryInputVerifier when a required text input is empty.
 */
package fennora.synapse.desk.utils;

public interface CompulsoryInputVerfierCallback {
    void empty();
}
