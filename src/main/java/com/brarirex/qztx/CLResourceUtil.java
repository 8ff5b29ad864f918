/*
 * Looks up resource ids at runtime by name and type in the context's own package through
 * Resources.getIdentifier, so code can reach a resource such as the "permission" layout without
 * the generated R class. Every method returns 0 for a null context. getIdentifier also returns 0
 * when no resource of that name and type exists, so callers should treat 0 as not found.
 */
package com.brarirex.qztx;

import android.content.Context;

public class CLResourceUtil {
	public static int getAnimId(Context context, String id) {
		if (context == null) {
			return 0;
		}
		// The package searched is the context's own, so the same name can give different ids under
		// different contexts.
		return context.getResources().getIdentifier(id, "anim", context.getPackageName());
	}

	public static int getColorId(Context context, String id) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(id, "color", context.getPackageName());
	}

	public static int getDimenId(Context context, String id) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(id, "dimen", context.getPackageName());
	}

	public static int getDrawableId(Context context, String id) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
	}

	public static int getId(Context context, String id) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(id, "id", context.getPackageName());
	}

	public static int getLayoutId(Context context, String id) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(id, "layout", context.getPackageName());
	}

	public static int getStringId(Context context, String id) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(id, "string", context.getPackageName());
	}

	public static int getStyleId(Context context, String id) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(id, "style", context.getPackageName());
	}
}
