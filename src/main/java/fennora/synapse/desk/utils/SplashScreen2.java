/*
 * Displays a splash image in a centred Window whose owner is this Frame, with text rows for title,
 * version, author, maker, mail and graphics drawn from this frame's fields. One path takes a
 * classpath resource id through the public constructor and splash(), and draws a filled panel
 * behind the rows. The other, splashScreen(Image), takes an already created image and shows a
 * window with no panel and an extra Skin row. In both cases the frame itself is only sized and
 * centred, not made visible here. The inner windows read the text through the outer getters each
 * time they paint.
 */
package fennora.synapse.desk.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

/** 
 * Image splash screen for a Java application. 
 *  
 */ 
public final class SplashScreen2 extends Frame  {
	
	int      width   = 100; 
    int      height  = 100;
 
    private String		 nameTitle = "EXAMPLE";
    private String		 version   = "1.0 release 2";
	private String		 author    = "Jane Example";
	private String		 maker	   = "Example Software";
	private String		 mail	   = "splash@mail.example";
	private String		 graphics   = "John Example";

	
	
	
/**
 * Both inner windows read these accessors on every paint, so values set before splashing appear on
 * the first paint; a null value drops its row.
 */
public String getNameTitle() { return nameTitle; }
public void setNameTitle(String nameTitle) { this.nameTitle = nameTitle; }
public String getVersion() { return version; }
public void setVersion(String version) { this.version = version; }
public String getAuthor() { return author; }
public void setAuthor(String author) { this.author = author; }
public String getMaker() { return maker; }
public void setMaker(String maker) { this.maker = maker; }
public String getMail() { return mail; }
public void setMail(String mail) { this.mail = mail; }
public String getGrapics() { return graphics; }
public void setGrapics(String graphics) { this.graphics = graphics; }


/** The image resource id; <code>null</code> when the splash is built from an image. */ 
  private  final String fImageId; 
   
  /**
   * Leaves fImageId null; only splashScreen(Image) uses this, and it supplies the image directly.
   */
  private  SplashScreen2()  { 
    fImageId = null;
  } 

  /** 
   * Takes a image resouce <code>aImageId</code> as argument. 
   * @throws IllegalArgumentException if argument does not have content. 
   */ 
  public SplashScreen2(String aImageId)  { 
    // A null, empty or all-whitespace id is rejected here, before any loading is tried.
    if ( (aImageId == null || aImageId.trim().length()==0) ){ 
      throw new IllegalArgumentException("Image Id does not have content."); 
    } 
    fImageId = aImageId; 
  } 
   
   /**
    * Builds a frame without a resource id and shows the given image through SplashWindow2.
    */
   public static SplashScreen2 splashScreen(Image image){
	   SplashScreen2 sp = new SplashScreen2();
	   sp.splash(image);
	   return sp;
   }
   
  private  void splash(Image aImage)  { 
	  fMediaTracker = new MediaTracker(this);
      setSize(aImage.getWidth(null), aImage.getHeight(null));
      center();  
         //this one uses ID 0  
      fMediaTracker.addImage(aImage, 0);  
         //now wait for this one as well 
      try  { 
        // Blocks until the image under ID 0 is loaded; an interrupt only prints a line, and the
        // window is still opened.
        fMediaTracker.waitForID(0); 
      } 
      catch (InterruptedException ie)  { 
        System.out.println("Cannot track image load."); 
      } 
      new SplashWindow2(this, aImage); 
    } 
  

  
  
  public  void splash()  { 
	  // Must run before the size is read, because it creates fMediaTracker and fImage from
	  // fImageId.
	  initImageAndTracker();
      setSize(fImage.getWidth(null), fImage.getHeight(null));
      center();  
         //this one uses ID 0  
      fMediaTracker.addImage(fImage, 0);  
         //now wait for this one as well 
      try  { 
        fMediaTracker.waitForID(0); 
      } 
      catch (InterruptedException ie)  { 
        System.out.println("Cannot track image load."); 
      } 

      // Creating the window is what opens it; the reference is not kept.
      new SplashWindow(this, fImage); 
    } 
  
  private MediaTracker  fMediaTracker; 
  private Image         fImage; 

  private  void initImageAndTracker()  { 
    fMediaTracker = new MediaTracker(this); 
    // Class.getResource resolves an id with a leading slash from the classpath root, and any other
    // id relative to this class's package.
    URL imageURL = SplashScreen2.class.getResource(fImageId); 
    fImage = Toolkit.getDefaultToolkit().getImage(imageURL); 
  } 
	  
  /** 
   * Center the splash frame on screen. 
   */ 
  private  void center()  { 
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize(); 
    Rectangle frame  = getBounds(); 
    // Example: a 400 by 300 frame on a 1024 by 768 screen is placed at (312, 234).
    setLocation((screen.width - frame.width) / 2, (screen.height - frame.height) / 2); 
  } 
  
   /** 
   * This window does nothing but display itself. 
   */ 
  private class SplashWindow extends Window  { 
    private Image fImage;

