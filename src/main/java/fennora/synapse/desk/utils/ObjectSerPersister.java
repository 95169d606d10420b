/*
 * Keeps one serialized object in a file at a given path so it can be read back on a later run.
 * Call openSerFile first, because it sets the file that every other method uses. hasLeftOver then
 * reads the stored object and caches it, loadLeftOver returns that cache, and persist overwrites
 * the file with a new object.
 */
package fennora.synapse.desk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ObjectSerPersister {
	
	private File serFile;
	private String serLocation;
	private Object leftOver;

	/**
	 * Creates an empty file if none exists. A failure to create it is only logged, and serFile
	 * still points at the missing path.
	 */
	public void openSerFile(){
		serFile = new File(serLocation);
		if(!serFile.exists())
			try {
				serFile.createNewFile();
			} catch (IOException ex) {
				Lg.$.info(ex.getMessage());
			}
	}
	
	public ObjectSerPersister(String serLocation) {
		this.serLocation = serLocation;
	}
	
	/**
	 * Returns false for a freshly created empty file, because the read fails and is logged. It
	 * also returns false when the stored object is null.
	 */
	public boolean hasLeftOver(){
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(serFile));
			leftOver = in.readObject();
			in.close();
		} catch (Exception ex) {
			Lg.$.info(ex.getMessage());
			return false;
		}
		return leftOver != null? true: false;
	}
	
	/**
	 * Replaces the whole file content, and any I/O or serialization failure is rethrown unchecked.
	 */
	public void persist(Object object){
		try {
			ObjectOutput out;
			out = new ObjectOutputStream(new FileOutputStream(serFile));
			out.writeObject(object);
			out.flush();
			out.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public Object loadLeftOver(){
		return leftOver;
	}
	
	public boolean removeSerFile(){
		return serFile.delete();
	}
	
	public static void main(String[] args) {
		ObjectSerPersister pw = new ObjectSerPersister("ObjectSerPersister_sample.ser");
		pw.openSerFile();
		if(pw.hasLeftOver()){
			Object o = pw.loadLeftOver();
			List oldList = (List)o;
			
			List list = new ArrayList();
			list.add("Wushu");
			list.add("Goodies");
			
			pw.persist(null);
		}else{
			List list = new ArrayList();
			list.add("Hello");
			list.add("World");
			pw.persist(list);
		}
	}

}
