/*
 * Warns about an approaching subscription expiry date and ends the program once that date has
 * passed. checkSubscription wires a callback that shows dialogs on the given window, then starts a
 * Swing Timer. Each tick runs trial, which measures the days left and reports ATTENTION within 30
 * days, or EXPIRED, after which the callback exits the JVM.
 */
package fennora.synapse.desk.utils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.Timer;

public class SubscriptionCheck {
	
	private Callback callback;
	
	private void setCallback(Callback callback){
		this.callback = callback;
	}

	private Date expiryDate;
	
	private Window window;

	private SubscriptionCheck(Date expiryDate) {
		this.expiryDate = expiryDate;
	}
	
	private SubscriptionCheck(Date expiryDate,Window window) {
		this(expiryDate);
		this.window = window;
	}
	
	private void trial() {
		
		if (callback == null) return;
		
		// Comparing against this moment minus one day gives a day of grace: an expiry 12 hours ago
		// still counts as ATTENTION with 0 days, and EXPIRED starts only once a full day has
		// passed.
		Date dateNow = new Date();
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(dateNow);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		dateNow = cal.getTime();
		
		int comp = expiryDate.compareTo(dateNow);
		long l = expiryDate.getTime() - dateNow.getTime();
		// The division is on longs, so days is whole: 11.5 days left becomes 11.
		double days = l / (1000 * 60 * 60 * 24);
		
		if (days > 30) return;
		
		StringBuilder msg = new StringBuilder();
		msg.append("You have only ");
		// A negative count adds nothing here; that case ends as EXPIRED below, because comp is
		// then negative.
		if (days > 1) {
			msg.append(MessageFormat.format("{0} days ", days));
		} else if (days == 1) {
			msg.append(MessageFormat.format("{0} day ", days));
		} else if (days == 0) {
			msg.append("now ");
		}
		msg.append("to enjoy this subscription.");
		msg.append("\n");
		msg.append("Please renew your subscription license before this date. Thank you!");
		
		String msg2 = MessageFormat.format("Attn: This subscription will expires on {0, date, long}", expiryDate);
		if (comp > 0) {
			callback.message(Callback.ATTENTION, msg.toString(), msg2);
		} else {
			callback.message(Callback.EXPIRED, "The software usage expire", "");
		}
	}
	
	public void messageWindow(String message){
		if (window == null) return;
		JOptionPane.showMessageDialog(window, message);
	}
	
	public static void  checkSubscription(Window window, Date expiryDate){
		
		final SubscriptionCheck tp = new SubscriptionCheck(expiryDate,window);
		tp.setCallback(new SubscriptionCheck.Callback() {
			@Override
			public void message(int expire, String message, String message2) {
				if (expire == Callback.ATTENTION) {
					tp.messageWindow(message2+"\n"+message);
				} else if (expire == Callback.EXPIRED) {
					tp.messageWindow("Expired. Please contact your provider. Thank you.");
					// showMessageDialog blocks until it is dismissed, so the program exits only
					// after the user closes the notice.
					System.exit(0);
				}
			}
		});
// executes by timer	
		Timer timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("hello");
				tp.trial();
			}
		});
		// The constructor's 1000 ms stays the initial delay, so the first check runs about a
		// second after start and then every four hours, on the event dispatch thread.
		timer.setDelay(1000 * 60 * 60 * 4);// intervalo de 4 horas para que haga la consulta
		timer.start();
	}
	
	public interface Callback {
		
		public static final int SLEEPING  = 0;
		public static final int ATTENTION = 1; // cerca  del vencimiento
		public static final int EXPIRED   = 2;
		public void message(int expire, String message, String message2);
	}
	
	
	// TESTING
	
	public static void main(String[] args) {
		
		
		SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
			try {
				SubscriptionCheck tp = new SubscriptionCheck(sd.parse("08/04/2011"));
				tp.setCallback(new SubscriptionCheck.Callback() {
					public void message(int expire, String message, String message2) {
						System.out.println(message2+"\n"+message);
					}
				});
				tp.trial();
			} catch (ParseException ex) {
				Logger.getLogger(SubscriptionCheck.class.getName()).log(Level.SEVERE, null, ex);
			}
	}

}
