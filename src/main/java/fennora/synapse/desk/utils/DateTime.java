/*
 * Keeps a Swing text field or label showing the current date and time by starting a Swing Timer
 * that formats new Date() with a MessageFormat pattern once a second. The public static methods
 * create a throwaway instance only to start the timer, which is neither kept nor returned, so
 * callers have no handle to stop it.
 */
package fennora.synapse.desk.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

public final class DateTime {

    private DateTime() {
        
    }
    
    private void setDateTime(final JTextField date_time, final String pattern) {
        // The first tick comes one second after start, so the component stays unchanged until
        // then; the listener runs on the event dispatch thread, where setText belongs.
        Timer timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                Object[] args = {new Date()};
                String formattedDate = MessageFormat.format(pattern,args);
                date_time.setText(formattedDate);
            }
        });
        timer.start();
    }
    
    private void setDateTime(final JLabel date_time, final String pattern) {
        Timer timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                Object[] args = {new Date()};
                String formattedDate = MessageFormat.format(pattern,args);
                date_time.setText(formattedDate);
            }
        });
        timer.start();
    }

    public static void setField(JTextField date_time) {
        // Formats the single argument as a long date followed by the default time style, in the
        // default locale.
        String pattern = "{0,date,long} {0,time}";
        setField(date_time, pattern);
    }
    
    public static void setField(JTextField date_time, String pattern) {
        // Each call starts another timer, so calling twice on one field gives two timers writing
        // to it.
        new DateTime().setDateTime(date_time, pattern);
    }
    
    public static void setLabel(JLabel date_time) {
        String pattern = "{0,date,long} {0,time}";
        setLabel(date_time, pattern);
    }
    
    public static void setLabel(JLabel date_time, String pattern) {
        new DateTime().setDateTime(date_time, pattern);
    }
}
