/*
 * Shows a borderless splash window, owned by a hidden Frame, with an image from a file path and a
 * boxed text panel over its bottom-right corner. The path constructor loads the image and sizes
 * the window to it. init then centres and shows the window, and hide(int) blocks before hiding it.
 */
package fennora.synapse.desk.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;

public final class SplashScreen extends Window {
    int      width   = 100; 
    int      height  = 100;
    Image    tile    = null;
    Toolkit  toolkit = Toolkit.getDefaultToolkit();
    String   name    = "Splash Screen";
	String   version = "1.0";
	String   author  = "Jane Example";
	String	 web     = "splash@mail.example";
	String	 mail	 = "splash@mail.example";
	
	public void set(String name,String version,String author,String web,String mail) {
		this.name	 = name;
		this.version = version;
		this.author  = author;
		this.web     = web;
		this.mail	 = mail;
	}

	public SplashScreen() {
		super(new Frame());
		setVisible(false);
	}

	public SplashScreen(String imagePath) {

		super(new Frame());

		setVisible(false);

		charge(imagePath);
	}

	// ---------- image loading using MediaTracker

	private void charge(String imagePath) {

		// Waits for image ID 0 to finish loading, so its width and height are real before the
		// window is sized to them.
		MediaTracker trk = new MediaTracker(this);

		tile = toolkit.getImage(imagePath);

		if (tile != null) {

			trk.addImage(tile, 0);

			try {

				trk.waitForID(0);

			} catch (InterruptedException e) {
				Lg.$.info(e.getMessage());
			}

			setSize(tile.getWidth(this), tile.getHeight(this));
		}
	}

	// ---------- object running ----------

	public void run() {

		init();
	}

	public void init() {

		Dimension dS = Toolkit.getDefaultToolkit().getScreenSize();
		// getSize returns a copy, so clamping changes only the centring and not the window size: a
		// 1200-wide window on a 1024-wide screen gets x = 0.
		Dimension dL = getSize();

		if (dL.width > dS.width)

			dL.width = dS.width;

		if (dL.height > dS.height)

			dL.height = dS.height;

		setLocation((dS.width - dL.width) / 2, (dS.height - dL.height) / 2);

		if (tile != null){
			
			setVisible(true);
		}
		
	}

	public void hide(int seconds) {

		try {
			// Blocks the calling thread; any exception is ignored and the window is still hidden.
			Thread.sleep(seconds * 1000);

		} catch (Exception e) {
		}

		setVisible(false);

	}

	// ---------- object rendering ----------

	public void paint(Graphics g) {

		int        width  = getSize().width;
		int        height = getSize().height;

		int        x = 0;
		int        y = 0;

		if (tile != null) g.drawImage(tile, 0, 0, getBackground(), this);
		
		g.setColor(new Color(13684944));
		// The 225 by 180 panel starts 245 px from the right and 200 px from the bottom, which
		// leaves 20 px margins on those sides.
		g.fill3DRect(width - 245, height - 200, 225, 180, true);
		g.setColor(new Color(0));
		g.draw3DRect(width - 245, height - 200, 225, 180, true);
		
		Font f = getFont();
		if (name != null) {
			g.setFont(new Font("Arial",Font.BOLD | Font.ITALIC,18));
			g.drawString(name,width - 230, height - 175);
		}
		int Y = height - 150;
		g.setFont(f);
		// Rows start 150 px above the bottom and move down 22 px for each non-null field, so a
		// null field leaves no gap.
		if (version != null) {
			g.drawString("Version", width - 235, Y);
			g.drawString(version, width - 165, Y);
			Y += 22;
		}
		if (author != null) {
			g.drawString("Author" , width - 235, Y);
			g.drawString(author, width - 165, Y);
			Y +=22;
		}
		if (web != null) {
			g.drawString("Url", width - 235, Y);
			g.drawString(web, width - 165, Y);
			Y +=22;
		}
		if (mail != null) {
			g.drawString("E-Mail", width - 235, Y);
			g.drawString(mail, width - 165, Y);
			Y +=22;
		}
		
	}

}
