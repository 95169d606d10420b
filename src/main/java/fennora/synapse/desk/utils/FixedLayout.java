/*
 * Lays out a container's children in one of two ways: by docking them to a side or the center, or
 * by anchoring them to edges so that they follow the container as it resizes. A constraint is
 * stored for each component when it is added; it is a Dock, an Anchor, null, or a comma-separated
 * string parsed into a Dock or Anchor. Each layoutContainer pass first sets the top, bottom, left
 * and right fields from the insets. It then sorts children into at most one docked component per
 * Dock value and one Fd record per Anchor. Docked components are placed next, each shrinking the
 * free area. Anchored components are placed last, using sizes and distances remembered in their Fd
 * from the first pass.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

public class FixedLayout implements LayoutManager2, Serializable {

	private static final long serialVersionUID = 0L;

	/**
	 * NONE is neither in the DOCK_ string table nor in the TOP..CENTER range that layoutContainer
	 * docks, so a component given Dock.NONE keeps whatever bounds it already has.
	 */
	public enum Dock 
	{
		TOP, BOTTOM, LEFT, RIGHT, CENTER, NONE
	}
	
	
    /**
     * Records which container edges a component follows; every instance handed out by glue is a
     * serialized copy of one shared template, so each caller gets its own object whose flags do
     * not affect any other.
     */
    public static class Anchor implements Serializable
    {
		
    	private static final long serialVersionUID = 0L;
    	private static Anchor anchor;
    	
    	private void Anchor(){}
    	//hard copy method.
    	private Anchor hardCopy()
    	{
    		// Writes this object through Java serialization into memory and reads it back, giving
    		// a distinct instance with the same four flags; any failure is rethrown unchecked.
    		try 
    		{
    			ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(this);
				oos.flush();
				ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
				ObjectInputStream ois = new ObjectInputStream(bais);
				Anchor copy = (Anchor) ois.readObject();
				baos.close();
				bais.close();
				
				return copy;
    			
			} catch (Exception ex) 
			{
				throw new RuntimeException(ex.fillInStackTrace());
			}
    	}
    	
    	
    	/**
    	 * Each edge has its own enum type, so glue(gtop, gbottom, gleft, gright) only accepts each
    	 * constant in its own position; callers reach these private types through the public
    	 * constants.
    	 */
    	private enum gtop { GLUE, UNGLUE }
		public static final gtop UNGLUE_TOP = gtop.UNGLUE;
    	public static final gtop GLUE_TOP = gtop.GLUE;
    	
    	private enum gbottom { GLUE, UNGLUE } 
		public static final gbottom UNGLUE_BOTTOM = gbottom.UNGLUE;
    	public static final gbottom GLUE_BOTTOM = gbottom.GLUE;
    	
    	private enum gleft { GLUE, UNGLUE } 
		public static final gleft UNGLUE_LEFT = gleft.UNGLUE;
    	public static final gleft GLUE_LEFT = gleft.GLUE;
    	
    	private enum gright { GLUE, UNGLUE }
		public static final gright UNGLUE_RIGHT = gright.UNGLUE;
    	public static final gright GLUE_RIGHT = gright.GLUE;
    	
    	
        public static Anchor glue(gtop top, gbottom bottom, gleft left,
				gright right) 
        {
        	// These starting values are always overwritten, since each switch below covers both
        	// constants of its enum.
        	boolean ztop 		= true;
        	boolean zbottom		= false;
        	boolean zleft 		= true;
        	boolean zright 		= false;
        	switch (top) 
    		{
				case UNGLUE:
					ztop = false;
					break;
				case GLUE:
					ztop = true;
					break;
			}
    		switch (bottom) 
    		{
				case UNGLUE:
					zbottom = false;
					break;
				case GLUE:
					zbottom = true;
					break;
			}
    		switch (left) 
    		{
				case UNGLUE:
					zleft = false;
					break;
				case GLUE:
					zleft = true;
					break;
			}
    		switch (right) 
    		{
				case UNGLUE:
					zright = false;
					break;
				case GLUE:
					zright = true;
					break;
			}
        	return glue(ztop, zbottom, zleft, zright);

		}
    	/**
    	 * Each call returns a new copy carrying the given flags; the template built on the first
    	 * call is never itself returned.
    	 */
    	public static Anchor glue(boolean top, boolean bottom, boolean left, boolean right) 
    	{
    		if(anchor == null)
    		{
    			anchor = new Anchor();
    		}
    		Anchor clonedAnchor = anchor.hardCopy();
    		clonedAnchor.attachedTo(top, bottom, left, right);
    		return clonedAnchor;
		}
    	
    	public static Anchor unglue() 
    	{
    		return glue(false, false, false, false);
		}
    	
    	/**
    	 * Top and left only: processAnchor then leaves the component's bounds as they are when the
    	 * container resizes.
    	 */
    	public static Anchor defaultGlue()
		{
			return glue(true, false, true, false);
		}
		
		private boolean top;
		private boolean bottom;
		private boolean left;
		private boolean right;
		
		private void attachedTo(boolean _top, boolean _bottom, boolean _left, boolean _right) 
		{
			top=_top; bottom=_bottom; left=_left; right=_right;
		}
		public boolean isTopAffix() 
		{
			return top;
		}
		public boolean isBottomAffix() 
		{
			return bottom;
		}
		public boolean isLeftAffix() 
		{
			return left;
		}
		public boolean isRightAffix() 
		{
			return right;
		}
	
    	
	}
	/**
	 * Free area for the current layout pass: reset from the insets, then narrowed by each docked
	 * component; processAnchor reads bottom and right as they stand after docking.
	 */
	private int top;
	private int bottom;
	private int left;
	private int right;
	
	// the key is the component and
	// the value is its constraint:
	// a Dock, an Anchor, or null for default
	private Map<Component, Object> childrenLayout = new HashMap<Component, Object>();
	
	
    /**
     * Built lazily by getDock and shared by every FixedLayout instance.
     */
    private static Hashtable<String, Object> dockAttrib;
	/**
	 * A component already known keeps its first constraint and later adds are ignored; a null
	 * constraint is stored as null and becomes default glue at layout time.
	 */
	public void addLayoutComponent(Component _component, Object _constraint) 
	{
		synchronized(_component.getTreeLock())
		{
			// constrain so let's not duplicate
			if(childrenLayout.keySet().contains(_component))
			{
				return;
			}
			
			dockFound: {
			if(_constraint instanceof String)
			{
				String strConstraint = (String)_constraint;
				if(!strConstraint.equals(""))
				{
					Hashtable<String, Object> dockAttrib = getDock();
					boolean top = false, bottom = false, left = false, right = false;
					// e.g. "ANCHOR_TOP, ANCHOR_BOTTOM, ANCHOR_LEFT, ANCHOR_RIGHT"
					StringTokenizer attribToken = new StringTokenizer(strConstraint, ",");
					// Tokens are read in order: the first DOCK_ token ends parsing and wins over
					// any ANCHOR_ tokens, ANCHOR_ tokens set flags, and other tokens are skipped.
					// For example, "anchor_right, dock_left" becomes Dock.LEFT, while "ANCHOR_TOP,
					// ANCHOR_RIGHT" becomes glue(true, false, false, true). A string with no known
					// token becomes glue with all four flags false.
					while(attribToken.hasMoreTokens())
					{
						String cattr = attribToken.nextToken().trim().toUpperCase();
						Object dock = dockAttrib.get(cattr);
						if(dock != null)
						{
							_constraint = dock ;
							break dockFound;
						}else if("ANCHOR_TOP".equals(cattr))
						{
							top = true;
							continue;
						}else if("ANCHOR_BOTTOM".equals(cattr))
						{
							bottom = true;
							continue;
						}else if("ANCHOR_LEFT".equals(cattr))
						{
							left = true;
							continue;
						}else if("ANCHOR_RIGHT".equals(cattr))
						{
							right = true;
							continue;
						}
						
					}
					_constraint = Anchor.glue(top, bottom, left, right);
				}else
				{
					_constraint = Anchor.defaultGlue();
				}
			}}
			
			// each component keeps its own anchor state, so an anchor already in use is copied
			if(_constraint instanceof Anchor && childrenLayout.containsValue(_constraint))
			{
				// fdComps is keyed by the Anchor object, which defines no equals, so two
				// components sharing one Anchor would otherwise share one Fd record.
				_constraint = ((Anchor)_constraint).hardCopy();
			}
			childrenLayout.put(_component, _constraint);
		}
	}

    private static Hashtable<String, Object> getDock()
    {
    	if(dockAttrib == null)
    	{
    		// e.g. "DOCK_TOP, DOCK_BOTTOM, DOCK_LEFT, DOCK_RIGHT, DOCK_CENTER"
    		dockAttrib = new Hashtable<String, Object>();
    		dockAttrib.put("DOCK_TOP", Dock.TOP);
    		dockAttrib.put("DOCK_BOTTOM", Dock.BOTTOM);
    		dockAttrib.put("DOCK_LEFT", Dock.LEFT);
    		dockAttrib.put("DOCK_RIGHT", Dock.RIGHT);
    		dockAttrib.put("DOCK_CENTER", Dock.CENTER);
    	}
    	return dockAttrib;
    }
    
	/**
	 * Container passes constraints to the Object form for a LayoutManager2, so add does not reach
	 * this string form; a direct call throws.
	 */
	public void addLayoutComponent(String name, Component _component) 
	{
		// thisMethodHaveNotUsed_isNotSupported
		throw new NoSuchMethodError("This method is not used");
	}

	/**
	 * Drops the stored constraint and, for an anchored component, the Fd keyed by its Anchor, so
	 * if it is added again it starts with fresh remembered sizes; for a Dock the fdComps removal
	 * finds nothing.
	 */
	public void removeLayoutComponent(Component _component) 
	{
		synchronized (_component.getTreeLock()) 
		{
			if(childrenLayout.keySet().contains(_component))
			{
				fdComps.remove(childrenLayout.get(_component));
				childrenLayout.remove(_component);
			}
		}
	}

	public Dimension minimumLayoutSize(Container target) 
	{
		return new Dimension(0, 0);	
	}
	private Dimension preferredDimension = new Dimension(800, 600);

	public Dimension preferredLayoutSize(Container target) 
	{
		// Returns the stored Dimension itself: 800 by 600 unless the constructor was given
		// another.
		return preferredDimension;
	}
	
	public FixedLayout()
	{
		fdComps = new HashMap<Anchor, Fd>();
	}
	public FixedLayout(Dimension preferredDimension)
	{
		fdComps = new HashMap<Anchor, Fd>();
		this.preferredDimension = preferredDimension;
	}
	
	public Dimension maximumLayoutSize(Container target) 
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) 
	{
		synchronized(target.getTreeLock())
		{
			return Component.CENTER_ALIGNMENT;
		}
	}

	public float getLayoutAlignmentY(Container target) 
	{
		synchronized(target.getTreeLock())
		{
			return Component.CENTER_ALIGNMENT;
		}
	}

	public void invalidateLayout(Container target) 
	{
	}

	
	public void layoutContainer(Container target) 
	{
		synchronized(target.getTreeLock())
		{
			// get insets
			// start
			Insets insets = target.getInsets();
			// For example, insets of 5 on every side of a 400 by 300 container start the free area
			// at top 5, bottom 295, left 5, right 395.
			top 	= insets.top;
			bottom 	= target.getHeight()	- insets.bottom;
			left 	= insets.left;
			right 	= target.getWidth()		- insets.right;
			
			// Rebuilt on every pass and holds at most one component per Dock value; a second
			// component with the same Dock throws from errorDoubleDock.
			Map<Dock, Component> dockingAlignment = new HashMap<Dock, Component>();
			
			//process the components
			Component[] components = target.getComponents();
			for (Component comp : components) 
			{
				Object cons = childrenLayout.get(comp);
				
				// A component with no stored constraint is treated as top-left glue, kept from then on.
				if(cons == null)
				{
					Anchor constraint = Anchor.defaultGlue();
					childrenLayout.put(comp, constraint);
					// defaultGlue returns a new instance and Anchor keys compare by identity, so a
					// fresh Fd is created here.
					if(!fdComps.keySet().contains(constraint))
					{
						Fd fd = Fd.haveIt();
						fd.comp   = comp;
						fd.cont   = target;
						fd.anchor = constraint;
						fdComps.put(constraint, fd);
					}else
					{
						Fd fd = fdComps.get(constraint);
						fd.comp = comp;
					}
				}else if(cons instanceof Dock)
				{
					Dock dock = (Dock)cons;
					// let's ensure no double dock
					Component c;
					switch(dock)
					{
					   case TOP:
						   c = dockingAlignment.put(Dock.TOP, comp);
						   if(c != null)
						   {
							   errorDoubleDock(dock, c);
						   }
						   break;
					   case BOTTOM:
						   c = dockingAlignment.put(Dock.BOTTOM, comp);
						   if(c != null)
						   {
							   errorDoubleDock(dock, c);
						   }
						   break;
					   case LEFT:
						   c = dockingAlignment.put(Dock.LEFT, comp);
						   if(c != null)
						   {
							   errorDoubleDock(dock, c);
						   }
						   break;
					   case RIGHT:
						   c = dockingAlignment.put(Dock.RIGHT, comp);
						   if(c != null)
						   {
							   errorDoubleDock(dock, c);
						   }
						   break;
					   case CENTER:
						   c = dockingAlignment.put(Dock.CENTER, comp);
						   if(c != null)
						   {
							   errorDoubleDock(dock, c);
						   }
						   break;
					}
				}else if(cons instanceof Anchor)
				{
					Anchor constraint = (Anchor)cons;
					// The first pass for an Anchor creates its Fd; later passes only refresh the
					// component, so the first-seen sizes survive across layouts.
					if(!fdComps.keySet().contains(constraint))
					{
						Fd fd = Fd.haveIt();
						fd.comp   = comp;
						fd.cont   = target;
						fd.anchor = constraint;
						fdComps.put(constraint, fd);
					}else
					{
						Fd fd = fdComps.get(constraint);
						fd.comp = comp;
					}
				}else
				{
					// A stored constraint that is not null, a Dock or an Anchor is rejected with a
					// usage message.
					throw faultOnUsing();
				}
			}
			 
			// processDocking		
			for (Dock d : EnumSet.range(Dock.TOP, Dock.CENTER)) 
			{
				Component dockComp = dockingAlignment.get(d);
				if(dockComp != null)
				{
					processDocking(d, dockComp);
				}
			}
			
			// processAnchor
			for (Anchor anchor : fdComps.keySet())
			{
				processAnchor(fdComps.get(anchor));
			}
		}
	}

	/**
	 * The component named in the message is the one already docked on that side, not the newcomer.
	 */
	private void errorDoubleDock(Dock dock, Component comp) 
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Double docking on ");
		buffer.append(dock)
		.append(" is not allowed. \n");
		buffer.append("cause component: \n\t");
		buffer.append(comp.toString());
		throw new RuntimeException(buffer.toString());
	}

	private RuntimeException faultOnUsing() 
	{
		StringBuffer usage = new StringBuffer();
		usage.append("Use only Anchor class, Dock class, null or nothing");
		usage.append("\nHERES HOW:");
		usage.append("\n\tJPanel pA1 = new JPanel(new FixedLayout()); ");
		usage.append("\n\tpA1.setBorder(border); ");
		usage.append("\n\tJButton button1 = new JButton(\"HELLO\"); ");
		usage.append("\n\tbutton1.setBounds(100, 100, 200, 200); ");
		usage.append("\n\tpA1.add(button1, Anchor.glue(Anchor.GLUE_TOP, ");
		usage.append("\n\tAnchor.UNGLUE_BOTTOM, ");
		usage.append("\n\tAnchor.GLUE_LEFT, ");
		usage.append("\n\tAnchor.GLUE_RIGHT)); ");
		usage.append("\n\tJButton buttonfill = new JButton(\"<html><h2>WORLD</h2></html>\"); ");
		usage.append("\n\tbuttonfill.setVerticalAlignment(JButton.BOTTOM); ");
		usage.append("\n\tbuttonfill.setBounds(100, 100, 200, 200); ");
		usage.append("\n\tpA1.add(buttonfill, Dock.CENTER);\n ");
		
		return new RuntimeException(usage.toString());
	}

	/**
	 * Worked example with free area top 0, bottom 300, left 0, right 400. A TOP component 50 high
	 * gets bounds (0, 0, 400, 50), and top becomes 50. A LEFT component 80 wide then gets (0, 50,
	 * 80, 250), and left becomes 80. CENTER gets (80, 50, 320, 250).
	 */
	private void processDocking(Dock dock, Component component) 
	{
		switch (dock) 
		{
			case TOP:
				// docked components take the full span of their side;
				// the remaining area shrinks accordingly
				component.setSize(right - left, component.getHeight());
				Dimension d = component.getSize();
				component.setBounds(left, top, right - left, d.height);
				top += d.height;
				break;
			case BOTTOM:
				component.setSize(right - left, component.getHeight());
				d = component.getSize();
				component.setBounds(left, bottom - d.height, right - left, d.height);
				bottom -= d.height;
				break;
			case LEFT:
				component.setSize(component.getWidth(), bottom-top);
				d = component.getSize();
				component.setBounds(left, top, d.width, bottom - top);
				left += d.width;
				break;
			case RIGHT:
				component.setSize(component.getWidth(), bottom-top);
				d = component.getSize();
				component.setBounds(right - d.width, top, d.width, bottom - top);
				right -= d.width;
				break;
			case CENTER:
				component.setBounds(left, top, right - left, bottom - top);
				break;
		}
	}

	/**
	 * Memory for one anchored component. fnext marks that the first-pass values have been
	 * captured. fheight and fwidth hold the first size. fdbottom and fdright hold the first
	 * free-area bottom and right minus that size. oldh and oldw hold the container size at the
	 * previous pass.
	 */
	private static class Fd implements Serializable
	{
		private static final long serialVersionUID = 0L;
		public static Fd haveIt()
		{
			return new Fd();
		}
		Anchor anchor;
		Container cont;
		Component comp;
		boolean fnext;
		int fheight;
		int fwidth;
		int fdbottom;
		int fdright;
		int oldh, oldw;
		
	}
	
	/**
	 * Keyed by Anchor instance; entries leave only through removeLayoutComponent.
	 */
	private Map<Anchor, Fd> fdComps;
	private void processAnchor(Fd fd) 
	{
		Container cont	= fd.cont;
		Component comp	= fd.comp;
		Anchor anchor   = fd.anchor;
		
		// set units.
		Rectangle bounds = comp.getBounds();
		int x = bounds.x;
		int y = bounds.y;
		int width = bounds.width;
		int height = bounds.height;
		
		// remember the initial size and distances on first layout
		if(!fd.fnext) 
		{ 
			fd.fheight		= height; 
			fd.fwidth	   	= width;
			fd.fdbottom 	= bottom - height;
			fd.fdright  	= right  - width;
			fd.oldh			= cont.getHeight();
			fd.oldw			= cont.getWidth();
			fd.fnext   		= true;
		}

		// latesty is the current y shifted by the container's height change since the previous
		// pass; on the first pass oldh has just been set to the current height, so the shift is
		// zero.
		int newh 	= cont.getHeight();
		int latesty = comp.getY() + (newh - fd.oldh);
		fd.oldh 	= newh;
		int neww 	= cont.getWidth();
		int latestx = comp.getX() + (neww - fd.oldw);
		fd.oldw		= neww;

		//Y
		
		if(! anchor.isBottomAffix() && ! anchor.isTopAffix()) // no top, no bottom
		{
			// Neither edge: y moves by half the height change, truncated toward zero, so growth of
			// 41 moves it down 20 and a shrink of 41 moves it up 20.
			int divY = (latesty -  y) / 2;
			y += divY;
		}
		// Bottom only: y follows the full height change and the height is reset to the first
		// height; top only passes all three tests and keeps its y and height.
		if(anchor.isBottomAffix() && !anchor.isTopAffix())
		{
			y = latesty;
			height = fd.fheight;
		}
		// Both edges: height is the first height plus the change in the free-area bottom. For
		// example, a first bottom of 295 with height 100 gives fdbottom 195, so a later bottom of
		// 335 yields height 140.
		if(anchor.isBottomAffix() && anchor.isTopAffix())
		{
			height = bottom - fd.fdbottom;
		}
		
		// X
		
		if(! anchor.isRightAffix() && ! anchor.isLeftAffix()) // no left, no right
		{
			// The horizontal rules mirror the vertical ones, using the container width, the
			// free-area right and the first width.
			int divX = (latestx -  x) / 2;
			x += divX;
		}
		if(anchor.isRightAffix() && !anchor.isLeftAffix())
		{
			x = latestx;
			width = fd.fwidth;
		}
		if(anchor.isRightAffix() && anchor.isLeftAffix())
		{
			width = right - fd.fdright;
		}

		// oldh and oldw were already updated above, so the next pass measures change from this
		// one.
		comp.setBounds(x, y, width, height);
		
	}



}
