/*
 * Splits a comment's text into Paragraph models, cutting only where "<p>" begins, and attaches the
 * comment's span data to each. Texts under 5000 characters, or with no "<p>" past index 0, become
 * one paragraph. Otherwise pieces running from one "<p>" to the next are joined greedily while
 * their total stays under 5000. Each paragraph records its index in the list and its start offset
 * in the source.
 */
package king.james.bible.android.utils.builder;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.Paragraph;

public class ParagraphBuilder {

    public static List<Paragraph> createModels(Comment comment, long chapterRootId) {
        if (comment == null) {
            return new ArrayList<>();
        }
        String source = comment.getText();
        List<Paragraph> list = new ArrayList<>();
        if (source.length() < 5000){
            list.add(createParagraph(comment,  list.size(), 0, source, chapterRootId));
            return list;
        }

        int pieceStart = source.indexOf("<p>");
        if (pieceStart < 1) {
            list.add(createParagraph(comment,  list.size(), 0, source, chapterRootId));
            return list;
        }
        // The first piece starts at the top, so the text before the first "<p>" (a heading) stays.
        pieceStart = 0;
        String joined = "";
        int joinedStart = 0;

        boolean hasNext = true;
        while (hasNext) { // while we haven't reached the end of the string...

            // Searching from pieceStart+3 skips the "<p>" that opens the current piece, so the
            // loop always moves forward.
            int nextIndex = source.indexOf("<p>", pieceStart+3);
            if (nextIndex<0) {
                hasNext = false;
                nextIndex = source.length();
            }
            // Each piece ends where the next begins, and the last one at the end of the text.
            String piece = source.substring(pieceStart, nextIndex);

            // Example: pieces of 3000, 1500 and 2000 characters: the first two join to 4500;
            // adding 2000 would make 6500, so the 4500 run is emitted and the 2000 piece starts a
            // new run, emitted as the last paragraph.
            if ((piece.length()+joined.length()) < 5000) {
                joined = joined + piece;
                if (!hasNext) {
                    list.add(createParagraph(comment,  list.size(), joinedStart, joined, chapterRootId));
                }
            } else {
                // joined is empty only when the very first piece alone reaches 5000, so no empty
                // paragraph is emitted.
                if (!joined.isEmpty()) {
                    list.add(createParagraph(comment,  list.size(), joinedStart, joined, chapterRootId));
                }
                // On the last piece the loop ends right after, so the piece that starts a new run
                // is emitted here instead of being carried on.
                if (!hasNext) {
                    list.add(createParagraph(comment,  list.size(), pieceStart, piece, chapterRootId));
                }
                // joinedStart keeps the source offset where the current accumulated text starts,
                // stored as the paragraph's start symbol position.
                joinedStart = pieceStart;
                joined = piece;
            }
            pieceStart = nextIndex;
        }

        return list;
    }

    /**
     * lastPosition is the paragraph's index in the list and is also the key used to look up its
     * spans in the comment's span map.
     */
    private static Paragraph createParagraph(Comment comment, int lastPosition, int position, String text, long chapterRootId) {
        Paragraph paragraph = new Paragraph();
        paragraph.setText(text);
        paragraph.setPosition(lastPosition);
        paragraph.setCommentId(comment.getId());
        paragraph.setChapterId(comment.getChapterId());
        paragraph.setChapterRootId(chapterRootId);
        paragraph.setStartSymbolPosition(position);
        paragraph.setBookSpanList(comment.getBookSpanPositionMap().get(paragraph.getPosition()));
        List<BookSpan> spanList = new ArrayList<>();
        // When the lookup gives null, the list of Bookmark and Note spans stays empty.
        if (paragraph.getBookSpanList() != null) {
            for (BookSpan span : paragraph.getBookSpanList()) {
                if (span.getBookSpanType().equals(BookSpanType.Bookmark) || span.getBookSpanType().equals(BookSpanType.Note)) {
                    spanList.add(span);
                }
            }
        }
        paragraph.setBookSpanListNoColor(spanList);
        return paragraph;
    }

}
