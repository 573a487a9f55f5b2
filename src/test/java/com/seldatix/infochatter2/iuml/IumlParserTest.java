/*
 * Exercises IumlParser end to end: each test builds a parser through its builder, parses
 * bracket-tag markup and inspects the layouts that come back. The tests assert that each [p]
 * block, or bare text, becomes one layout chosen by its layout attribute or by the default, with
 * fields filled from child elements found by id. FormLayout shows how a custom layout plugs in: it
 * names itself "form", makes fresh copies, and reads its fields through the parser's lookup
 * helpers after the base createLayout result is obtained. parseOne wraps the common case of a
 * default parser returning exactly one layout.
 */
package com.seldatix.infochatter2.iuml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldatix.infochatter2.iuml.layout.DefaultLayout;
import com.seldatix.infochatter2.iuml.layout.Layout;
import com.seldatix.infochatter2.iuml.view.AnchorView;
import com.seldatix.infochatter2.iuml.view.ButtonView;
import com.seldatix.infochatter2.iuml.view.InputView;
import com.seldatix.infochatter2.iuml.view.TextView;
import com.seldatix.infochatter2.iuml.view.View;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.jsoup.nodes.Element;
import org.junit.Test;

public class IumlParserTest {

	@EqualsAndHashCode(callSuper=true)
	@Data
	@ToString(callSuper=true)
	public static class FormLayout extends Layout {
		private View		field;
		private String		title;
		private String		note;
		private List<View>	options;

		@Override
		public String getLayoutName() {
			return "form";
		}

		@Override
		public Layout newInstance() {
			return new FormLayout();
		}

		@Override
		public Layout createLayout(IumlParser parser, Element e) {
			// Builds on the base result, then reads each field by id among this element's
			// children.
			FormLayout layout = (FormLayout) super.createLayout(parser, e);
			layout.setField(parser.findViewById(e, "field"));
			layout.setTitle(parser.findTextById(e, "title"));
			// The third argument is a fallback; registeredLayoutReadsItsViews expects "none" when
			// no element has id note.
			layout.setNote(parser.findTextById(e, "note", "none"));
			layout.setOptions(parser.findViewListById(e, "options"));
			return layout;
		}
	}

	/**
	 * Fails unless exactly one layout comes back; the cast assumes the markup names no layout, so
	 * the built-in default is chosen.
	 */
	private static DefaultLayout parseOne(String iuml) {
		List<Layout> layouts = IumlParser.builder().build().parse(iuml);
		assertEquals(1, layouts.size());
		return (DefaultLayout) layouts.get(0);
	}

	@Test
	public void defaultParseReadsEveryView() {
		// The list holds a button and an anchor wrapping an img; the size of 2 checked below shows
		// the nested img is not counted as its own item.
		DefaultLayout layout = parseOne("[p][text id=\"text\"]Hello[/text]"
				+ "[img id=\"image\" url=\"http://i/1.png\"][/img]"
				+ "[a id=\"link\" url=\"u\" pcUrl=\"pc\" mobileUrl=\"m\" androidUrl=\"and\" iosUrl=\"ios\"]Go[/a]"
				+ "[list id=\"items\"][button]One[/button][a url=\"x\"][img url=\"y\"][/img]Two[/a][/list]"
				+ "[button id=\"button1\"]B1[/button][button id=\"button2\"]B2[/button][button id=\"button3\"]B3[/button][/p]");

		assertEquals("Hello", layout.getText());
		assertEquals("http://i/1.png", layout.getImage().getUrl());
		AnchorView link = layout.getLink();
		assertEquals("Go", link.getText());
		assertEquals("u", link.getUrl());
		assertEquals("pc", link.getPcUrl());
		assertEquals("m", link.getMobileUrl());
		assertEquals("and", link.getAndroidUrl());
		assertEquals("ios", link.getIosUrl());
		assertEquals(2, layout.getItems().size());
		assertTrue(layout.getItems().get(0) instanceof ButtonView);
		assertEquals("Two", ((AnchorView) layout.getItems().get(1)).getText());
		assertEquals("B1", layout.getButton1().getText());
		assertEquals("B2", layout.getButton2().getText());
		assertEquals("B3", layout.getButton3().getText());
	}

