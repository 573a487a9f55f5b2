/*
 * Image view for the "img" tag: it reuses View.createView for the text, then also copies the
 * element's url attribute.
 */
package com.seldatix.infochatter2.iuml.view;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.jsoup.nodes.Element;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ImageView extends View {
    private String url;

    @Override
    public String getTagName() {
        return "img";
    }

    @Override
    public View newInstance() {
        return new ImageView();
    }

    @Override
    public View createView(Element e){
        // The cast holds because the base createView builds its object through newInstance, which
        // returns an ImageView.
        ImageView v = (ImageView) super.createView(e);
        // jsoup's attr gives an empty string, not null, when the url attribute is missing.
        v.setUrl(e.attr("url"));
        return v;
    }
}
