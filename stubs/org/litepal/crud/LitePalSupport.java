// Stand-in for LitePal's LitePalSupport, which no registry here serves: a model class's save()
// goes through org.litepal.LitePal onto Android's own SQLite.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** The row this object was read from or written to; 0 while it has none. */
    private transient long rowId;

    public boolean save() {
        return LitePal.save(this, rowId);
    }

    public void setRowId(long id) {
        rowId = id;
    }
}
