/*
 * Supplies header and footer settings for one kind of page. The constructor searches the model's
 * container with a predicate built from 4057 and the given type, and keeps the match as the
 * delegate. Every getter forwards to that delegate. When the search finds nothing, type 3 falls
 * back to the default slide settings and any other type to the default notes settings.
 */
package com.quaridor.ppt.logic;

import com.quaridor.office.DefaultShapes;
import com.quaridor.office.DocumentProperties;
import com.quaridor.util.Predicate;

class HeadersFootersDelegate implements DocumentProperties
{
    private final PresentationModel model;
    private final int type;
    private DocumentProperties delegate;

    public HeadersFootersDelegate(PresentationModel model, int type)
    {
        this.model = model;
        this.type = type;
        Predicate predicate = ShapeLookup.typeInstanceMatcher(4057, type);
        delegate = (DocumentProperties)ShapeLookup.search(ShapeLookup.findContainer(model), predicate);
        if (delegate == null) {
            delegate = (type == 3) ?
                DefaultShapes.getSlideSettings() : DefaultShapes.getNotesSettings();
        }
    }
    
    public int getDateFormatIndex()
    {
        return delegate.getDateFormatIndex();
    }
    
    public int getFormatType()
    {
        return delegate.getFormatType();
    }
    
    public String getUserDateText()
    {
        return delegate.getUserDateText();
    }
    
    public String getHeaderText()
    {
        return delegate.getHeaderText();
    }
    
    public String getFooterText()
    {
        return delegate.getFooterText();
    }
}
