/*
 * Creates an object from the first class name in a list that can be loaded and instantiated
 * through its no-argument constructor.
 */
package com.quaridor.image;

class Instantiator {
	private Instantiator(){}

	public static Object createFirstAvailable(String[] names) {
		if(names==null || names.length==0) 
				throw new IllegalArgumentException("Array must have at least one member");
		String message = null;
		for(int i = 0; i < names.length; i++) {
			try {
				return Class.forName(names[i]).newInstance();
			} catch(ClassNotFoundException ex) {
				message = ex.getMessage();
			} catch(InstantiationException ex) {
				message = ex.getMessage();
			} catch(IllegalAccessException ex) {
				message = ex.getMessage();
			}
		}
		// Reached only after every name has failed, and the message carried is the one from the
		// last failure.
		throw new Error(message);
	}
}
