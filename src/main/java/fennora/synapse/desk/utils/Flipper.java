/*
 * Replaces a container's content with one component, sizes the container to that component's
 * preferred size, then repaints and validates it; the dialog helpers do this on the content pane
 * and pack, one also centring on the owner.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class Flipper 
{
	public static void change(Container cont, Component comp)
	{
		cont.removeAll();
		cont.add(comp);
		
		cont.setPreferredSize(comp.getPreferredSize());
		cont.repaint();
		cont.validate();
	}
	public static void dlg_content_center(JDialog dialog, JPanel panel)
	{
		Container cont = dialog.getContentPane();
		Flipper.change(cont, panel);
		dialog.pack();
		Application.locateOnParentCenter(dialog.getOwner(), dialog);
	}
	public static void dlg_content(JDialog dialog, JPanel panel)
	{
		Container cont = dialog.getContentPane();
		Flipper.change(cont, panel);
		dialog.pack();
		
	}
	
}
