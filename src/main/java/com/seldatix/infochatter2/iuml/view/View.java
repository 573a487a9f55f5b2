package com.seldatix.infochatter2.iuml.view;

import lombok.Data;
import org.jsoup.nodes.Element;

/**
 * Base of every view: a view is read out of the element whose tag matches getTagName().
 */
@Data
public abstract class View {
    public abstract String getTagName();
    public abstract View newInstance();

    private String text;

    /**
     * create view for parsing
     *
     * @param e element to build the view from
     */
    public View createView(Element e) {
        // newInstance gives a separate object per element, so parsed views share no state.
        View view = newInstance();
        // text() includes nested elements' text with whitespace normalised, so an anchor wrapping
        // an image reads as its words.
        view.setText(e.text());
        return view;
    }
}