    /**
     * Sizes itself to the image, centres itself with the same arithmetic as center(), and shows
     * itself, so constructing it is enough to display the splash.
     */
    SplashWindow(Frame aParent, Image aImage)  { 
      super(aParent); 
      fImage = aImage; 
      this.setSize(fImage.getWidth(null), fImage.getHeight(null)); 
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize(); 
      Rectangle frame  = getBounds(); 
      setLocation((screen.width - frame.width) / 2, (screen.height - frame.height) / 2); 
      setVisible(true); 
    } 
    public void paint(Graphics g)  { 
    	
    	int        width  = getSize().width;
		int        height = getSize().height;
		int        x = 0;
		int        y = 0;
		
		if (fImage != null) g.drawImage(fImage, 0, 0, this);
		
		// ===========================================================
		//  Dibuja en una parte del splash
		// ===========================================================
		g.setColor(Color.blue);
		// The 260 by 180 panel starts 270 px from the right and 200 px from the bottom, which
		// leaves 10 px margins on those sides.
		g.fill3DRect(width - 270, height - 200, 260, 180, true);
		g.setColor(new Color(16645629));
		g.draw3DRect(width - 270, height - 200, 260, 180, true);
		
		// =========================================================
		// 	Properties Data Info - Titulo principal
		// =========================================================
		Font f = getFont();
		if (nameTitle != null) {
			g.setFont(new Font("Tahoma",Font.BOLD | Font.ITALIC,18));
			g.drawString(nameTitle,width - 260, height - 175);
		}
		
		// =========================================================
		// Sub Descripcion
		// =========================================================
		int Y = height - 150;
		// Restores the window's own font, saved before the title font was set, for the detail
		// rows.
		g.setFont(f);
		// Rows begin 150 px above the bottom, with labels 245 px from the right and values 70 px
		// further right; each non-null field moves the next row down 22 px.
		if (getVersion() != null) {
			g.drawString("Version", width - 245, Y);
			g.drawString(getVersion(), width - 175, Y);
			Y += 22;
		}
		if (getAuthor() != null) {
			g.drawString("Author" , width - 245, Y);
			g.drawString(getAuthor(), width - 175, Y);
			Y +=22;
		}
		if (getMaker() != null) {
			g.drawString("Developer", width - 245, Y);
			g.drawString(getMaker(), width - 175, Y);
			Y +=22;
		}
		if (getMail() != null) {
			g.drawString("E-Mail", width - 245, Y);
			g.drawString(getMail(), width - 175, Y);
			Y +=22;
		}
    } 
  }
  
  
  /**
   * Same as SplashWindow, except that paint draws no panel box behind the text and adds a Skin row
   * from getGrapics; with all five rows present, the last one sits 62 px above the bottom.
   */
  private class SplashWindow2 extends Window  { 
	    private Image fImage;

	    SplashWindow2(Frame aParent, Image aImage)  { 
	      super(aParent);
	      fImage = aImage; 
	      this.setSize(fImage.getWidth(null), fImage.getHeight(null)); 
	      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize(); 
	      Rectangle frame  = getBounds();
	      setLocation((screen.width - frame.width) / 2, (screen.height - frame.height) / 2); 
	      setVisible(true); 
	    } 
	    public void paint(Graphics g)  { 
	    	
	    	int        width  = getSize().width;
			int        height = getSize().height;
			int        x = 0;
			int        y = 0;
			
			if (fImage != null) g.drawImage(fImage, 0, 0, this);
			
			
			// =========================================================
			// 	Properties Data Info - Titulo principal
			// =========================================================
			Font f = getFont();
			if (nameTitle != null) {
				g.setFont(new Font("Tahoma",Font.BOLD | Font.ITALIC,18));
				g.drawString(nameTitle,width - 260, height - 175);
			}
			
			// =========================================================
			// Sub Descripcion
			// =========================================================
			int Y = height - 150;
			g.setFont(f);
			if (getVersion() != null) {
				g.drawString("Version", width - 245, Y);
				g.drawString(getVersion(), width - 175, Y);
				Y += 22;
			}
			if (getAuthor() != null) {
				g.drawString("Author" , width - 245, Y);
				g.drawString(getAuthor(), width - 175, Y);
				Y +=22;
			}
			if (getMaker() != null) {
				g.drawString("Developer", width - 245, Y);
				g.drawString(getMaker(), width - 175, Y);
				Y +=22;
			}
			if (getMail() != null) {
				g.drawString("E-Mail", width - 245, Y);
				g.drawString(getMail(), width - 175, Y);
				Y +=22;
			}
			
			if (getGrapics() != null) {
				g.drawString("Skin", width - 245, Y);
				g.drawString(getGrapics(), width - 175, Y);
				Y +=22;
			}

	    } 
	  }
  
  
  public  static void main(String[] args)  { 
          // Demo: shows the splash from a resource, waits ten seconds, then System.exit closes
          // every window.
          SplashScreen2 splashScreen = new SplashScreen2("/overallPOS/modules/share/res/images/redeSplash.gif");
          //bring up the new splash screen 
          splashScreen.splash(); 
          //no need to wait for user to do anything - just wait 10 seconds 
          try { 
              Thread.sleep(10000); 
          } 
          catch (Exception ex){
        	 System.out.println(ex); 
          } 
          System.exit(0);
        } 
 
}
