/*
 * Receives the full candidate text that a RegexpDocument refused to insert.
 */
package fennora.synapse.desk.utils;

public interface RegexpDocumentListener {

    public void setCorruptedText(String illegal);

}
