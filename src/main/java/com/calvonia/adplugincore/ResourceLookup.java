/*
 * Resolves an Android resource id by reflection on the generated R class of packageName, returning
 * 0 when the class, nested type or field is missing. For example, type "anim" matches the nested
 * class com.pkg.R$anim, because split("\\$")[1] of that name is "anim". The identifier is then
 * read as a static int field, so the object passed to getInt is not used.
 */
package com.calvonia.adplugincore;

public class ResourceLookup {

	public static int getResourceId(final String packageName, final String type, final String identifier){
		int resId = 0;
		try {
			Class<?>[] classes = Class.forName(packageName + ".R").getClasses();
			Class<?> desireClass = null;

			for (int classIndex = 0 ; classIndex < classes.length ; classIndex++){
				if (classes[classIndex].getName().split("\\$")[1].equals(type)){
					desireClass = classes[classIndex];
					break;
				}
			}

			if (desireClass != null) {
				resId = desireClass.getField(identifier).getInt(desireClass);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return resId;
	}
}
