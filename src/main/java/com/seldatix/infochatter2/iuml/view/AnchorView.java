/*
 * Turns a jsoup element for an "a" tag into an AnchorView. The base View handles the shared
 * attributes, and this class then copies five link attributes. Lombok builds accessors, equals and
 * toString that include the View fields.
 */
package com.seldatix.infochatter2.iuml.view;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.jsoup.nodes.Element;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AnchorView extends View {
    private String url;
    private String pcUrl;
    private String mobileUrl;
    private String androidUrl;
    private String iosUrl;

    @Override
    public String getTagName() {
        return "a";
    }

    @Override
    public View newInstance() {
        return new AnchorView();
    }

    @Override
    public View createView(Element e){
        // The cast works only if the base createView returns an AnchorView.
        AnchorView v = (AnchorView) super.createView(e);
        // jsoup's attr returns an empty string, not null, when the attribute is missing.
        v.setUrl(e.attr("url"));
        v.setPcUrl(e.attr("pcUrl"));
        v.setMobileUrl(e.attr("mobileUrl"));
        v.setAndroidUrl(e.attr("androidUrl"));
        v.setIosUrl(e.attr("iosUrl"));
        return v;
    }
}
