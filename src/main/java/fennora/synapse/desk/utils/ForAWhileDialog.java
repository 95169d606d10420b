package fennora.synapse.desk.utils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ForAWhileDialog 
{

	private static CenterViewDialog dialog;
	private static Thread t;

	private ForAWhileDialog(){}
	
	public static void start(Frame frame, String title)
	{
	}
	
	public static void start(Dialog owner, String title)
	{
	}

	public static void start(Component component, String title)
	{
	}
	
	/**
	 * Expects dialog to be already created. Adds one indeterminate 300x20 bar in a 310x50 panel,
	 * packs, sets the wait cursor, then positions the dialog.
	 */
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
	}
	
	private static void error() 
	{
		throw new IllegalArgumentException("dialog must be stop first");
	}

}
