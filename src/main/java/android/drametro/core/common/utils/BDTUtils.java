/*
 * Each wrapper type gets its own overload, and the compiler picks one by the argument's static
 * type.
 */
package android.drametro.core.common.utils;

/**
 * Unboxes wrappers, replacing null with a fixed default: false, zero, or '$' for Character.
 */
public class BDTUtils {
	
	public static boolean makeSafe(Boolean value){
		return value == null ? false : value.booleanValue();
	}
	
	/**
	 * A bare makeSafe(null) matches every overload and will not compile, so callers must pass a
	 * typed reference.
	 */
	public static int makeSafe(Integer value){
		return value == null ? 0 : value.intValue();
	}
	
	public static float makeSafe(Float value){
		return value == null ? 0f : value.floatValue();
	}
	
	public static short makeSafe(Short value){
		// The conditional is typed short because the constant 0 fits in short, so no cast is
		// needed.
		return value == null ? 0 : value.shortValue();
	}
	
	public static byte makeSafe(Byte value){
		return value == null ? 0 : value.byteValue();
	}
	
	public static double makeSafe(Double value){
		return value == null ? 0 : value.doubleValue();
	}
	
	public static long makeSafe(Long value){
		return value == null ? 0 : value.longValue();
	}
	
	/**
	 * Null maps to '$', not to '\0'.
	 */
	public static char makeSafe(Character value){
		return value == null ? '$' : value.charValue();
	}

}
