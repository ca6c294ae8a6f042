package unnamed;

import android.content.Context;

/** Looks resources up by name in the app's own package. */
public final class ResourceHelper {

	public static int getResourceId(Context ctx, String type, String name) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
