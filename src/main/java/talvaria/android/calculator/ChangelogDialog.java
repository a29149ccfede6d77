/*
 * Shows a dialog without a title whose text is rebuilt on each start from the change log XML
 * resource, turned into simple HTML. The constructor requests the window feature before initView
 * sets the content, and subclasses may override initView to use another layout. buildChangelogHtml
 * walks the pull-parser events, and onStart renders the result only if the layout has the text
 * view.
 */
package talvaria.android.calculator;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

/**
 * Dialog showing the change log built from an XML resource.
 */
public class ChangelogDialog extends Dialog {

	/**
	 * Constructor for this dialog class.
	 * 
	 * @param context
	 */
	public ChangelogDialog(final Context context) {
		super(context);

        // Hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		// A subclass override of initView runs here, before that subclass's own constructor body,
		// so it must not rely on fields the subclass has not yet set.
		initView();
	}

	protected void initView() {
		setContentView(LayoutIds.changelog_dialog);
		setCanceledOnTouchOutside(true);
	}

	private String buildChangelogHtml() {
		String html = "";
		Resources r = getContext().getResources();
		XmlResourceParser xmlUtil = null;
		try {
			xmlUtil = r.getXml(XmlResourceIds.changelogXml);
			XmlPullParser xp = xmlUtil;
			xp.next();
			int eventType = xp.getEventType();
			String name = null;
			// Each version tag adds a bracketed id and a date line, and each change tag adds its
			// text. Every end tag adds a line break. A parse error keeps the HTML built so far.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					name = xp.getName();
					if (name.equalsIgnoreCase("version")) {
						html = html + "<b><font color='#FFA500'>["
								+ xp.getAttributeValue(null, "id")
								+ "]</font></b>";
						html = html + " "
								+ xp.getAttributeValue(null, "date");
						html = html + "<br/>";
					} else if (name.equalsIgnoreCase("change")) {
						html = html + xp.getAttributeValue(null, "text");
					}
					break;
				case XmlPullParser.END_TAG:
					html = html + "<br/>";
					break;
				default:
					break;
				}
				eventType = xp.next();
			}
		} catch (Exception e) {
			// Nothing to append to html
		} finally {
			if (xmlUtil != null)
				xmlUtil.close();
		}
		return html;
	}

	@Override
	protected void onStart() {
		super.onStart();
		TextView logView = (TextView) findViewById(ResourceIds.changelog_text);
		if (logView != null) {
			logView.setText(Html.fromHtml(buildChangelogHtml()));
		}
	}

}
