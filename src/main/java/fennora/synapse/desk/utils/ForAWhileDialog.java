/*
 * Shows one modal dialog at a time with an indeterminate progress bar, and closes it later. The
 * current dialog lives in a static field. start builds the dialog and queues it for display,
 * refusing with IllegalArgumentException while one is still held. stop clears the field and queues
 * disposal, so start may be called again right after stop.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ForAWhileDialog 
{

	private static CenterViewDialog dialog;
	private static Thread t;

	private ForAWhileDialog(){}
	
	public static void start(Frame frame, String title)
	{
		if(dialog != null) error();
		dialog = new CenterViewDialog(frame, title, true);
		show();
	}
	
	public static void start(Dialog owner, String title)
	{
		if(dialog != null) error();
		dialog = new CenterViewDialog(owner, title, true);
		show();
	}

	public static void start(Component component, String title)
	{
		// A component in no window gives a null owner, which is passed to the Frame overload.
		Window owner = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		if(owner instanceof Dialog) start((Dialog) owner, title);
		else start((Frame) owner, title);
	}
	
	/**
	 * The modal dialog is shown later on the event dispatch thread, so the caller goes on at once.
	 */
	private static void show()
	{
		decorate();
		// Captured in a local because stop may clear the static field before the queued task runs.
		final CenterViewDialog shown = dialog;
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){ shown.setVisible(true); }
		});
	}
	
	private static void decorate()
	{
		JPanel panel = new JPanel();
		
		panel.setPreferredSize(new Dimension(310, 50));
		
		
		JProgressBar progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(300, 20));
		progressBar.setString(null);
		progressBar.setBorderPainted(true);
		progressBar.setIndeterminate(true);
		
		panel.add(progressBar);
		
		dialog.getContentPane().add(panel);
		
		
		dialog.pack();

		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		dialog.locate();
		
	}

	public static void stop()
	{
		// Calling stop with no dialog held does nothing.
		if(dialog == null) return;
		final CenterViewDialog shown = dialog;
		dialog = null;
		// queued after the showing, so a quick stop cannot be overtaken by it
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){ shown.dispose(); }
		});
	}
	
	private static void error() 
	{
		throw new IllegalArgumentException("dialog must be stop first");
	}

}