	@Test
	public void defaultParseFallsBackToOwnTextAndNullViews() {
		// With no [p] wrapper the whole input becomes the default layout's text, and every view
		// field, the list and the dataset stay null.
		DefaultLayout layout = parseOne("just words");

		assertEquals("just words", layout.getText());
		assertNull(layout.getImage());
		assertNull(layout.getLink());
		assertNull(layout.getItems());
		assertNull(layout.getButton1());
		assertNull(layout.getDataset());
	}

	@Test
	public void listIdOnOtherTagGivesNoItems() {
		// items is read only from a list element, and an empty list gives null rather than an
		// empty list.
		assertNull(parseOne("[p][text id=\"items\"]x[/text][/p]").getItems());
		assertNull(parseOne("[p][list id=\"items\"][/list][/p]").getItems());
	}

	@Test
	public void escapesComeBackAsTyped() {
		// Backslash-escaped brackets come back as plain brackets, while &, < and > are returned
		// unchanged rather than as entities.
		assertEquals("a [b] & <c> d", parseOne("a \\[b\\] & <c> d").getText());
	}

	@Test
	public void pElementsPickLayoutByNameAndKeepDataset() {
		// The name FORM matches "form", so the lookup ignores case; the unknown name nope and a
		// [p] with no name both fall back to the default layout. data-room is kept in the dataset
		// under room, without the data- prefix.
		List<Layout> layouts = IumlParser.builder().addLayout(new FormLayout()).build()
				.parse("[p layout=\"FORM\" data-room=\"7\"][/p][p layout=\"nope\"]second[/p][p]third[/p]");

		assertEquals(3, layouts.size());
		assertTrue(layouts.get(0) instanceof FormLayout);
		assertEquals("7", layouts.get(0).getDataset().get("room"));
		assertEquals("second", ((DefaultLayout) layouts.get(1)).getText());
		assertEquals("third", ((DefaultLayout) layouts.get(2)).getText());
	}

	@Test
	public void registeredLayoutReadsItsViews() {
		List<Layout> layouts = IumlParser.builder().addLayout(new FormLayout()).build()
				.parse("[p layout=\"form\"][input id=\"field\"]name[/input][text id=\"title\"]Sign up[/text]"
						+ "[list id=\"options\"][text]a[/text][text]b[/text][/list][/p]");

		FormLayout form = (FormLayout) layouts.get(0);
		assertTrue(form.getField() instanceof InputView);
		assertEquals("name", form.getField().getText());
		assertEquals("Sign up", form.getTitle());
		assertEquals("none", form.getNote());
		assertEquals(2, form.getOptions().size());
		assertEquals("b", form.getOptions().get(1).getText());
	}

	@Test
	public void defaultLayoutIsReplaced() {
		// defaultLayout changes what an unnamed [p] gets, yet "default" still names the built-in
		// DefaultLayout.
		List<Layout> layouts = IumlParser.builder().defaultLayout(new FormLayout()).build()
				.parse("[p][text id=\"title\"]T[/text][/p][p layout=\"default\"]d[/p]");

		assertEquals("T", ((FormLayout) layouts.get(0)).getTitle());
		assertTrue(layouts.get(1) instanceof DefaultLayout);
	}

	@Test
	public void withoutDefaultsOnlyGivenLayoutsAndViewsAreUsed() {
		// With defaults off, the unnamed [p] finds no layout and is dropped, and input is not a
		// registered view, so field stays null while the title text is still read.
		List<Layout> layouts = IumlParser.builder().useDefaultLayoutAndView(false)
				.addLayout(new FormLayout()).addView(new TextView()).build()
				.parse("[p]dropped[/p][p layout=\"form\"][input id=\"field\"]x[/input][text id=\"title\"]T[/text][/p]");

		assertEquals(1, layouts.size());
		FormLayout form = (FormLayout) layouts.get(0);
		assertNull(form.getField());
		assertEquals("T", form.getTitle());
	}

	@Test
	public void nullInputGivesNull() {
		// A null input gives null, not an empty list.
		assertNull(IumlParser.builder().build().parse(null));
	}
}
