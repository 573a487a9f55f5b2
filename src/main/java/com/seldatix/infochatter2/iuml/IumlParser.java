/*
 * Turns bracket markup into XML, parses it with jsoup's XML parser, and builds one Layout per p
 * element, picked by the element's layout attribute or else the default layout. Each layout calls
 * back into findViewById, findTextById and findViewListById, which match elements to registered
 * View prototypes by tag name. The nested builder puts the built-in views and layouts ahead of any
 * custom ones before parse is called.
 */
package com.seldatix.infochatter2.iuml;

import com.seldatix.infochatter2.iuml.layout.DefaultLayout;
import com.seldatix.infochatter2.iuml.layout.Layout;
import com.seldatix.infochatter2.iuml.view.AnchorView;
import com.seldatix.infochatter2.iuml.view.ButtonView;
import com.seldatix.infochatter2.iuml.view.ImageView;
import com.seldatix.infochatter2.iuml.view.InputView;
import com.seldatix.infochatter2.iuml.view.TextView;
import com.seldatix.infochatter2.iuml.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

@Data
public class IumlParser {

	// regex -> replacement, applied in order; escaped brackets become entities, plain brackets become tags
	private static final Map<String, String> IUML_TO_XML	= Collections.unmodifiableMap(new LinkedHashMap<String, String>() {
		{
			// The ampersand must be escaped first, or the entities added by the next rules would
			// be escaped again into "&amp;lt;".
			put("&", "&amp;");
			put("<", "&lt;");
			put(">", "&gt;");
			
			// This regex matches a backslash followed by a bracket, so escaped brackets become
			// entities before the plain bracket rules run: "\[x\] [b]" becomes "&lsqb;x&rsqb;
			// <b>".
			put("\\\\\\[", "&lsqb;");
			put("\\\\\\]", "&rsqb;");
			put("\\[", "<");
			put("\\]", ">");
		}
	});
	
	public static IumlParserBuilder builder() {
		return new IumlParserBuilder();
	}
	
	// ----------------------------------------------------------------

	private List<View> 			views;
	private List<Layout>		layouts;
	private Layout				defaultLayout;
	
	/**
	 * parse iuml text into layouts
	 * @param iuml iuml text
	 * @return parsed layouts, or null if there is no input or no p element
	 */
	public List<Layout> parse(String iuml) {
		if (iuml == null) {
			return null;
		}

		String xml = iuml.trim();
		for (String regex : IUML_TO_XML.keySet()) {
			xml = xml.replaceAll(regex, IUML_TO_XML.get(regex));
		}

		// Wraps unwrapped input so that a plain message still yields one p element.
		if (!xml.startsWith("<p")) {
			xml = "<p>" + xml + "</p>";
		}

		Document document = Jsoup.parse(xml, "", Parser.xmlParser());
		Elements pEls = document.getElementsByTag("p");
		if (pEls.isEmpty()) {
			return null;
		}

		List<Layout> ret = new ArrayList<Layout>();
		for (Element pEl : pEls) {
			String layoutName = pEl.attr("layout");
			Layout resolveLayout = defaultLayout;
			// A missing attribute gives "", which keeps the default. Names match
			// case-insensitively and the first match wins, so a custom layout named "default" is
			// shadowed by the built-in one listed before it.
			if (layouts != null && !"".equals(layoutName)) {
				for (Layout layout : layouts) {
					if (layout.getLayoutName().equalsIgnoreCase(layoutName)) {
						resolveLayout = layout;
						break;
					}
				}
			}

			// A p element with no resolved layout is skipped, so the result can have fewer entries
			// than there are p elements.
			if (resolveLayout != null) {
				ret.add(resolveLayout.createLayout(this, pEl));
			}
		}

		return ret;
	}

	public String findTextById(Element pEl, String id, String defaultValue) {
		String ret = findTextById(pEl, id);
		return ret != null ? ret : defaultValue;
	}
	
	public String findTextById(Element pEl, String id) {
		View ret = findViewById(pEl, id);
		return ret != null ? ret.getText() : null;
	}

