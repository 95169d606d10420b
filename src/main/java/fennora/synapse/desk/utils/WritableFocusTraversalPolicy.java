package fennora.synapse.desk.utils;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * 
 * <p>
 * 想要達成的目的是跳過唯讀的元件
 * </p>
 * 用法如下:
 * 建構時給予Component[]，這是focus走訪的順序，所以第一個值會是第一個得到focus的元件
 * 之後focus會循環在陣列的元件中，停用、無法顯示或無法取得focus的元件會跳過
 * 
 *
 */
public class WritableFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

	/**
	 * The array order is the traversal order, and traversal wraps from the last element back to
	 * the first.
	 */
	private Component[] components;
	
	/**
	 * @param components focus走訪順序中的元件
	 */
	public WritableFocusTraversalPolicy(Component[] components){
		this.components = components;
		// An empty array is rejected, so components[0] always exists.
		if(null == components){
			throw new IllegalArgumentException("components must not be null");
		}
		if(1 > components.length){
			throw new IllegalArgumentException("components length must be greater than 1");
		}
	}

	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent) {
		// A component not in the array yields null.
		int n = components.length;
		for(int i = 0;i < n; i++){
			if(aComponent.equals(components[i])){
				return forwardFindWritableComponent(components ,i);
			}
		}
		return null;
	}
	/**
	 * A component qualifies only when it is enabled, displayable and focusable.
	 */
	private boolean writable(Component component){
		if(!component.isEnabled()){
			return false;
		}
		if(!component.isDisplayable()){
			return false;
		}
		if(!component.isFocusable()){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the next qualifying component after index start, recursing past ones that don't
	 * qualify. With [A, B, C] and B disabled, after A the result is C. After C it wraps to the
	 * first qualifying one from components[0], or components[0] when none qualifies.
	 */
	private Component forwardFindWritableComponent(Component[] components,int start){
	
		if(start + 1 == components.length){
			for(Component c : components){
				if(writable(c)) return c;
			}
			return components[0];
		}
		Component retVal = null;
		retVal = components[++start];
		if(!writable(retVal)){ // 目前的retVal不可用時再找一次
			retVal = forwardFindWritableComponent(components, start);
		}
		
		return retVal;
	}

	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent) {
		int i = components.length - 1;
		int n = -1;
		for(; i > n ;  i--){
			if(aComponent.equals(components[i])){
				return backwardFindWritableComponent(components, i);
			}
		}
		return null;
	}

	/**
	 * Mirror of the forward search. Before components[0] it wraps to the last qualifying one, or
	 * the last element when none qualifies.
	 */
	private Component backwardFindWritableComponent(Component[] components,int start){
		
		if(start - 1 == -1){
			for(int i = components.length - 1; i > -1; i--){
				if(writable(components[i])) return components[i];
			}
			return components[components.length - 1];
		}
		Component retVal =null;
		retVal = components[--start];
		if(!writable(retVal)){
			retVal = backwardFindWritableComponent(components, start);
		}
		
		return retVal;
	}
	
	/**
	 * The first array element is the default and first component, whatever its state.
	 */
	@Override
	public Component getDefaultComponent(Container aContainer) {
		return components[0];
	}

	@Override
	public Component getFirstComponent(Container aContainer) {

		return components[0];
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		return components[components.length - 1];
	}

}
