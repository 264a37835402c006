package com.valdetra.parse;

import android.util.SparseArray;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the format of JsonParser written as XML: one element per item, its keys as attributes,
 * arrays as comma-separated values, children as nested elements. The root element only holds the
 * pages. An item without a "type" attribute takes its element name as type:
 *
 * <pre>
 * &lt;ui&gt;
 *   &lt;FrameLayout name="main_page" rect="0,0,1024,600" drawable="eq_bg"&gt;
 *     &lt;JCmdTextView name="eq_btn" text="eq_mode_pop" rect="20,500,120,60" drawable="btn_n,btn_p"/&gt;
 *   &lt;/FrameLayout&gt;
 * &lt;/ui&gt;
 * </pre>
 */
public class XmlParser extends Parser {

	public XmlParser(String text) {
		super(text);
	}

	@Override
	protected void parse(String text, HashMap<String, UiItem> pages) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(text));
		// the open items and the children collected for each of them
		ArrayList<UiItem> items = new ArrayList<UiItem>();
		// Kept parallel to items: children.get(i) collects the finished children of items.get(i).
		ArrayList<SparseArray<UiItem>> children = new ArrayList<SparseArray<UiItem>>();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			// Items start at depth 2, so the root element's own start and end tags are skipped and
			// it never becomes an item.
			if (event == XmlPullParser.START_TAG && parser.getDepth() > 1) {
				HashMap<String, String> attrs = new HashMap<String, String>();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				// An explicit type attribute wins over the element name.
				if (!attrs.containsKey("type")) {
					attrs.put("type", parser.getName());
				}
				items.add(createItem(new XmlAttrs(attrs)));
				children.add(new SparseArray<UiItem>());
			} else if (event == XmlPullParser.END_TAG && parser.getDepth() > 1) {
				// An end tag always closes the innermost open item, whose collected children
				// become its item list.
				UiItem item = items.remove(items.size() - 1);
				item.setmUiItems(children.remove(children.size() - 1));
				// No open item left means this was a direct child of the root, so it is a page; a
				// page without a name is dropped.
				if (items.isEmpty()) {
					if (item.getName() != null) {
						pages.put(item.getName(), item);
					}
				} else {
					SparseArray<UiItem> siblings = children.get(children.size() - 1);
					// Keys run 0, 1, 2 in document order, so the third child of an item is stored
					// under key 2.
					siblings.put(siblings.size(), item);
				}
			}
			event = parser.next();
		}
	}

	static class XmlAttrs implements Attrs {
		HashMap<String, String> attrs;

		XmlAttrs(HashMap<String, String> attrs) {
			this.attrs = attrs;
		}

		@Override
		public boolean has(String key) {
			return attrs.containsKey(key);
		}

		@Override
		public String getString(String key) {
			return attrs.get(key);
		}

		@Override
		public String[] getStrings(String key) {
			return split(attrs.get(key));
		}

		@Override
		public int[] getInts(String key) {
			return toInts(split(attrs.get(key)));
		}
	}
}
