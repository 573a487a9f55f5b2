/*
 * Supplies the "text" tag and a fresh TextView, so View.createView fills in only the element's
 * text.
 */
package com.seldatix.infochatter2.iuml.view;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TextView extends View {

    @Override
    public String getTagName() {
        return "text";
    }

    @Override
    public View newInstance() {
        return new TextView();
    }
}
