package fennora.synapse.desk.utils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Static helpers that bind a key to a callback on a Swing component. The key goes into the input
 * map for a focus condition, and the callback goes into the component's action map under a string
 * name.
 */
public class KeyMapping {

    private KeyMapping(){}

    /**
     * Callback run on the event thread when the bound key fires, so callers need not subclass
     * AbstractAction.
     */
    public static interface KeyAction{
        void actionPerformed(ActionEvent e);
    }

    /**
     * Only the action map is emptied. Input-map entries stay, and their keystrokes then find no
     * action and are not handled.
     */
    public static void clearMap( JComponent comp ){
        comp.getActionMap().clear();
    }

    // Map Key When In Focused Window
    public static void mapKeyWIFW(JComponent comp, int key, KeyAction action) {
        KeyMapping.mapKey(JComponent.WHEN_IN_FOCUSED_WINDOW, comp, 0, key, action);
    }
    // Unmap Key When In Focused Window
    public static void unmapKeyWIFW(JComponent comp, int key) {
        KeyMapping.unmapKey(JComponent.WHEN_IN_FOCUSED_WINDOW, comp, 0, key);
    }
    // Map Key When In Focused Window
    public static void mapKeyWIFW(JComponent comp, int mod, int key, KeyAction action) {
        KeyMapping.mapKey(JComponent.WHEN_IN_FOCUSED_WINDOW, comp, mod, key, action);
    }
    // Unmap Key When In Focused Window
    public static void unmapKeyWIFW(JComponent comp, int mod, int key) {
        KeyMapping.unmapKey(JComponent.WHEN_IN_FOCUSED_WINDOW, comp, mod, key);
    }
    
    // Map Key When In Focused Window
    public static void mapKeyWIFW(JComponent comp, String skey, KeyAction action) {
        KeyMapping.mapKey(JComponent.WHEN_IN_FOCUSED_WINDOW, comp, skey, action);
    }
    // Unmap Key When In Focused Window
    public static void unmapKeyWIFW(JComponent comp, String skey) {
        KeyMapping.unmapKey(JComponent.WHEN_IN_FOCUSED_WINDOW, comp, skey);
    } 

    // Map Key When Ancestor Of Focused Component
    public static void mapKeyWAOFC(JComponent comp, int key, KeyAction action) {
        KeyMapping.mapKey(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, comp, 0, key, action);
    }
    // Unmap Key When Ancestor Of Focused Component
    public static void unmapKeyWAOFC(JComponent comp, int key) {
        KeyMapping.unmapKey(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, comp, 0, key);
    }    
    // Map Key When Ancestor Of Focused Component
    public static void mapKeyWAOFC(JComponent comp, int mod, int key, KeyAction action) {
        KeyMapping.mapKey(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, comp, mod, key, action);
    }
    // Unmap Key When Ancestor Of Focused Component
    public static void unmapKeyWAOFC(JComponent comp, int mod, int key) {
        KeyMapping.unmapKey(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, comp, mod, key);
    }
    
    // Map Key When Ancestor Of Focused Component
    public static void mapKeyWAOFC(JComponent comp, String skey, KeyAction action) {
        KeyMapping.mapKey(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, comp, skey, action);
    }
    // Unmap Key When Ancestor Of Focused Component
    public static void unmapKeyWAOFC(JComponent comp, String skey) {
        KeyMapping.unmapKey(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, comp, skey);
    }
  
    // Map Key Of The Focused Component
    public static void mapKeyWF(JComponent comp, int key, KeyAction action) {
        KeyMapping.mapKey(JComponent.WHEN_FOCUSED, comp, 0, key, action);
    }
    // Unmap Key Of The Focused Component
    public static void unmapKeyWF(JComponent comp, int key) {
        KeyMapping.unmapKey(JComponent.WHEN_FOCUSED, comp, 0, key);
    }   
    // Map Key Of The Focused Component
    public static void mapKeyWF(JComponent comp, int mod, int key, KeyAction action) {
        KeyMapping.mapKey(JComponent.WHEN_FOCUSED, comp, mod, key, action);
    }
    // Unmap Key Of The Focused Component
    public static void unmapKeyWF(JComponent comp, int mod, int key) {
        KeyMapping.unmapKey(JComponent.WHEN_FOCUSED, comp, mod, key);
    }    
    
    // Map Key Of The Focused Component
    public static void mapKeyWF(JComponent comp, String skey, KeyAction action) {
        KeyMapping.mapKey(JComponent.WHEN_FOCUSED, comp, skey, action);
    }
    // Unmap Key Of The Focused Component
    public static void unmapKeyWF(JComponent comp, String skey) {
        KeyMapping.unmapKey(JComponent.WHEN_FOCUSED, comp, skey);
    }       
    
    //mapKey without modifier
    public static void mapKey(int focus, JComponent comp, int key, KeyAction action) {
        KeyMapping.mapKey(focus, comp, 0, key, action);
    }
    
    //unmapKey without modifier
    public static void unmapKey(int focus, JComponent comp, int key) {
        KeyMapping.unmapKey(focus, comp, 0, key);
    }    

    //mapKey - WIFW, WAOFC, WF
    public static void mapKey(int focus, JComponent comp, int mod, int key, 
            final KeyAction action) {
        // focus is JComponent.WHEN_FOCUSED, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT or
        // WHEN_IN_FOCUSED_WINDOW. mod is an InputEvent modifier mask, 0 for none, and key is a
        // KeyEvent VK code.
        InputMap inputMap = comp.getInputMap(focus);
        ActionMap actionMap = comp.getActionMap();
        // The action name is key then mod with no separator, e.g. key 83 with mod 128 gives
        // "83128". It holds no focus condition, and there is one action map per component. So
        // mapping the same key and mod under two conditions shares one entry: the later action
        // serves both, and unmapping under one removes the action for both.
        final String strKey = key + "" + mod;
        actionMap.put(strKey, new AbstractAction(strKey) {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.actionPerformed(e);
            }
        });
        inputMap.put(KeyStroke.getKeyStroke(key,mod), strKey);
    }
    
    //unmapKey - WIFW, WAOFC, WF
    public static void unmapKey(int focus, JComponent comp, int mod, int key) {
        InputMap inputMap = comp.getInputMap(focus);
        ActionMap actionMap = comp.getActionMap();
        // Must rebuild exactly the name mapKey used, or the action stays in the map.
        final String strKey = key + "" + mod;
        actionMap.remove(strKey);
        inputMap.remove(KeyStroke.getKeyStroke(key,mod));
    }    
    
    //mapKey - WIFW, WAOFC, WF
    public static void mapKey(int focus, JComponent comp, String skey, 
            final KeyAction action) {
        // skey is KeyStroke text such as "control S", and the same string is the action name.
        InputMap inputMap = comp.getInputMap(focus);
        ActionMap actionMap = comp.getActionMap();
        actionMap.put(skey, new AbstractAction(skey) {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.actionPerformed(e);
            }
        });
        // KeyStroke.getKeyStroke(String) gives null for text it cannot parse, so skey must be in
        // that form.
        inputMap.put(KeyStroke.getKeyStroke(skey), skey);
    }
    
    //unmapKey - WIFW, WAOFC, WF
    public static void unmapKey(int focus, JComponent comp, String skey) {
        InputMap inputMap = comp.getInputMap(focus);
        ActionMap actionMap = comp.getActionMap();
        actionMap.remove(skey);
        inputMap.remove(KeyStroke.getKeyStroke(skey));
    }       
    
}
