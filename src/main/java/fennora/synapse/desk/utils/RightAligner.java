/*
 * Wraps label text in HTML with a right-aligned paragraph for Swing components.
 */
package fennora.synapse.desk.utils;

public final class RightAligner {

  private RightAligner() {
  }

  public static String forLabel(String input) {
    return "<html><p align=\"right\">" + input + "</p>";
  }
}
