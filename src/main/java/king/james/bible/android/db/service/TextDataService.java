package king.james.bible.android.db.service;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.book.BookDataBase;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.Paragraph;
import king.james.bible.android.utils.builder.ParagraphBuilder;

/**
 * Builds the paragraphs of reader pages. Pages chosen in the contents are prepared ahead on a
 * worker thread; the reader takes each prepared page once, so later span changes are read anew.
 */
public class TextDataService {

    /**
     * Concurrent because the worker thread fills it while the reader takes from it. Keyed by page
     * position.
     */
    private static final Map<Integer, List<Paragraph>> pageModels = new ConcurrentHashMap<>();

    public static void doLoadPageModels(long subChapter, long chapter) {
        BibleDataBase dataBase = BibleDataBase.getInstance();
        for (Comment item : dataBase.getCommentList(subChapter)) {
            int position = dataBase.readCommentPosition(item.getId());
            Comment comment = dataBase.readCommentById(item.getId());
            // A later load of the same page overwrites the earlier one.
            pageModels.put(position, ParagraphBuilder.createModels(comment, chapter));
        }
    }

    public static List<Paragraph> getPageModels(int position) {
        // Removed, so a prepared page is used once; a page not prepared is built now, on the
        // calling thread.
        List<Paragraph> models = pageModels.remove(position);
        if (models != null) {
            return models;
        }
        BibleDataBase dataBase = BibleDataBase.getInstance();
        Comment comment = dataBase.readCommentByPosition(position);
        CChapter root = comment == null ? null : BookDataBase.readRootParentByChapterId(dataBase.getDb(), comment.getChapterId());
        // With no comment for the position, the root is null and 0 is passed as the chapter.
        return ParagraphBuilder.createModels(comment, root == null ? 0 : root.getId());
    }
}
