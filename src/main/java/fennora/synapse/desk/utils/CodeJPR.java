/*
 * Holds a fixed, package-private array of ten characters and nothing else.
 */
package fennora.synapse.desk.utils;

public class CodeJPR {

    char[] c = {'i', 'l', 'e', 'j', 's', 'p', 'r', 'z', 'a', 'o'};
}