	public View findViewById(Element pEl, String id) {
		if(pEl == null || id == null || views == null) {
			return null;
		}
				
		// jsoup searches the p element itself and all its descendants, not only direct children.
		Element viewEl = pEl.getElementById(id);
		if(viewEl == null) {
			return null;
		}
		
		for(View view : views) {
			// The first prototype with a matching tag wins, and built-in views come first in the
			// list.
			if(view.getTagName().equalsIgnoreCase(viewEl.tagName())) {
				return view.createView(viewEl); 
			}
		}		
		return null;
	}
	
	public List<View> findViewListById(Element pEl, String id) {
		if(pEl == null || id == null || views == null) {
			return null;
		}		
		
		Element listEl = pEl.getElementById(id);
		// Null is returned unless the id names a list element that has at least one child.
		if(listEl == null || !"list".equalsIgnoreCase(listEl.tagName()) || listEl.children().isEmpty()) {
			return null;
		}
		
		List<View> ret = new ArrayList<View>();
		for(Element viewEl : listEl.children()) {
			for(View view : views) {
				// Children whose tag matches no prototype are skipped silently; the break adds at
				// most one view per child.
				if(view.getTagName().equalsIgnoreCase(viewEl.tagName())) {
					ret.add(view.createView(viewEl));
					break;
				}
			}					
		}		
		return ret;
	}
	
	public static class IumlParserBuilder {
	  
		private static final List<View> DEFAULT_VIEW 	= Collections.unmodifiableList(new ArrayList<View>() {{ 
			add(new AnchorView()); 
			add(new ButtonView());
			add(new ImageView());
			add(new TextView());
			add(new InputView()); 
		}});
		
		private static final List<Layout> DEFAULT_LAYOUT = Collections.unmodifiableList(new ArrayList<Layout>() {{ 
			add(new DefaultLayout());
		}});
		
		private List<View> 			views;
		private List<Layout>		layouts;
		private Layout				defaultLayout;
		private boolean				useDefaultLayoutAndView = true;
		
		IumlParserBuilder() {}
		
		public IumlParserBuilder addView(View view) {
			if(this.views == null) {
			  this.views = new ArrayList<View>();
			}
			this.views.add(view);
			return this;
		}
		
		/**
		 * Replaces any list built by earlier addView calls, and later addView calls then add to
		 * the list passed in here.
		 */
		public IumlParserBuilder views(List<View> views) {
			this.views = views;
			return this;
		}
		
		public IumlParserBuilder addLayout(Layout layout) {
			if(this.layouts == null) {
				this.layouts = new ArrayList<Layout>();
			}
			this.layouts.add(layout);
			return this;
		}
		
		public IumlParserBuilder layouts(List<Layout> layouts) {
			this.layouts = layouts;
			return this;
		}
		
		public IumlParserBuilder defaultLayout(Layout defaultLayout) {
			this.defaultLayout = defaultLayout;
			return this;
		}
		
		public IumlParserBuilder useDefaultLayoutAndView(boolean useDefaultLayoutAndView) {
			this.useDefaultLayoutAndView = useDefaultLayoutAndView;
			return this;
		}
		
		public IumlParser build() {
			IumlParser ret = new IumlParser();
			ret.setDefaultLayout(this.defaultLayout);
			// An explicit default layout wins; with the flag off and none given, unnamed or
			// unmatched p elements are dropped by parse.
			if(this.defaultLayout == null && this.useDefaultLayoutAndView) {
				ret.setDefaultLayout(new DefaultLayout());
			}
			
			// Fresh lists keep the shared defaults unchanged, and built-ins go before custom
			// entries, which sets the lookup priority.
			List<Layout> layouts = new ArrayList<Layout>();
			if(this.useDefaultLayoutAndView) {
				layouts.addAll(DEFAULT_LAYOUT);
			}
			if(this.layouts != null) {
				layouts.addAll(this.layouts);
			}
			ret.setLayouts(layouts);
			
			List<View> views = new ArrayList<View>();
			if(this.useDefaultLayoutAndView) {
				views.addAll(DEFAULT_VIEW);
			}
			if(this.views != null) {
				views.addAll(this.views);
			}
			ret.setViews(views);
			
			return ret;
		}
	}
	
	
}
