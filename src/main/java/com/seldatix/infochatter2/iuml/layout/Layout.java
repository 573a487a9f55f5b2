package com.seldatix.infochatter2.iuml.layout;

import com.seldatix.infochatter2.iuml.IumlParser;

import java.util.Map;

import lombok.Data;
import lombok.ToString;

import org.jsoup.nodes.Element;

@Data
@ToString
public abstract class Layout {
	
	// ----------------------------------------------------------------------
	// -- 개별 구현 클래스 필수
	public abstract String getLayoutName();
	/**
	 * Must return a fresh instance of the subclass; createLayout fills that copy, so registered
	 * layouts serve only as templates.
	 */
	public abstract Layout newInstance();
	// ----------------------------------------------------------------------
	
	private Map<String, String> dataset;
	
	/**
	 * create layout for parsing
	 *  
	 * @param parser parser used to resolve child views
	 * @param e p element to build the layout from
	 * @see DefaultLayout
	 */
	public Layout createLayout(IumlParser parser, Element e) {
		Layout layout = newInstance();
		// dataset stays null when the p element has no data-* attributes.
		if (0 < e.dataset().size()) {
			layout.setDataset(e.dataset());
		}

		return layout;
	}
	
}
