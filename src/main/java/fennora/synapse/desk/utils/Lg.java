/*
 * Static logging helpers that format a message as "source: text" and log it at info, severe or
 * warning level. The source is a String used as given, or else a class name; an Exception
 * contributes only its getMessage(). Each call logs through a fresh anonymous logger rather than
 * the shared $ logger, and getUserFileHandler returns a file handler for callers to attach.
 */
package fennora.synapse.desk.utils;

import java.text.MessageFormat;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class Lg {

    /**
     * Byte limit per log file for getUserFileHandler; with LOG_ROTATION_COUNT of 2 the handler
     * rotates across two files.
     */
    public static final int LOG_SIZE = 1000;
    public static final int LOG_ROTATION_COUNT = 2;

    public static void main(String[]args){
        Lg.$.info("hello");
    }


    /**
     * Static initializers run top to bottom, so $ is ready once the class loads; init returns an
     * anonymous logger and rethrows any failure unchecked.
     */
    public static final Logger $ = init();

    public static Handler getUserFileHandler(String filename) {
        try {
            String user_home = System.getProperty("user.home");
            // The log is a dot-named file in the user's home, e.g. filename "app.log" becomes
            // "<home>/.app.log"; any I/O failure is rethrown unchecked.
            Handler handler = new FileHandler(user_home + "/." + filename, LOG_SIZE, LOG_ROTATION_COUNT);
            handler.setFormatter(new SimpleFormatter());
            return handler;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Logger init() {
        try {
            Logger l = Logger.getAnonymousLogger();
            return l;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * A String source is printed as given, any other object by its runtime class name, so passing
     * an instance of Foo logs Foo's full name. A null source, or a null info that is not an
     * exception, throws NullPointerException.
     */
    public static void i( Object clazz, Object info ){
        
        
        String msg = "";
        // For exceptions only the message is logged; a null message prints as "null" and the stack
        // trace is not recorded.
        if(info instanceof Exception){
            Exception e = (Exception)info;
            if(clazz instanceof String){
                msg = MessageFormat.format("{0}: {1}", clazz, e.getMessage()); 
            }else{
                msg = MessageFormat.format("{0}: {1}", clazz.getClass().getName(), e.getMessage());    
            }     
        }else{
            if(clazz instanceof String){
                msg = MessageFormat.format("{0}: {1}", clazz, info.toString()); 
            }else{
                msg = MessageFormat.format("{0}: {1}", clazz.getClass().getName(),  info.toString());                 
            }
        }        
        // An anonymous logger passes records to the root logger's handlers, so levels or handlers
        // set on $ do not apply here.
        Logger.getAnonymousLogger().info(msg);
    }
    
    /**
     * Same formatting as i, logged at SEVERE.
     */
    public static void s( Object clazz, Object info ){
        
        
        String msg = "";
        if(info instanceof Exception){
            Exception e = (Exception)info;
            if(clazz instanceof String){
                msg = MessageFormat.format("{0}: {1}", clazz, e.getMessage()); 
            }else{
                msg = MessageFormat.format("{0}: {1}", clazz.getClass().getName(), e.getMessage());    
            }     
        }else{
            if(clazz instanceof String){
                msg = MessageFormat.format("{0}: {1}", clazz, info.toString()); 
            }else{
                msg = MessageFormat.format("{0}: {1}", clazz.getClass().getName(),  info.toString());                 
            }
        }        
        Logger.getAnonymousLogger().severe(msg);
    }
    
    public static void w( Object clazz, Object info ){
        
        
        String msg = "";
        if(info instanceof Exception){
            Exception e = (Exception)info;
            if(clazz instanceof String){
                msg = MessageFormat.format("{0}: {1}", clazz, e.getMessage()); 
            }else{
                msg = MessageFormat.format("{0}: {1}", clazz.getClass().getName(), e.getMessage());    
            }     
        }else{
            if(clazz instanceof String){
                msg = MessageFormat.format("{0}: {1}", clazz, info.toString()); 
            }else{
                msg = MessageFormat.format("{0}: {1}", clazz.getClass().getName(),  info.toString());                 
            }
        }        
        Logger.getAnonymousLogger().warning(msg);
    }    
    
    /**
     * Chosen over the Object overload when the argument is statically a Class, so Foo.class logs
     * Foo's name rather than java.lang.Class.
     */
    public static void i( Class<?> clazz, Object info ){
        
        String msg = "";
        if(info instanceof Exception){
            Exception e = (Exception)info; 
            msg = MessageFormat.format("{0}: {1}", clazz.getName(), e.getMessage());        
        }else{
            msg = MessageFormat.format("{0}: {1}", clazz.getName(), info.toString());
        }                  
        Logger.getAnonymousLogger().info(msg);
    }    
    
    public static void s( Class<?> clazz, Object info ){
        
        String msg = "";
        if(info instanceof Exception){
            Exception e = (Exception)info; 
            msg = MessageFormat.format("{0}: {1}", clazz.getName(), e.getMessage());        
        }else{
            msg = MessageFormat.format("{0}: {1}", clazz.getName(), info.toString());
        }                  
        Logger.getAnonymousLogger().severe(msg);
    }        
    
    public static void w( Class<?> clazz, Object info ){
        
        String msg = "";
        if(info instanceof Exception){
            Exception e = (Exception)info; 
            msg = MessageFormat.format("{0}: {1}", clazz.getName(), e.getMessage());        
        }else{
            msg = MessageFormat.format("{0}: {1}", clazz.getName(), info.toString());
        }                  
        Logger.getAnonymousLogger().warning(msg);
    }        
    
}
