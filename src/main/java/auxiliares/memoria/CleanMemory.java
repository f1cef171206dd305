package auxiliares.memoria;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/* Libera las imagenes y los hijos de una vista que ya no se muestra */
public final class CleanMemory {
	/**
	 * Walks the view tree depth-first. A null view is ignored.
	 */
	public static void limpiar(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			// Unhooks the drawable so it holds no reference back to the view.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			((ImageView) view).getDrawable().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				limpiar(group.getChildAt(i));
			}
			// Children are detached only after each one has been cleaned, so the loop still sees
			// them all.
			group.removeAllViewsInLayout();
		}
	}
}
