/*
 * Holds the SQL built by getParameters, still carrying the $ChapterMinSub and $ChapterMaxSub
 * placeholders, together with its bind arguments for find.
 */
package king.james.bible.android.db.book.search;

public class SearchParameterModel {
    private String query;
    private String[] args;

    public SearchParameterModel(String query, String[] args) {
        this.query = query;
        this.args = args;
    }

    public String getQuery() {
        return query;
    }

    public String[] getArgs() {
        return args;
    }
}
