/*
 * Checks that ErrorManager maps an exception message to a key and to user-facing text, and what
 * each method returns when nothing matches.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class ErrorManagerTest {

    @Test
    public void constraintViolationIsLocalized() {
        String message = "org.hibernate.exception.ConstraintViolationException: Could not execute JDBC batch update";
        assertEquals("constraintViolation", ErrorManager.getError(message));
        assertEquals("The record is still in use and cannot be changed or removed.", ErrorManager.localizeError(message));
        // The match is case-sensitive, so the lower-cased message gives null. localizeError
        // returns unmatched text unchanged.
        assertNull(ErrorManager.getError(message.toLowerCase()));
        assertEquals("unknown", ErrorManager.localizeError("unknown"));
    }
}
