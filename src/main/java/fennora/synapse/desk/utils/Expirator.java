package fennora.synapse.desk.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class Expirator
{
	public interface Notify
	{
		public void indicator(boolean expired, long usage);
	}
	
	private Notify notify;
	private long expiry;
	private ObjectSerPersister pw;
	
	public void set(int days, Notify notify)
	{
		// Usage count persists in exp.ser between runs; the limit is the days given, one check each.
		pw = new ObjectSerPersister("exp.ser");
		pw.openSerFile();
		expiry = days;
		this.notify = notify;
	}
	
	public void run8()
	{
        Timer timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				Lg.i(this, "gjgg");
				check();
			}
		});
        Lg.i(this, "klkh");
        timer.start();
	}
	
	/**
	 * Runs once a second. It reports the limit minus the stored count, then stores count plus
	 * one. A count equal to the limit reports 0, which counts as expired.
	 */
	private void check()
	{
		long usage = (pw.hasLeftOver()? (Long)pw.loadLeftOver() : 0);

		if(notify != null)
		{
			long consume = expiry - usage;
			if(consume <= 0)
			{
				notify.indicator(true, consume);
			}else
			{
				notify.indicator(false, consume);
			}
		}
		pw.persist(++usage);
	}
	

	public static void main(String[] args) 
	{
		Expirator exp = new Expirator();
		exp.set(20, new Notify() {
			public void indicator(boolean expired, long usage) 
			{
				Lg.i(Expirator.class, "expired: "+expired+ " usage: "+usage);
				if(expired)
				{
					System.exit(0);
				}
				
			}
		});
		
		exp.run8();
		
		while(true)
		{
			
		}
	}

}
