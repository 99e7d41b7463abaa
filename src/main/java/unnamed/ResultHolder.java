/*
 * Pairs a DataSource with an entry list and a reference count starting at zero.
 */
package unnamed;

public final class ResultHolder {
    public static final Pool LIMIT = new Pool(12);
    public int refCount = 0;
    public final EntryList entries = new EntryList();
    public final DataSource source;

    public ResultHolder(DataSource data) {
        this.source = data;
    }
}
