/*
 * Unchecked exception MarkupFormulator throws for a bad formula, carrying a message or the wrapped
 * cause.
 */
package fennora.synapse.desk.utils;

public class MarkupFormulatorException extends RuntimeException {

    public MarkupFormulatorException() {
    }
    
    public MarkupFormulatorException(Exception e){
        super(e);
    }
    
    public MarkupFormulatorException(String message){
        super(message);
    }
}
