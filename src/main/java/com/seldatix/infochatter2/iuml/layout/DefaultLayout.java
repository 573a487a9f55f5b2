package com.seldatix.infochatter2.iuml.layout;

import com.seldatix.infochatter2.iuml.IumlParser;
import com.seldatix.infochatter2.iuml.view.AnchorView;
import com.seldatix.infochatter2.iuml.view.ButtonView;
import com.seldatix.infochatter2.iuml.view.ImageView;
import com.seldatix.infochatter2.iuml.view.View;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.jsoup.nodes.Element;

/**
 * Default layout: reads text, image, link, an item list and up to three buttons
 * from the child elements with the matching ids; without a text element the
 * p element's own text is used.
 */
@EqualsAndHashCode(callSuper=true)
@Data
@ToString(callSuper=true)
public class DefaultLayout extends Layout {
	
	private String 			text;
	private ImageView 		image;
	private AnchorView		link;
	private List<View>		items;
	private ButtonView		button1;
	private ButtonView		button2;
	private ButtonView		button3;
	

	@Override
	public String getLayoutName() {
		return "default";
	}
	
	@Override
	public Layout newInstance() {
		return new DefaultLayout();
	}

	@Override
	public Layout createLayout(IumlParser parser, Element e) {		
		// The cast holds because newInstance returns a DefaultLayout. Without a "text" view, the
		// text is the p element's own text, excluding its children's.
		DefaultLayout layout = (DefaultLayout) super.createLayout(parser, e);
		
		// -- set text
		layout.setText(parser.findTextById(e, "text", e.ownText()));
		
		// -- set image and link
		layout.setImage((ImageView) parser.findViewById(e, "image"));
		// Each cast needs the element with that id to carry the matching view's tag, else a
		// ClassCastException; a missing id gives null.
		layout.setLink((AnchorView) parser.findViewById(e, "link"));
		
		// -- set item view
		layout.setItems(parser.findViewListById(e, "items"));
		
		// -- set button
		layout.setButton1((ButtonView) parser.findViewById(e, "button1"));
        layout.setButton2((ButtonView) parser.findViewById(e, "button2"));
        layout.setButton3((ButtonView) parser.findViewById(e, "button3"));

		return layout;
	}
  
}
