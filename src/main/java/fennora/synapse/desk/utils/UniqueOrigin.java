/*
 * Reads the local host's name, address and hardware address, and builds identifiers from them: a
 * random UUID, a base 36 key from that UUID's hash, and a composite host_address_MAC_timestamp id
 * whose counter lives in static fields. Lookup failures are logged and rethrown as
 * RuntimeException.
 */
package fennora.synapse.desk.utils;

import com.ccg.net.ethernet.EthernetAddress;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.safehaus.uuid.UUIDGenerator;

public final class UniqueOrigin {

    /**
     * The last id2 base without its counter suffix, compared against the next base to detect
     * repeats within the same second.
     */
    private static String current_id;
    /**
     * Counter appended by id2; it rises on each repeated base and is not reset when the base
     * changes.
     */
    private static int postfix_count;

    private UniqueOrigin() {
    }
    
    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException ex) {
            Logger.getLogger(UniqueOrigin.class.getName()).log(Level.SEVERE,
                    null, ex);
            throw new RuntimeException(ex);
        }
    }

    public static String getHostAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            Logger.getLogger(UniqueOrigin.class.getName()).log(Level.SEVERE,
                    null, ex);
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Formats each byte as two uppercase hex digits with no separator, so six bytes give 12
     * characters; negative bytes print unsigned, e.g. -1 prints as FF.
     */
    public static String getMacId() {
        try {
            InetAddress address = InetAddress.getLocalHost();
            NetworkInterface network = NetworkInterface.getByInetAddress(address);

            byte[] mac = network.getHardwareAddress();
            Formatter mac_formatter = new Formatter();

            for (int i = 0; i < mac.length; i++) {
                mac_formatter.format("%02X%s",
                            mac[i],
                            (i < mac.length - 1) ? "" : ""
                        );
            }
            return mac_formatter.toString();
            
        }
        catch (Exception ex) {
            Logger.getLogger(UniqueOrigin.class.getName()).log(Level.SEVERE,
                    null, ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Despite the method name, the pattern uses a 24-hour clock and gives 14 digits, from year to
     * second.
     */
    public static String getCDate_yyyyMMddhhmmss(){
           SimpleDateFormat date_formatter = new SimpleDateFormat("yyyyMMddHHmmss");
           return  date_formatter.format(new Date());
    }
    
    /** Create a random-based unique id (UUID).
     */
    public static String id(){
        return UUIDGenerator.getInstance().generateRandomBasedUUID().toString();
    }
    
    /**
     * Builds host_address_MAC_timestamp_n. If the same base repeats within one second, the counter
     * is incremented. Any failure, including an interface that has no hardware address, is logged
     * and rethrown unchecked.
     */
    public static String id2() {
        StringBuilder retval = new StringBuilder();
        try {
            InetAddress address = InetAddress.getLocalHost();
            NetworkInterface network = NetworkInterface.getByInetAddress(address);

            retval.append(address.getHostName() + "_");
            retval.append(address.getHostAddress() + "_");

            byte[] mac = network.getHardwareAddress();
            Formatter mac_formatter = new Formatter();

            for (int i = 0; i < mac.length; i++) {
                mac_formatter.format("%02X%s",
                            mac[i],
                            (i < mac.length - 1) ? "" : ""
                        );
            }

            retval.append(mac_formatter + "_");

            SimpleDateFormat date_formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            retval.append(date_formatter.format(new Date()));

            //check for parallelism
            if (current_id != null && current_id.equals(retval.toString())) {
                postfix_count++;
                retval.append("_" + postfix_count);
            }
            else {
                current_id = retval.toString();
                retval.append("_" + postfix_count);
            }
        }
        catch (Exception ex) {
            Lg.$.log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }

        return retval.toString();
    }

    /** Generate a unique key id, shortened by means of letters 
     * (base 36 of the hash of id()).
     *
     * @see id()
     */
    public static String idLetter () {
        // A hash of -35 becomes 36 and prints "10", while a positive hash of 35 prints "Z".
        int raw_id = id().hashCode();
        if (raw_id < 0) {
            raw_id = (raw_id * -1) + 1;
        }
        return Integer.toString(raw_id, 36).toUpperCase();
    }

    public static void main(String[] args) {
        // Prints the hash code of the primary adapter's Ethernet address.
        EthernetAddress e = EthernetAddress.getPrimaryAdapter();
        System.out.println(e.hashCode());
    }
}
