/*
 * Hands out one shared JFileChooser, created on the first getInstance call and returned by each
 * later call.
 */
package fennora.synapse.desk.utils;

import javax.swing.JFileChooser;

public class SingletonFileChooser {

  private SingletonFileChooser() {

  }

  private static JFileChooser chooser = null;

  public static JFileChooser getInstance() {

    if (chooser == null) {
      chooser = new JFileChooser();
    }

    return chooser;
  }
}
