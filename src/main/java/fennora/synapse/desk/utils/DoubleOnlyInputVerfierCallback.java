/*
 * Notified when a field's text fails DoubleOnlyInputVerifier's number check.
 */
package fennora.synapse.desk.utils;

public interface DoubleOnlyInputVerfierCallback {
    void notADouble();
}
