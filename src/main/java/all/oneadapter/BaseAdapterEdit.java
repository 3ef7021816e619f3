package all.oneadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text dialogs' text field; its content becomes a text sticker.
 */
public class BaseAdapterEdit extends EditText {
	public BaseAdapterEdit(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this two-argument constructor, passing the attributes set on the
	 * field in XML.
	 */
	public BaseAdapterEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
